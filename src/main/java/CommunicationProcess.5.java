import javax.swing.JOptionPane;

/**
 * Runs the device commands. Each startProcess method makes sure the device has an address and a
 * logical link, calls the matching launch method, and reports failures in a dialog.
 */
public class CommunicationProcess extends Thread {

	/**
	 * Checked before and after each step. Values 7 and 29 end a command as a user stop, and 3
	 * skips the work without any message.
	 */
	private static int operation;



	//************** Processes to execute each command ****


	public static void startProcessGetVoltage(){
		// Reads the supply voltage. If the device has no address it gets one first, and it
		// reconnects if the link is down.
		String errors = "";
		// c records how a failure happened. 1 means the link was up and only the command failed,
		// so comStatus is kept; 0 means the address or link failed, so comStatus is cleared before
		// the dialog.
		int c = 0;
		boolean isOperationOk = true;

		if (operation != 7 && operation != 3 && operation != 29){

			// Both 0 and -1 mean the device has no address yet, so one is drawn from the pool
			// first.
			if ((AISGGUI.vDevice.getAddressVal() != 0) && (AISGGUI.vDevice.getAddressVal() != -1))
				isOperationOk = true;
			else {
				AISGGUI.addr = AISGGUI.getAddressFromPool();
				//update display
				AISGGUI.executingCommandLabel.setText("Assigning address...");
				
				isOperationOk = launchAddressAssignVDevice();
			}

			if (isOperationOk)
			{
				if (AISGGUI.vDevice.getComStatus() == false)
				{
					c = 0;
					//update display
					AISGGUI.executingCommandLabel.setText("Re-connecting...");
					
					hangOnABit(100);
					
					// Only reconnects when comStatus is false; a device that is already linked
					// goes straight to the read.
					isOperationOk = launchConnectionVDevice();
				}

				if (isOperationOk){
					hangOnABit(100);
					//update display
					AISGGUI.executingCommandLabel.setText("Reading Supply Voltage...");
					
					isOperationOk = launchGetVoltageVDevice();
					
					//verify results
					if (isOperationOk)
						hangOnABit(100);
					else{
						errors += "Get Supply Voltage failed";
						c=1;
					}
				}
				else {
					errors = "Could not establish logical connection with this device:\n" +
					"Logical link can not be established.";
					AISGGUI.vDevice.setFoundInBus(false);
					c=0;
				}
			}
			else {
				// The address drawn above goes back to the pool when assignment fails, so it can
				// be handed out again.
				AISGGUI.returnAddressToPool(AISGGUI.addr);
				errors = "Could not establish logical connection with this device:\nAddress can not be assigned.";
				AISGGUI.vDevice.setFoundInBus(false);
				c=0;
			}
		}

		// Checked again after the steps, so a stop during the work gives only the history note,
		// and any error text collected is never shown.
		if (operation == 7 || operation == 29)
		{
			//cancel action
			AISGGUI.vDevice.setComStatus(false);
			AISGGUI.cmdHistory.updateFrameHistoryMsg("Get Supply Voltage was stopped by user request");
		}

		else {
			if (errors.length() != 0){
				if (c == 0)
					AISGGUI.vDevice.setComStatus(false);
				// The dialog is modal, so this thread blocks until the user closes it.
				JOptionPane.showMessageDialog(null, errors, "Get Supply Voltage errors", JOptionPane.ERROR_MESSAGE);
			}
		}
	}


