import java.awt.Color;

import javax.swing.JOptionPane;

/**
 * Static routines that drive AISGGUI.vDevice through the same chain: address assignment if needed,
 * connection if not connected, enable, then one command. All state and results live in AISGGUI
 * statics, so these routines must not run concurrently against the same device.
 */
public class CommunicationProcess extends Thread {
	/**
	 * Checked by every routine: 7 and 3 (and 38 or 29 in some routines) skip all device traffic.
	 * Only 7 (and 29 for tilt) is reported as a user stop.
	 */
	private static int operation = 0;
	
	
//	aisg command and answer routines
	public static boolean launchResetVDevice()
	{
	    // The temporary copy matches the device type, so the awaited "Reset Software" response is
	    // tied to a RET or TMA object built from vDevice.
	    if (AISGGUI.vDevice.isRET()) {
		AISGGUI.vDeviceTmpR = new RETDevice(AISGGUI.vDevice);
		AISGGUI.responseToConfirm = new WaitingResponse(AISGGUI.vDeviceTmpR,"Reset Software",1000L,0);//1000ms=1s
	    }//if
	    else {
		AISGGUI.vDeviceTmpT = new TMADevice(AISGGUI.vDevice);
		AISGGUI.responseToConfirm = new WaitingResponse(AISGGUI.vDeviceTmpT,"Reset Software",1000L,0);//1000ms=1s
	    }//else
	    // The frame takes the device's current send and receive sequence numbers, so it must be
	    // built from vDevice as it is now, not from the temporary copy.
	    AISGGUI.comndFrame = AISGCommResp.informationFrame(AISGGUI.vDevice.getAddressVal(),AISGGUI.vDevice.getSequenceNumberSend(), AISGGUI.vDevice.getSequenceNumberReceived(), AISGCommResp.commandReset(),true);
	    // Only when this check accepts "Reset Software" does the routine wait. Otherwise it
	    // returns false without polling the response list.
	    if (AISGGUI.checkDeviceWaitStatusBeforeSending("Reset Software")) {
			// There is no upper bound on this wait. The loop ends only when the response list is
			// empty. An interrupt is printed and polling goes on.
			while (AISGGUI.responseList.getSizeOfList() != 0)
			try {
			Thread.sleep(10); //wait until the response list is empty
			}//try
			catch (InterruptedException e) {
			System.out.println("Ocurred in reset routine");
			e.printStackTrace();
			}//catch
			
			// An extra 200 ms after the list empties gives the device time to drop its link before
			// comStatus is read.
			try {
			    Thread.sleep(200);
			} catch (InterruptedException e) {
			    System.out.println("Ocurred in launchReset - wait for link termination");
			    e.printStackTrace();
			}
			
			// A reset counts as done only if the link has gone. comStatus still true here is
			// reported as a time out.
			if (AISGGUI.vDevice.getComStatus()) {
			    AISGGUI.cmdHistory.updateFrameHistoryMsg("Device Reset failed: time out");
			    return false;
			}
			return true;
	    }//if
		else {
		    AISGGUI.cmdHistory.updateFrameHistoryMsg("Device Enable failed: serial communications failure");
		    return false;
		}//else
	}//launchResetVDevice
	
	
	public static void startprocessReadMemoryOperation() {
		boolean comOk = false;
		String errorMsg = ""; //message for device communication errors
		int error = 0; // 0 - connection/address error, 1 - command error
		
		// An empty branch: with these codes nothing is sent, and control falls through to the
		// message block below.
		if (operation == 7 || operation == 3); //stop
		else { //connect && enable
			byte addressVal = AISGGUI.vDevice.getAddressVal();
			// Address values 0 and -1 mean the device has no address yet. Any other value is
			// reused and no pool address is taken.
			if (addressVal != 0 && addressVal != -1) 
				comOk = true;
			else { //Address Assign
				// The pool address is held from here on. It is returned only when assignment
				// fails; after a later failure it stays taken.
				AISGGUI.addr = AISGGUI.getAddressFromPool(); 
				comOk = launchAddressAssignVDevice();
		    }//else

			if (comOk) { //Connect
				// Connection is attempted only when comStatus is false, so an existing link is
				// reused as is.
				if (AISGGUI.vDevice.getComStatus() == false)
					comOk = launchConnectionVDevice();

				if (comOk) { //Enable
					// The pauses around enable keep each step apart from the next; all routines
					// use the same order: connect, pause, enable, pause, command.
					hangOnABit(100);
					 if (launchEnableVDevice()) {
						hangOnABit(100);
						if (!launchReadMemVDevice(AISGGUI.memAddress, AISGGUI.memNBytes)) { //Read Mem
							AISGGUI.devMemDumpTextArea.setText("Failed to read...");
						}//if
					}//if
					else {
					    AISGGUI.devMemDumpTextArea.setText("Failed to read...");
					}//if
					
				}//if
				else {
				    // A failed connection marks the device as not found. No text is shown in the
				    // dump area in that case.
				    AISGGUI.vDevice.setFoundInBus(false);
				}//else
		    }//if
			else {
			    AISGGUI.returnAddressToPool(AISGGUI.addr);
			    AISGGUI.vDevice.setFoundInBus(false);
			}//else
		}//else
//-----------------------!!!!! ERROR MESSAGES GENERATION!!!!!!------------------------
			
		if (operation == 7) { //stop operation
			AISGGUI.cmdHistory.updateFrameHistoryMsg("Device memory read was stopped by user request");			
		}//if
		}//startprocessReadMemoryOperation


	
	public static void startProcessVendorSpecific() {
		boolean comOk = false;
		String errorMsg = ""; //message for device communication errors
		int error = 0; // 0 - connection/address error, 1 - command error
		
		// Besides 7 and 3, code 38 also skips the vendor-specific command. Only 7 produces the
		// stop message.
		if (operation == 7 || operation == 3 || operation == 38); //stop
		else { //connect && enable
			byte addressVal = AISGGUI.vDevice.getAddressVal();
			if (addressVal != 0 && addressVal != -1) 
				comOk = true;
			else { //Address Assign
				AISGGUI.addr = AISGGUI.getAddressFromPool(); 
				comOk = launchAddressAssignVDevice();
		    }//else

			if (comOk) { //Connect
				if (AISGGUI.vDevice.getComStatus() == false) //not connected
					comOk = launchConnectionVDevice();

				if (comOk) { //Enable
					hangOnABit(100);
					 if (launchEnableVDevice()) {
						hangOnABit(100);
						if (launchVendorSpecificVDevice(AISGGUI.memToWrite)) {
						    // The result is shown in byteCountTextField: white on green (0,153,0)
						    // for OK, white on red (153,0,0) for FAIL. An enable failure also
						    // shows FAIL.
						    AISGGUI.byteCountTextField.setBackground(new Color(0,153,0));
						    AISGGUI.byteCountTextField.setForeground(new Color(255,255,255));
						    AISGGUI.byteCountTextField.setText("OK");
						}//if
						else {
						    AISGGUI.byteCountTextField.setBackground(new Color(153,0,0));
						    AISGGUI.byteCountTextField.setForeground(new Color(255,255,255));
						    AISGGUI.byteCountTextField.setText("FAIL");
						}//else
					}//if
					else {
						AISGGUI.byteCountTextField.setBackground(new Color(153,0,0));
						AISGGUI.byteCountTextField.setForeground(new Color(255,255,255));
						AISGGUI.byteCountTextField.setText("FAIL");
					}//else
				}//if
				else {
				    AISGGUI.vDevice.setFoundInBus(false);
				}//else
		    }//if
			else {
			    AISGGUI.returnAddressToPool(AISGGUI.addr);
			    AISGGUI.vDevice.setFoundInBus(false);
			}//else
		}//else
//-----------------------!!!!! ERROR MESSAGES GENERATION!!!!!!------------------------
			
		if (operation == 7) { //stop operation
			AISGGUI.cmdHistory.updateFrameHistoryMsg("Device vendor specific command was stopped by user request");			
		}//if
		}//startProcessVendorSpecific

	

