import javax.swing.JOptionPane;

/**
 * This class starts a new thread that provides a way 
 * of acquiring and executing a command on a device 
 * without blocking the event dispatch thread.
 */
public class CommunicationProcess extends Thread {
	/**
	 * Operation to perform
	 */
	private static int operation; 
		
	/**
	 * Returns false without sending anything when operation is 7, 3 or 29. Otherwise it sends the
	 * get frame error count command and waits until the response list drains. Success means the
	 * device's received sequence number moved.
	 */
	public static boolean launchGetErrorCountVDevice(){
		boolean tempBoolean = false;
		if (operation != 7
				&& operation != 3 
				&& operation != 29){
			// Captured before the frame goes out, so any later change in the received sequence
			// number shows that the device answered this command.
			byte sequenceNumberReceivedBeforeCommand;
			// A cast, so vDevice must be a RETDevice or a ClassCastException is thrown. tempRether
			// is the same object as vDevice, so later reads see live sequence numbers.
			RETDevice tempRether = (RETDevice)AISGGUI.vDevice;
			// Only address, serial number and vendor index are copied into the object handed to
			// WaitingResponse.
			AISGGUI.vDeviceTmpR = new RETDevice();
			AISGGUI.vDeviceTmpR.setAddressVal(tempRether.getAddressVal());
			AISGGUI.vDeviceTmpR.setSerialNoVal(tempRether.getSerialNoVal());
			AISGGUI.vDeviceTmpR.setVendorCodeIdx(tempRether.getVendorIdx());
			sequenceNumberReceivedBeforeCommand = tempRether.getSequenceNumberReceived();
			// Calling function to create getError Count frame
			byte commandDataByte[]= AISGCommResp.jaybeamCommandGetFrameErrorCount();
			//Creating the Command Wait Status:
			AISGGUI.responseToConfirm = new WaitingResponse(AISGGUI.vDeviceTmpR, "Jaybeam Get Frame Error count", 1000L, 0);
			//Calling to function to create the information frame 
			if (AISGGUI.vDevice.getVendorIdx() == Device.JAYBEAMINDEX){
				//Creating the vendor specific response AISG frame:
				AISGGUI.comndFrame = AISGCommResp.informationFrame(AISGGUI.vDevice.getAddressVal(), AISGGUI.vDevice.getSequenceNumberSend(), AISGGUI.vDevice.getSequenceNumberReceived(), AISGCommResp.cmdRespVendorSpecific(Device.JAYBEAMINDEX, commandDataByte), true);
			}
			else if (AISGGUI.vDevice.getVendorIdx() == Device.MATINDEX){
				//Creating the vendor specific response AISG frame:
				AISGGUI.comndFrame = AISGCommResp.informationFrame(AISGGUI.vDevice.getAddressVal(), AISGGUI.vDevice.getSequenceNumberSend(), AISGGUI.vDevice.getSequenceNumberReceived(), AISGCommResp.cmdRespVendorSpecific(Device.MATINDEX, commandDataByte), true);
			}
			else{
				// Vendors other than the two above get no frame. The method returns false before
				// any send and logs nothing.
				return false;
			}
			//Send Command
			AISGGUI.delayCounter=0;
			// When this check fails, no polling happens and the result stays false.
			if(AISGGUI.checkDeviceWaitStatusBeforeSending("Jaybeam Get Frame Error count", tempRether)){
				// Verifying the response to be send
				while (AISGGUI.responseList.getSizeOfList() != 0 
						&& AISGGUI.commState != 7
						&& AISGGUI.commState != 29){
					// The loop has no iteration limit. It ends only when the response list is
					// empty or commState becomes 7 or 29.
					try {
						// An interrupt is printed and the loop keeps going, so interrupting this
						// thread does not end the wait.
						Thread.sleep(10);
					} catch (InterruptedException e) {
						System.out.println("Ocurred in LAUNCHGETFRAMEERROR");
						e.printStackTrace();
					}
					// The counter climbs from 0 to 90, so a receive ready goes out on every 91st
					// pass, about 910 ms of sleep.
					if (AISGGUI.delayCounter==90){
						// Built from the current received sequence number, which may have moved
						// since the command was sent.
						byte data[] = AISGCommResp.receiveReady(tempRether.getAddressVal(), 
								tempRether.getSequenceNumberReceived());
						// Checked again because the list or commState may have changed during the
						// sleep. The counter is reset even when nothing is sent.
						if (AISGGUI.responseList.getSizeOfList() != 0 && AISGGUI.commState != 7
							&& AISGGUI.commState != 29){
							// Sending the supervisory receive ready command: 
							AISGGUI.connection.sendFrame(data);
							AISGGUI.cmdHistory.updateFrameHistory(data);
						}
						AISGGUI.delayCounter=0;
					}
					else
						AISGGUI.delayCounter++;
				}
				// A sequence number that is unchanged after the list drains counts as a time out.
				if (AISGGUI.vDevice.getSequenceNumberReceived() != sequenceNumberReceivedBeforeCommand){
					tempBoolean = true;
				}
				else{
					AISGGUI.cmdHistory.updateFrameHistoryMsg("Device Get Frame Error Count failed: time out");
				}
			}
			else
				AISGGUI.cmdHistory.updateFrameHistoryMsg("Device Get Frame Error Count failed: serial communications failure");
		}
		return tempBoolean;
		
	}
	