	/**
	 * Same flow as startProcessGetVoltage, for the temperature read.
	 */
	public static void startProcessGetTemperature(){
		String errors = "";
		int c = 0;
		boolean isOperationOk = true;

		if (operation != 7 && operation != 3 && operation != 29){

			if ((AISGGUI.vDevice.getAddressVal() != 0) && (AISGGUI.vDevice.getAddressVal() != -1))
				isOperationOk = true;
			else {
				AISGGUI.addr = AISGGUI.getAddressFromPool();
				//update display
				AISGGUI.executingCommandLabel.setText("Assigning address...");
				
				isOperationOk = launchAddressAssignVDevice();
			}

			if (isOperationOk)
			{
				if (AISGGUI.vDevice.getComStatus() == false)
				{
					c = 0;
					//update display
					AISGGUI.executingCommandLabel.setText("Re-connecting...");
					
					hangOnABit(100);
					
					isOperationOk = launchConnectionVDevice();
				}

				if (isOperationOk){
					hangOnABit(100);
					//update display
					AISGGUI.executingCommandLabel.setText("Reading Temperature...");
					
					isOperationOk = launchGetTemperatureVDevice();
					
					//verify results
					if (isOperationOk)
						hangOnABit(100);
					else{
						errors += "Get Temperature failed";
						c=1;
					}
				}
				else {
					errors = "Could not establish logical connection with this device:\n" +
					"Logical link can not be established.";
					AISGGUI.vDevice.setFoundInBus(false);
					c=0;
				}
			}
			else {
				AISGGUI.returnAddressToPool(AISGGUI.addr);
				errors = "Could not establish logical connection with this device:\nAddress can not be assigned.";
				AISGGUI.vDevice.setFoundInBus(false);
				c=0;
			}
		}

		if (operation == 7 || operation == 29)
		{
			//cancel action
			AISGGUI.vDevice.setComStatus(false);
			AISGGUI.cmdHistory.updateFrameHistoryMsg("Get Temperature was stopped by user request");
		}

		else {
			if (errors.length() != 0){
				if (c == 0)
					AISGGUI.vDevice.setComStatus(false);
				JOptionPane.showMessageDialog(null, errors, "Get Temperature errors", JOptionPane.ERROR_MESSAGE);
			}
		}
	}


	/**
	 * Same flow as startProcessGetVoltage, for the actuator move count, without status label
	 * updates.
	 */
	public static void startProcessGetMoves(){
		String errors = "";
		int c = 0;
		boolean isOperationOk = true;

		if (operation != 7 && operation != 3 && operation != 29){

			if ((AISGGUI.vDevice.getAddressVal() != 0) && (AISGGUI.vDevice.getAddressVal() != -1))
				isOperationOk = true;
			else {
				AISGGUI.addr = AISGGUI.getAddressFromPool();
				isOperationOk = launchAddressAssignVDevice();
			}

			if (isOperationOk)
			{
				if (AISGGUI.vDevice.getComStatus() == false)
				{
					c = 0;
					hangOnABit(100);
					isOperationOk = launchConnectionVDevice();
				}

				if (isOperationOk){
					hangOnABit(100);

					isOperationOk = launchGetMovesVDevice();

					if (isOperationOk)
						hangOnABit(100);
					else{
						errors += "Get Actuator Move Count failed";
						c=1;
					}
				}
				else {
					errors = "Could not establish logical connection with this device:\n" +
					"Logical link can not be established.";
					AISGGUI.vDevice.setFoundInBus(false);
					c=0;
				}
			}
			else {
				AISGGUI.returnAddressToPool(AISGGUI.addr);
				errors = "Could not establish logical connection with this device:\nAddress can not be assigned.";
				AISGGUI.vDevice.setFoundInBus(false);
				c=0;
			}
		}

		if (operation == 7 || operation == 29)
		{
			//cancel action
			AISGGUI.vDevice.setComStatus(false);
			AISGGUI.cmdHistory.updateFrameHistoryMsg("Get Actuator Move Count was stopped by user request");
		}

		else {
			if (errors.length() != 0){
				if (c == 0)
					AISGGUI.vDevice.setComStatus(false);
				JOptionPane.showMessageDialog(null, errors, "Get Actuator Move Count errors", JOptionPane.ERROR_MESSAGE);
			}
		}
	}