	public static void startProcessWriteMemoryOperation() {
		boolean comOk = false;
		String errorMsg = ""; //message for device communication errors
		int error = 0; // 0 - connection/address error, 1 - command error
		
		if (operation == 7 || operation == 3); //stop
		else { //write && enable
			byte addressVal = AISGGUI.vDevice.getAddressVal();
			if (addressVal != 0 && addressVal != -1) 
				comOk = true;
			else { //Address Assign
				AISGGUI.addr = AISGGUI.getAddressFromPool(); 
				comOk = launchAddressAssignVDevice();
		    }//else

			if (comOk) { //Connect
				if (AISGGUI.vDevice.getComStatus() == false)
					comOk = launchConnectionVDevice();

				if (comOk) { //Enable
					hangOnABit(100);
					 if (launchEnableVDevice()) {
						hangOnABit(100);
						// The write result is shown in devMemBytesToReadTextField with the same
						// green and red scheme as the vendor-specific command.
						if (launchWriteMemVDevice(AISGGUI.memAddress, AISGGUI.memToWrite)) {
						    AISGGUI.devMemBytesToReadTextField.setBackground(new Color(0,153,0));
						    AISGGUI.devMemBytesToReadTextField.setForeground(new Color(255,255,255));
						    AISGGUI.devMemBytesToReadTextField.setText("OK");
						}//if
						else {
						    AISGGUI.devMemBytesToReadTextField.setBackground(new Color(153,0,0));
						    AISGGUI.devMemBytesToReadTextField.setForeground(new Color(255,255,255));
						    AISGGUI.devMemBytesToReadTextField.setText("FAIL");
						}//else
					}//if
					else {
						AISGGUI.devMemBytesToReadTextField.setBackground(new Color(153,0,0));
						AISGGUI.devMemBytesToReadTextField.setForeground(new Color(255,255,255));
						AISGGUI.devMemBytesToReadTextField.setText("FAIL");
					}//else
				}//if
				else {
				    AISGGUI.vDevice.setFoundInBus(false);
				}//else
		    }//if
			else {
			    AISGGUI.returnAddressToPool(AISGGUI.addr);
				AISGGUI.vDevice.setFoundInBus(false);
			}//else
		}//else
//-----------------------!!!!! ERROR MESSAGES GENERATION!!!!!!------------------------
			
		if (operation == 7) { //stop operation
			AISGGUI.cmdHistory.updateFrameHistoryMsg("Device memory write was stopped by user request");			
		}//if
		}//startprocessWriteMemoryOperation

	
	public static void startProcessReadErrors() {
		boolean comOk = false;
		String errorMsg = ""; //message for device communication errors
		int error = 0; // 0 - connection/address error, 1 - command error
		
    	if (operation == 7 || operation == 3); //stop
    	else { //connect and read errors
			byte addressVal = AISGGUI.vDevice.getAddressVal();
			if (addressVal != 0 && addressVal != -1) 
				comOk = true;
			else { //Address Assign
				AISGGUI.addr = AISGGUI.getAddressFromPool(); 
				AISGGUI.executingCommandLabel.setText("Assigning address...");
				comOk = launchAddressAssignVDevice();
		    }//else

			if (comOk) { //Connect
				if (AISGGUI.vDevice.getComStatus() == false) {
				    AISGGUI.executingCommandLabel.setText("Re-connecting...");
				    comOk = launchConnectionVDevice();
				}//if

				if (comOk) { //Read errors
					hangOnABit(100);
					comOk = launchGetErrorStatusVDevice();		
					if (!comOk) { 
						errorMsg = "Could not read errors from device.";
						// error 1 marks a command failure and keeps comStatus, so the next run
						// skips reconnection. error 0 marks an address or link failure and clears
						// comStatus below.
						error = 1;
					}//if						
				}//if
				else {
					errorMsg = "Could not establish logical connection with this device:\nLogical link can not be established.";
					AISGGUI.vDevice.setFoundInBus(false);
					error = 0;
				}//else
		    }//if
			else {
				AISGGUI.returnAddressToPool(AISGGUI.addr);
				errorMsg = "Could not establish logical connection with this device:\nAddress can not be assigned.";
			    AISGGUI.vDevice.setFoundInBus(false);
			    error = 0;
			}//else
		}//else - connect and read errors

        // A user stop always clears comStatus and suppresses any error dialog, even if a step
        // failed.
        if (operation == 7) { //stop operation
        	AISGGUI.vDevice.setComStatus(false);
        	AISGGUI.cmdHistory.updateFrameHistoryMsg("Device Get Errors was stopped by user request");
        }//if
        
        else if (errorMsg.length() != 0){ //there are some errors while executing command
        	if (error == 0) //connection/address error
        		AISGGUI.vDevice.setComStatus(false);
        	JOptionPane.showMessageDialog(null, errorMsg,"Get Error State errors",JOptionPane.ERROR_MESSAGE);
        }//else if
	}//startProcessReadErrors


