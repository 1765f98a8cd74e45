import javax.swing.JOptionPane;

/**
 * Runs the device command sequences against AISGGUI.vDevice. Each start method runs its steps
 * strictly in order and stops at the first step that returns false. Only the last error message
 * set is shown to the user.
 */
public class CommunicationProcess extends Thread{

    /**
     * Every sequence and launch method is skipped when this is 7 or 3. When it is 7, the start
     * methods log a stopped-by-user message instead of showing an error dialog.
     */
    private static int operation;

    /**
     * Writes configuration data. It assigns an address if needed, reconnects if the link is down,
     * enables the device, and then writes.
     */
    public static void startprocessSendConfigData() {
        String errors = "";
        int severe = 0;
        boolean connected = false;

        // With operation 7 or 3 nothing is sent and errors stays empty, so no dialog appears at
        // the end.
        if ((operation != 7) &&
                (operation != 3)) {

            byte currentDeviceAddress = AISGGUI.vDevice.getAddressVal();

            // An address byte of 0 or -1 is taken as unassigned, so a new one is drawn from the
            // pool and assigned. Any other value is used as is and counts as connected.
            if ((currentDeviceAddress == 0) || (currentDeviceAddress == -1)) {
                AISGGUI.addr = AISGGUI.getAddressFromPool();
                AISGGUI.executingCommandLabel.setText("Assigning address...");
                connected = launchAddressAssignVDevice();
            } else {
                connected = true;
            }

            // connected can only be false here after a failed assignment, so the else branch
            // returns exactly the address just drawn from the pool.
            if (connected) {
                // The link is rebuilt only when comStatus is false; an existing link is reused.
                if (AISGGUI.vDevice.getComStatus() == false) {
                    AISGGUI.executingCommandLabel.setText("Re-connecting...");
                    hangOnABit(100);
                    connected = launchConnectionVDevice();
                }

                if (connected) {
                    //device has now communication for sure
                    boolean wasEnableOK = false;
                    hangOnABit(100);

                    AISGGUI.executingCommandLabel.setText("Enabling...");

                    wasEnableOK = launchEnableVDevice();

                    // The write is attempted only after enable succeeds; a failed enable skips it.
                    if (wasEnableOK) {
                        hangOnABit(100);
                        AISGGUI.executingCommandLabel.setText("Writing Configuration data...");
                        if (!launchSendConfigDataVDevice()) {
                            severe = 1;
                            errors = "RET Configuration data write failed.";
                        }
                    } else {
                        errors = "RET Configuration data write failed while enabling device";
                        severe = 1;
                    }
                } else {
                    errors = "Could not establish logical connection with this device:\nLogical link can not be established.";
                    AISGGUI.vDevice.setFoundInBus(false);
                }
            } else {
                AISGGUI.returnAddressToPool(AISGGUI.addr);
                errors = "Could not establish logical connection with this device:\nAddress can not be assigned.";
                AISGGUI.vDevice.setFoundInBus(false);
            }
        }

        // On a user stop this method also clears comStatus, so the next run reconnects.
        if (operation == 7) {
            AISGGUI.vDevice.setComStatus(false);
            AISGGUI.cmdHistory.updateFrameHistoryMsg("RET Configuration data write was stopped by user request");
        } else {
            if (errors.length() != 0) {
                // severe stays 0 only for addressing or link failures, which clear comStatus so
                // the next run rebuilds the link. Failed commands set severe to 1 and leave
                // comStatus as it was.
                if (severe == 0) {
                    AISGGUI.vDevice.setComStatus(false);
                }
                JOptionPane.showMessageDialog(null, errors, "RET Configuration data write errors",JOptionPane.ERROR_MESSAGE);
            }
        }
    }