	/**
	 * Assigns an address and connects to the device if needed, enables it
	 * and clears its actuator moves counter, reporting any error to the user.
	 */
	public static void startProcessClearMoves(){
		String errorMessage = "";
		int errorOccurred = 0;
		boolean exitFlag = false;
		if (operation != 7
				&& operation != 3 
				&& operation != 29){
			// An address of 0 or -1 means the device still needs an address from the pool.
			if (AISGGUI.vDevice.getAddressVal() == 0 || AISGGUI.vDevice.getAddressVal() == -1){
				AISGGUI.addr = AISGGUI.getAddressFromPool();
				exitFlag = launchAddressAssignVDevice();
			}
			else
				exitFlag = true;
			// exitFlag is false only when address assignment failed. That makes returning the
			// pooled address below safe to reach only after the pool was used.
			if (exitFlag== true){
				if (AISGGUI.vDevice.getComStatus() == false){
					int delayCounter = 0;
					// The 100 ms pauses separate consecutive link steps. Each step runs only if
					// the previous one succeeded.
					hangOnABit(100);
					exitFlag = launchConnectionVDevice();
				}
				if (exitFlag == true){
					hangOnABit(100);
					if (launchEnableVDevice()){
						hangOnABit(100);
						// A clear command that times out or fails to send reports an error, but
						// comStatus is kept.
						if(launchClearActuatorMovesVDevice() == false){
							errorMessage = "Clear Actuator Moves Counter failed.";
							errorOccurred = 1;
						}
					}
					else{
						errorMessage = "Clear Actuator Moves Counter failed while enabling device";
						errorOccurred = 1;
					}
				}
				else{
					// errorOccurred stays 0 for link and address failures, so comStatus is cleared
					// below. Command failures set it to 1 and leave comStatus unchanged.
					errorMessage = "Could not establish logical connection with this device:\nLogical link can not be established.";
					AISGGUI.vDevice.setFoundInBus(false);
				}
			}
			else {
				AISGGUI.returnAddressToPool(AISGGUI.addr);
				errorMessage = "Could not establish logical connection with this device:\nAddress can not be assigned.";
				AISGGUI.vDevice.setFoundInBus(false);
			}
		}
		// operation is read again here. Values 7 and 29 skip the dialog, drop comStatus and log a
		// stop message even if an error was recorded.
		if (operation == 7
				|| operation == 29){
			AISGGUI.vDevice.setComStatus(false);
			AISGGUI.cmdHistory.updateFrameHistoryMsg("Clear Actuator Moves Counter was stopped by user request");
			return;
		}
		else {
			if (errorMessage.length() != 0){
				if (errorOccurred == 0)
					AISGGUI.vDevice.setComStatus(false);
				JOptionPane.showMessageDialog(null, errorMessage,
                        "Clear Actuator Moves Counter errors", JOptionPane.ERROR_MESSAGE);
			}
		}
	}
	