	public static void startProcessClearAlarms() {
	        boolean comOk = false;
			String errorMsg = ""; //message for device communication errors
			int error = 0; // 0 - connection/address error, 1 - command error

    		if (operation == 7 || operation == 3); //stop
    		else { //connect and enable
				byte addressVal = AISGGUI.vDevice.getAddressVal();
				if (addressVal != 0 && addressVal != -1) 
					comOk = true;
				else { //Address Assign
					AISGGUI.addr = AISGGUI.getAddressFromPool(); 
					AISGGUI.executingCommandLabel.setText("Assigning address...");
					comOk = launchAddressAssignVDevice();
			    }//else

				if (comOk) { //Connect
					if (AISGGUI.vDevice.getComStatus() == false) {
					    AISGGUI.executingCommandLabel.setText("Re-connecting...");
					    comOk = launchConnectionVDevice();
					}//if

					if (comOk) { //Enable
						hangOnABit(100);
						AISGGUI.executingCommandLabel.setText("Enabling...");
						if (launchEnableVDevice()) {
							hangOnABit(100);
							AISGGUI.executingCommandLabel.setText("Clearing alarms...");
							// Reached only after enable succeeds. Clearing alarms needs the
							// enabled state, unlike reading errors, which skips enable.
							comOk = launchClearAlarmsVDevice();
		
							if (!comOk) { 
								errorMsg = "Alarm clearing failed.";
								error = 1;
							}//if						
						}//if
						else {
							errorMsg = "Alarm Clearing failed while attempting to enable device"; 
							error = 1;
						}//else
					}//if
					else {
						errorMsg = "Could not establish logical connection with this device:\nLogical link can not be established.";
						AISGGUI.vDevice.setFoundInBus(false);
						error = 0;
					}//else
			    }//if
				else {
		            AISGGUI.returnAddressToPool(AISGGUI.addr);
					errorMsg = "Could not establish logical connection with this device:\nAddress can not be assigned.";
				    AISGGUI.vDevice.setFoundInBus(false);
				    error = 0;
				}//else
			}//else - connect and enable

        if (operation == 7) { //stop
        	AISGGUI.vDevice.setComStatus(false);
        	AISGGUI.cmdHistory.updateFrameHistoryMsg("Device Clear Alarms was stopped by user request");
        }//if
        
        else if (errorMsg.length() != 0){ //there are some errors while executing command
        	if (error == 0) //address/connnection error
        		AISGGUI.vDevice.setComStatus(false); 
        	JOptionPane.showMessageDialog(null, errorMsg, "Clear Alarm errors", JOptionPane.ERROR_MESSAGE);
        }//else if
	}//startProcessClearAlarms


