/**
 * LvdtQueryThread
 * <p/>
 * Once a valid connection with an RET is recognised, the software will start
 * querying that device for LVDT, Temperature, Tilt and Status messages (these
 * might be any in specific circumstances). Each device (address) has its own
 * Thread.
 * Each time a message (command) is sent,  save it to give it to the WaitingResponse
 * vector which takes charge of intercepting the error/reply messages and
 * associate them with the outbound messages for timeout and error handling.
 *
 */
public class LvdtQueryThread extends Thread {
    /**
     * These are the state ids held in queryFor. They only need to be distinct for the switch in
     * run.
     */
    public static final int LVDT = 0;
    public static final int TILT = 1;
    public static final int TEMPERATURE = 2;
    public static final int VOLTAGE = 3;
    public static final int ERRORSTATE = 4;
    public static final int ACTUATORMOVES = 5;
    public static final int FRAMEERRORCOUNT = 6;

    // Used to update errors every UPDATEERRORPERIOD+1 frame error count cycles
    public static final int UPDATEERRORPERIOD = 2;
    // Used to update actuator moves and frame error count
    // every UPDATECOUNTERSPERIOD+1 temperature cycles
    public static final int UPDATECOUNTERSPERIOD = 3;
    private Device devToQuery;
    private WaitResponseList toVerify;
    private FrameHistory historicalUpdate;
    private Device vDeviceTmp;
    private SerialConnection queryConnection;
    private int devIndexer;
    private volatile boolean connectionIsOpen;
    private volatile boolean keepChecking;
    private int queryFor;
    /**
     * These count how often FRAMEERRORCOUNT and TEMPERATURE have gone back to LVDT. The periods
     * are worked out in those cases.
     */
    private int updateErrorsNow;
    private int updateCountersNow;
    private WaitingResponse waitResponse;

    /**
     * Constructor
     *
     * @param devToQuery       Copy of the device in the AISGGUI.devicesFound
     *                         Vector containing the device list.
     * @param toVerify         The global vector containing the commands being
     *                         sent out to be checked upon.
     * @param historicalUpdate The global vector containing all transmit/receive
     *                         frame history.
     * @param queryConnection  The actual connection to use.
     * @param devIndexer       The vendor index of this device because only vendor-specific
     *                         commands will be used here.
     */
    public LvdtQueryThread(Device devToQuery, WaitResponseList toVerify,
                           FrameHistory historicalUpdate,
                           SerialConnection queryConnection, int devIndexer) {
        this.devToQuery = devToQuery;
        this.toVerify = toVerify;
        this.historicalUpdate = historicalUpdate;
        this.queryConnection = queryConnection;
        this.devIndexer = devIndexer;
        this.connectionIsOpen = true;
        this.keepChecking = true;
        this.queryFor = LVDT;
        this.updateErrorsNow = 0;
        this.updateCountersNow = 0;
        // The thread starts from the constructor, so every field must be assigned before this
        // line.
        this.start();
    }