	/**
	 * Dumps device memory in blocks after the same address and link steps as the other commands.
	 */
	public static void startProcessGetMemory(){
		String errors = "";
		int c = 0;
		boolean isOperationOk = true;

		if (operation != 7 && operation != 3 && operation != 29){

			if ((AISGGUI.vDevice.getAddressVal() != 0) && (AISGGUI.vDevice.getAddressVal() != -1))
				isOperationOk = true;
			else {
				AISGGUI.addr = AISGGUI.getAddressFromPool();
				isOperationOk = launchAddressAssignVDevice();
			}

			if (isOperationOk)
			{
				if (AISGGUI.vDevice.getComStatus() == false)
				{
					c = 0;
					hangOnABit(100);
					isOperationOk = launchConnectionVDevice();
				}

				if (isOperationOk){
					hangOnABit(100);

					int address = 0;
					// Eleven 65-byte reads cover offsets 0 to 714, and the loop leaves address at
					// 715.
					for (; address < 715; address +=65){
						isOperationOk = launchReadMemVDevice(address, 65);
						//verify results
						if (isOperationOk)
							hangOnABit(150);
						else{
							errors += "Could not read from address " + address;
							c=1;
							break;
						}
					}
					//last, shorter block
					if (errors.length() == 0){
						isOperationOk = launchReadMemVDevice(address, 53);
						if (isOperationOk)
							hangOnABit(150);
						else{
							errors += "Could not read from address " + address;
							c=1;
						}
					}
				}
				else {
					errors = "Could not establish logical connection with this device:\n" +
					"Logical link can not be established.";
					AISGGUI.vDevice.setFoundInBus(false);
					c=0;
				}
			}
			else {
				AISGGUI.returnAddressToPool(AISGGUI.addr);
				errors = "Could not establish logical connection with this device:\nAddress can not be assigned.";
				AISGGUI.vDevice.setFoundInBus(false);
				c=0;
			}
		}

		if (operation == 7 || operation == 29)
		{
			//cancel action
			AISGGUI.vDevice.setComStatus(false);
			AISGGUI.cmdHistory.updateFrameHistoryMsg("Memory Dump was stopped by user request");
		}

		else {
			if (errors.length() != 0){
				if (c == 0)
					AISGGUI.vDevice.setComStatus(false);
				JOptionPane.showMessageDialog(null, errors, "Memory Dump errors", JOptionPane.ERROR_MESSAGE);
			}
		}
	}


	/**
	 * Same flow as startProcessGetVoltage, for the frame error count.
	 */
	public static void startProcessGetErrorCount(){
		String errors = "";
		int c = 0;
		boolean isOperationOk = true;

		if (operation != 7 && operation != 3 && operation != 29){

			if ((AISGGUI.vDevice.getAddressVal() != 0) && (AISGGUI.vDevice.getAddressVal() != -1))
				isOperationOk = true;
			else {
				AISGGUI.addr = AISGGUI.getAddressFromPool();
				isOperationOk = launchAddressAssignVDevice();
			}
			if (isOperationOk)
			{
				if (AISGGUI.vDevice.getComStatus() == false)
				{
					c = 0;
					hangOnABit(100);
					isOperationOk = launchConnectionVDevice();
				}
				if (isOperationOk){
					hangOnABit(100);

					isOperationOk = launchGetErrorCountVDevice();

					//verify results
					if (isOperationOk)
						hangOnABit(100);
					else{
						errors += "Get Frame Error Count failed";
						c=1;
					}
				}
				else {
					errors = "Could not establish logical connection with this device:\n" +
					"Logical link can not be established.";
					AISGGUI.vDevice.setFoundInBus(false);
					c=0;
				}
			}
			else {
				AISGGUI.returnAddressToPool(AISGGUI.addr);
				errors = "Could not establish logical connection with this device:\nAddress can not be assigned.";
				AISGGUI.vDevice.setFoundInBus(false);
				c=0;
			}
		}

		if (operation == 7 || operation == 29)
		{
			//cancel action
			AISGGUI.vDevice.setComStatus(false);
			AISGGUI.cmdHistory.updateFrameHistoryMsg("Get Frame Error Count was stopped by user request");
		}

		else {
			if (errors.length() != 0){
				if (c == 0)
					AISGGUI.vDevice.setComStatus(false);
				JOptionPane.showMessageDialog(null, errors, "Get Frame Error Count errors", JOptionPane.ERROR_MESSAGE);
			}
		}
	}