	public static void startProcessSelfTest() {
	        boolean comOk = false;
			String errorMsg = ""; //message for device communication errors
			int error = 0; // 0 - connection/address error, 1 - command error
			
    		if (operation == 7 || operation == 3); //stop
    		else { //connect,enable and verify
				byte addressVal = AISGGUI.vDevice.getAddressVal();
				if (addressVal != 0 && addressVal != -1) 
					comOk = true;
				else { //Address Assign
					AISGGUI.addr = AISGGUI.getAddressFromPool(); 
					AISGGUI.executingCommandLabel.setText("Assigning address...");
					comOk = launchAddressAssignVDevice();
			    }//else

				if (comOk) { //Connect
					if (AISGGUI.vDevice.getComStatus() == false) {
					    AISGGUI.executingCommandLabel.setText("Re-connecting...");
					    comOk = launchConnectionVDevice();
					}//if

					if (comOk) { //Enable
						hangOnABit(100);
						AISGGUI.executingCommandLabel.setText("Enabling...");
						if (launchEnableVDevice()) {
							hangOnABit(100);
							AISGGUI.executingCommandLabel.setText("Executing Self Test Routine...");
							// If the self test fails without the long-operation timeout flag,
							// errorMsg stays empty and no dialog appears.
							if (launchSelfTestVDevice()) {
								hangOnABit(100);
		
								// After a successful test, the value matching the device type is
								// read back. A failed read-back is a command error (1), so the
								// link is kept.
								if (AISGGUI.vDevice.isRET()) {  //RET
								    AISGGUI.executingCommandLabel.setText("Refreshing tilt value...");
								    if (!launchGetTiltVDevice()) {
								    	errorMsg = "Self Test succeeded but tilt value could not be read back.";
								    	error = 1;
								    }//if
								}//if
								else {				//TMA
								    AISGGUI.executingCommandLabel.setText("Refreshing gain value...");
								    if (!launchGetGainVDevice()) {
								    	errorMsg = "Self Test succeeded but gain value could not be read back.";
								    	error = 1;
								    }//if
								}//else
							}//if
							else if(AISGGUI.hasFailedLongOperationTimeout == true){//Self Test error with timeout
								errorMsg = "Self Test routine failed."; 
								error = 1;
							}//else if
						}//if
						else {
							errorMsg = "Self Test routine failed while attempting to enable device"; 
							error = 1;
						}//else
					}//if
					else {
						errorMsg = "Could not establish logical connection with this device:\nLogical link can not be established.";
						AISGGUI.vDevice.setFoundInBus(false);
						error = 0;
					}//else
			    }//if
				else {
		            AISGGUI.returnAddressToPool(AISGGUI.addr);
					errorMsg = "Could not establish logical connection with this device:\nAddress can not be assigned.";
				    AISGGUI.vDevice.setFoundInBus(false);
				    error = 0;
				}//else
			}//else

        if (operation == 7) { //stop
        	AISGGUI.vDevice.setComStatus(false);
        	AISGGUI.cmdHistory.updateFrameHistoryMsg("Device Self Test was stopped by user request");
        }//if
        
        else if (AISGGUI.hasFailedLongOperation == true){ //long operation failed
        	AISGGUI.vDevice.setComStatus(false);	
        }//else

        else if (errorMsg.length() != 0){ //there are some errors while executing command
        	if (error == 0) //address / connection error
        		AISGGUI.vDevice.setComStatus(false); 
        	JOptionPane.showMessageDialog(null, errorMsg, "Self Test errors", JOptionPane.ERROR_MESSAGE);
        }//else if
	}//startProcessSelfTest