    /**
     * Same steps as the configuration write, but sends AISGGUI.fields through
     * launchSetDataVDevice. A user stop here does not clear comStatus.
     */
    public static void startProcessWriteDeviceSpecificData() {
        String errors = "";
        int severe = 0;
        boolean connected = false;

        if ((operation != 7) &&
                (operation != 3)) {
            byte currentDeviceAddress = AISGGUI.vDevice.getAddressVal();

            if ((currentDeviceAddress == 0) || (currentDeviceAddress == -1)) {
                AISGGUI.addr = AISGGUI.getAddressFromPool();
                connected = launchAddressAssignVDevice();
            } else {
                connected = true;
            }

            if (connected) {
                if (AISGGUI.vDevice.getComStatus() == false) {
                    hangOnABit(100);

                    connected = launchConnectionVDevice();
                }
                if (connected) {
                    //device has now communication for sure
                    hangOnABit(100);
                    AISGGUI.executingCommandLabel.setText("Enabling for data write...");
                    boolean wasEnabled = launchEnableVDevice();
                    if (wasEnabled) {
                        hangOnABit(100);
                        AISGGUI.executingCommandLabel.setText("Writing Device Specific Data...");
                        boolean operatorWasSet = launchSetDataVDevice(AISGGUI.fields);
                        if (operatorWasSet) {
                            hangOnABit(100);
                        } else {
                            errors = "Could not update device specific data";
                            severe = 1;
                        }
                    } else {
                        errors = "Could not update device specific data data, failed to write enable device.";
                        severe = 1;
                    }
                } else {
                    errors = "Could not establish logical connection with this device:\nLogical link can not be established.";
                    AISGGUI.vDevice.setFoundInBus(false);
                }
            } else {
                AISGGUI.returnAddressToPool(AISGGUI.addr);
                AISGGUI.vDevice.setFoundInBus(false);
                errors = "Could not establish logical connection with this device:\nAddress can not be assigned.";
            }
        }

        // Unlike the configuration write, comStatus is left unchanged on a user stop.
        if (operation == 7) {
            AISGGUI.cmdHistory.updateFrameHistoryMsg("Device specific data write was stopped by user request");
        } else {
            if (errors.length() != 0) {
                if (severe == 0) {
                    AISGGUI.vDevice.setComStatus(false);
                }
                JOptionPane.showMessageDialog(null, errors, "Device specific data update error",JOptionPane.ERROR_MESSAGE);
            }
        }
    }

