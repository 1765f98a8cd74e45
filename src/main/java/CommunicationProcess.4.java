import javax.swing.JOptionPane;

/*
 * This class launches AISG commands on behalf of the GUI
 */

public class CommunicationProcess extends Thread {
    // Code of the operation currently in progress
    private static int operation;

    //Method for a Process to launch Get Tma Mode
    public static void startProcessGetTmaMode(){
        byte addressValue;
        boolean firstSuccess = true;
        boolean lastSuccess = true;
        String message = "";

        // Operation 7 is handled below as a stop by user request. With 3 nothing is sent, and
        // since message stays empty nothing is shown.
        if (operation != 7 && operation != 3){
            addressValue = AISGGUI.vDevice.getAddressVal();
            // Addresses 0x00 and 0xFF count as unassigned, so an address is taken from the pool
            // and assigned before any command.
            if (addressValue != 0x00 && addressValue != (byte)0xFF)
                firstSuccess = true;
            else {
                AISGGUI.addr = AISGGUI.getAddressFromPool();
                AISGGUI.executingCommandLabel.setText("Assigning address...");
                firstSuccess = launchAddressAssignVDevice();
            }

            if (firstSuccess){
                // If the logical link is down it is reconnected first. A failure here or at
                // assignment leaves lastSuccess true, which is what drops the com status below.
                if (!AISGGUI.vDevice.getComStatus()){
                    int count = 0;
                    AISGGUI.executingCommandLabel.setText("Re-connecting...");
                    hangOnABit(100);
                    firstSuccess = launchConnectionVDevice();
                }
                if (firstSuccess){
                    hangOnABit(100);
                    AISGGUI.executingCommandLabel.setText("Reading TMA operating mode value...");
                    // Reading the mode needs no enable step, unlike the gain set, the moves and
                    // the LVDT set.
                    if (launchGetModeVDevice() ){
                        hangOnABit(100);
                    }
                    else{
                        message = "TMA Get Mode failed";
                        lastSuccess = false;
                    }
                }
                else{
                    message = "Could not establish logical connection with this device:\n" +
                            "Logical link can not be established.";
                    // The device is marked as not found on the bus for both address and link
                    // failures.
                    AISGGUI.vDevice.setFoundInBus(false);
                }
            }
            else{
                // The pooled address is given back when assignment fails, so it does not stay
                // taken.
                AISGGUI.returnAddressToPool(AISGGUI.addr);
                message = "Could not establish logical connection with this device:\n" +
                        "Address can not be assigned.";
                AISGGUI.vDevice.setFoundInBus(false);
            }
        }

        // A user stop overrides any error message. The link is marked down and only a history line
        // is written.
        if (operation == 7){
            AISGGUI.vDevice.setComStatus(false);
            AISGGUI.cmdHistory.updateFrameHistoryMsg("TMA Get Mode was stopped by user request");
        }
        else if (message.length() != 0) {
            // the link is dropped only when the connection itself failed
            if (lastSuccess) AISGGUI.vDevice.setComStatus(false);
            JOptionPane.showMessageDialog(null, message, "TMA Get Mode errors", JOptionPane.ERROR_MESSAGE);
        }

    }