	/**
	 * Same flow as startProcessGetVoltage, for the LVDT value.
	 */
	public static void startProcessGetLvdt(){
		String errors = "";
		int c = 0;
		boolean isOperationOk = true;

		if (operation != 7 && operation != 3 && operation != 29){

			if ((AISGGUI.vDevice.getAddressVal() != 0) && (AISGGUI.vDevice.getAddressVal() != -1))
				isOperationOk = true;
			else {
				AISGGUI.addr = AISGGUI.getAddressFromPool();
				//update display
				AISGGUI.executingCommandLabel.setText("Assigning address...");
				
				isOperationOk = launchAddressAssignVDevice();
			}

			if (isOperationOk)
			{
				if (AISGGUI.vDevice.getComStatus() == false)
				{
					c = 0;
					//update display
					AISGGUI.executingCommandLabel.setText("Re-connecting...");
					
					hangOnABit(100);
					
					isOperationOk = launchConnectionVDevice();
				}

				if (isOperationOk){
					hangOnABit(100);
					//update display
					AISGGUI.executingCommandLabel.setText("Reading LVDT value...");
					
					isOperationOk = launchGetLVDTVDevice();
					
					//verify results
					if (isOperationOk)
						hangOnABit(100);
					else{
						errors += "Get LVDT value failed";
						c=1;
					}
				}
				else {
					errors = "Could not establish logical connection with this device:\n" +
					"Logical link can not be established.";
					AISGGUI.vDevice.setFoundInBus(false);
					c=0;
				}
			}
			else {
				AISGGUI.returnAddressToPool(AISGGUI.addr);
				errors = "Could not establish logical connection with this device:\nAddress can not be assigned.";
				AISGGUI.vDevice.setFoundInBus(false);
				c=0;
			}
		}

		if (operation == 7 || operation == 29)
		{
			//cancel action
			AISGGUI.vDevice.setComStatus(false);
			AISGGUI.cmdHistory.updateFrameHistoryMsg("Get LVDT value was stopped by user request");
		}

		else {
			if (errors.length() != 0){
				if (c == 0)
					AISGGUI.vDevice.setComStatus(false);
				JOptionPane.showMessageDialog(null, errors, "Get LVDT value errors", JOptionPane.ERROR_MESSAGE);
			}
		}
	}

	/**
	 * Sends the supply voltage vendor command and waits for the reply. Returns true only when the
	 * received sequence number changed; returns false on a stop or skip value, an unknown vendor,
	 * a serial failure or a time out.
	 */
	public static boolean launchGetVoltageVDevice(){
		boolean c = false;

		if ((operation != 7) && (operation != 3) && (operation != 29)){

			// Throws ClassCastException if vDevice is not a RETDevice.
			RETDevice ret = (RETDevice)AISGGUI.vDevice;

			// A fresh RETDevice holding only the address, serial number and vendor goes into the
			// WaitingResponse, so the awaited reply is matched against these values.
			AISGGUI.vDeviceTmpR = new RETDevice();
			AISGGUI.vDeviceTmpR.setAddressVal(ret.getAddressVal());
			AISGGUI.vDeviceTmpR.setSerialNoVal(ret.getSerialNoVal());
			AISGGUI.vDeviceTmpR.setVendorCodeIdx(ret.getVendorIdx());

			// Taken before sending; an unchanged value after the wait is how a missing reply is
			// detected.
			byte seqNumReceivedTmp = ret.getSequenceNumberReceived();
			byte vendorSpecific[];
			long timeOut = 1000L;


			vendorSpecific = AISGCommResp.jaybeamCommandGetSupplyVoltage();
			AISGGUI.responseToConfirm = new WaitingResponse(AISGGUI.vDeviceTmpR, "Jaybeam Get Supply Voltage", timeOut, 0);


			// Both supported vendors get the same payload, and only the vendor index in the
			// wrapper differs. Any other vendor returns false before
			// checkDeviceWaitStatusBeforeSending is called.
			if (AISGGUI.vDevice.getVendorIdx() == Device.JAYBEAMINDEX){
				AISGGUI.comndFrame = AISGCommResp.informationFrame(AISGGUI.vDevice.getAddressVal(), AISGGUI.vDevice.getSequenceNumberSend(),
						AISGGUI.vDevice.getSequenceNumberReceived(), AISGCommResp.cmdRespVendorSpecific(Device.JAYBEAMINDEX, vendorSpecific), true);
			}
			else if (AISGGUI.vDevice.getVendorIdx() == Device.MATINDEX){
				AISGGUI.comndFrame = AISGCommResp.informationFrame(AISGGUI.vDevice.getAddressVal(), AISGGUI.vDevice.getSequenceNumberSend(),
						AISGGUI.vDevice.getSequenceNumberReceived(), AISGCommResp.cmdRespVendorSpecific(Device.MATINDEX, vendorSpecific), true);
			}
			else{
				//vendor not supported
				return false;
			}

			AISGGUI.delayCounter = 0;
			boolean b = AISGGUI.checkDeviceWaitStatusBeforeSending("Jaybeam Get Supply Voltage", ret);
			if (b == true){
				// Polls every 10 ms while replies are still awaited. A commState of 7 or 29 ends
				// the wait early, and that is then logged as a time out unless the sequence number
				// moved.
				while (AISGGUI.responseList.getSizeOfList() != 0 && AISGGUI.commState != 7 && AISGGUI.commState != 29){
					try{
						Thread.sleep(10);
					}catch(InterruptedException ex){
						System.out.println("Ocurred in LAUNCHGETVOLTAGE");
						ex.printStackTrace();
					}
					// After 91 polls, about 910 ms, a receive-ready frame is sent to prompt the
					// device, then the count starts again.
					if (AISGGUI.delayCounter == 90){
						byte[] auxbuff = AISGCommResp.receiveReady(ret.getAddressVal(), ret.getSequenceNumberReceived());
						// Checked again because the reply may have arrived, or a stop been set,
						// during the sleep.
						if (AISGGUI.responseList.getSizeOfList() != 0 && AISGGUI.commState != 7 && AISGGUI.commState != 29){
							AISGGUI.connection.sendFrame(auxbuff);
							AISGGUI.cmdHistory.updateFrameHistory(auxbuff);
						}
						AISGGUI.delayCounter = 0;
					}else
						AISGGUI.delayCounter++;
				}
				if (AISGGUI.vDevice.getSequenceNumberReceived() == seqNumReceivedTmp){
					//time out
					AISGGUI.cmdHistory.updateFrameHistoryMsg("Device Get Supply Voltage failed: time out");
					return false;
				}
				else
					c = true;
			}
			else{
				//communications failure
				AISGGUI.cmdHistory.updateFrameHistoryMsg("Device Get Supply Voltage failed: serial communications failure");
				return false;
			}
		}
		return c;
	}



