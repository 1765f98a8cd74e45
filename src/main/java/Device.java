/*
 * Holds the state kept for one addressed device on a daisy-chained link: identity bytes (a
 * two-byte vendor code plus a serial number, which together form the unique ID), link counters
 * (send and receive sequence numbers kept modulo 8, frame and window sizes, bit rates), a set of
 * active error codes, an alarm log and a lazily allocated 2048-byte memory block. Most members are
 * plain accessors. The members with logic are the error set (insertError, removeError,
 * getErrorsText) and the alarm log. insertAlarmLog caps the log at 70 bytes of id/value pairs, and
 * getUnsentChanges returns everything past a pointer and then advances it. memRead and memWrite
 * clip to the memory block, and further logic covers the poll timeout counter and the vendor index
 * lookup into three index-aligned tables. Static helpers search a Vector of devices by address or
 * by vendor index and serial number, and toStringArray and toStringAllAttributes format the state
 * as text.
 */
import java.util.Vector;

public class Device {
    // Bitrates
    public static final byte NULLPAD = (byte) 0x00;
    /**
     * Bit rate codes are stored in currentBitRate, oldBitRate and supportedBitRates. The two
     * setters accept only the three BR values, and getMaxSupportedBitRate picks the numerically
     * largest code, so the codes rise in that order. NULLPAD shares the value 0x00 with BR9_6.
     */
    public static final byte BR9_6 = (byte) 0x00;
    public static final byte BR38_4 = (byte) 0x01;
    public static final byte BR115_2 = (byte) 0x02;
    // Daisy chaining
    public static final byte STARTSTATE = (byte) 0x01;
    public static final byte ENDSTATE = (byte) 0x00;
    // Device Has Errors - common
    public static final byte OK = (byte) 0x00;
    /**
     * Error codes kept in the errors array. Values in the common, RET, TMA and vendor groups never
     * coincide, so one byte identifies one error; OK (0x00) has no text in getErrorsText.
     */
    public static final byte BLOCKNOSEQERROR = (byte) 0x04;
    public static final byte BUSY = (byte) 0x05;
    public static final byte CHECKSUMERROR = (byte) 0x06;
    public static final byte COMMANDSEQERROR = (byte) 0x07;
    public static final byte DATAERROR = (byte) 0x08;
    public static final byte DEVDISABLED = (byte) 0x09;
    public static final byte EEPROMERROR = (byte) 0x0A;
    public static final byte FAIL = (byte) 0x0B;
    public static final byte FLASHERASEERROR = (byte) 0x0C;
    public static final byte FLASHERROR = (byte) 0x0D;
    public static final byte OTHERHWERROR = (byte) 0x11;
    public static final byte OTHERSWERROR = (byte) 0x12;
    public static final byte RAMERROR = (byte) 0x15;
    public static final byte SEGMENTNOSEQERROR = (byte) 0x16;
    public static final byte UARTERROR = (byte) 0x17;
    public static final byte UNKNOWNCMD = (byte) 0x19;
    // Device Has Errors - RET
    public static final byte ACTUATORDETECTFAIL = (byte) 0x01;
    public static final byte ACTUATORJAMPERMANENT = (byte) 0x02;
    public static final byte ACTUATORJAMTEMPORARY = (byte) 0x03;
    public static final byte NOTCALIBRATED = (byte) 0x0E;
    public static final byte NOTSCALED = (byte) 0x0F;
    public static final byte OUTOFRANGE = (byte) 0x13;
    public static final byte POSITIONLOST = (byte) 0x14;
    // Device Has Errors - TMA
    public static final byte TMAALARMMINOR = (byte) 0x1A;
    public static final byte TMAALARMMAJOR = (byte) 0x1B;
    public static final byte GAINOUTOFRANGE = (byte) 0x1C;
    // Device Has Errors - JAYBEAM
    public static final byte TEMPHIGH = (byte) 0x80;
    /**
     * These codes are above 0x7F, so as Java bytes they are negative (0x80 is stored as -128). The
     * == comparisons in getErrorsText still match because both sides are bytes.
     */
    public static final byte TEMPLOW = (byte) 0x81;
    public static final byte SW1ON = (byte) 0x82;
    public static final byte SW2ON = (byte) 0x83;
    public static final byte UIDFAIL = (byte) 0x84;
    /**
     * Lengths of the zero-filled identity arrays made by the constructor. MAX_VDR_LEN also fixes
     * the vendor part of getUniqueID at two bytes.
     */
    public static final int MAX_SNO_LEN = 17;
    public static final int MAX_VDR_LEN = 2;
    public static final int MAX_MOD_LEN = 15;
    public static final int MAXINSDATE = 6;
    public static final int MAXINSID = 5;
    public static final int MAXBASEID = 12;
    public static final int MAXSECTID = 4;
    public static final int MAXDEFINEDFIELDS = 21;
    public static final int MAXERRORS = 25;
    public static final int MAXBITRATES = 3;
    public static final long LINEDEADTIMEOUT = 60000; // 60 Seconds
    public static final long NOFRAMESTIMEOUT = 10000; // 10 Seconds
    /**
     * MAXMEMSIZE is the size of the block used by memRead and memWrite. MAXLOGSIZE bounds the
     * alarm log in bytes, which is 35 id/value pairs as insertAlarmLog stores them.
     */
    public static final int MAXMEMSIZE = 2048;
    public static final int MAXLOGSIZE = 70;
    public static final int MAXIFRAMEBUFFER = 512;
    public static final int MAXWINDOW = 3;
    public static final int MAXVENDORNAMELENGTH = 20;
    // Device types
    public static final byte RET = 0x01;
    /**
     * Type codes start at 1, and toStringArray indexes DEVTYPESHORT with the code minus 1, so RET
     * (1) maps to entry 0 and TMB (4) to entry 3. isRET counts both RET and RET3 as RET devices.
     */
    public static final byte TMA = 0x02;
    public static final byte RET3 = 0x03;
    public static final byte TMB = 0x04;
    public static final String[] DEVTYPE =
            new String[] {"RET", "TMA", "RET, Type 3", "TMB"};
    public static String[] DEVTYPESHORT = new String[] {"RET  ", "TMA  ",
            "RET3 ", "TMB  "};
    /**
     * VDRCODE, VDRNAMESHORT and VDRNAME are read with the same vendor index in setVendorCodeIdx
     * and toStringArray, so each index must name the same vendor in all three. Each table has 50
     * entries, giving valid indexes 0 to 49. Codes are two ASCII letters copied byte by byte into
     * vendorCodeVal.
     */
    public static String[] VDRCODE =
            new String[] { "AA", "AC", "AD", "AL", "AN", "AT", "AR", "AV", "BW",
                          "CT", "CX", "CS", "DA", "DB", "EB", "EM", "ET", "ER",
                          "EY", "FI", "FO", "FR", "GN", "HI", "HS", "JB", "JQ",
                          "KA", "KL", "KM", "LA", "LG", "LU", "MA", "MI", "MO",
                          "NK", "NN", "PW", "QU", "RA", "RE", "RF", "RY", "SH",
                          "SM", "SI", "TH", "VX", "XH"};
    public static String[] VDRNAMESHORT = new String[] {
             "Alcatel",
             "ADC",
             "Alan Dick & Co.",
             "Allgon Systemes AB",
             "Andrew Corporation",
             "Antenova",
             "Argus",
             "Avitec AB",
             "Böke & Walterfang",
             "Celletra",
             "Cellmax",
             "CSA",
             "DAPA Systèmes",
             "Decibel Products",
             "Elektrobit",
             "EMS Technologies",
             "ETSA",
             "Ericsson",
             "Eyecom",
             "Filtronic",
             "Forem spa",
             "Fractus",
             "Gamma Nu",
             "Hitachi Cable Co.",
             "Huber + Suhner",
             "Jaybeam",
             "Jacquelot",
             "Kathrein KG",
             "K & L Microwave",
             "KMW",
             "LGP Allgon AB",
             "LGP AB",
             "Lucent",
             "MAT Equipement",
             "Mitec",
             "Motorola",
             "Nokia",
             "Nortel Networks",
             "PowerWave",
             "Quintel",
             "Racal Antennas",
             "REMEC",
             "RFS",
             "RYMSA",
             "Sheffield University",
             "Siemens AG",
             "Sigma Wireless",
             "Thales Antennas",
             "Voxaura",
             "Xian Haitian"
    };
    public static String[] VDRNAME = new String[] {
             "Alcatel",
             "ADC, Inc",
             "Alan Dick & Co. Ltd",
             "Allgon Systems AB",
             "Andrew Corporation",
             "Antenova Ltd.",
             "Argus Technologies (Australia) Pty",
             "Avitec AB",
             "Böke & Walterfang Ltd.",
             "Celletra, Inc.",
             "Cellmax Technologies",
             "CSA Ltd.",
             "DAPA Systèmes SA",
             "Decibel Products Inc.",
             "Elektrobit Ltd.",
             "EMS Technologies, Inc.",
             "ETSA",
             "Ericsson",
             "Eyecom Technologies",
             "Filtronic Ltd.",
             "Forem spa",
             "Fractus SA",
             "Gamma Nu Inc.",
             "Hitachi Cable Co. Ltd.",
             "Huber + Suhner",
             "Jaybeam Ltd.",
             "Jacquelot Technologies",
             "Kathrein KG",
             "K & L Microwave Inc.",
             "KMW Ltd.",
             "LGP Allgon AB",
             "LGP AB",
             "Lucent Technologies",
             "MAT Equipement",
             "Mitec Inc.",
             "Motorola",
             "Nokia",
             "Nortel Networks",
             "PowerWave Technologies Inc.",
             "Quintel Ltd.",
             "Racal Antennas Ltd.",
             "REMEC Inc.",
             "RFS Inc.",
             "RYMSA SA",
             "University of Sheffield",
             "Siemens AG",
             "Sigma Wireless Technology Ltd.",
             "Thales Antennas Ltd.",
             "Voxaura Technologies Inc.",
             "Xi'an Haitan Antenna Technologies"
    };
    // Index for Jaybeam vendor, used as default vendor.
    public static int JAYBEAMINDEX = 25;
    // Index for MAT Equipement vendor.
    public static int MATINDEX = 33;
    /**
     * setVendorCodeIdx treats indexes 1 and 2 as markers. Index 1 stores two zero bytes as the
     * vendor code, and index 2 stores two 0xFF bytes (octal 377). In both cases the vendor text
     * still comes from VDRNAME at that index.
     */
    public static int NOVENDORINDEX = 1;
    public static int NOVENDORINDEXSET = 2;
    // Specification common attributes
    private byte[] serialNoVal;
    /**
     * Identity arrays are zero-padded byte strings sized by the MAX constants. serialNoVal and
     * vendorCodeVal together form the unique ID used by getUniqueID, toString and equalsUniqueID.
     */
    private byte[] modelNoVal;
    private byte[] installDate;
    private byte[] installerID;
    private byte[] baseStationID;
    private byte[] sectorID;
    /**
     * vendorCodeVal and vendorCodeText are derived from vendorIdx, by the constructor and by
     * setVendorCodeIdx, and must be changed together with it.
     */
    private int vendorIdx;
    private byte[] vendorCodeVal;
    private String vendorCodeText;
    private byte addressVal;
    private byte devType;
    private boolean enabledStatus;
    private boolean comStatus;
    private boolean resetReceived;
    private String hwVersion;
    private String swVersion;
    /**
     * Active error codes. insertError adds each code at most once. The array is null until the
     * first insertError or setErrors, and empty after resetSoftwareProcedure; toStringArray and
     * getErrorsText treat null and empty alike.
     */
    private byte[] errors;
    private short antennaBearing;
    private byte mechaTiltInstalled;
    /**
     * Byte index of the first alarm log byte not yet returned by getUnsentChanges. It equals the
     * log length when everything has been returned.
     */
    private int alarmLogPointer;
    /**
     * Id/value byte pairs in order of arrival, oldest first; null until the first insert, append
     * or set.
     */
    private byte[] alarmLog;
    /**
     * Allocated at MAXMEMSIZE bytes by the first memRead or memWrite, unless setMemorySection
     * supplies an array first.
     */
    private byte[] memorySection;
    private byte[] supportedBitRates;
    /**
     * Both rates start at BR9_6, and their setters ignore any value other than the three BR codes.
     */
    private byte oldBitRate;
    private byte currentBitRate;
    /**
     * Kept in 0..7 by the setters and the modulo-eight helpers.
     */
    private byte sequenceNumberSend;     // N(S)
    private byte sequenceNumberReceived; // N(R)
    /**
     * Frame and window sizes start at 74 and 1 and are stored as given by the setters, with no
     * range check.
     */
    private int rxIframeSize;
    private int rxWindowSize;
    private int txIframeSize;
    private int txWindowSize;
    // Specific RET-Jaybeam attributes
    private short lvdt;
    private boolean sw1;
    private boolean sw2;
    private byte supplyVoltage;
    private byte temperature;
    private short frameErrorCount;
    private short actuatorMoveCount;
    // Units when delaying response
    private boolean delayingResponse;
    // Units not responding to Poll
    private int polltimeouts;
    // Units found in the bus in last detection
    private boolean foundInBus;
    private boolean showMainValue;
    /**
     * Frame buffers are stored by reference and are null until set.
     */
    private byte[] iqueue;
    private byte[] lastFrameSent;
    private boolean FRMRCondition;
    // Rejected frame stored for this device
    private byte[] rejectedFrame;
    // List of error message sent by the device.
    private String[] errorLog;
    /**
     * Starts every device as a RET at address 0, not enabled and not communicating, with vendor
     * index JAYBEAMINDEX. errors, alarmLog and memorySection stay null, and each has its own null
     * handling later. foundInBus starts true, so a new device shows an error summary in
     * toStringArray rather than NOT RESPONDING.
     */
    public Device() {
        modelNoVal = new byte[MAX_MOD_LEN];
        installDate = new byte[MAXINSDATE];
        installerID = new byte[MAXINSID];
        baseStationID = new byte[MAXBASEID];
        sectorID = new byte[MAXSECTID];
        // Supported rates start as the single code BR9_6, so getMaxSupportedBitRate returns BR9_6
        // until setSupportedBitRates is called.
        supportedBitRates = new byte[1];
        supportedBitRates[0] = BR9_6;
        serialNoVal = new byte[MAX_SNO_LEN];
        for(int x = 0; x < MAX_SNO_LEN; x++) serialNoVal[x] = 0;
        for(int x = 0; x < MAX_MOD_LEN; x++) modelNoVal[x] = 0;
        for(int x = 0; x < MAXINSDATE; x++) installDate[x] = 0;
        for(int x = 0; x < MAXINSID; x++) installerID[x] = 0;
        for(int x = 0; x < MAXBASEID; x++) baseStationID[x] = 0;
        for(int x = 0; x < MAXSECTID; x++) sectorID[x] = 0;
        oldBitRate = BR9_6;
        currentBitRate = BR9_6;
        vendorCodeVal = new byte[MAX_VDR_LEN];
        vendorIdx = Device.JAYBEAMINDEX;
        // The two vendor code bytes are the characters of VDRCODE at the default index, in order;
        // each plain ASCII letter fits in one byte.
        vendorCodeVal[1] = (byte) VDRCODE[vendorIdx].charAt(1);
        vendorCodeVal[0] = (byte) VDRCODE[vendorIdx].charAt(0);
        vendorCodeText = VDRNAME[vendorIdx];
        addressVal = 0;
        devType = RET;
        enabledStatus = false;
        comStatus = false;
        hwVersion = "";
        swVersion = "";
        antennaBearing = 0;
        mechaTiltInstalled = 0;
        resetReceived = false;
        alarmLogPointer = 0;
        sequenceNumberSend = (byte) 0x00;
        sequenceNumberReceived = (byte) 0x00;
        FRMRCondition = false;
        rejectedFrame = null;
        rxIframeSize = 74;
        rxWindowSize = 1;
        txIframeSize = 74;
        txWindowSize = 1;
        lastFrameSent = null;
        iqueue = null;
        lvdt = 0;
        sw1 = false;
        sw2 = false;
        supplyVoltage = 0;
        temperature = 0;
        frameErrorCount = 0;
        actuatorMoveCount = 0;
        delayingResponse = false;
        polltimeouts = 0;
        foundInBus = true;
        showMainValue = false;
        // Fifteen message slots, all null at first; addEntryErrorLog keeps the newest message in
        // slot 0.
        errorLog = new String[15];
    }
    /**
     * Replaces the slot array by reference, so the new array's length sets how many messages
     * addEntryErrorLog keeps. A zero-length array makes addEntryErrorLog throw at index -1.
     */
    public void setStringArrayErrorLog(String[] errors) {
        errorLog = errors;
    }
    public String[] getStringArrayErrorLog() {
        return errorLog;
    }
    /**
     * Numbers each line by slot position plus one and skips null or empty slots, so numbering can
     * have gaps. For example, slots {"a", null, "b"} give "1> a" and "3> b". Each message is
     * trimmed.
     */
    public String readErrorLog() {
        String got = "";
        for(int x = 0; x < errorLog.length; x++) {
            if(errorLog[x] != null) {
                if(errorLog[x].length() != 0) {
                    got += (x+1) + "> " + errorLog[x].trim() + "\n";
                }
            }
        }
        return got;
    }
    /**
     * Moves every message one slot toward the end and drops the one in the last slot, then puts
     * the new message in slot 0. With 15 slots, the sixteenth call pushes the first message out.
     */
    public void addEntryErrorLog(String entry) {
        errorLog[errorLog.length-1] = null;
        for(int x = errorLog.length-1; x > 0; x--) {
            errorLog[x] = errorLog[x-1];
        }
        errorLog[0] = entry;
    }
    public void setShowMainValue(boolean show) {
        showMainValue = show;
    }
    public boolean isShowMainValue() {
        return showMainValue;
    }
    public void setFoundInBus(boolean status) {
        foundInBus = status;
    }
    public boolean isFoundInBus() {
        return foundInBus;
    }
    public void setDelayingResponse(boolean status) {
        delayingResponse = status;
    }
    public boolean isDelayingResponse() {
        return delayingResponse;
    }
    public void setPollTimeOuts(int pto) {
        polltimeouts = pto;
    }
    public int getPollTimeOuts() {
        return polltimeouts;
    }
    /**
     * Counts consecutive missed polls. Starting from 0, five calls raise the counter to 5, and the
     * sixth resets it to 0 and clears comStatus and enabledStatus. The counter otherwise returns
     * to 0 only through setPollTimeOuts.
     */
    public void pollTimedOut() {
        if(polltimeouts == 5) {
            // Too many timeouts: mark device as not communicating
            polltimeouts = 0;
            comStatus = false;
            enabledStatus = false;
        }
        else {
            polltimeouts = polltimeouts + 1;
        }
    }
    public void setLvdt(short val) {
        lvdt = val;
    }
    public short getLvdt() {
        return lvdt;
    }
    public void setSw1(boolean val) {
        sw1 = val;
    }
    public boolean getSw1() {
        return sw1;
    }
    public void setSw2(boolean val) {
        sw2 = val;
    }
    public boolean getSw2() {
        return sw2;
    }
    public void setSupplyVoltage(byte val) {
        supplyVoltage = val;
    }
    public byte getSupplyVoltage() {
        return supplyVoltage;
    }
    public void setTemperature(byte val) {
        temperature = val;
    }
    public byte getTemperature() {
        return temperature;
    }
    public void setActuatorMoveCount(short val) {
        actuatorMoveCount = val;
    }
    public short getActuatorMoveCount() {
        return actuatorMoveCount;
    }
    public void setFrameErrorCount(short val) {
        frameErrorCount = val;
    }
    public short getFrameErrorCount() {
        return frameErrorCount;
    }
    public void setRxIframeSize(int rxIframe) {
        rxIframeSize = rxIframe;
    }
    public int getRxIframeSize() {
        return rxIframeSize;
    }
    public void setRxWindowSize(int rxWindow) {
        rxWindowSize = rxWindow;
    }
    public int getRxWindowSize() {
        return rxWindowSize;
    }
    public void setTxIframeSize(int txIframe) {
        txIframeSize = txIframe;
    }
    public int getTxIframeSize() {
        return txIframeSize;
    }
    public void setTxWindowSize(int txWindow) {
        txWindowSize = txWindow;
    }
    public int getTxWindowSize() {
        return txWindowSize;
    }
    public void setRejectedFrame(byte[] rFrame) {
        rejectedFrame = rFrame;
    }
    public byte[] getRejectedFrame() {
        return rejectedFrame;
    }
    public void setIqueue(byte[] iframes) {
        iqueue = iframes;
    }
    public byte[] getIqueue() {
        return iqueue;
    }
    public void setLastFrameSent(byte[] frame) {
        lastFrameSent = frame;
    }
    public byte[] getLastFrameSent() {
        return lastFrameSent;
    }
    // Return errors as a text string, one per line
    public String getErrorsText() {
        // errors is null after construction, which gives no text. Codes with no branch below add
        // no line, and output follows list order.
        String text = "";
        if(errors == null) {
            return text;
        }
        // Each code is matched by byte equality, one branch at most per entry, so a repeated code
        // set through setErrors would print twice.
        for(int x = 0; x < errors.length; x++) {
            if(errors[x] == ACTUATORDETECTFAIL) {
                text += "RET Actuator Detection Fail\n";
            }
            else if(errors[x] == ACTUATORJAMPERMANENT) {
                text += "RET Actuator Jam Permanent\n";
            }
            else if(errors[x] == ACTUATORJAMTEMPORARY) {
                text += "RET Actuator Jam Temporary\n";
            }
            else if(errors[x] == BLOCKNOSEQERROR) {
                text += "Block No. Sequence Error\n";
            }
            else if(errors[x] == BUSY) {
                text += "Busy\n";
            }
            else if(errors[x] == FAIL) {
                text += "Fail\n";
            }
            else if(errors[x] == CHECKSUMERROR) {
                text += "Checksum Error\n";
            }
            else if(errors[x] == COMMANDSEQERROR) {
                text += "Command Sequence Error\n";
            }
            else if(errors[x] == DATAERROR) {
                text += "Data Error\n";
            }
            else if(errors[x] == DEVDISABLED) {
                text += "Device Disabled\n";
            }
            else if(errors[x] == EEPROMERROR) {
                text += "EEPROM Error\n";
            }
            else if(errors[x] == FLASHERASEERROR) {
                text += "Flash Erase Error\n";
            }
            else if(errors[x] == FLASHERROR) {
                text += "Flash Error\n";
            }
            else if(errors[x] == NOTCALIBRATED) {
                text += "RET Not Calibrated\n";
            }
            else if(errors[x] == NOTSCALED) {
                text += "RET Not Scaled\n";
            }
            else if(errors[x] == OTHERHWERROR) {
                text += "Other Hardware Error\n";
            }
            else if(errors[x] == OTHERSWERROR) {
                text += "Other Software Error\n";
            }
            else if(errors[x] == OUTOFRANGE) {
                text += "RET Tilt Out of Range\n";
            }
            else if(errors[x] == POSITIONLOST) {
                text += "RET Position Lost\n";
            }
            else if(errors[x] == RAMERROR) {
                text += "RAM Error\n";
            }
            else if(errors[x] == SEGMENTNOSEQERROR) {
                text += "Segment No. Sequence Error\n";
            }
            else if(errors[x] == UARTERROR) {
                text += "UART Error\n";
            }
            else if(errors[x] == UNKNOWNCMD) {
                text += "Unknown Command\n";
            }
            else if(errors[x] == TMAALARMMINOR) {
                text += "TMA Minor Alarm\n";
            }
            else if(errors[x] == TMAALARMMAJOR) {
                text += "TMA Major Alarm\n";
            }
            else if(errors[x] == GAINOUTOFRANGE) {
                text += "Gain out of range\n";
            }
            else if(errors[x] == TEMPHIGH) {
                text += "Jaybeam device: Temperature too high\n";
            }
            else if(errors[x] == TEMPLOW) {
                text += "Jaybeam device: Temperature too low\n";
            }
            else if(errors[x] == SW1ON) {
                text += "Jaybeam device: Switch One reached\n";
            }
            else if(errors[x] == SW2ON) {
                text += "Jaybeam device: Switch Two reached\n";
            }
            else if(errors[x] == UIDFAIL) {
                text += "Jaybeam device: Unique ID operation failed\n";
            }
        }
        return text;
    }
    // Resets status, errors and sequence numbers
    public void resetSoftwareProcedure() {
        enabledStatus = false;
        comStatus = false;
        resetReceived = false;
        // errors becomes an empty array rather than null, so later insertError calls take the
        // non-null path. The alarm log, memory block, bit rates and identity are left unchanged.
        errors = new byte[0];
        sequenceNumberSend = 0;
        sequenceNumberReceived = 0;
    }
    public void setAlarmLogPointer(int pointer) {
        alarmLogPointer = pointer;
    }
    public int getAlarmLogPointer() {
        return alarmLogPointer;
    }
    public boolean isRET() {
        if(devType == Device.RET || devType == Device.RET3) {
            return true;
        }
        return false;
    }
    public byte[] getMemorySection() {
        return memorySection;
    }
    public void setMemorySection(byte[] data) {
        memorySection = data;
    }
    /**
     * Writes data into memory block of 2048 positions (from 0 to 2047)
     * @param pos is the start position to write in memory
     * @param data is the byte array for writing in memory
     * @return true if the operation was successful, false otherwise
     */
    public boolean memWrite(int pos, byte[] data) {
        // A start at or past 2048 is refused before anything is allocated. Bytes are copied one at
        // a time, and the method returns false when the next index reaches 2048. So pos 2046 with
        // four bytes stores indexes 2046 and 2047 and then returns false. An empty data array
        // writes nothing and returns true.
        if(pos >= MAXMEMSIZE) return false;
        if(memorySection == null) {
            // New block of memory with all bytes initialized to 0x00
            memorySection = new byte[MAXMEMSIZE];
            for(int x = 0; x < MAXMEMSIZE; x++) memorySection[x] = (byte) 0x00;
        }
        int startPos = pos;
        int x = 0;
        while(startPos < (pos + data.length)) {
            if(startPos >= MAXMEMSIZE) {
                return false;
            }
            memorySection[startPos] = data[x];
            startPos++;
            x++;
        }
        return true;
    }
    /**
     * Reads data from memory block of 2048 positions (from 0 to 2047)
     * @param pos is the start position to read from memory
     * @param len is the number of byte positions to read from memory, must be positive
     * @return a byte[] array containing the data or null if error
     */
    public byte[] memRead(int pos, int len) {
        // Returns null only for a start at or past 2048; otherwise the length is cut at the end of
        // the block. For example, pos 2040 with len 20 gives 8 bytes, and pos 0 with len 10 gives
        // 10. A read before any write allocates the block and returns zeros.
        if(pos >= MAXMEMSIZE) return null;
        if(memorySection == null) {
            // New block of memory with all bytes initialized to 0x00
            memorySection = new byte[MAXMEMSIZE];
            for(int x = 0; x < MAXMEMSIZE; x++) memorySection[x] = (byte) 0x00;
        }
        byte[] got;
        // When pos + len equals 2048, the else branch gives 2048 - pos, which is the same len
        // bytes.
        if((pos + len) < MAXMEMSIZE) got = new byte[len];
        else got = new byte[MAXMEMSIZE - pos];
        int startPos = pos;
        for(int x = 0; x < got.length; x++) {
            got[x] = memorySection[startPos]; 
            startPos++;
        }
        return got;
    }
    public void updateResetReceived(boolean val) {
        resetReceived = val;
    }
    public boolean isResetReceived() {
        return resetReceived;
    }
    /**
     * Appends the code at the end only if it is absent, so insertion order is kept and duplicates
     * are ignored. Each new code copies the list into an array one byte longer.
     */
    public void insertError(byte error) {
        if(errors != null) {
            boolean exists = false;
            for(int x = 0; x < errors.length; x++) {
                if(errors[x] == error) {
                    exists = true;
                    break;
                }
            }
            if(!exists) {
                byte[] newerrors = new byte[errors.length + 1];
                for(int x = 0; x < errors.length; x++) {
                    newerrors[x] = errors[x];
                }
                newerrors[newerrors.length-1] = error;
                errors = newerrors;
            }
        }
        else {
            errors = new byte[1];
            errors[0] = error;
        }
    }
    /**
     * Copies every code that differs from the given one into a buffer of the same size, so all
     * copies of that code are dropped. The kept count then goes to AISGCommResp.trimByteArray. A
     * null list stays null.
     */
    public void removeError(byte error) {
        if(errors != null) {
            int newlength = 0;
            byte[] newerrors = new byte[errors.length];
            for(int x = 0; x < errors.length; x++) {
                if(errors[x] != error) {
                    newerrors[newlength] = errors[x];
                    newlength++;
                }
            }
            // Remove those entries containing nothing
            errors = AISGCommResp.trimByteArray(newerrors, newlength);
        }
    }
    public boolean isErrorPresent(byte errcode) {
        if(errors == null) {
            return false;
        }
        for(int x = 0; x < errors.length; x++) {
            if(errors[x] == errcode) {
                return true;
            }
        }
        return false;
    }
    public void setErrors(byte[] devErrors) {
        errors = devErrors;
    }
    public byte[] getErrors() {
        return errors;
    }
    /**
     * Adds one id/value pair under the MAXLOGSIZE cap. Below the cap the log grows by a pair, so
     * 68 bytes becomes 70. At the cap there are two cases. If getUnsentChanges has already
     * returned everything (pointer equals length), the log restarts with only the new pair.
     * Otherwise the oldest pair is dropped and the new one goes at the end.
     */
    public void insertAlarmLog(byte infoid, byte value) {
        if(alarmLog == null) {
            alarmLogPointer = 0;
            alarmLog = new byte[2];
            alarmLog[0] = infoid;
            alarmLog[1] = value;
        }
        else {
            // Log lengths built by this method are even, so this test lets 68 grow to 70 and stops
            // growth at 70.
            if(alarmLog.length < (MAXLOGSIZE-1)) {
                byte[] newalarmlog = new byte[alarmLog.length + 2];
                newalarmlog[newalarmlog.length-2] = infoid;
                newalarmlog[newalarmlog.length-1] = value;
                for(int x = 0; x < alarmLog.length; x++) {
                    newalarmlog[x] = alarmLog[x];
                }
                alarmLog = newalarmlog;
            }
            else if(alarmLogPointer == alarmLog.length) {
                alarmLogPointer = 0;
                alarmLog = new byte[2];
                alarmLog[0] = infoid;
                alarmLog[1] = value;
            }
            // Shift alarm log and reset pointer
            else {
                // Copying from index 2 drops the oldest pair. The new array is MAXLOGSIZE long, so
                // the new pair always lands in its last two bytes.
                byte[] alarm = new byte[MAXLOGSIZE];
                // The pointer moves back one pair so it still marks the same first unsent entry
                // after the shift; at 0 the dropped pair was unsent, and it stays at 0.
                alarmLogPointer = Math.max(alarmLogPointer - 2, 0);
                for(int x = 2; x < alarmLog.length; x++) {
                    alarm[x - 2] = alarmLog[x];
                }
                alarm[alarm.length-2] = infoid;
                alarm[alarm.length-1] = value;
                alarmLog = alarm;
            }
        }
    }
    /**
     * Returns the log to its constructed state, so the next insertAlarmLog starts a fresh log with
     * the pointer at 0.
     */
    public void clearAlarmLog() {
        alarmLog = null;
        alarmLogPointer = 0;
    }
    // Gets all alarms after the alarm log pointer and advances the pointer
    public byte[] getUnsentChanges() {
        // Copies the bytes from the pointer to the end of the log and advances the pointer with
        // each byte, so a second call returns nothing until more pairs arrive. For example, a
        // 6-byte log with pointer 2 yields 4 bytes and leaves the pointer at 6. The buffer is
        // MAXLOGSIZE long, and the filled count goes to AISGCommResp.trimByteArray.
        byte[] unsent = new byte[MAXLOGSIZE];
        int pos = 0;
        if(alarmLog != null) {
            int startPos = alarmLogPointer;
            while(startPos < alarmLog.length) {
                unsent[pos++] = alarmLog[startPos++];
                alarmLogPointer++;
            }
        }
        return AISGCommResp.trimByteArray(unsent, pos);
    }
    /**
     * Adds a block of log bytes after the existing ones without moving the pointer, so the new
     * bytes count as unsent. When no log exists, the given array itself becomes the log and the
     * pointer restarts at 0. No MAXLOGSIZE cap is applied on this path.
     */
    public void appendToAlarmLog(byte[] deviceLog) {
        if(alarmLog == null) {
            alarmLogPointer = 0;
            alarmLog = deviceLog;
        }
        else {
            byte[] newLog = new byte[deviceLog.length + alarmLog.length];
            int x;
            for(x = 0; x < alarmLog.length; x++) {
                newLog[x] = alarmLog[x];
            }
            x = alarmLog.length;
            for(int y = 0; y < deviceLog.length; y++) {
                newLog[x++] = deviceLog[y];
            }
            alarmLog = newLog;
        }
    }
    public byte[] getAlarmLog() {
        return alarmLog;
    }
    public void setAlarmLog(byte[] alarm) {
        alarmLog = alarm;
    }
    public void setEnabledStatus(boolean enabled) {
        enabledStatus = enabled;
    }
    /**
     * Setting true also marks the device as found on the bus; setting false leaves foundInBus
     * unchanged.
     */
    public void setComStatus(boolean status) {
        if(status) foundInBus = status;
        comStatus = status;
    }
    public void setHwVersion(String hw) {
        hwVersion = hw;    
    }
    public void setFRMRCondition(boolean reject) {
        FRMRCondition = reject;
    }
    public boolean getFRMRCondition() {
        return FRMRCondition;
    }
    public void setSwVersion(String sw) {
        swVersion = sw;    
    }
    /**
     * The remainder keeps a non-negative input in 0..7, so 9 is stored as 1.
     */
    public void setSequenceNumberSend(byte send) {
        sequenceNumberSend = (byte) (send%8);
    }
    public void setSequenceNumberReceived(byte received) {
        sequenceNumberReceived = (byte) (received%8);
    }
    public byte getSequenceNumberSend() {
        return sequenceNumberSend;
    }
    public byte getSequenceNumberReceived() {
        return sequenceNumberReceived;
    }
    public byte getCurrentBitRate() {
        return currentBitRate;
    }
    public byte getOldBitRate() {
        return oldBitRate;
    }
    public void setCurrentBitRate(byte newBitRate) {
        if(newBitRate == BR9_6 || newBitRate == BR38_4 || newBitRate == BR115_2) {
            currentBitRate = newBitRate;
        }
    }
    public void setOldBitRate(byte newBitRate) {
        if(newBitRate == BR9_6 || newBitRate == BR38_4 || newBitRate == BR115_2) {
            oldBitRate = newBitRate;
        }
    }
    public byte[] getSupportedBitRates() {
        return supportedBitRates;
    }
    public void setSupportedBitRates(byte[] rates) {
        supportedBitRates = rates;
    }
    /**
     * The search starts from 0 (BR9_6), so an empty list yields BR9_6; the list {BR9_6, BR115_2}
     * yields BR115_2.
     */
    public byte getMaxSupportedBitRate() {
        byte max = 0;
        for(int x = 0; x < supportedBitRates.length; x++) {
            if(supportedBitRates[x] > max) {
                max = supportedBitRates[x];
            }
        }
        return max;
    }
    public boolean isSupportedBitRate(byte inquire) {
        for(int x = 0; x < supportedBitRates.length; x++) {
            if(supportedBitRates[x] == inquire) return true;
        }
        return false;
    }
    public void incrementSequenceNumberSend() {
        sequenceNumberSend = incrementModuloEight(sequenceNumberSend);
    }
    public void incrementSequenceNumberReceived() {
        sequenceNumberReceived = incrementModuloEight(sequenceNumberReceived);
    }
    public void decreaseSequenceNumberSend() {
        sequenceNumberSend = decreaseModuloEight(sequenceNumberSend);
    }
    public void decreaseSequenceNumberReceived() {
        sequenceNumberReceived = decreaseModuloEight(sequenceNumberReceived);
    }
    /**
     * Masks to the low three bits first and then wraps, so 3 becomes 4 and 7 becomes 0.
     */
    private byte incrementModuloEight(byte current) {
        byte out = (byte) (current & 0x07);
        if(out != 0x07) {
            out = (byte) ((out) + 0x01);
        }
        else {
            out = (byte) 0x00;
        }
        return out;
    }
    /**
     * Counterpart of incrementModuloEight: 4 becomes 3 and 0 becomes 7.
     */
    private byte decreaseModuloEight(byte current) {
        byte out = (byte) (current & 0x07);
        if(out != 0x00) {
            out = (byte) ((out) - 0x01);
        }
        else {
            out = (byte) 0x07;
        }
        return out;
    }
    /**
     * Identity setters keep the caller's array itself, with no length check. Later changes by the
     * caller therefore show up in getUniqueID and equalsUniqueID.
     */
    public void setSerialNoVal(byte[] val) {
        serialNoVal = val;
    }
    public void setModelNoVal(byte[] val) {
        modelNoVal = val;
    }
    public void setInstallDate(byte[] val) {
        installDate = val;
    }
    public void setInstallerID(byte[] val) {
        installerID = val;
    }
    public void setBaseStationID(byte[] val) {
        baseStationID = val;
    }
    public void setSectorID(byte[] val) {
        sectorID = val;
    }
    public void setAntennaBearing(short val) {
        antennaBearing = val;
    }
    public void setMechanicalTilt(byte val) {
        mechaTiltInstalled = val;
    }
    /**
     * Writes into the existing two-byte vendorCodeVal rather than replacing it, so arrays already
     * returned by getVendorCodeVal see the change. An index outside the tables throws
     * ArrayIndexOutOfBoundsException after vendorIdx has already been updated.
     */
    public void setVendorCodeIdx(int index) {
        vendorIdx = index;
        if(vendorIdx == NOVENDORINDEX) {
            vendorCodeVal[1] = (byte) '\0';
            vendorCodeVal[0] = (byte) '\0';
        }
        else if(vendorIdx == NOVENDORINDEXSET) {
            vendorCodeVal[1] = (byte) '\377';
            vendorCodeVal[0] = (byte) '\377';
        }
        else {
            vendorCodeVal[1] = (byte) VDRCODE[vendorIdx].charAt(1);
            vendorCodeVal[0] = (byte) VDRCODE[vendorIdx].charAt(0);
        }
        vendorCodeText = VDRNAME[vendorIdx];
    }
    public void setAddressVal(byte val) {
        addressVal = val;
    }
    public void setDevType(byte val) {
        devType = val;
    }
    public boolean getEnabledStatus() {
        return enabledStatus;
    }
    public boolean getComStatus() {
        return comStatus;
    }
    public String getHwVersion() {
        return hwVersion;
    }
    public String getSwVersion() {
        return swVersion;
    }
    public byte getAddressVal() {
        return addressVal;
    }
    public byte getDevType() {
        return devType;
    }
    public byte[] getSerialNoVal() {
        return serialNoVal;
    }
    public byte[] getModelNoVal() {
        return modelNoVal;
    }
    public byte[] getInstallDate() {
        return installDate;
    }
    public byte[] getInstallerID() {
        return installerID;
    }
    public byte[] getBaseStationID() {
        return baseStationID;
    }
    public byte[] getSectorID() {
        return sectorID;
    }
    public short getAntennaBearing() {
        return antennaBearing;
    }
    public byte getMechanicalTilt() {
        return mechaTiltInstalled;
    }
    public byte[] getVendorCodeVal() {
        return vendorCodeVal;
    }
    // Concatenate vendor code with serial number
    public byte[] getUniqueID() {
        // The result is the two vendor bytes followed by the whole serial array, padding included,
        // so a 17-byte serial gives 19 bytes.
        byte[] out = new byte[MAX_VDR_LEN + serialNoVal.length];
        for(int x = 0; x < MAX_VDR_LEN; x++) out[x] = vendorCodeVal[x];
        for(int x = MAX_VDR_LEN; x < out.length; x++) out[x] = serialNoVal[x-MAX_VDR_LEN];
        return out;
    }
    /**
     * The bytes are decoded with the platform default charset. String.trim then strips leading and
     * trailing characters up to U+0020, which includes zero padding bytes.
     */
    public String getUniqueIDString() {
        return (new String(getUniqueID())).trim();
    }
    public String getVendorCodeText() {
        return vendorCodeText;
    }
    public int getVendorIdx() {
        return vendorIdx;
    }
    /**
     * Compares the raw serial arrays and then the vendor code arrays byte for byte, padding
     * included. Arrays of different lengths never match.
     */
    public boolean equalsUniqueID(Device node) {
        if(!arrayEquals(serialNoVal, node.getSerialNoVal())) {
            return false;
        }
        if(!arrayEquals(vendorCodeVal, node.getVendorCodeVal())) {
            return false;
        }
        return true;
    }
    private boolean arrayEquals(byte[] one, byte[] two) {
        if(one.length == two.length) {
            for(int x = 0; x < one.length; x++) {
                if(one[x] != two[x]) return false;
            }
            return true;
        }
        return false;
    }
    // Concatenate vendor code with serial number, return it as string
    public String toString() {
        // Each part is trimmed separately before joining, so zero padding around both the vendor
        // code and the serial is dropped.
        String got = ((new String(vendorCodeVal)).trim());
        got += ((new String(serialNoVal)).trim());
        return got;
    }
    // Row of values for the user interface
    public String[] toStringArray() {
        // Builds eight columns in order: the address as an unsigned decimal padded to three digits
        // (5 gives "005", 0xC8 gives "200"), the short type name, the short vendor name, an empty
        // column, the base station and sector IDs, YES or NO, and an error summary. A devType
        // outside 1..4 throws ArrayIndexOutOfBoundsException.
        String addr = Integer.toString(addressVal&0xFF);
        while(addr.length() < 3) addr = "0" + addr;
        String devtype = Device.DEVTYPESHORT[(devType&0xFF)-1];
        String vendor = Device.VDRNAMESHORT[vendorIdx];
        String serialNumber = (new String(vendorCodeVal)).trim();
        String baseStationIdentifier = (new String(baseStationID)).trim();
        String sectorIdentifier = (new String(sectorID)).trim();
        String communication;
        if(comStatus == true) communication = "YES";
        else communication = "NO ";
        String errorsO = "";
        // Not being found on the bus takes precedence over the error count. Otherwise a null or
        // empty list reads No Errors, and three codes read 3 Errors.
        if(!foundInBus) {
            errorsO = "NOT RESPONDING";
        }
        else if(errors == null) {
            errorsO = "No Errors";
        }
        else {
            int length = errors.length;
            if (length == 0) {
                errorsO = errorsO + "No Errors";
            } else if (length == 1) {
                errorsO = errorsO + "1 Error";
            } else {
                errorsO = errorsO + length + " Errors";
            }
        }
        String [] result = new String [] {addr, devtype, vendor, "",
                baseStationIdentifier, sectorIdentifier, communication, errorsO};
        return result;
    }
    // Return all attributes, one per line
    public String toStringAllAttributes() {
        // Lists the values one per line in a fixed order, with no labels. Numbers are printed
        // unsigned, so a bearing of -1 prints as 65535. Empty version strings, and null or empty
        // errors and alarm logs, print as ---. The last line, resetReceived, has no trailing
        // newline.
        String result = "";
        result += Integer.toString(addressVal&0xFF) + "\n";
        result += Integer.toString(devType&0xFF) + "\n";
        result += Integer.toString(vendorIdx) + "\n";
        result += AISGCommResp.displayByteArrayTxtArea(serialNoVal) + "\n";
        if(hwVersion.length() == 0) result += ("---\n");
        else result += (hwVersion + "\n");
        if(swVersion.length() == 0) result += ("---\n");
        else result += (swVersion + "\n");
        result += comStatus + "\n";
        result += enabledStatus + "\n";
        result += AISGCommResp.displayByteArrayTxtArea(supportedBitRates) + "\n";
        result += Integer.toString(currentBitRate&0xFF) + "\n";
        result += Integer.toString(antennaBearing&0xFFFF) + "\n";
        result += Integer.toString(mechaTiltInstalled&0xFF) + "\n";
        result += AISGCommResp.displayByteArrayTxtArea(modelNoVal) + "\n";
        result += AISGCommResp.displayByteArrayTxtArea(installDate) + "\n";
        result += AISGCommResp.displayByteArrayTxtArea(installerID) + "\n";
        result += AISGCommResp.displayByteArrayTxtArea(baseStationID) + "\n";
        result += AISGCommResp.displayByteArrayTxtArea(sectorID) + "\n";
        if(errors == null) result += "---\n";
        else if(errors.length == 0) {
            result += "---\n";
        }
        else {
                result += AISGCommResp.displayByteArrayTxtArea(errors) + "\n";
        }
        if(alarmLog == null) result += "---\n";
        else if(alarmLog.length == 0) {
            result += "---\n";
        }
        else {
            result += AISGCommResp.displayByteArrayTxtArea(alarmLog) + "\n";
        }
        result += Integer.toString(alarmLogPointer) + "\n";
        result += Integer.toString(sequenceNumberSend&0xFF) + "\n";
        result += Integer.toString(sequenceNumberReceived&0xFF) + "\n";
        result += resetReceived;
        return result;
    }
    /**
     * Returns the index of the first element whose address byte matches, or -1. Each element is
     * cast to Device, so any other type in the Vector throws ClassCastException.
     */
    public static int sweepManagedDevicesByAddress(Vector nodes, byte address) {
        for(int x = 0; x < nodes.size(); x++) {
            if(((Device)(nodes.elementAt(x))).getAddressVal() == address) {
                return x;
            }
        }
        return -1;
    }
    /**
     * Finds a device by vendor index and serial number.
     */
    public static int sweepManagedDevicesByUniqueID(Vector nodes, byte[] serialno, int vdridx) {
        // Matches on the vendor table index rather than on the vendor code bytes, then on the
        // serial array byte for byte. The first match wins, and -1 means none was found.
        for(int x = 0; x < nodes.size(); x++) {
            if(((Device)(nodes.elementAt(x))).getVendorIdx() == vdridx) {
                if(byteArrayEquals(((Device)(nodes.elementAt(x))).getSerialNoVal(), serialno)) {
                    return x;
                }
            }
        }
        // Not found
        return -1;
    }
    /**
     * Compares two byte arrays element by element.
     */
    public static boolean byteArrayEquals(byte[] one, byte[] two) {
        // Arrays of different lengths are unequal, and arrays of the same length are equal only if
        // every byte matches. A null argument throws NullPointerException.
        if(one.length == two.length) {
            for(int x = 0; x < one.length; x++) {
                if(one[x] != two[x]) return false;
            }
            return true;
        }
        return false;
    }
}