    /**
     * Parses the gain field. Then it assigns an address if needed, reconnects if needed, enables,
     * sets the gain and reads it back, stopping at the first failed step.
     */
    public static void startProcessSetGain(){
        byte addressValue;
        byte gainByteValue;
        boolean firstSuccess = true;
        boolean lastSuccess = true;
        String message = "";

        // parse and validate the new gain value
        String gainStr = AISGGUI.gainValueTextField.getText();
        try{
            // The text is scaled by 4, truncated toward zero and clamped to 0..255. "12.3" gives
            // 49.2 and byte 49, "70" gives 280 and 0xFF, and "-1" gives 0x00. Values above 127
            // keep their bit pattern but read as negative in the signed byte.
            double gainValue = Double.parseDouble(gainStr)*4;
            if ((int)gainValue > 255) gainByteValue = (byte)0xFF;
            else if ((int)gainValue < 0) gainByteValue = 0x00;
            else gainByteValue = (byte)gainValue;
        }
        catch (NumberFormatException e) {
            // On bad input the field is cleared and nothing is sent, even before the operation
            // code is looked at.
            JOptionPane.showMessageDialog(null, "New gain value input invalid, not a number",
                    "Gain value invalid", JOptionPane.ERROR_MESSAGE);
            AISGGUI.gainValueTextField.setText("");
            return;
        }

        if (operation != 7 && operation != 3){
            addressValue = AISGGUI.vDevice.getAddressVal();
            if (addressValue != 0x00 && addressValue != (byte)0xFF)
                firstSuccess = true;
            else {
                AISGGUI.addr = AISGGUI.getAddressFromPool();
                AISGGUI.executingCommandLabel.setText("Assigning address...");
                firstSuccess = launchAddressAssignVDevice();
            }

            if (firstSuccess){
                if (!AISGGUI.vDevice.getComStatus()){
                    int count = 0;
                    AISGGUI.executingCommandLabel.setText("Re-connecting...");
                    hangOnABit(100);
                    firstSuccess = launchConnectionVDevice();
                }
                if (firstSuccess){
                    hangOnABit(100);
                    // Each step runs only after the previous one succeeded: enable, then set gain,
                    // then read the gain back.
                    AISGGUI.executingCommandLabel.setText("Enabling...");
                    if (launchEnableVDevice() ){
                        hangOnABit(100);
                        AISGGUI.executingCommandLabel.setText("Setting gain data...");
                        if (launchSetGainVDevice(gainByteValue)){
                            hangOnABit(100);
                            AISGGUI.executingCommandLabel.setText("Refreshing gain value");
                            // refresh the gain value after successful set.
                            if (!launchGetGainVDevice()){
                                message = "Could not read gain value back";
                                lastSuccess = false;
                            }
                        }
                        else{
                            message = "TMA Set Gain failed.";
                            lastSuccess = false;
                        }
                    }
                    else{
                        message = "TMA Set Gain failed while enabling device";
                        lastSuccess = false;
                    }
                }
                else{
                    message = "Could not establish logical connection with this device:\n" +
                            "Logical link can not be established.";
                    AISGGUI.vDevice.setFoundInBus(false);
                }
            }
            else{
                AISGGUI.returnAddressToPool(AISGGUI.addr);
                message = "Could not establish logical connection with this device:\n" +
                        "Address can not be assigned.";
                AISGGUI.vDevice.setFoundInBus(false);
            }
        }

        if (operation == 7){
            AISGGUI.vDevice.setComStatus(false);
            AISGGUI.cmdHistory.updateFrameHistoryMsg("TMA Set Gain was stopped by user request");
        }
        else if (message.length() != 0) {
            // the link is dropped only when the connection itself failed
            if (lastSuccess) AISGGUI.vDevice.setComStatus(false);
            JOptionPane.showMessageDialog(null, message, "TMA Set Gain errors", JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Same sequence as the gain set, but it moves to end switch one and reads the tilt back. No
     * status label text is set here.
     */
    public static void startProcessMoveToOne(){
        byte addressValue;
        boolean firstSuccess = true;
        boolean lastSuccess = true;
        String message = "";

        // Here operation 29 is treated like 7 and ends as a stop. The mode read and the gain set
        // do not check 29.
        if (operation != 7 && operation != 3 && operation != 29){
            addressValue = AISGGUI.vDevice.getAddressVal();
            if (addressValue != 0x00 && addressValue != (byte)0xFF)
                firstSuccess = true;
            else {
                AISGGUI.addr = AISGGUI.getAddressFromPool();
                firstSuccess = launchAddressAssignVDevice();
            }

            if (firstSuccess){
                if (!AISGGUI.vDevice.getComStatus()){
                    int count = 0;
                    hangOnABit(100);
                    firstSuccess = launchConnectionVDevice();
                }
                if (firstSuccess){
                    hangOnABit(100);
                    if (launchEnableVDevice()){
                        hangOnABit(100);
                        if (launchMoveToOneVDevice()){
                            hangOnABit(100);
                            // After a successful move the tilt is read back. A failed read alone
                            // still produces an error dialog.
                            if (!launchGetTiltVDevice()){
                                message = "Could not read tilt value back";
                                lastSuccess = false;
                            }
                        }
                        else{
                            message = "Move to end switch one failed.";
                            lastSuccess = false;
                        }
                    }
                    else{
                        message = "Move to end switch one failed while enabling device";
                        lastSuccess = false;
                    }
                }
                else{
                    message = "Could not establish logical connection with this device:\n" +
                            "Logical link can not be established.";
                    AISGGUI.vDevice.setFoundInBus(false);
                }
            }
            else{
                AISGGUI.returnAddressToPool(AISGGUI.addr);
                message = "Could not establish logical connection with this device:\n" +
                        "Address can not be assigned.";
                AISGGUI.vDevice.setFoundInBus(false);
            }
        }

        if (operation == 7 || operation == 29){
            AISGGUI.vDevice.setComStatus(false);
            AISGGUI.cmdHistory.updateFrameHistoryMsg("Move to End Switch One was stopped by user request");
        }
        else if (message.length() != 0) {
            // the link is dropped only when the connection itself failed
            if (lastSuccess) AISGGUI.vDevice.setComStatus(false);
            JOptionPane.showMessageDialog(null, message, "Move to End Switch One errors", JOptionPane.ERROR_MESSAGE);
        }
    }

    // Method for GUI thread to launch Move To One VDevice
    public static boolean launchMoveToOneVDevice(){
        boolean success = false;
        boolean boolResult;
        RETDevice device;
        long timeOut = 240000L;

        if (operation == 3 || operation == 7 || operation == 29)
            return success;

        // AISGGUI.vDevice must be a RETDevice here, or this cast throws ClassCastException.
        device = (RETDevice)AISGGUI.vDevice;
        // A fresh RETDevice carries only the target's address, serial number and vendor index. It
        // is handed to the WaitingResponse below instead of the live device.
        AISGGUI.vDeviceTmpR = new RETDevice();
        AISGGUI.vDeviceTmpR.setAddressVal(device.getAddressVal());
        AISGGUI.vDeviceTmpR.setSerialNoVal(device.getSerialNoVal());
        AISGGUI.vDeviceTmpR.setVendorCodeIdx(device.getVendorIdx());

        // Record the received sequence number to detect whether a response arrives
        byte origSeqNumber = device.getSequenceNumberReceived();

        byte[] cmdFrame = AISGCommResp.jaybeamCommandMoveToSWOne();

        AISGGUI.responseToConfirm = new WaitingResponse(AISGGUI.vDeviceTmpR, "Jaybeam Go to End Switch 1",
                timeOut, 0);

        // Only the two vendor indexes below get a vendor-specific frame. For any other vendor the
        // method returns false before anything is sent.
        if(AISGGUI.vDevice.getVendorIdx() == Device.JAYBEAMINDEX)
            AISGGUI.comndFrame = AISGCommResp.informationFrame(AISGGUI.vDevice.getAddressVal(),
                    AISGGUI.vDevice.getSequenceNumberSend(),
                    AISGGUI.vDevice.getSequenceNumberReceived(),
                    AISGCommResp.cmdRespVendorSpecific(Device.JAYBEAMINDEX, cmdFrame), true);
        else if (AISGGUI.vDevice.getVendorIdx() == Device.MATINDEX)
            AISGGUI.comndFrame = AISGCommResp.informationFrame(AISGGUI.vDevice.getAddressVal(),
                    AISGGUI.vDevice.getSequenceNumberSend(),
                    AISGGUI.vDevice.getSequenceNumberReceived(),
                    AISGCommResp.cmdRespVendorSpecific(Device.MATINDEX, cmdFrame), true);
        else
            return false;

        AISGGUI.delayCounter = 0;
        boolResult = AISGGUI.checkDeviceWaitStatusBeforeSending("Jaybeam Go to End Switch 1", device);
        // A false result is logged as a serial communications failure, and the method returns
        // false without waiting.
        if (!boolResult){
            AISGGUI.cmdHistory.updateFrameHistoryMsg("Device Move to End One failed: serial communications failure");
            return success;
        }
        success = true;
        // Polls every 100 ms until the pending response list is empty or commState turns 7 or 29.
        // The send was accepted, so success starts true and is withdrawn below only if no response
        // arrived.
        while (AISGGUI.responseList.getSizeOfList() != 0 && AISGGUI.commState != 7 && AISGGUI.commState != 29){
            // An interrupt is only printed, and the loop keeps waiting.
            try
            {Thread.sleep(100);}
            catch (InterruptedException e){System.out.println("Ocurred in launchmovetoone");e.printStackTrace();}
            // delayCounter is reset to 0 before sending, so it reaches 30 after 31 sleeps. A
            // receive-ready frame then goes out about every 3.1 s while a response is still
            // awaited, as long as nothing else changes delayCounter.
            if (AISGGUI.delayCounter == 30){
                byte[] rrFrame = AISGCommResp.receiveReady(device.getAddressVal(), device.getSequenceNumberReceived());
                // The list and state are tested again because either can change during the sleep.
                // A receive-ready frame is sent only while a response is still awaited and no stop
                // state is set.
                if (AISGGUI.responseList.getSizeOfList() != 0 && (AISGGUI.commState != 7 && AISGGUI.commState != 29)){
                    AISGGUI.connection.sendFrame(rrFrame);
                    AISGGUI.cmdHistory.updateFrameHistory(rrFrame);
                }
                AISGGUI.delayCounter = 0;
            }
            else
                AISGGUI.delayCounter++;
        } // end while

        // The timeout is judged by the received sequence number alone. If it still equals the
        // value recorded before sending, nothing advanced it and the command counts as failed.
        if (AISGGUI.vDevice.getSequenceNumberReceived() == origSeqNumber) {
            success = false;
            AISGGUI.cmdHistory.updateFrameHistoryMsg("Device Move to End One failed: time out");
        }

        return success;

    }  // launchMoveToOneVDevice()

    /**
     * Mirror of the move to end switch one, for switch two.
     */
    public static void startProcessMoveToTwo(){
        byte addressValue;
        boolean firstSuccess = true;
        boolean lastSuccess = true;
        String message = "";

        if (operation != 7 && operation != 3 && operation != 29){
            addressValue = AISGGUI.vDevice.getAddressVal();
            if (addressValue != 0x00 && addressValue != (byte)0xFF)
                firstSuccess = true;
            else {
                AISGGUI.addr = AISGGUI.getAddressFromPool();
                firstSuccess = launchAddressAssignVDevice();
            }

            if (firstSuccess){
                if (!AISGGUI.vDevice.getComStatus()){
                    int count = 0;
                    hangOnABit(100);
                    firstSuccess = launchConnectionVDevice();
                }
                if (firstSuccess){
                    hangOnABit(100);
                    if (launchEnableVDevice()){
                        hangOnABit(100);
                        if (launchMoveToTwoVDevice()){
                            hangOnABit(100);
                            if (!launchGetTiltVDevice()){
                                message = "Could not read tilt value back";
                                lastSuccess = false;
                            }
                        }
                        else{
                            message = "Move to end switch two failed.";
                            lastSuccess = false;
                        }
                    }
                    else{
                        message = "Move to end switch two failed while enabling device";
                        lastSuccess = false;
                    }
                }
                else{
                    message = "Could not establish logical connection with this device:\n" +
                            "Logical link can not be established.";
                    AISGGUI.vDevice.setFoundInBus(false);
                }
            }
            else{
                AISGGUI.returnAddressToPool(AISGGUI.addr);
                message = "Could not establish logical connection with this device:\n" +
                        "Address can not be assigned.";
                AISGGUI.vDevice.setFoundInBus(false);
            }
        }

        if (operation == 7 || operation == 29){
            AISGGUI.vDevice.setComStatus(false);
            AISGGUI.cmdHistory.updateFrameHistoryMsg("Move to End Switch Two was stopped by user request");
        }
        else if (message.length() != 0) {
            // the link is dropped only when the connection itself failed
            if (lastSuccess) AISGGUI.vDevice.setComStatus(false);
            JOptionPane.showMessageDialog(null, message, "Move to End Switch Two errors", JOptionPane.ERROR_MESSAGE);
        }
    }

    // Method for GUI thread to launch Move To Two VDevice
    public static boolean launchMoveToTwoVDevice(){
        boolean success = false;
        boolean boolResult;
        RETDevice device;
        long timeOut = 240000L;

        if (operation == 3 || operation == 7 || operation == 29)
            return success;

        device = (RETDevice)AISGGUI.vDevice;
        AISGGUI.vDeviceTmpR = new RETDevice();
        AISGGUI.vDeviceTmpR.setAddressVal(device.getAddressVal());
        AISGGUI.vDeviceTmpR.setSerialNoVal(device.getSerialNoVal());
        AISGGUI.vDeviceTmpR.setVendorCodeIdx(device.getVendorIdx());

        // Record the received sequence number to detect whether a response arrives
        byte origSeqNumber = device.getSequenceNumberReceived();

        byte[] cmdFrame = AISGCommResp.jaybeamCommandMoveToSWTwo();

        AISGGUI.responseToConfirm = new WaitingResponse(AISGGUI.vDeviceTmpR, "Jaybeam Go to End Switch 2",
                timeOut, 0);

        if(AISGGUI.vDevice.getVendorIdx() == Device.JAYBEAMINDEX)
            AISGGUI.comndFrame = AISGCommResp.informationFrame(AISGGUI.vDevice.getAddressVal(),
                    AISGGUI.vDevice.getSequenceNumberSend(),
                    AISGGUI.vDevice.getSequenceNumberReceived(),
                    AISGCommResp.cmdRespVendorSpecific(Device.JAYBEAMINDEX, cmdFrame), true);
        else if (AISGGUI.vDevice.getVendorIdx() == Device.MATINDEX)
            AISGGUI.comndFrame = AISGCommResp.informationFrame(AISGGUI.vDevice.getAddressVal(),
                    AISGGUI.vDevice.getSequenceNumberSend(),
                    AISGGUI.vDevice.getSequenceNumberReceived(),
                    AISGCommResp.cmdRespVendorSpecific(Device.MATINDEX, cmdFrame), true);
        else
            return false;

        AISGGUI.delayCounter = 0;
        boolResult = AISGGUI.checkDeviceWaitStatusBeforeSending("Jaybeam Go to End Switch 2", device);
        if (!boolResult){
            AISGGUI.cmdHistory.updateFrameHistoryMsg("Device Move to End Two failed: serial communications failure");
            return success;
        }
        success = true;
        // Same polling and receive-ready timing as in launchMoveToOneVDevice.
        while (AISGGUI.responseList.getSizeOfList() != 0 && AISGGUI.commState != 7 && AISGGUI.commState != 29){
            try
            {Thread.sleep(100);}
            catch (InterruptedException e){System.out.println("Ocurred in launchmovetotwo");e.printStackTrace();}
            if (AISGGUI.delayCounter == 30){
                byte[] rrFrame = AISGCommResp.receiveReady(device.getAddressVal(), device.getSequenceNumberReceived());
                if (AISGGUI.responseList.getSizeOfList() != 0 && (AISGGUI.commState != 7 && AISGGUI.commState != 29)){
                    AISGGUI.connection.sendFrame(rrFrame);
                    AISGGUI.cmdHistory.updateFrameHistory(rrFrame);
                }
                AISGGUI.delayCounter = 0;
            }
            else
                AISGGUI.delayCounter++;
        } // end while

        // A response counts as received only if the received sequence number moved since before
        // sending.
        if (AISGGUI.vDevice.getSequenceNumberReceived() == origSeqNumber) {
            success = false;
            AISGGUI.cmdHistory.updateFrameHistoryMsg("Device Move to End Two failed: time out");
        }

        return success;

    }  // launchMoveToTwoVDevice()

    /**
     * Parses and scales the LVDT field, then runs the same address, link, enable, set and tilt
     * read-back sequence as the moves.
     */
    public static void startProcessSetLvdt(){
        byte addressValue;
        boolean firstSuccess = true;
        boolean lastSuccess = true;
        String message = "";

        // parse and validate the new LVDT value
        String lvdtStr = AISGGUI.newLvdtTextField.getText().trim();
        double lvdtDoubleValue;
        short lvdtShortValue;

        // The text was trimmed above, so input made only of spaces also counts as empty.
        if (lvdtStr == null || lvdtStr.length() == 0) {
            JOptionPane.showMessageDialog(null, "New LVDT input field is empty",
                    "Invalid LVDT value input", JOptionPane.ERROR_MESSAGE);
            return;
        }

        try {
            lvdtDoubleValue = Double.parseDouble(lvdtStr);
        }
        catch (NumberFormatException e) {
            // Unlike the gain field, the LVDT field keeps its text after a bad value.
            JOptionPane.showMessageDialog(null, "New LVDT value input invalid, not a number",
                    "Invalid LVDT value input", JOptionPane.ERROR_MESSAGE);
            return;
        }

        // scale the value by 1000 and clamp it to the range of a short
        int tempValue = (int)(lvdtDoubleValue*1000);
        if (tempValue > 32767) lvdtShortValue = (short)32767;
        else if (tempValue < -32768) lvdtShortValue = (short)-32768;
        else lvdtShortValue = (short)tempValue;

        if (operation != 7 && operation != 3 && operation != 29){
            addressValue = AISGGUI.vDevice.getAddressVal();
            if (addressValue != 0x00 && addressValue != (byte)0xFF)
                firstSuccess = true;
            else {
                AISGGUI.addr = AISGGUI.getAddressFromPool();
                firstSuccess = launchAddressAssignVDevice();
            }

            if (firstSuccess){
                if (!AISGGUI.vDevice.getComStatus()){
                    int count = 0;

                    hangOnABit(100);
                    firstSuccess = launchConnectionVDevice();
                }
                if (firstSuccess){
                    hangOnABit(100);
                    if (launchEnableVDevice()){
                        hangOnABit(100);
                        if (launchSetLVDTVDevice(lvdtShortValue)){
                            hangOnABit(100);
                            if (!launchGetTiltVDevice()){
                                message = "Could not read tilt value back";
                                lastSuccess = false;
                            }
                        }
                        else{
                            message = "LVDT Set failed.";
                            lastSuccess = false;
                        }
                    }
                    else{
                        message = "LVDT Set failed while enabling device";
                        lastSuccess = false;
                    }
                }
                else{
                    message = "Could not establish logical connection with this device:\n" +
                            "Logical link can not be established.";
                    AISGGUI.vDevice.setFoundInBus(false);
                }
            }
            else{
                AISGGUI.returnAddressToPool(AISGGUI.addr);
                message = "Could not establish logical connection with this device:\n" +
                        "Address can not be assigned.";
                AISGGUI.vDevice.setFoundInBus(false);
            }
        }

        if (operation == 7 || operation == 29){
            AISGGUI.vDevice.setComStatus(false);
            AISGGUI.cmdHistory.updateFrameHistoryMsg("LVDT Set was stopped by user request");
        }
        else if (message.length() != 0) {
            // the link is dropped only when the connection itself failed
            if (lastSuccess) AISGGUI.vDevice.setComStatus(false);
            JOptionPane.showMessageDialog(null, message, "LVDT Set errors", JOptionPane.ERROR_MESSAGE);
        }
    }

    // Method for GUI thread to launch Set LVDT VDevice
    public static boolean launchSetLVDTVDevice(short lvdtValue){
        boolean success = false;
        boolean boolResult;
        RETDevice device;
        // The LVDT set waits half as long as the two moves, 120000 against 240000.
        long timeOut = 120000L;

        if (operation == 7 || operation == 3 || operation == 29)
            return success;

        device = (RETDevice)AISGGUI.vDevice;
        AISGGUI.vDeviceTmpR = new RETDevice();
        AISGGUI.vDeviceTmpR.setAddressVal(device.getAddressVal());
        AISGGUI.vDeviceTmpR.setSerialNoVal(device.getSerialNoVal());
        AISGGUI.vDeviceTmpR.setVendorCodeIdx(device.getVendorIdx());
        // The requested LVDT value travels with the WaitingResponse device as well as in the
        // frame.
        AISGGUI.vDeviceTmpR.setLvdt(lvdtValue);

        // Record the received sequence number to detect whether a response arrives
        byte origSeqNumber = device.getSequenceNumberReceived();

        byte[] cmdFrame = AISGCommResp.jaybeamCommandSetLVDT(lvdtValue);

        AISGGUI.responseToConfirm = new WaitingResponse(AISGGUI.vDeviceTmpR, "Jaybeam Set LVDT",
                timeOut, 0);

        if(AISGGUI.vDevice.getVendorIdx() == Device.JAYBEAMINDEX)
            AISGGUI.comndFrame = AISGCommResp.informationFrame(AISGGUI.vDevice.getAddressVal(),
                    AISGGUI.vDevice.getSequenceNumberSend(),
                    AISGGUI.vDevice.getSequenceNumberReceived(),
                    AISGCommResp.cmdRespVendorSpecific(Device.JAYBEAMINDEX, cmdFrame), true);
        else if (AISGGUI.vDevice.getVendorIdx() == Device.MATINDEX)
            AISGGUI.comndFrame = AISGCommResp.informationFrame(AISGGUI.vDevice.getAddressVal(),
                    AISGGUI.vDevice.getSequenceNumberSend(),
                    AISGGUI.vDevice.getSequenceNumberReceived(),
                    AISGCommResp.cmdRespVendorSpecific(Device.MATINDEX, cmdFrame), true);
        else
            return false;

        AISGGUI.delayCounter = 0;
        boolResult = AISGGUI.checkDeviceWaitStatusBeforeSending("Jaybeam Set LVDT", device);
        if (!boolResult){
            AISGGUI.cmdHistory.updateFrameHistoryMsg("Device Set LVDT failed: serial communications failure");
            return success;
        }
        success = true;
        // Same polling and receive-ready timing as in launchMoveToOneVDevice.
        while (AISGGUI.responseList.getSizeOfList() != 0 && AISGGUI.commState != 7 && AISGGUI.commState != 29){
            try
            {Thread.sleep(100);}
            catch (InterruptedException e){System.out.println("Ocurred in launchSetLVDT");e.printStackTrace();}
            if (AISGGUI.delayCounter == 30){
                byte[] rrFrame = AISGCommResp.receiveReady(device.getAddressVal(), device.getSequenceNumberReceived());
                if (AISGGUI.responseList.getSizeOfList() != 0 && (AISGGUI.commState != 7 && AISGGUI.commState != 29)){
                    AISGGUI.connection.sendFrame(rrFrame);
                    AISGGUI.cmdHistory.updateFrameHistory(rrFrame);
                }
                AISGGUI.delayCounter = 0;
            }
            else
                AISGGUI.delayCounter++;
        } // end while

        // A response counts as received only if the received sequence number moved since before
        // sending.
        if (AISGGUI.vDevice.getSequenceNumberReceived() == origSeqNumber) {
            success = false;
            AISGGUI.cmdHistory.updateFrameHistoryMsg("Device Set LVDT failed: time out");
        }

        return success;

    }  // launchSetLVDTVDevice()


}