	/**
	 * Same as launchGetVoltageVDevice, with the temperature command.
	 */
	public static boolean launchGetTemperatureVDevice(){
		boolean c = false;

		if ((operation != 7) && (operation != 3) && (operation != 29)){

			RETDevice ret = (RETDevice)AISGGUI.vDevice;

			AISGGUI.vDeviceTmpR = new RETDevice();
			AISGGUI.vDeviceTmpR.setAddressVal(ret.getAddressVal());
			AISGGUI.vDeviceTmpR.setSerialNoVal(ret.getSerialNoVal());
			AISGGUI.vDeviceTmpR.setVendorCodeIdx(ret.getVendorIdx());

			byte seqNumReceivedTmp = ret.getSequenceNumberReceived();
			byte vendorSpecific[];
			long timeOut = 1000L;


			vendorSpecific = AISGCommResp.jaybeamCommandGetTemperature();
			AISGGUI.responseToConfirm = new WaitingResponse(AISGGUI.vDeviceTmpR, "Jaybeam Get Temperature", timeOut, 0);


			if (AISGGUI.vDevice.getVendorIdx() == Device.JAYBEAMINDEX){
				AISGGUI.comndFrame = AISGCommResp.informationFrame(AISGGUI.vDevice.getAddressVal(), AISGGUI.vDevice.getSequenceNumberSend(),
						AISGGUI.vDevice.getSequenceNumberReceived(), AISGCommResp.cmdRespVendorSpecific(Device.JAYBEAMINDEX, vendorSpecific), true);
			}
			else if (AISGGUI.vDevice.getVendorIdx() == Device.MATINDEX){
				AISGGUI.comndFrame = AISGCommResp.informationFrame(AISGGUI.vDevice.getAddressVal(), AISGGUI.vDevice.getSequenceNumberSend(),
						AISGGUI.vDevice.getSequenceNumberReceived(), AISGCommResp.cmdRespVendorSpecific(Device.MATINDEX, vendorSpecific), true);
			}
			else{
				//vendor not supported
				return false;
			}

			AISGGUI.delayCounter = 0;
			boolean b = AISGGUI.checkDeviceWaitStatusBeforeSending("Jaybeam Get Temperature", ret);
			if (b == true){
				while (AISGGUI.responseList.getSizeOfList() != 0 && AISGGUI.commState != 7 && AISGGUI.commState != 29){
					try{
						Thread.sleep(10);
					}catch(InterruptedException ex){
						System.out.println("Ocurred in LAUNCHGETTEMP");
						ex.printStackTrace();
					}
					if (AISGGUI.delayCounter == 90){
						byte[] auxbuff = AISGCommResp.receiveReady(ret.getAddressVal(), ret.getSequenceNumberReceived());
						if (AISGGUI.responseList.getSizeOfList() != 0 && AISGGUI.commState != 7 && AISGGUI.commState != 29){
							AISGGUI.connection.sendFrame(auxbuff);
							AISGGUI.cmdHistory.updateFrameHistory(auxbuff);
						}
						AISGGUI.delayCounter = 0;
					}else
						AISGGUI.delayCounter++;
				}
				if (AISGGUI.vDevice.getSequenceNumberReceived() == seqNumReceivedTmp){
					//time out
					AISGGUI.cmdHistory.updateFrameHistoryMsg("Device Get Temperature failed: time out");
					return false;
				}
				else
					c = true;
			}
			else{
				//communications failure
				AISGGUI.cmdHistory.updateFrameHistoryMsg("Device Get Temperature failed: serial communications failure");
				return false;
			}
		}
		return c;
	}