	/**
	 * Assigns an address and connects to the device if needed, enables it
	 * and clears its frame error counter, reporting any error to the user.
	 */
	public static void startProcessClearFrameError(){
		String errorMessage = "";
		int errorOccurred = 0;
		boolean exitFlag = false;
		if (operation != 7
				&& operation != 3 
				&& operation != 29){
			// An address of 0 or -1 means the device still needs an address from the pool.
			if (AISGGUI.vDevice.getAddressVal() == 0 || AISGGUI.vDevice.getAddressVal() == -1){
				AISGGUI.addr = AISGGUI.getAddressFromPool();
				exitFlag = launchAddressAssignVDevice();
			}
			else
				exitFlag = true;
			// exitFlag is false only when address assignment failed, so the pooled address is
			// returned only after it was taken.
			if (exitFlag== true){
				if (AISGGUI.vDevice.getComStatus() == false){
					int delayCounter = 0;
					hangOnABit(100);
					exitFlag = launchConnectionVDevice();
				}
				if (exitFlag == true){
					hangOnABit(100);
					if (launchEnableVDevice()){
						hangOnABit(100);
						// A clear command that times out or fails to send reports an error, but
						// comStatus is kept.
						if(launchClearFrameErrorVDevice() == false){
							errorMessage = "Clear Frame Error Counter failed.";
							errorOccurred = 1;
						}
					}
					else{
						errorMessage = "Clear Frame Error Counter failed while enabling device";
						errorOccurred = 1;
					}
				}
				else{
					// errorOccurred stays 0 here, so comStatus is cleared before the dialog.
					errorMessage = "Could not establish logical connection with this device:\nLogical link can not be established.";
					AISGGUI.vDevice.setFoundInBus(false);
				}
			}
			else {
				AISGGUI.returnAddressToPool(AISGGUI.addr);
				errorMessage = "Could not establish logical connection with this device:\nAddress can not be assigned.";
				AISGGUI.vDevice.setFoundInBus(false);
			}
		}
		// Values 7 and 29 take priority over any recorded error message.
		if (operation == 7
				|| operation == 29){
			AISGGUI.vDevice.setComStatus(false);
			AISGGUI.cmdHistory.updateFrameHistoryMsg("Clear Frame Error Counter was stopped by user request");
			return;
		}
		else {
			if (errorMessage.length() != 0){
				if (errorOccurred == 0)
					AISGGUI.vDevice.setComStatus(false);
				JOptionPane.showMessageDialog(null, errorMessage,
                        "Clear Frame Error Counter errors", JOptionPane.ERROR_MESSAGE);
			}
		}
	}
	
	
	/**
	 * Same send-and-poll sequence as the get frame error count command, using the clear actuator
	 * moves command data.
	 */
	public static boolean launchClearActuatorMovesVDevice(){
		byte sequenceNumberReceivedBeforeCommand;
		boolean clearActuatorMovesExitStatus = false;
		
		if (operation != 3
				&& operation != 7 
				&& operation != 29){
			RETDevice tempRether = (RETDevice)AISGGUI.vDevice;
			AISGGUI.vDeviceTmpR = new RETDevice();
			AISGGUI.vDeviceTmpR.setAddressVal(tempRether.getAddressVal());
			AISGGUI.vDeviceTmpR.setSerialNoVal(tempRether.getSerialNoVal());
			AISGGUI.vDeviceTmpR.setVendorCodeIdx(tempRether.getVendorIdx());
			sequenceNumberReceivedBeforeCommand = tempRether.getSequenceNumberReceived();
			// Calling function to create clear actuator moves frame
			byte commandDataByte[]= AISGCommResp.jaybeamCommandClearActuatorMoves();
			//Creating the Command Wait Status:
			AISGGUI.responseToConfirm = new WaitingResponse(AISGGUI.vDeviceTmpR, "Jaybeam Clear Actuator Moves count", 1000L, 0);
			//Calling to function to create the information frame 
			if (AISGGUI.vDevice.getVendorIdx() == Device.JAYBEAMINDEX){
				//Creating the vendor specific response AISG frame:
				AISGGUI.comndFrame = AISGCommResp.informationFrame(AISGGUI.vDevice.getAddressVal(), AISGGUI.vDevice.getSequenceNumberSend(), AISGGUI.vDevice.getSequenceNumberReceived(), AISGCommResp.cmdRespVendorSpecific(Device.JAYBEAMINDEX, commandDataByte), true);
			}
			else if (AISGGUI.vDevice.getVendorIdx() == Device.MATINDEX){
				//Creating the vendor specific response AISG frame:
				AISGGUI.comndFrame = AISGCommResp.informationFrame(AISGGUI.vDevice.getAddressVal(), AISGGUI.vDevice.getSequenceNumberSend(), AISGGUI.vDevice.getSequenceNumberReceived(), AISGCommResp.cmdRespVendorSpecific(Device.MATINDEX, commandDataByte), true);
			}
			else{
				return false;
			}
			//Send Command
			AISGGUI.delayCounter=0;
			// When the wait status check fails, the method logs a serial failure and returns
			// false.
			if(AISGGUI.checkDeviceWaitStatusBeforeSending("Jaybeam Clear Actuator Moves count", tempRether)){
				// Verifying the response to be send
				while (AISGGUI.responseList.getSizeOfList() != 0 
						&& AISGGUI.commState != 7
						&& AISGGUI.commState != 29){
					try {
						Thread.sleep(10);
					} catch (InterruptedException e) {
						System.out.println("Ocurred in launchCLEAR ACTUATOR MOVES");
						e.printStackTrace();
					}
					// A receive ready is sent about every 910 ms while the response list is not
					// empty.
					if (AISGGUI.delayCounter==90){
						byte data[] = AISGCommResp.receiveReady(tempRether.getAddressVal(), 
								tempRether.getSequenceNumberReceived());
						if (AISGGUI.responseList.getSizeOfList() != 0 && AISGGUI.commState != 7
							&& AISGGUI.commState != 29){
							// Sending the supervisory receive ready command: 
							AISGGUI.connection.sendFrame(data);
							AISGGUI.cmdHistory.updateFrameHistory(data);
						}
						AISGGUI.delayCounter=0;
					}
					else
						AISGGUI.delayCounter++;
				}
				// Success is judged only by a change in the received sequence number.
				if (AISGGUI.vDevice.getSequenceNumberReceived() != sequenceNumberReceivedBeforeCommand){
					clearActuatorMovesExitStatus = true;
				}
				else{
					AISGGUI.cmdHistory.updateFrameHistoryMsg("Device Clear Actuator Moves failed: time out");
				}
			}
			else
				AISGGUI.cmdHistory.updateFrameHistoryMsg("Device Clear Actuator Moves failed: serial communications failure");
		}
		
		return clearActuatorMovesExitStatus;
	}
	