	public static void startProcessCalibration() {
	        boolean comOk = false;
			String errorMsg = ""; //message for device communication errors
			int error = 0; // 0 - connection/address error, 1 - command error
			
    		if (operation == 7 || operation == 3); //stop
    		else { //connect,enable and verify
				byte addressVal = AISGGUI.vDevice.getAddressVal();
				if (addressVal != 0 && addressVal != -1) 
					comOk = true;
				else { //Address Assign
					AISGGUI.addr = AISGGUI.getAddressFromPool(); 
					AISGGUI.executingCommandLabel.setText("Assigning address...");
					comOk = launchAddressAssignVDevice();
			    }//else

				if (comOk) { //Connect
					if (AISGGUI.vDevice.getComStatus() == false) {
					    AISGGUI.executingCommandLabel.setText("Re-connecting...");
					    comOk = launchConnectionVDevice();
					}//if

					if (comOk) { //Enable
						hangOnABit(100);
						AISGGUI.executingCommandLabel.setText("Enabling...");
						if (launchEnableVDevice()) {
							hangOnABit(100);
							AISGGUI.executingCommandLabel.setText("Executing Calibration Routine...");
							// Unlike the self test, tilt is always read back after calibration,
							// whatever the device type.
							if (launchCalibrateVDevice()) {
								hangOnABit(100);

							    AISGGUI.executingCommandLabel.setText("Refreshing tilt value...");
							    if (!launchGetTiltVDevice()) {
							    	errorMsg = "Calibration succeeded but tilt value could not be read back.";
							    	error = 1;
							    }//if
							}//if
							else if(AISGGUI.hasFailedLongOperationTimeout == true){//Calibration timeout
								errorMsg = "Calibration routine failed."; 
								error = 1;
							}//else if
						}//if
						else {
							errorMsg = "Calibration routine failed while attempting to enable device"; 
							error = 1;
						}//else
					}//if
					else {
						errorMsg = "Could not establish logical connection with this device:\nLogical link can not be established.";
						AISGGUI.vDevice.setFoundInBus(false);
						error = 0;
					}//else
			    }//if
				else {
		            AISGGUI.returnAddressToPool(AISGGUI.addr);
					errorMsg = "Could not establish logical connection with this device:\nAddress can not be assigned.";
				    AISGGUI.vDevice.setFoundInBus(false);
				    error = 0;
				}//else
			}//else

        if (operation == 7) { //stop
        	AISGGUI.vDevice.setComStatus(false);
        	AISGGUI.cmdHistory.updateFrameHistoryMsg("Device Calibration was stopped by user request");
        }//if
        
        else if (AISGGUI.hasFailedLongOperation == true){ //long operation failed
        	AISGGUI.vDevice.setComStatus(false);	
        }//else

        else if (errorMsg.length() != 0){ //there are some errors while executing command
        	if (error == 0) //address/connection error
        		AISGGUI.vDevice.setComStatus(false); 
        	JOptionPane.showMessageDialog(null, errorMsg, "Calibration errors", JOptionPane.ERROR_MESSAGE);
        }//else if
	}//startProcessCalibration

	
	public static void startprocessSetTMAMode() {
	        boolean comOk = false;
			String errorMsg = ""; //message for device communication errors
			int error = 0; // 0 - connection/address error, 1 - command error
			
	    	if (operation == 7 || operation == 3); //stop
	    	else { //connect,enable and verify
				byte addressVal = AISGGUI.vDevice.getAddressVal();
				if (addressVal != 0 && addressVal != -1) 
					comOk = true;
				else { //Address Assign
					AISGGUI.addr = AISGGUI.getAddressFromPool(); 
					AISGGUI.executingCommandLabel.setText("Assigning address...");
					comOk = launchAddressAssignVDevice();
			    }//else

				if (comOk) { //Connect
					if (AISGGUI.vDevice.getComStatus() == false) {
					    AISGGUI.executingCommandLabel.setText("Re-connecting...");
					    // Here the pause comes before connecting as well as after. Setting the TMA
					    // mode, reading tilt and reading gain do this; the other routines do not.
					    hangOnABit(100);
					    comOk = launchConnectionVDevice();
					}//if

					if (comOk) { //Enable
						hangOnABit(100);
						AISGGUI.executingCommandLabel.setText("Enabling...");
						if (launchEnableVDevice()) {
							hangOnABit(100);
							AISGGUI.executingCommandLabel.setText("Changing TMA Mode data...");

							// Only the first element of configData is sent as the new mode.
							if (!launchSetTMAModeVDevice(AISGGUI.configData[0])) { 
								errorMsg = "TMA Mode change failed."; 
								error = 1;
							}//if
						}//if
						else {
							errorMsg = "TMA Mode change failed while enabling device"; 
							error = 1;
						}//else
					}//if
					else {
						errorMsg = "Could not establish logical connection with this device:\nLogical link can not be established.";
						AISGGUI.vDevice.setFoundInBus(false);
						error = 0;
					}//else
			    }//if
				else {
		            AISGGUI.returnAddressToPool(AISGGUI.addr);
					errorMsg = "Could not establish logical connection with this device:\nAddress can not be assigned.";
				    AISGGUI.vDevice.setFoundInBus(false);
				    error = 0;
				}//else
			}//else

	        if (operation == 7) { //stop
	        	AISGGUI.vDevice.setComStatus(false);
	        	AISGGUI.cmdHistory.updateFrameHistoryMsg("TMA Mode change was stopped by user request");
	        }//if
	        
	        else if (errorMsg.length() != 0){ //there are some errors while executing command
	        	if (error == 0) //address/connection error/
	        		AISGGUI.vDevice.setComStatus(false); 
	        	JOptionPane.showMessageDialog(null, errorMsg, "TMA Mode change errors", JOptionPane.ERROR_MESSAGE);
	        }//else if
	}//startprocessSetTMAMode