	/**
	 * Same as launchGetVoltageVDevice, with the actuator move count command.
	 */
	public static boolean launchGetMovesVDevice(){
		boolean c = false;

		if ((operation != 7) && (operation != 3) && (operation != 29)){

			RETDevice ret = (RETDevice)AISGGUI.vDevice;

			AISGGUI.vDeviceTmpR = new RETDevice();
			AISGGUI.vDeviceTmpR.setAddressVal(ret.getAddressVal());
			AISGGUI.vDeviceTmpR.setSerialNoVal(ret.getSerialNoVal());
			AISGGUI.vDeviceTmpR.setVendorCodeIdx(ret.getVendorIdx());

			byte seqNumReceivedTmp = ret.getSequenceNumberReceived();
			byte vendorSpecific[];
			long timeOut = 1000L;

			vendorSpecific = AISGCommResp.jaybeamCommandGetActuatorMoves();
			AISGGUI.responseToConfirm = new WaitingResponse(AISGGUI.vDeviceTmpR, "Jaybeam Get Actuator Moves count", timeOut, 0);


			if (AISGGUI.vDevice.getVendorIdx() == Device.JAYBEAMINDEX){
				AISGGUI.comndFrame = AISGCommResp.informationFrame(AISGGUI.vDevice.getAddressVal(), AISGGUI.vDevice.getSequenceNumberSend(),
						AISGGUI.vDevice.getSequenceNumberReceived(), AISGCommResp.cmdRespVendorSpecific(Device.JAYBEAMINDEX, vendorSpecific), true);
			}
			else if (AISGGUI.vDevice.getVendorIdx() == Device.MATINDEX){
				AISGGUI.comndFrame = AISGCommResp.informationFrame(AISGGUI.vDevice.getAddressVal(), AISGGUI.vDevice.getSequenceNumberSend(),
						AISGGUI.vDevice.getSequenceNumberReceived(), AISGCommResp.cmdRespVendorSpecific(Device.MATINDEX, vendorSpecific), true);
			}
			else{
				//vendor not supported
				return false;
			}

			AISGGUI.delayCounter = 0;
			boolean b = AISGGUI.checkDeviceWaitStatusBeforeSending("Jaybeam Get Actuator Moves count", ret);
			if (b == true){
				while (AISGGUI.responseList.getSizeOfList() != 0 && AISGGUI.commState != 7 && AISGGUI.commState != 29){
					try{
						Thread.sleep(10);
					}catch(InterruptedException ex){
						System.out.println("Ocurred in LAUNCHGETMOVES");
						ex.printStackTrace();
					}
					if (AISGGUI.delayCounter == 90){
						byte[] auxbuff = AISGCommResp.receiveReady(ret.getAddressVal(), ret.getSequenceNumberReceived());
						if (AISGGUI.responseList.getSizeOfList() != 0 && AISGGUI.commState != 7 && AISGGUI.commState != 29){
							AISGGUI.connection.sendFrame(auxbuff);
							AISGGUI.cmdHistory.updateFrameHistory(auxbuff);
						}
						AISGGUI.delayCounter = 0;
					}
					else
						AISGGUI.delayCounter++;
				}
				if (AISGGUI.vDevice.getSequenceNumberReceived() == seqNumReceivedTmp){
					//time out
					AISGGUI.cmdHistory.updateFrameHistoryMsg("Device Get Actuator Move Count failed: time out");
					return false;
				}
				else
					c = true;
			}
			else{
				//communications failure
				AISGGUI.cmdHistory.updateFrameHistoryMsg("Device Get Actuator Move Count failed: serial communications failure");
				return false;
			}
		}
		return c;
	}
	
	
}