	/**
	 * Same send-and-poll sequence, using the clear frame error count command data.
	 */
	public static boolean launchClearFrameErrorVDevice(){
		byte sequenceNumberReceivedBeforeCommand;
		boolean clearFrameErrorExitStatus = false;
		
		if (operation != 3
				&& operation != 7 
				&& operation != 29){
			RETDevice tempRether = (RETDevice)AISGGUI.vDevice;
			AISGGUI.vDeviceTmpR = new RETDevice();
			AISGGUI.vDeviceTmpR.setAddressVal(tempRether.getAddressVal());
			AISGGUI.vDeviceTmpR.setSerialNoVal(tempRether.getSerialNoVal());
			AISGGUI.vDeviceTmpR.setVendorCodeIdx(tempRether.getVendorIdx());
			sequenceNumberReceivedBeforeCommand = tempRether.getSequenceNumberReceived();
			// Calling function to create clear frame errors frame
			byte commandDataByte[]= AISGCommResp.jaybeamCommandClearFrameErrorCount();
			//Creating the Command Wait Status:
			AISGGUI.responseToConfirm = new WaitingResponse(AISGGUI.vDeviceTmpR, "Jaybeam Clear Frame Error count", 1000L, 0);
			//Calling to function to create the information frame 
			if (AISGGUI.vDevice.getVendorIdx() == Device.JAYBEAMINDEX){
				//Creating the vendor specific response AISG frame:
				AISGGUI.comndFrame = AISGCommResp.informationFrame(AISGGUI.vDevice.getAddressVal(), AISGGUI.vDevice.getSequenceNumberSend(), AISGGUI.vDevice.getSequenceNumberReceived(), AISGCommResp.cmdRespVendorSpecific(Device.JAYBEAMINDEX, commandDataByte), true);
			}
			else if (AISGGUI.vDevice.getVendorIdx() == Device.MATINDEX){
				//Creating the vendor specific response AISG frame:
				AISGGUI.comndFrame = AISGCommResp.informationFrame(AISGGUI.vDevice.getAddressVal(), AISGGUI.vDevice.getSequenceNumberSend(), AISGGUI.vDevice.getSequenceNumberReceived(), AISGCommResp.cmdRespVendorSpecific(Device.MATINDEX, commandDataByte), true);
			}
			else{
				return false;
			}
			//Send Command
			AISGGUI.delayCounter=0;
			if(AISGGUI.checkDeviceWaitStatusBeforeSending("Jaybeam Clear Frame Error count", tempRether)){
				// Verifying the response to be send
				while (AISGGUI.responseList.getSizeOfList() != 0 
						&& AISGGUI.commState != 7
						&& AISGGUI.commState != 29){
					try {
						Thread.sleep(10);
					} catch (InterruptedException e) {
						System.out.println("Ocurred in launchCLEAR FRAME ERROR");
						e.printStackTrace();
					}
					// A receive ready is sent about every 910 ms while the response list is not
					// empty.
					if (AISGGUI.delayCounter==90){
						byte data[] = AISGCommResp.receiveReady(tempRether.getAddressVal(), 
								tempRether.getSequenceNumberReceived());
						if (AISGGUI.responseList.getSizeOfList() != 0 && AISGGUI.commState != 7
							&& AISGGUI.commState != 29){
							// Sending the supervisory receive ready command: 
							AISGGUI.connection.sendFrame(data);
							AISGGUI.cmdHistory.updateFrameHistory(data);
						}
						AISGGUI.delayCounter=0;
					}
					else
						AISGGUI.delayCounter++;
				}
				// Success is judged only by a change in the received sequence number.
				if (AISGGUI.vDevice.getSequenceNumberReceived() != sequenceNumberReceivedBeforeCommand){
					clearFrameErrorExitStatus = true;
				}
				else{
					AISGGUI.cmdHistory.updateFrameHistoryMsg("Device Clear Frame Error Count failed: time out");
				}
			}
			else
				AISGGUI.cmdHistory.updateFrameHistoryMsg("Device Clear Frame Error Count failed: serial communications failure");
		}
		
		return clearFrameErrorExitStatus;
	}