    /*
     * Writes the operator data and, if there are any, the user comments
     */
    public static void startProcessWriteOperatorData() {
        String errors = "";
        int severe = 0;
        boolean connected = false;

        if ((operation != 7) &&
                (operation != 3)) {
            byte currentDeviceAddress = AISGGUI.vDevice.getAddressVal();

            if ((currentDeviceAddress == 0) || (currentDeviceAddress == -1)) {
                AISGGUI.addr = AISGGUI.getAddressFromPool();
                connected = launchAddressAssignVDevice();
            } else {
                connected = true;
            }

            if (connected) {
                if (AISGGUI.vDevice.getComStatus() == false) {
                    connected = launchConnectionVDevice();
                }
                if (connected) {
                    hangOnABit(100);
                    AISGGUI.executingCommandLabel.setText("Enabling for data write...");
                    boolean wasEnabled = launchEnableVDevice();
                    if (wasEnabled) {
                        hangOnABit(100);
                        AISGGUI.executingCommandLabel.setText("Writing Operator Data...");
                        boolean operatorWasSet = launchSetDataVDevice(AISGGUI.fields);
                        if (operatorWasSet) {
                            hangOnABit(100);
                            //and set the user data
                            if ((AISGGUI.userComments != null) && (AISGGUI.userComments.length != 0)) {
                                AISGGUI.executingCommandLabel.setText("Writing User Comments block 1...");
                                //split the 195 bytes into three blocks of 65 bytes
                                byte[] shortDataOne = new byte[65];
                                byte[] shortDataTwo = new byte[65];
                                byte[] shortDataThree = new byte[65];
                                // Each 65-byte block is preceded by its own enable. A block is
                                // written only after the previous one succeeded.
                                wasEnabled = launchEnableVDevice();
                                if (wasEnabled) {
                                    // userComments must hold at least 195 bytes. The copies read
                                    // 0..64, 65..129 and 130..194, and a shorter non-empty array
                                    // makes arraycopy throw.
                                    System.arraycopy(AISGGUI.userComments, 0, shortDataOne, 0, 65);

                                    hangOnABit(100);
                                    // The memory offsets follow the block size: 512, 512 + 65 =
                                    // 577, 577 + 65 = 642. Together the three blocks cover 512 to
                                    // 706 without gaps.
                                    boolean wasWriteMemOK = launchWriteMemVDevice(512, shortDataOne);
                                    if (wasWriteMemOK) {
                                        hangOnABit(100);
                                        //second user comment set
                                        AISGGUI.executingCommandLabel.setText("Writing User Comments block 2...");
                                        wasEnabled = launchEnableVDevice();
                                        if (wasEnabled) {
                                            System.arraycopy(AISGGUI.userComments, 65, shortDataTwo, 0, 65);
                                            hangOnABit(100);
                                            wasWriteMemOK = launchWriteMemVDevice(577, shortDataTwo);
                                            if (wasWriteMemOK) {
                                                hangOnABit(100);
                                                //third user comment set
                                                AISGGUI.executingCommandLabel.setText("Writing User Comments block 3...");
                                                wasEnabled = launchEnableVDevice();
                                                if (wasEnabled) {
                                                    hangOnABit(100);
                                                    System.arraycopy(AISGGUI.userComments, 130, shortDataThree, 0, 65);
                                                    wasWriteMemOK = launchWriteMemVDevice(642, shortDataThree);
                                                    if (!wasWriteMemOK) {
                                                        // Every comment block failure uses the same message,
                                                        // so the dialog does not say which block failed.
                                                        // Blocks written before the failure stay written.
                                                        errors = "Could not update User Comments";
                                                        severe = 1;
                                                    }
                                                } else {
                                                    errors = "Could not update User Comments";
                                                    severe = 1;
                                                }
                                            } else {
                                                errors = "Could not update User Comments";
                                                severe = 1;
                                            }
                                        } else {
                                            errors = "Could not update User Comments";
                                            severe = 1;
                                        }
                                    } else {
                                        errors = "Could not update User Comments";
                                        severe = 1;
                                    }
                                } else {
                                    errors = "Could not update User Comments";
                                    severe = 1;
                                }
                            }
                        } else {
                            errors = "Could not update operator data";
                            severe = 1;
                        }
                    } else {
                        errors = "Could not update operator data";
                        severe = 1;
                    }
                } else {
                    errors = "Could not establish logical connection with this device:\nLogical link can not be established.";
                    AISGGUI.vDevice.setFoundInBus(false);
                }
            } else {
                AISGGUI.returnAddressToPool(AISGGUI.addr);
                AISGGUI.vDevice.setFoundInBus(false);
                errors = "Could not establish logical connection with this device:\nAddress can not be assigned.";
            }
        }

        if (operation == 7) {
            AISGGUI.cmdHistory.updateFrameHistoryMsg("Device operator data write was stopped by user request");
        } else {
            if (errors.length() != 0) {
                if (severe == 0) {
                    AISGGUI.vDevice.setComStatus(false);
                }
                JOptionPane.showMessageDialog(null, errors, "Operator data update error",JOptionPane.ERROR_MESSAGE);
            }
        }

    }