	public static void startProcessGetTilt() {
	        boolean comOk = false;
			String errorMsg = ""; //message for device communication errors
			int error = 0; // 0 - connection/address error, 1 - command error
			
    		// Code 29 both skips the tilt read and is reported below as a user stop, the same as
    		// 7.
    		if (operation == 7 || operation == 3 || operation == 29); //stop
    		else { //connect and read tilt
				byte addressVal = AISGGUI.vDevice.getAddressVal();
				if (addressVal != 0 && addressVal != -1) 
					comOk = true;
				else { //Address Assign
					AISGGUI.addr = AISGGUI.getAddressFromPool(); 
					AISGGUI.executingCommandLabel.setText("Assigning address...");
					comOk = launchAddressAssignVDevice();
			    }//else

				if (comOk) { //Connect
					if (AISGGUI.vDevice.getComStatus() == false) {
					    AISGGUI.executingCommandLabel.setText("Re-connecting...");
					    hangOnABit(100);
					    comOk = launchConnectionVDevice();
					}//if

					if (comOk) { //Get Tilt
						hangOnABit(100);
						AISGGUI.executingCommandLabel.setText("Reading tilt value...");
						// A failed tilt read counts as a command error, so comStatus is kept even
						// though the message mentions connecting.
						if (!launchGetTiltVDevice()) {
							errorMsg = "RET Get tilt failed: could not connect to device";
							error = 1;
						}//if
						else 
							hangOnABit(100);
					}//if
					else {
						errorMsg = "Could not establish logical connection with this device:\nLogical link can not be established.";
						AISGGUI.vDevice.setFoundInBus(false);
						error = 0;
					}//else
			    }//if
				else {
		            AISGGUI.returnAddressToPool(AISGGUI.addr);
					errorMsg = "Could not establish logical connection with this device:\nAddress can not be assigned.";
				    AISGGUI.vDevice.setFoundInBus(false);
				    error = 0;
				}//else
			}//else

	        // 29 is handled the same as 7 here: comStatus is cleared and no dialog is shown.
	        if (operation == 7 || operation == 29) { //stop
	        	AISGGUI.vDevice.setComStatus(false);
	        	AISGGUI.cmdHistory.updateFrameHistoryMsg("RET Get tilt was stopped by user request");
	        }//if
	        
	        else if (errorMsg.length() != 0){ //there are some errors while executing command
	        	if (error == 0) //address/connection error
	        		AISGGUI.vDevice.setComStatus(false); 
	        	JOptionPane.showMessageDialog(null, errorMsg, "RET Get tilt errors", JOptionPane.ERROR_MESSAGE);
	        }//else if
	}//startProcessGetTilt