	/**
	 * This method requests the LVDT reading from the device.
	 * @return true if succeed, false otherways
	 */
	public static boolean launchGetLVDTVDevice(){
		// Same send-and-poll sequence, using the get LVDT command data. It returns true when the
		// device answered.
		byte sequenceNumberReceivedBeforeCommand;
		boolean tankledExitStatus = false;
		
		if (operation != 7
				&& operation != 3 
				&& operation != 29){
			RETDevice tempRether = (RETDevice)AISGGUI.vDevice;
			AISGGUI.vDeviceTmpR = new RETDevice();
			AISGGUI.vDeviceTmpR.setAddressVal(tempRether.getAddressVal());
			AISGGUI.vDeviceTmpR.setSerialNoVal(tempRether.getSerialNoVal());
			AISGGUI.vDeviceTmpR.setVendorCodeIdx(tempRether.getVendorIdx());
			sequenceNumberReceivedBeforeCommand = tempRether.getSequenceNumberReceived();
			// Calling function to create get LVDT frame
			byte commandDataByte[]= AISGCommResp.jaybeamCommandGetLVDT();
			//Creating the Command Wait Status:
			AISGGUI.responseToConfirm = new WaitingResponse(AISGGUI.vDeviceTmpR, "Jaybeam Get LVDT", 1000L, 0);
			//Calling to function to create the information frame 
			if (AISGGUI.vDevice.getVendorIdx() == Device.JAYBEAMINDEX){
				//Creating the vendor specific response AISG frame:
				AISGGUI.comndFrame = AISGCommResp.informationFrame(AISGGUI.vDevice.getAddressVal(), AISGGUI.vDevice.getSequenceNumberSend(), AISGGUI.vDevice.getSequenceNumberReceived(), AISGCommResp.cmdRespVendorSpecific(Device.JAYBEAMINDEX, commandDataByte), true);
			}
			else if (AISGGUI.vDevice.getVendorIdx() == Device.MATINDEX){
				//Creating the vendor specific response AISG frame:
				AISGGUI.comndFrame = AISGCommResp.informationFrame(AISGGUI.vDevice.getAddressVal(), AISGGUI.vDevice.getSequenceNumberSend(), AISGGUI.vDevice.getSequenceNumberReceived(), AISGCommResp.cmdRespVendorSpecific(Device.MATINDEX, commandDataByte), true);
			}
			else{
				return false;
			}
			//Send Command
			AISGGUI.delayCounter=0;
			// When the wait status check fails, the method logs a serial failure and returns
			// false.
			if(AISGGUI.checkDeviceWaitStatusBeforeSending("Jaybeam Get LVDT", tempRether)){
				// Verifying the response to be send
				while (AISGGUI.responseList.getSizeOfList() != 0 
						&& AISGGUI.commState != 7
						&& AISGGUI.commState != 29){
					try {
						Thread.sleep(10);
					} catch (InterruptedException e) {
						System.out.println("Ocurred in LAUNCHGETLVDT");
						e.printStackTrace();
					}
					if (AISGGUI.delayCounter==90){
						byte data[] = AISGCommResp.receiveReady(tempRether.getAddressVal(), 
								tempRether.getSequenceNumberReceived());
						if (AISGGUI.responseList.getSizeOfList() != 0 && AISGGUI.commState != 7
							&& AISGGUI.commState != 29){
							// Sending the supervisory receive ready command: 
							AISGGUI.connection.sendFrame(data);
							AISGGUI.cmdHistory.updateFrameHistory(data);
						}
						AISGGUI.delayCounter=0;
					}
					else
						AISGGUI.delayCounter++;
				}
				if (AISGGUI.vDevice.getSequenceNumberReceived() != sequenceNumberReceivedBeforeCommand){
					tankledExitStatus = true;
				}
				else{
					AISGGUI.cmdHistory.updateFrameHistoryMsg("Device Get LVDT failed: time out");
				}
			}
			else
				AISGGUI.cmdHistory.updateFrameHistoryMsg("Device Get LVDT failed: serial communications failure");
		}
		
		return tankledExitStatus;
	}
	