    /**
     * Sends a self test and polls for the answer. Returns true only if a new frame arrived,
     * meaning the received sequence number changed, before polling gave up. Returns false without
     * sending for operation 7 or 3.
     */
    public static boolean launchSelfTestVDevice() {
        boolean testOK = true;
        // Both flags are reset first so a failure left over from an earlier long operation does
        // not end the wait loop at once.
        AISGGUI.hasFailedLongOperation = false;
        AISGGUI.hasFailedLongOperationTimeout = false;
        if ((operation != 7) && (operation != 3)) {

            Device vDevice = AISGGUI.vDevice;

            // Key attributes are copied into a separate Device before sending, as in the read
            // methods.
            AISGGUI.vDeviceTmp = new Device();
            AISGGUI.vDeviceTmp.setAddressVal(vDevice.getAddressVal());
            AISGGUI.vDeviceTmp.setSerialNoVal(vDevice.getSerialNoVal());
            AISGGUI.vDeviceTmp.setVendorCodeIdx(vDevice.getVendorIdx());

            // Captured before the frame is built. Success is judged only by this value changing,
            // not by the response content.
            byte sequenceLastFrameReceived = vDevice.getSequenceNumberReceived();
            // Vendors other than JAYBEAM and MAT get 240000 ms (4 minutes) to confirm. Those two
            // get 60000 ms (1 minute).
            if (AISGGUI.vDevice.getVendorIdx() != Device.JAYBEAMINDEX && AISGGUI.vDevice.getVendorIdx() != Device.MATINDEX) {
                AISGGUI.responseToConfirm = new WaitingResponse(AISGGUI.vDeviceTmp, "Self Test", 240000L, 0);
            } else {
                AISGGUI.responseToConfirm = new WaitingResponse(AISGGUI.vDeviceTmp, "Self Test", 60000L, 0);
            }


            //set the frame to be sent
            AISGGUI.comndFrame = AISGCommResp.informationFrame(vDevice.getAddressVal(), vDevice.getSequenceNumberSend(), vDevice.getSequenceNumberReceived(), AISGCommResp.commandSelfTest(), true);
            // Both counters must start at 0 on each run, since they pace the receive-ready resends
            // below.
            AISGGUI.delayCounter = 0;
            AISGGUI.delayResetConnectProcess = 0;
            boolean canSendFrame = AISGGUI.checkDeviceWaitStatusBeforeSending("Self Test", vDevice);
            if (canSendFrame) {


                //poll every 100 ms, resending a receive ready frame every 30 polls, at most 5 times
                while ((AISGGUI.responseList.getSizeOfList() != 0) && (AISGGUI.commState != 7) && (AISGGUI.hasFailedLongOperation == false)) {
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        System.out.println("Ocurred in launchSelfTest");
                        e.printStackTrace();
                    }
                    // delayCounter climbs from 0 to 30 before a resend, so a resend happens every
                    // 31 polls, about 3.1 s. After 5 resends, about 15.5 s, the next poll sets
                    // hasFailedLongOperation and the loop ends.
                    if (AISGGUI.delayResetConnectProcess < 5) {
                        if (AISGGUI.delayCounter == 30) {
                            byte[] reqData = AISGCommResp.receiveReady(vDevice.getAddressVal(), vDevice.getSequenceNumberReceived());
                            //if there is no response in Q currently also don't re send any frame.
                            if ((AISGGUI.responseList.getSizeOfList() != 0) && (AISGGUI.commState != 7)) {
                                AISGGUI.connection.sendFrame(reqData);
                                AISGGUI.cmdHistory.updateFrameHistory(reqData);
                            }
                            AISGGUI.delayCounter = 0;
                            // Resend slots are counted even when the frame was not sent because
                            // the queue had emptied.
                            AISGGUI.delayResetConnectProcess++;
                        } else {
                            AISGGUI.delayCounter++;
                        }
                    } else {
                        //began re-sending over 5 times, stopping.
                        AISGGUI.hasFailedLongOperation = true;
                    }
                }
                // delayResetConnectProcess is reset here only on failure. On success it keeps its
                // count until the next call resets it before polling.
                if (AISGGUI.hasFailedLongOperation) {
                    AISGGUI.delayResetConnectProcess = 0;
                    AISGGUI.cmdHistory.updateFrameHistoryMsg("Device Self Test Response was not received, launching software reset and connection update...");
                    testOK = false;
                } else {
                    // The loop ended because the queue emptied or commState became 7. Only a
                    // changed received sequence number counts as a reply; anything else is
                    // reported as a time out.
                    if (AISGGUI.vDevice.getSequenceNumberReceived() != sequenceLastFrameReceived) {
                        testOK = true;
                    } else {
                        AISGGUI.cmdHistory.updateFrameHistoryMsg("Device SelfTest failed: time out");
                        AISGGUI.hasFailedLongOperationTimeout = true;
                        testOK = false;
                    }
                }
            } else {
                testOK = false;
                AISGGUI.cmdHistory.updateFrameHistoryMsg("Device SelfTest failed: serial communications failure");
            }
        } else
            testOK = false;
        return testOK;
    }

    /*
     * Connects to the device and reads its type, error status, HW/SW information, bit rates and data
     */
    public static void startProcessConnectDevice() {
        String errors = "";
        int severe = 0;
        boolean connected = false;
        // Connects and reads all device data in a fixed order. Any failed read skips every later
        // read in its chain.
        if ((operation != 7) &&
                (operation != 3)) {
            byte currentDeviceAddress = AISGGUI.vDevice.getAddressVal();

            if ((currentDeviceAddress == 0) || (currentDeviceAddress == -1)) {
                AISGGUI.addr = AISGGUI.getAddressFromPool();
                connected = launchAddressAssignVDevice();
            } else {
                connected = true;
            }

            if (connected) {
                // Unlike the write sequences, the connection is always rebuilt here, even when
                // comStatus is true.
                connected = launchConnectionVDevice();

                if (connected) {
                    hangOnABit(200);
                    AISGGUI.executingCommandLabel.setText("Reading Device Type...");
                    boolean deviceTypeWasRead = launchGetDevTypeVDevice();
                    if (deviceTypeWasRead) {
                        hangOnABit(200);
                        AISGGUI.executingCommandLabel.setText("Reading Error Status...");
                        boolean errorStatusWasRead = launchGetErrorStatusVDevice();
                        if (errorStatusWasRead) {
                            hangOnABit(200);
                            AISGGUI.executingCommandLabel.setText("Reading HW/SW Information...");

                            boolean infoWasRead = launchGetInfoVDevice();


                            if (infoWasRead) {
                                hangOnABit(200);
                                AISGGUI.executingCommandLabel.setText("Reading Supported Bitrates...");

                                boolean bitratesRead = launchGetBitRatesVDevice();
                                if (bitratesRead) {
                                    hangOnABit(200);

                                    AISGGUI.executingCommandLabel.setText("Reading Operator Data...");
                                    //get data now
                                    byte[] vals = {33, 34, 35, 36, 37, 38};

                                    if (launchGetDataVDevice(vals)) {
                                        // User comments are read only for JAYBEAM and MAT devices.
                                        // They come from the same three 65-byte blocks (512, 577,
                                        // 642) that the write path uses.
                                        if ((AISGGUI.vDevice.getVendorIdx() == Device.JAYBEAMINDEX) || (AISGGUI.vDevice.getVendorIdx() == Device.MATINDEX)) {
                                            AISGGUI.executingCommandLabel.setText("Reading User Comments...");
                                            hangOnABit(200);
                                            //read the user comments in three blocks of 65 bytes
                                            boolean wasReadingMemOK = launchReadMemVDevice(512, 65);

                                            if (wasReadingMemOK) {
                                                hangOnABit(200);

                                                wasReadingMemOK = launchReadMemVDevice(577, 65);


                                                if (wasReadingMemOK) {
                                                    hangOnABit(200);

                                                    wasReadingMemOK = launchReadMemVDevice(642, 65);

                                                    // A comment read failure sets errors but does not
                                                    // stop the RET or TMA reads. A later failure
                                                    // replaces this message.
                                                    if (!wasReadingMemOK) {
                                                        errors = "Could not finish reading User Comments...";
                                                        severe = 1;
                                                    }
                                                } else {
                                                    errors = "Could not finish reading User Comments...";
                                                    severe = 1;
                                                }
                                            } else {
                                                errors = "Could not read User Comments...";
                                                severe = 1;
                                            }
                                        }


                                        if (AISGGUI.vDevice.isRET()) {
                                            // vDevice must be a RETDevice whenever isRET() is
                                            // true, and a TMADevice otherwise, or the cast throws
                                            // ClassCastException.
                                            AISGGUI.vDevice = (RETDevice) AISGGUI.vDevice;
                                            byte[] valsSecond = new byte[]{1, 2, 3, 4, 5, 6, 7};
                                            hangOnABit(200);

                                            AISGGUI.executingCommandLabel.setText("Reading Antenna Data...");
                                            boolean dataWasRead = launchGetDataVDevice(valsSecond);
                                            if (dataWasRead) {
                                                hangOnABit(200);
                                                AISGGUI.executingCommandLabel.setText("Reading Electrical Tilt...");
                                                boolean tiltWasGot = launchGetTiltVDevice();
                                                if (tiltWasGot) {
                                                    hangOnABit(200);
                                                } else {
                                                    // Messages in the RET and TMA branches end
                                                    // mid-sentence with a comma. The suffix appended
                                                    // after these branches completes them.
                                                    errors = "Could not read Tilt.  If no device configuration errors were returned,";
                                                    severe = 1;
                                                }
                                            } else {
                                                errors = "Could not refresh RET Information.  If no device configuration errors were reported,";
                                                severe = 1;
                                            }
                                        } else {
                                            AISGGUI.vDevice = (TMADevice) AISGGUI.vDevice;
                                            byte[] valsThird = new byte[]{17, 18, 19, 20, 21, 22, 23, 24};

                                            hangOnABit(200);

                                            AISGGUI.executingCommandLabel.setText("Reading TMA Data...");
                                            boolean dataWasRead = launchGetDataVDevice(valsThird);
                                            if (dataWasRead) {
                                                hangOnABit(200);
                                                AISGGUI.executingCommandLabel.setText("Reading TMA Gain...");
                                                boolean gainWasGot = launchGetGainVDevice();
                                                if (gainWasGot) {
                                                    hangOnABit(200);
                                                    AISGGUI.executingCommandLabel.setText("Reading TMA Mode...");
                                                    boolean modeWasGot = launchGetModeVDevice();
                                                    if (modeWasGot) {
                                                        hangOnABit(200);
                                                    } else {
                                                        errors = "Could not refresh TMA Mode.  If no device configuration errors were reported,";
                                                        severe = 1;
                                                    }
                                                } else {
                                                    errors = "Could not refresh TMA Mode/Gain.  If no device configuration errors were reported,";
                                                    severe = 1;
                                                }
                                            } else {
                                                errors = "Could not refresh TMA Related Information.  If no device configuration errors were reported,";
                                                severe = 1;
                                            }
                                        }
                                        // The retry hint is appended to any error from the reads
                                        // after operator data, including user comment errors,
                                        // whose messages already end in "...".
                                        if (errors.length() != 0)//errors were found
                                            errors = errors + "\npress \"Disconnect\" and then \"Connect\" to try again.";
                                    } else {
                                        // When the operator data read fails, none of the user
                                        // comment, RET or TMA reads are attempted.
                                        hangOnABit(100);
                                        errors = "Could not refresh device operator information nor device specific data.\nIf no device configuration errors were reported,\npress \"Disconnect\" and then \"Connect\" to try again";
                                        severe = 1;
                                    }
                                } else {
                                    errors = "Could not refresh device information.\nPress \"Disconnect\" and then \"Connect\" to try again";
                                    severe = 1;
                                }
                            } else {
                                errors = "Could not refresh device information.\nPress \"Disconnect\" and then \"Connect\" to try again";
                                severe = 1;
                            }
                        } else {
                            errors = "Could not refresh device error state information.\nPress\"Disconnect\" and then \"Connect\" to try again";
                            severe = 1;
                        }
                    } else {
                        errors = "Could not refresh device information.\nPress \"Disconnect\" and then \"Connect\" to try again";
                        severe = 1;
                    }
                } else {
                    errors = "Could not establish logical connection with this device:\nLogical link can not be established.";
                    AISGGUI.vDevice.setFoundInBus(false);
                }
            } else {
                AISGGUI.returnAddressToPool(AISGGUI.addr);
                errors = "Could not establish logical connection with this device:\nAddress can not be assigned.";
                AISGGUI.vDevice.setFoundInBus(false);
            }
        }

        if (operation == 7) {
            AISGGUI.vDevice.setComStatus(false);
            AISGGUI.cmdHistory.updateFrameHistoryMsg("Device connection and data refresh was stopped by user request");
        } else {
            if (errors.length() != 0) {
                // The dialog type depends on severe. Link or addressing failures (severe 0) show
                // as an error and clear comStatus. Failed reads (severe 1) show as information and
                // leave the link status alone.
                if (severe == 0) {
                    AISGGUI.vDevice.setComStatus(false);
                    JOptionPane.showMessageDialog(null, errors, "Connection errors", JOptionPane.ERROR_MESSAGE);

                } else {
                    JOptionPane.showMessageDialog(null, errors, "Connection errors", JOptionPane.INFORMATION_MESSAGE);
                }
            }
        }
    }


    /**
     * Sends Get Info and waits for the response queue to empty. Returns true only if the received
     * sequence number changed; returns false without sending for operation 3 or 7.
     */
    public static boolean launchGetInfoVDevice() {
        boolean wasItOK = false;
        if ((operation != 7) && (operation != 3)) {

            Device vDevice = AISGGUI.vDevice;

            //create a copy based on Key attributes, to perform operation, in order to avoid possible state changes before this tx completes.
            AISGGUI.vDeviceTmp = new Device();
            AISGGUI.vDeviceTmp.setAddressVal(vDevice.getAddressVal());
            AISGGUI.vDeviceTmp.setSerialNoVal(vDevice.getSerialNoVal());
            AISGGUI.vDeviceTmp.setVendorCodeIdx(vDevice.getVendorIdx());

            AISGGUI.responseToConfirm = new WaitingResponse(AISGGUI.vDeviceTmp, "Read HW and SW information", 1000L, 0);
            // Read before the frame is built, so any frame received after sending changes it.
            byte sequenceLastFrameReceived = vDevice.getSequenceNumberReceived();
            //set the frame to be sent
            AISGGUI.comndFrame = AISGCommResp.informationFrame(vDevice.getAddressVal(), vDevice.getSequenceNumberSend(), vDevice.getSequenceNumberReceived(), AISGCommResp.commandGetInfo(), true);

            boolean canSendFrame = AISGGUI.checkDeviceWaitStatusBeforeSending("Read HW and SW information", vDevice);
            if (canSendFrame) {
                //wait until the response arrives. If response received & unlocked, response equals confirmedResponse
                //1sec time out
                while ((AISGGUI.responseList.getSizeOfList() != 0) && (AISGGUI.commState != 7)) {
                    try {
                        Thread.sleep(10);
                    } catch (InterruptedException e) {
                        System.out.println("Ocurred in launchGetdevtype");
                        e.printStackTrace();
                    }
                }
                // An empty queue alone does not count as success. Only a changed received sequence
                // number does; otherwise a time out is logged.
                if (AISGGUI.vDevice.getSequenceNumberReceived() != sequenceLastFrameReceived)
                    wasItOK = true;
                else {
                    AISGGUI.cmdHistory.updateFrameHistoryMsg("Device Get HW/SW information failed: time out");
                    wasItOK = false;
                }
            } else {
                wasItOK = false;
                AISGGUI.cmdHistory.updateFrameHistoryMsg("Device Get HW/SW information failed: serial communications failure");
            }
        }
        return wasItOK;
    }


    /**
     * Same pattern as launchGetInfoVDevice, for Get Error Status. Returns false without sending
     * for operation 3 or 7.
     */
    public static boolean launchGetErrorStatusVDevice() {
        boolean wasItOK = false;

        if ((operation != 3) && (operation != 7)) {

            Device vDevice = AISGGUI.vDevice;

            //create a copy based on Key attributes, to perform operation, in order to avoid possible state changes before this tx completes.
            AISGGUI.vDeviceTmp = new Device();
            AISGGUI.vDeviceTmp.setAddressVal(vDevice.getAddressVal());
            AISGGUI.vDeviceTmp.setSerialNoVal(vDevice.getSerialNoVal());
            AISGGUI.vDeviceTmp.setVendorCodeIdx(vDevice.getVendorIdx());

            AISGGUI.responseToConfirm = new WaitingResponse(AISGGUI.vDeviceTmp, "Get Error Status", 1000L, 0);
            // Captured before sending. Success below is judged only by this value changing.
            byte sequenceLastFrameReceived = vDevice.getSequenceNumberReceived();
            //set the frame to be sent
            AISGGUI.comndFrame = AISGCommResp.informationFrame(vDevice.getAddressVal(), vDevice.getSequenceNumberSend(), vDevice.getSequenceNumberReceived(), AISGCommResp.commandGetErrorStatus(), true);
            boolean canSendFrame = AISGGUI.checkDeviceWaitStatusBeforeSending("Get Error Status", vDevice);
            if (canSendFrame) {
                //wait until the response arrives. If response received & unlocked, response equals confirmedResponse
                //1sec time out
                while ((AISGGUI.responseList.getSizeOfList() != 0) && (AISGGUI.commState != 7)) {
                    try {
                        Thread.sleep(10);
                    } catch (InterruptedException e) {
                        System.out.println("Ocurred in launchGeterrorstatus");
                        e.printStackTrace();
                    }
                }
                // An empty queue with an unchanged received sequence number is reported as a time
                // out.
                if (AISGGUI.vDevice.getSequenceNumberReceived() != sequenceLastFrameReceived)
                    wasItOK = true;
                else {
                    AISGGUI.cmdHistory.updateFrameHistoryMsg("Device Get Error Status failed: time out");
                    wasItOK = false;
                }
            } else {
                wasItOK = false;
                AISGGUI.cmdHistory.updateFrameHistoryMsg("Device Get Error Status failed: serial communications failure");
            }
        }
        return wasItOK;
    }


}