    /**
     * Main running routine to do the actual thread job.
     */
    public synchronized void run() {
        // run holds this object's monitor for as long as the thread lives. The control methods
        // below are not synchronized, so they stay callable.
        byte[] command;
        byte[] frameToSend;

        // keepChecking and connectionIsOpen are read once per pass, so a change takes effect
        // within about one 500 ms sleep.
        while (this.keepChecking) {
            // While the connection is closed the query state is kept, and querying resumes at the
            // same step once it reopens.
            if (this.connectionIsOpen) {
                // A device that has lost contact triggers stopAutoCheck on every pass until this
                // thread is stopped.
                if (this.devToQuery.getComStatus()) {
                    // Based on the command index, will do a different task
                    switch (this.queryFor) {
                        // The basic cycle is LVDT, TILT, VOLTAGE, TEMPERATURE, then back to LVDT.
                        // With error 1, 2, 3, 14 or 15 present, LVDT goes straight to VOLTAGE.
                        case LVDT:
                            // Make Device Queried for LVDT
                            this.vDeviceTmp = new Device();
                            // Only the address, vendor index and serial number are copied, so the
                            // waiting entry identifies the device without being the GUI's object.
                            this.vDeviceTmp.setAddressVal(this.devToQuery.getAddressVal());
                            this.vDeviceTmp.setVendorCodeIdx(this.devToQuery.getVendorIdx());
                            this.vDeviceTmp.setSerialNoVal(this.devToQuery.getSerialNoVal());

                            // Get up the actual byte and frame to send over the network
                            command = AISGCommResp.jaybeamCommandGetLVDT();
                            frameToSend = AISGCommResp.informationFrame(
                                    this.devToQuery.getAddressVal(),
                                    this.devToQuery.getSequenceNumberSend(),
                                    this.devToQuery.getSequenceNumberReceived(),
                                    AISGCommResp.cmdRespVendorSpecific(this.devIndexer, command),
                                    true);

                            // Associate both in the WaitingResponse list with
                            // the human-readable message
                            this.waitResponse = new WaitingResponse(
                                    this.vDeviceTmp, "Jaybeam Get LVDT", 1000, 0);

                            // Check error status before
                            if (!this.devToQuery.isErrorPresent((byte) 1)
                                    && !this.devToQuery.isErrorPresent((byte) 2)
                                    && !this.devToQuery.isErrorPresent((byte) 3)
                                    && !this.devToQuery.isErrorPresent((byte) 14)
                                    && !this.devToQuery.isErrorPresent((byte) 15))
                            {
                                // Goto tilt if no error of moving
                                this.queryFor = TILT;
                            }
                            else {
                                // Otherwise if error of moving/data, skip tilt
                                // and go to voltage
                                this.queryFor = VOLTAGE;
                            }
                            // queryFor advances even if the frame is not sent below. A busy list
                            // therefore skips this step instead of retrying it.
                            break;

                        // Tilt and error status use general commands, so they are not wrapped with
                        // devIndexer.
                        case TILT:
                            // Make Device Queried for Tilt
                            this.vDeviceTmp = new Device();
                            this.vDeviceTmp.setAddressVal(this.devToQuery.getAddressVal());
                            this.vDeviceTmp.setVendorCodeIdx(this.devToQuery.getVendorIdx());
                            this.vDeviceTmp.setSerialNoVal(this.devToQuery.getSerialNoVal());

                            // Get up the actual byte and frame to send over the network
                            frameToSend = AISGCommResp.informationFrame(
                                    this.devToQuery.getAddressVal(),
                                    this.devToQuery.getSequenceNumberSend(),
                                    this.devToQuery.getSequenceNumberReceived(),
                                    AISGCommResp.commandGetTilt(),
                                    true);

                            // Associate both in the WaitingResponse list with
                            // the human-readable message
                            this.waitResponse =
                                    new WaitingResponse(this.vDeviceTmp, "RET Get Tilt", 1000, 0);
                            // Goto voltage
                            this.queryFor = VOLTAGE;
                            break;

                        case TEMPERATURE:
                            // Make Device Queried for Temperature
                            this.vDeviceTmp = new Device();
                            this.vDeviceTmp.setAddressVal(this.devToQuery.getAddressVal());
                            this.vDeviceTmp.setVendorCodeIdx(this.devToQuery.getVendorIdx());
                            this.vDeviceTmp.setSerialNoVal(this.devToQuery.getSerialNoVal());

                            // Get up the actual byte and frame to send over the network
                            command = AISGCommResp.jaybeamCommandGetTemperature();
                            frameToSend = AISGCommResp.informationFrame(
                                    this.devToQuery.getAddressVal(),
                                    this.devToQuery.getSequenceNumberSend(),
                                    this.devToQuery.getSequenceNumberReceived(),
                                    AISGCommResp.cmdRespVendorSpecific(this.devIndexer, command),
                                    true);

                            // Associate both in the WaitingResponse list with
                            // the human-readable message
                            this.waitResponse =
                                    new WaitingResponse(this.vDeviceTmp, "Jaybeam Get Temperature", 1000, 0);

                            // Control  every UPDATECOUNTERSPERIOD cycle
                            if (this.updateCountersNow == UPDATECOUNTERSPERIOD) {
                                // This is reached on every fourth TEMPERATURE visit. Three visits
                                // raise the counter from 0 to 3, and the fourth resets it and
                                // branches.
                                this.updateCountersNow = 0;
                                // Goto Actuator Moves counter
                                this.queryFor = ACTUATORMOVES;
                            }
                            else {
                                // Goto LVDT
                                this.updateCountersNow++;
                                this.queryFor = LVDT;
                            }
                            break;

                        case VOLTAGE:
                            // Make Device Queried for Voltage
                            this.vDeviceTmp = new Device();
                            this.vDeviceTmp.setAddressVal(this.devToQuery.getAddressVal());
                            this.vDeviceTmp.setVendorCodeIdx(this.devToQuery.getVendorIdx());
                            this.vDeviceTmp.setSerialNoVal(this.devToQuery.getSerialNoVal());

                            // Get up the actual byte and frame to send over the network
                            command = AISGCommResp.jaybeamCommandGetSupplyVoltage();
                            frameToSend = AISGCommResp.informationFrame(
                                    this.devToQuery.getAddressVal(),
                                    this.devToQuery.getSequenceNumberSend(),
                                    this.devToQuery.getSequenceNumberReceived(),
                                    AISGCommResp.cmdRespVendorSpecific(this.devIndexer, command),
                                    true);

                            // Associate both in the WaitingResponse list with
                            // the human-readable message
                            this.waitResponse =
                                    new WaitingResponse(this.vDeviceTmp, "Jaybeam Get Supply Voltage", 1000, 0);
                            // Goto temperature
                            this.queryFor = TEMPERATURE;
                            break;

                        case ERRORSTATE:
                            // Make Device Queried for Status
                            this.vDeviceTmp = new Device();
                            this.vDeviceTmp.setAddressVal(this.devToQuery.getAddressVal());
                            this.vDeviceTmp.setVendorCodeIdx(this.devToQuery.getVendorIdx());
                            this.vDeviceTmp.setSerialNoVal(this.devToQuery.getSerialNoVal());

                            // Get up the actual byte and frame to send over the network
                            frameToSend = AISGCommResp.informationFrame(
                                    this.devToQuery.getAddressVal(),
                                    this.devToQuery.getSequenceNumberSend(),
                                    this.devToQuery.getSequenceNumberReceived(),
                                    AISGCommResp.commandGetErrorStatus(),
                                    true);

                            // Associate both in the WaitingResponse list with
                            // the human-readable message
                            this.waitResponse =
                                    new WaitingResponse(this.vDeviceTmp, "Get Error Status", 1000, 0);
                            // Goto LVDT
                            this.queryFor = LVDT;
                            break;

                        // ACTUATORMOVES is only reached from TEMPERATURE and always leads to
                        // FRAMEERRORCOUNT.
                        case ACTUATORMOVES:
                            // Make Device Queried for Actuator moves
                            this.vDeviceTmp = new Device();
                            this.vDeviceTmp.setAddressVal(this.devToQuery.getAddressVal());
                            this.vDeviceTmp.setVendorCodeIdx(this.devToQuery.getVendorIdx());
                            this.vDeviceTmp.setSerialNoVal(this.devToQuery.getSerialNoVal());

                            // Get up the actual byte and frame to send over the network
                            command = AISGCommResp.jaybeamCommandGetActuatorMoves();
                            frameToSend = AISGCommResp.informationFrame(
                                    this.devToQuery.getAddressVal(),
                                    this.devToQuery.getSequenceNumberSend(),
                                    this.devToQuery.getSequenceNumberReceived(),
                                    AISGCommResp.cmdRespVendorSpecific(this.devIndexer, command),
                                    true);

                            // Associate both in the WaitingResponse list with
                            // the human-readable message
                            this.waitResponse =
                                    new WaitingResponse(this.vDeviceTmp, "Jaybeam Get Actuator Moves count", 1000, 0);
                            // Goto Frame Error Count
                            this.queryFor = FRAMEERRORCOUNT;
                            break;

                        case FRAMEERRORCOUNT:
                            // Make Device Queried for Frame Error count
                            this.vDeviceTmp = new Device();
                            this.vDeviceTmp.setAddressVal(this.devToQuery.getAddressVal());
                            this.vDeviceTmp.setVendorCodeIdx(this.devToQuery.getVendorIdx());
                            this.vDeviceTmp.setSerialNoVal(this.devToQuery.getSerialNoVal());

                            // Get up the actual byte and frame to send over the network
                            command = AISGCommResp.jaybeamCommandGetFrameErrorCount();
                            frameToSend = AISGCommResp.informationFrame(
                                    this.devToQuery.getAddressVal(),
                                    this.devToQuery.getSequenceNumberSend(),
                                    this.devToQuery.getSequenceNumberReceived(),
                                    AISGCommResp.cmdRespVendorSpecific(this.devIndexer, command),
                                    true);

                            // Associate both in the WaitingResponse list with
                            // the human-readable message
                            this.waitResponse =
                                    new WaitingResponse(this.vDeviceTmp, "Jaybeam Get Frame Error count", 1000, 0);

                            // Control  every UPDATEERRORPERIOD cycle
                            if (this.updateErrorsNow == UPDATEERRORPERIOD) {
                                // This is reached on every third FRAMEERRORCOUNT visit, as the
                                // counter goes 0, 1, 2. So error status is read once per 3 * 4 =
                                // 12 TEMPERATURE visits.
                                this.updateErrorsNow = 0;
                                // Goto Get Error Status
                                this.queryFor = ERRORSTATE;
                            }
                            else {
                                // Goto LVDT
                                this.updateErrorsNow++;
                                this.queryFor = LVDT;
                            }
                            break;

                        // This is only reached if queryFor holds another value. It sends the LVDT
                        // query but always continues to TILT without the error check.
                        default:
                            // Make Device Queried for LVDT
                            this.vDeviceTmp = new Device();
                            this.vDeviceTmp.setAddressVal(this.devToQuery.getAddressVal());
                            this.vDeviceTmp.setVendorCodeIdx(this.devToQuery.getVendorIdx());
                            this.vDeviceTmp.setSerialNoVal(this.devToQuery.getSerialNoVal());

                            // Get up the actual byte and frame to send over the network
                            command = AISGCommResp.jaybeamCommandGetLVDT();
                            frameToSend = AISGCommResp.informationFrame(
                                    this.devToQuery.getAddressVal(),
                                    this.devToQuery.getSequenceNumberSend(),
                                    this.devToQuery.getSequenceNumberReceived(),
                                    AISGCommResp.cmdRespVendorSpecific(this.devIndexer, command),
                                    true);

                            // Associate both in the WaitingResponse list with
                            // the human-readable message
                            this.waitResponse =
                                    new WaitingResponse(this.vDeviceTmp, "Jaybeam Get LVDT", 1000, 0);
                            this.queryFor = TILT;
                    }

                    // Store the commands and restart the merry-go-round of
                    // commands to send
                    // The list is held from the check to the add, so no other sender finds it
                    // empty in between.
                    synchronized (this.toVerify) {
                        if ((this.toVerify.getSizeOfList() == 0)
                                && this.connectionIsOpen)  // Paranoic check - perhaps the connection was closed milliseconds before
                        {
                            // A frame goes out only when no command is awaiting a response. Any sender
                            // checking the same list waits until the entry is cleared.
                            this.queryConnection.sendFrame(frameToSend);
                            this.toVerify.addWaitResponse(this.waitResponse);
                            // The send number advances only after a frame actually goes out. The frame
                            // itself carries the value from before the increment.
                            this.devToQuery.incrementSequenceNumberSend();
                            // Only frames that were sent are logged.
                            this.historicalUpdate.updateFrameHistory(frameToSend);
                        }
                    }
                }
                else {
                    // The connection with this device has terminated. Stop this
                    // thread but all connections must be checked. If none remain
                    // until all threads close, stop all polling. Normally all
                    // connected devices will be stopped one by one until no
                    // connection exists and all polling stops.
                    AISGGUI.stopAutoCheck();
                }
            }

            // Wait for half a second before sending the next command
            try {
                // At 500 ms per pass, the basic four-step cycle takes at least 2 s.
                Thread.sleep(500);
            } catch (InterruptedException err) {
                System.out.println("Occured in sleep thread on LvdtQueryThread - inner sleep");
                err.printStackTrace();
            }
        }
    }

    /**
     * Called when the connection is opened or closed. When a connection goes down,
     * it must at the same time notify all the other Polling- and LVDTQueryThreads.
     *
     * @param connectionIsOpen True if the connection gets opened, False if it goes down.
     */
    public void connectionUpdated(boolean connectionIsOpen) {
        // This only sets the flag, and the loop sees it on its next pass.
        this.connectionIsOpen = connectionIsOpen;
    }

    /**
     * Called to know if the connection is still alive or if it has been closed.
     *
     * @return connectionIsOpen True if the connection is still alive, False if it has been closed.
     */
    public boolean connectionStatus() {
        return this.connectionIsOpen;
    }

    /**
     * Called to stop the infinite while loop while polling in Thread. Needed
     * to be able to stop all threads simultaneously with the stopAutoCheck
     * method.
     */
    public void stopChecking() {
        // The loop ends after the current pass and its sleep, which is at most about 500 ms.
        this.keepChecking = false;
    }
}