	/**
	 * This method sets a new value for the tilt parameter on the RET device
	 * and reads it back.
	 */
	public static void startProcessSetTilt(){
		// The tilt value is carried as a short in tenths of a degree.
		short tiltValue;
		String errorMessage = "";
		int errorOccurred = 0;
		boolean exitFlag = false;
		try{
			// Accepting this value as a double and storing a short value
			// (tenths of a degree) to be sent through a command.
			// Example:
			// User inputs |12.7(degrees)|
			// Tilt value = ((short)((12.7)*10)) = 127
			
			double auxDouble = Double.parseDouble(AISGGUI.tiltValueTextField.getText());
			// The field is cleared on both the valid and the invalid path.
			AISGGUI.tiltValueTextField.setText("");
			// The int cast truncates toward zero, for example -3.47 becomes -34. NaN becomes 0,
			// and Infinity becomes Integer.MAX_VALUE, which is then clamped.
			int auxTiltValue = (int)(auxDouble*10); 
			// Clamped to the short range, for example 4000.0 degrees gives 40000, which is stored
			// as 32767.
			if ( auxTiltValue>32767 )
				tiltValue = 32767;
			else if ( auxTiltValue < -32768 )
				tiltValue = -32768;
			else
				tiltValue = (short) auxTiltValue;
		}catch(NumberFormatException numberFormatException){
			JOptionPane.showMessageDialog(
					null, "New tilt value input invalid, not a number", "Tilt value invalid", JOptionPane.ERROR_MESSAGE);
			AISGGUI.tiltValueTextField.setText("");
			return;
		}
		// Continuing with the RET Set tilt process
		if (operation != 7
				&& operation != 3){
			// Unlike the clear processes, only operation 7 and 3 block this path, not 29.
			if (AISGGUI.vDevice.getAddressVal() == 0 || AISGGUI.vDevice.getAddressVal() == -1){
				AISGGUI.addr = AISGGUI.getAddressFromPool();
				AISGGUI.executingCommandLabel.setText("Assigning address...");
				exitFlag = launchAddressAssignVDevice();
			}
			else
				exitFlag = true;
			if (exitFlag== true){
				if (AISGGUI.vDevice.getComStatus() == false){
					int delayCounter = 0;
					AISGGUI.executingCommandLabel.setText("Re-connecting...");
					hangOnABit(100);
					exitFlag = launchConnectionVDevice();
				}
				if (exitFlag == true){
					hangOnABit(100);
					AISGGUI.executingCommandLabel.setText("Enabling...");
					if (launchEnableVDevice()){
						hangOnABit(100);
						AISGGUI.executingCommandLabel.setText("Setting tilt data...");
						// A failed set reports an error only when hasFailedLongOperationTimeout is
						// true. Otherwise no message is shown.
						if(launchSetTiltVDevice(tiltValue)){
							hangOnABit(100);
							AISGGUI.executingCommandLabel.setText("Refreshing tilt value");
							// The tilt is read back only after a successful set.
							if(launchGetTiltVDevice() == false){
								errorMessage = "Could not read tilt value back";
								errorOccurred = 1;
							}								
						}
						else{
							if(AISGGUI.hasFailedLongOperationTimeout==true){
								errorMessage = "RET Set Tilt failed.";
								errorOccurred = 1;
							}
						}
					}
					else{
						errorMessage = "RET Set Tilt failed while enabling device";
						errorOccurred = 1;
					}
				}
				else{
					errorMessage = "Could not establish logical connection with this device:\nLogical link can not be established.";
					AISGGUI.vDevice.setFoundInBus(false);
				}
			}
			else {
				AISGGUI.returnAddressToPool(AISGGUI.addr);
				errorMessage = "Could not establish logical connection with this device:\nAddress can not be assigned.";
				AISGGUI.vDevice.setFoundInBus(false);
			}
		}
		// Only operation 7 is reported as a user stop here.
		if (operation == 7){
			AISGGUI.vDevice.setComStatus(false);
			AISGGUI.cmdHistory.updateFrameHistoryMsg("RET Set Tilt was stopped by user request");
			return;
		}
		else if (AISGGUI.hasFailedLongOperation == true){
			AISGGUI.vDevice.setComStatus(false);
			return;
		}
		else {
			if (errorMessage.length() != 0){
				// errorOccurred 0 marks link or address failures, which also drop comStatus.
				if (errorOccurred == 0)
					AISGGUI.vDevice.setComStatus(false);
				JOptionPane.showMessageDialog(null, errorMessage,
	                    "RET Set Tilt errors", JOptionPane.ERROR_MESSAGE);
			}
		}
	}
	
}