	public static void startProcessGetGain() {
	        boolean comOk = false;
			String errorMsg = ""; //message for device communication errors
			int error = 0; // 0 - connection/address error, 1 - command error
			
    		if (operation == 7 || operation == 3); //stop
    		else { //connect and read gain
				byte addressVal = AISGGUI.vDevice.getAddressVal();
				if (addressVal != 0 && addressVal != -1) 
					comOk = true;
				else { //Address Assign
					AISGGUI.addr = AISGGUI.getAddressFromPool(); 
					AISGGUI.executingCommandLabel.setText("Assigning address...");
					comOk = launchAddressAssignVDevice();
			    }//else

				if (comOk) { //Connect
					if (AISGGUI.vDevice.getComStatus() == false) {
					    AISGGUI.executingCommandLabel.setText("Re-connecting...");
					    hangOnABit(100);
					    comOk = launchConnectionVDevice();
					}//if

					if (comOk) { //Get Gain
						hangOnABit(100);
						AISGGUI.executingCommandLabel.setText("Reading gain value...");
						// A failed gain read is a command error (1), so the link stays marked as
						// connected.
						if (!launchGetGainVDevice()) {
							errorMsg = "TMA Get Gain failed";
							error = 1;
						}//if
						else 
							hangOnABit(100);
					}//if
					else {
						errorMsg = "Could not establish logical connection with this device:\nLogical link can not be established.";
						AISGGUI.vDevice.setFoundInBus(false);
						error = 0;
					}//else
			    }//if
				else {
		            AISGGUI.returnAddressToPool(AISGGUI.addr);
					errorMsg = "Could not establish logical connection with this device:\nAddress can not be assigned.";
				    AISGGUI.vDevice.setFoundInBus(false);
				    error = 0;
				}//else
			}//else

	        if (operation == 7) { //stop
	        	AISGGUI.vDevice.setComStatus(false);
	        	AISGGUI.cmdHistory.updateFrameHistoryMsg("TMA Get Gain was stopped by user request");
	        }//if
	        
	        else if (errorMsg.length() != 0){ //there are some errors while executing command
	        	if (error == 0) //address/connection error
	        		AISGGUI.vDevice.setComStatus(false); 
	        	JOptionPane.showMessageDialog(null, errorMsg, "TMA Get Gain errors", JOptionPane.ERROR_MESSAGE);
	        }//else if
    }//startProcessGetGain
	


}
