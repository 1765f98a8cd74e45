import java.util.Vector;

/**
 * PollingThread
 * <p/>
 * While the connection is open, polls every connected device on the bus
 * (primary station) with a Receive Ready frame, one device per second.
 * A poll is only sent out if no other command is still waiting for its
 * response, so that sent frames do not overlap.
 *
 */
public class PollingThread extends Thread {
    private Vector devToVerify;
    private WaitResponseList toVerify;
    private FrameHistory historicalUpdate;
    private Device vDeviceTmp;
    private SerialConnection pollConnection;
    private volatile boolean connectionIsOpen;
    private volatile boolean keepChecking;

    // Ensure we don't stop polling if nothing happened
    private boolean atLeastOneConnected;

    /**
     * Constructor
     *
     * @param devToVerify      Copy of the device in the AISGGUI.devicesFound
     *                         Vector containing the device list.
     * @param toVerify         The global vector containing the commands being
     *                         sent out to be checked upon.
     * @param historicalUpdate The global vector containing all transmit/receive
     *                         frame history.
     * @param pollConnection   The actual connection to use.
     */
    public PollingThread(Vector devToVerify, WaitResponseList toVerify,
                         FrameHistory historicalUpdate,
                         SerialConnection pollConnection) {
        this.devToVerify = devToVerify;
        this.toVerify = toVerify;
        this.historicalUpdate = historicalUpdate;
        this.pollConnection = pollConnection;
        // The connection starts closed, so nothing is sent until connectionUpdated(true) is
        // called.
        this.connectionIsOpen = false;
        this.keepChecking = true;
        this.atLeastOneConnected = false;

        // The thread is started last so that it sees every field already set.
        this.start();
    }

    /**
     * Main running routine to do the actual thread job.
     */
    public synchronized void run() {
        // run holds this object's monitor for as long as the thread lives. The control methods
        // below are not synchronized, so they stay callable.
        byte[] frameToSend;

        // If there is no device to verify, just sleep for 100 ms. This
        // prevents the thread from chewing up too many CPU cycles.
        while (this.keepChecking) {
            if (this.connectionIsOpen) {
                if (this.devToVerify.size() != 0) {
                    // size() is read on every step, so devices added to the Vector during a pass
                    // are polled in the same pass.
                    for (int i = 0; i < this.devToVerify.size(); i++) {
                        // Check if there is connection with that device
                        if (((Device) this.devToVerify.elementAt(i)).getComStatus()) {
                            // This is set for any connected device, even if its poll is skipped
                            // below.
                            this.atLeastOneConnected = true;
							
							/* Make deep copies for verification so actual device in GUI may stay untouched */
                            this.vDeviceTmp = new Device();
                            this.vDeviceTmp.setAddressVal(
                                    ((Device) this.devToVerify.elementAt(i)).getAddressVal());
                            this.vDeviceTmp.setVendorCodeIdx(
                                    ((Device) this.devToVerify.elementAt(i)).getVendorIdx());
                            this.vDeviceTmp.setSerialNoVal(
                                    ((Device) this.devToVerify.elementAt(i)).getSerialNoVal());

							/* Send Receive ready and add to waiting Vector if there is not another command
							 * being already sent and still waiting for response. Otherwise this poll
							 * is skipped.
							 */
                            frameToSend = AISGCommResp.receiveReady(this.vDeviceTmp.getAddressVal(),
                                    ((Device) this.devToVerify.elementAt(i)).getSequenceNumberReceived());
                            // The frame uses the GUI device's received sequence number, since the
                            // copy carries none. A skipped poll waits until the next pass.
                            // The list is held from the check to the add, as by the other senders.
                            synchronized (this.toVerify) {
                                if ((this.toVerify.getSizeOfList() == 0)
                                        && this.connectionIsOpen) // Paranoic check - perhaps the connection was closed milliseconds before
                                {
                                    this.pollConnection.sendFrame(frameToSend);
                                    // A poll does not advance the device's send sequence number.
                                    this.toVerify.addWaitResponse(
                                            new WaitingResponse(this.vDeviceTmp,
                                                    "Primary station poll", 900, 0));
                                    this.historicalUpdate.updateFrameHistory(frameToSend);
                                }
                            }

							/* Sleep until the next device is to be polled */
                            try {
                                // There is one second per connected device whether or not the poll
                                // went out. A pass over 3 connected devices takes at least 3 s,
                                // while unconnected devices add no wait.
                                Thread.sleep(1000);
                            } catch (InterruptedException err) {
                                System.out.println("Occured in sleep thread on PollingThread - inner sleep");
                                err.printStackTrace();
                            }
                        }
                    } // for

					/* If there is no device connected but the connection is still active,
					 * do not run an endless busy loop - a waste of resources.
					 * Just wait until a device becomes active again.
					 */
                    if (this.atLeastOneConnected) {
                        // The flag is reset each pass, so the next pass must find a connected
                        // device again to skip the 100 ms wait.
                        this.atLeastOneConnected = false;
                    }
                    else {
                        try {
                            Thread.sleep(100);
                        } catch (InterruptedException err) {
                            System.out.println("Occured in sleep thread on PollingThread: at least one connected check");
                            err.printStackTrace();
                        }
                    }
                }
                else {
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException err) {
                        System.out.println("Occured in sleep thread on PollingThread");
                        err.printStackTrace();
                    }
                }
            }
            else {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException err) {
                    System.out.println("Occured in sleep thread on PollingThread");
                    err.printStackTrace();
                }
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
        // This only sets the flag. A pass in progress keeps sleeping per device but sends nothing
        // more once the connection is closed.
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
        // The loop checks this only between passes, so stopping can take up to 1 s per connected
        // device.
        this.keepChecking = false;
    }
}
