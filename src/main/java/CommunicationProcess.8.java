/**
 * All members are static, and sleep here is the static Thread.sleep, so every wait blocks
 * whichever thread calls these methods, not an instance of this class.
 */
public class CommunicationProcess extends Thread{
	private static boolean running = false;
	private static int operation = 0; 
	
	/**
	 * Sends Enable Device to AISGGUI.vDevice and waits for the answer. Returns true only if the
	 * device's received sequence number has moved past the value held before sending. Returns
	 * false without sending when operation is 7, 3, 29 or 38.
	 */
	public static boolean launchEnableVDevice(){
		// This local result is separate from AISGGUI.commState, which only steers the wait loop.
		boolean commState = false;
		long timeout = 1000L;
		if(operation != 7 && operation != 3 && operation != 29 && operation != 38){ 
			Device vDevice = AISGGUI.vDevice;
			// The pending response is registered against a fresh Device holding just the address,
			// serial number and vendor index, not against vDevice itself.
			AISGGUI.vDeviceTmp = new Device();
			AISGGUI.vDeviceTmp.setAddressVal(vDevice.getAddressVal());
			AISGGUI.vDeviceTmp.setSerialNoVal(vDevice.getSerialNoVal());
			AISGGUI.vDeviceTmp.setVendorCodeIdx(vDevice.getVendorIdx());
			AISGGUI.responseToConfirm = new WaitingResponse(AISGGUI.vDeviceTmp, "Enable Device", timeout, 0);
			AISGGUI.comndFrame = AISGCommResp.informationFrame(vDevice.getAddressVal(), vDevice.getSequenceNumberSend(), vDevice.getSequenceNumberReceived(), AISGCommResp.commandEnable(), true);
			// This snapshot is taken before sending. If the value is still the same after the
			// wait, the command counts as timed out.
			byte netSN = vDevice.getSequenceNumberReceived();

			if(AISGGUI.checkDeviceWaitStatusBeforeSending("Enable Device", vDevice)){
				

				// There is no local deadline here. The wait ends only when the response list
				// empties or one of the listed state codes appears.
				while (AISGGUI.responseList.getSizeOfList() != 0 && AISGGUI.commState != 7 && operation != 29 && AISGGUI.commState != 38){
					
					// An interrupt is logged and the wait carries on. Catching the exception
					// clears the thread's interrupt flag.
					try {
						sleep(10L);
					} catch (InterruptedException e) {
						System.out.println("Ocurred in launchEnable"); 
						e.printStackTrace();
					}

				
				}
				if(AISGGUI.vDevice.getSequenceNumberReceived() == netSN){
					AISGGUI.cmdHistory.updateFrameHistoryMsg("Device Enable failed: time out"); 
					return commState; 
				}else{
					commState = true;
				
				}
			}
			else{
				AISGGUI.cmdHistory.updateFrameHistoryMsg("Device Enable failed: serial communications failure"); 
			}

		}
		return commState;
	}
	
	/**
	 * Uses the same send-and-wait scheme as launchEnableVDevice and is skipped when operation is 3
	 * or 7. While no answer has come, it re-polls the device with a receive-ready frame.
	 */
	public static boolean launchClearAlarmsVDevice(){
		boolean commState = false;
		if(operation != 3 && operation != 7){
			Device vDevice = AISGGUI.vDevice;
			AISGGUI.vDeviceTmp = new Device();
			AISGGUI.vDeviceTmp.setAddressVal(vDevice.getAddressVal());
			AISGGUI.vDeviceTmp.setSerialNoVal(vDevice.getSerialNoVal());
			AISGGUI.vDeviceTmp.setVendorCodeIdx(vDevice.getVendorIdx());
			byte netSN = vDevice.getSequenceNumberReceived();
			AISGGUI.responseToConfirm = new WaitingResponse(AISGGUI.vDeviceTmp, "Clear Stored Alarms", 1000L, 0);
			AISGGUI.comndFrame = AISGCommResp.informationFrame(vDevice.getAddressVal(), vDevice.getSequenceNumberSend(), vDevice.getSequenceNumberReceived(), AISGCommResp.commandClearAlarms(), true);
			// The counter is shared through AISGGUI. It must start at 0 so the first poll comes a
			// full interval after sending.
			AISGGUI.delayCounter = 0;

			if(AISGGUI.checkDeviceWaitStatusBeforeSending("Clear Stored Alarms", vDevice)){
				

				while (AISGGUI.responseList.getSizeOfList() != 0 && AISGGUI.commState != 7){
					
					try {
						sleep(1*10); 
					} catch (InterruptedException e) {
						System.out.println("Ocurred in launchClearAlarms");
						e.printStackTrace();
					}

					// periodically poll the device with a receive-ready frame while waiting
					if(AISGGUI.delayCounter == (90)){
						
				
						// The count reaches 90 after 90 sleeps of 10 ms, and the reset pass adds
						// one more, so a poll goes out about every 0.91 s.
						byte[] receiveReady = AISGCommResp.receiveReady(vDevice.getAddressVal(), vDevice.getSequenceNumberReceived());
						
						// The list and state are checked again because a reply may have arrived
						// during the sleep. This keeps a poll from going out after the list has
						// emptied.
						if(AISGGUI.responseList.getSizeOfList() != 0){
							if(AISGGUI.commState != 7){
								AISGGUI.connection.sendFrame(receiveReady);
								AISGGUI.cmdHistory.updateFrameHistory(receiveReady);
							}
						}
						AISGGUI.delayCounter = 0; 
						
					}else{
						AISGGUI.delayCounter++;
					}

				}
				if(AISGGUI.vDevice.getSequenceNumberReceived() == netSN){
					AISGGUI.cmdHistory.updateFrameHistoryMsg("Device ClearAlarms failed: time out");
				}else{
					commState = true;
				}

			}
			else{
				AISGGUI.cmdHistory.updateFrameHistoryMsg("Device ClearAlarms failed: serial communications failure");
			}
			
		}
		return commState;
	}
	
	/**
	 * iI and iFinalInf are passed unchanged to commandReadMemory. No receive-ready polls are sent
	 * during this wait.
	 */
	public static boolean launchReadMemVDevice(int iI, int iFinalInf){
		boolean commState = false;
		if(operation != 7 && operation != 3){
			Device vDevice = AISGGUI.vDevice;
			AISGGUI.vDeviceTmp = new Device();
			AISGGUI.vDeviceTmp.setAddressVal(vDevice.getAddressVal());
			AISGGUI.vDeviceTmp.setSerialNoVal(vDevice.getSerialNoVal());
			AISGGUI.vDeviceTmp.setVendorCodeIdx(vDevice.getVendorIdx());
			AISGGUI.responseToConfirm = new WaitingResponse(AISGGUI.vDeviceTmp, "Read Memory", 1000L, 0);
			AISGGUI.comndFrame = AISGCommResp.informationFrame(vDevice.getAddressVal(), vDevice.getSequenceNumberSend(), vDevice.getSequenceNumberReceived(), AISGCommResp.commandReadMemory(iI, iFinalInf), true);
			
			byte netSN = vDevice.getSequenceNumberReceived();
			if(AISGGUI.checkDeviceWaitStatusBeforeSending("Read Memory", vDevice)){
				

				while (AISGGUI.responseList.getSizeOfList() != 0 && AISGGUI.commState != 7){
					
					try {
						sleep(1*10); 
					} catch (InterruptedException e) {
						System.out.println("Ocurred in launchReadMem"); 
						e.printStackTrace();
					}
				
					
				}
				if(AISGGUI.vDevice.getSequenceNumberReceived() == netSN){
					AISGGUI.cmdHistory.updateFrameHistoryMsg("Device Read Memory failed: time out"); 
				}else{
						commState = true;
				}

			}
			else{
				AISGGUI.cmdHistory.updateFrameHistoryMsg("Device Read Memory failed: serial communications failure"); 
			}
		}
		return commState;
	}
	
	/**
	 * A null data array counts as success, and nothing is sent. The method is skipped when
	 * operation is 7, 3 or 38.
	 */
	public static boolean launchVendorSpecificVDevice(byte [] data) {
		boolean commState = false;
		if(operation != 7 && operation != 3 && operation != 38){
			if(data == null){
				commState = true;
			}else{
				Device vDevice = AISGGUI.vDevice;
				AISGGUI.vDeviceTmp = new Device();
				AISGGUI.vDeviceTmp.setAddressVal(vDevice.getAddressVal());
				AISGGUI.vDeviceTmp.setSerialNoVal(vDevice.getSerialNoVal());
				AISGGUI.vDeviceTmp.setVendorCodeIdx(vDevice.getVendorIdx());
				byte netSN = vDevice.getSequenceNumberReceived();			
				// 240000 ms gives the pending response four minutes.
				AISGGUI.responseToConfirm = new WaitingResponse(AISGGUI.vDeviceTmp, "Vendor Specific Command", 240000L, 0);
				AISGGUI.comndFrame = AISGCommResp.informationFrame(AISGGUI.vDevice.getAddressVal(), AISGGUI.vDevice.getSequenceNumberSend(), AISGGUI.vDevice.getSequenceNumberReceived(), AISGCommResp.cmdRespVendorSpecificRaw(data), true);
				AISGGUI.delayCounter = 0;
				if(AISGGUI.checkDeviceWaitStatusBeforeSending("Vendor Specific Command", vDevice)){
					

					while (AISGGUI.responseList.getSizeOfList() != 0 && AISGGUI.commState != 7 && AISGGUI.commState != 38){
						
						try {
							sleep(1*100);
						} catch (InterruptedException e) {
							System.out.println("Ocurred in launchvendorspecific");
							e.printStackTrace();
						}
						// With 100 ms sleeps, 30 counts plus the reset pass give a receive-ready
						// poll about every 3.1 s.
						if(AISGGUI.delayCounter == (30)){
							
							byte[] receiveReady = AISGCommResp.receiveReady(vDevice.getAddressVal(), vDevice.getSequenceNumberReceived());
							if(AISGGUI.responseList.getSizeOfList() != 0){
								if(AISGGUI.commState != 7 && AISGGUI.commState != 29){
									AISGGUI.connection.sendFrame(receiveReady);
									AISGGUI.cmdHistory.updateFrameHistory(receiveReady); 
								}
							}
							AISGGUI.delayCounter = 0;
							
						}else{
							AISGGUI.delayCounter++;
						}

					}
					if(AISGGUI.vDevice.getSequenceNumberReceived() == netSN){
						AISGGUI.cmdHistory.updateFrameHistoryMsg("Device Vendor Specific failed: time out"); 
					}else{
						commState = true;
					}
				}
				else{
					AISGGUI.cmdHistory.updateFrameHistoryMsg("Device Vendor Specific failed: serial communications failure"); 
				}
			}
		}
		return commState;
	}
	
	/**
	 * A null iConfigData counts as success, and nothing is sent.
	 */
	public static boolean launchWriteMemVDevice(int iConfigAddres, byte [] iConfigData) {
		boolean commState = false;
		if(operation != 7 && operation != 3){
			if(iConfigData == null){
				commState = true;
			}else{
				Device vDevice = AISGGUI.vDevice;
				AISGGUI.vDeviceTmp = new Device();
				AISGGUI.vDeviceTmp.setAddressVal(vDevice.getAddressVal());
				AISGGUI.vDeviceTmp.setSerialNoVal(vDevice.getSerialNoVal());
				AISGGUI.vDeviceTmp.setVendorCodeIdx(vDevice.getVendorIdx());
				byte netSN = vDevice.getSequenceNumberReceived();
				AISGGUI.responseToConfirm = new WaitingResponse(AISGGUI.vDeviceTmp, "Write Memory", 1000L, 0);
				AISGGUI.comndFrame = AISGCommResp.informationFrame(vDevice.getAddressVal(), vDevice.getSequenceNumberSend(), vDevice.getSequenceNumberReceived(), AISGCommResp.commandWriteMemory(iConfigAddres, iConfigData), true);
				AISGGUI.delayCounter = 0;

				if(AISGGUI.checkDeviceWaitStatusBeforeSending("Write Memory", vDevice)){
				

					while (AISGGUI.responseList.getSizeOfList() != 0 && AISGGUI.commState != 7){

						try {
							sleep(1*10);
						} catch (InterruptedException e) {
							System.out.println("Ocurred in launchWriteMem");
							e.printStackTrace();
						}

						if(AISGGUI.delayCounter == (90)){
			
				
							byte[] receiveReady = AISGCommResp.receiveReady(vDevice.getAddressVal(), vDevice.getSequenceNumberReceived());
							if(AISGGUI.responseList.getSizeOfList() != 0){
								if(AISGGUI.commState != 7){
									AISGGUI.connection.sendFrame(receiveReady);
									AISGGUI.cmdHistory.updateFrameHistory(receiveReady);
								}
							}
							AISGGUI.delayCounter = 0; 

						}else{
							AISGGUI.delayCounter++;
						}

					}
					if(AISGGUI.vDevice.getSequenceNumberReceived() == netSN){
						AISGGUI.cmdHistory.updateFrameHistoryMsg("Device Write Memory failed: time out"); 
					}else{
	
						commState = true;
					}
				}
				else{
					AISGGUI.cmdHistory.updateFrameHistoryMsg("Device Write Memory failed: serial communications failure"); 
				}
			}
			
		}
		return commState;
	}
	
	public static boolean launchGetBitRatesVDevice(){
		boolean commState = false;
		if(operation != 7 && operation != 3){
			Device vDevice = AISGGUI.vDevice;
			AISGGUI.vDeviceTmp = new Device();
			AISGGUI.vDeviceTmp.setAddressVal(vDevice.getAddressVal());
			AISGGUI.vDeviceTmp.setSerialNoVal(vDevice.getSerialNoVal());
			AISGGUI.vDeviceTmp.setVendorCodeIdx(vDevice.getVendorIdx());
			AISGGUI.responseToConfirm = new WaitingResponse(AISGGUI.vDeviceTmp, "Get Supported Bit Rates", 1000L, 0);
			AISGGUI.comndFrame = AISGCommResp.informationFrame(vDevice.getAddressVal(), vDevice.getSequenceNumberSend(), vDevice.getSequenceNumberReceived(), AISGCommResp.commandGetBitRates(), true);
			byte netSN = vDevice.getSequenceNumberReceived();

			if(AISGGUI.checkDeviceWaitStatusBeforeSending("Get Supported Bit Rates", vDevice)){
				

				while (AISGGUI.responseList.getSizeOfList() != 0 && AISGGUI.commState != 7 ){ 
	
					try {
						sleep(1*10); 
					} catch (InterruptedException e) {
						System.out.println("Ocurred in launchDisable");
						e.printStackTrace();
					}
				}
				if (AISGGUI.vDevice.getSequenceNumberReceived() == netSN){
					AISGGUI.cmdHistory.updateFrameHistoryMsg("Device Get Bit Rates failed: time out");
				}else
					commState = true;
			}
			else{
				AISGGUI.cmdHistory.updateFrameHistoryMsg("Device Get Bit Rates failed: serial communications failure");
			}
		}
		return commState;
	}
	
	/**
	 * This method is guarded by running rather than by operation. vDevice must be a RETDevice, or
	 * the cast throws ClassCastException.
	 */
	public static boolean launchSendConfigDataVDevice(){
		boolean commState = false;
		if(running){
			RETDevice vDevice = (RETDevice)AISGGUI.vDevice;
			AISGGUI.vDeviceTmpR = new RETDevice();
			AISGGUI.vDeviceTmpR.setAddressVal(vDevice.getAddressVal());
			AISGGUI.vDeviceTmpR.setSerialNoVal(vDevice.getSerialNoVal());
			AISGGUI.vDeviceTmpR.setVendorCodeIdx(vDevice.getVendorIdx());
			// The copy also carries AISGGUI.configData, the same data passed to
			// commandSendConfigData below.
			AISGGUI.vDeviceTmpR.setConfigData(AISGGUI.configData);
			byte netSN = vDevice.getSequenceNumberReceived();
			AISGGUI.responseToConfirm = new WaitingResponse(AISGGUI.vDeviceTmpR, "RET Send Configuration Data", 1000L, 0);
			AISGGUI.comndFrame = AISGCommResp.informationFrame(vDevice.getAddressVal(), vDevice.getSequenceNumberSend(), vDevice.getSequenceNumberReceived(), AISGCommResp.commandSendConfigData(AISGGUI.configData), true);
			AISGGUI.delayCounter = 0;	
			if(AISGGUI.checkDeviceWaitStatusBeforeSending("RET Send Configuration Data", vDevice)){
				

				while (AISGGUI.responseList.getSizeOfList() != 0  && AISGGUI.commState != 7){
			
					try {
						sleep(1*10);
					} catch (InterruptedException e) {
						System.out.println("Ocurred in launchSendConfigData");
						e.printStackTrace();
					}

					if(AISGGUI.delayCounter == (90)){
						byte[] receiveReady = AISGCommResp.receiveReady(vDevice.getAddressVal(), vDevice.getSequenceNumberReceived());
						if(AISGGUI.responseList.getSizeOfList() != 0){
							if(AISGGUI.commState != 7){
								AISGGUI.connection.sendFrame(receiveReady);
								AISGGUI.cmdHistory.updateFrameHistory(receiveReady); 
							}
						}
						AISGGUI.delayCounter = 0; 
						
					}else{
						AISGGUI.delayCounter++;
					}
		
				}
				if(AISGGUI.vDevice.getSequenceNumberReceived() == netSN){
					AISGGUI.cmdHistory.updateFrameHistoryMsg("Device Send RET Configuration Data failed: time out");
	
				}else{
					commState = true;	
				}
			}
			else{
				AISGGUI.cmdHistory.updateFrameHistoryMsg("Device Send RET Configuration Data failed: serial communications failure");
			}
		}
		return commState;
	}
	
	/**
	 * Returns false both when the device never answers the polls and when the sequence number
	 * times out. The two cases are told apart by hasFailedLongOperation and
	 * hasFailedLongOperationTimeout.
	 */
	public static boolean launchCalibrateVDevice(){
		boolean commState = false;
	
		// Both flags are cleared first because the wait loop stops on hasFailedLongOperation. A
		// value left over from an earlier run would end the loop at once.
		AISGGUI.hasFailedLongOperation = false;
		AISGGUI.hasFailedLongOperationTimeout = false;
		
		
		if(operation != 7 && operation != 3){
			
			// The cast throws ClassCastException unless vDevice is a RETDevice.
			RETDevice vDevice = (RETDevice)AISGGUI.vDevice;
			AISGGUI.vDeviceTmpR = new RETDevice();
			AISGGUI.vDeviceTmpR.setAddressVal(vDevice.getAddressVal());
			AISGGUI.vDeviceTmpR.setSerialNoVal(vDevice.getSerialNoVal());
			AISGGUI.vDeviceTmpR.setVendorCodeIdx(vDevice.getVendorIdx());
			
			byte netSN = vDevice.getSequenceNumberReceived();
			if(AISGGUI.vDevice.getVendorIdx() == Device.MATINDEX || AISGGUI.vDevice.getVendorIdx() == Device.JAYBEAMINDEX){
				// 1*60*1000 = 60000 ms, one minute, for these two vendor indices. All other
				// vendors get four minutes.
				AISGGUI.responseToConfirm = new WaitingResponse(AISGGUI.vDeviceTmpR, "RET Calibration", 1*60*1000, 0);
			}else{
				AISGGUI.responseToConfirm = new WaitingResponse(AISGGUI.vDeviceTmpR, "RET Calibration", 240000L, 0);
			}
			AISGGUI.comndFrame = AISGCommResp.informationFrame(vDevice.getAddressVal(), vDevice.getSequenceNumberSend(), vDevice.getSequenceNumberReceived(), AISGCommResp.commandCalibrate(), true);
			AISGGUI.delayCounter = 0;
			// Counts the receive-ready polls sent during this calibration.
			AISGGUI.delayResetConnectProcess = 0;
			
			if(AISGGUI.checkDeviceWaitStatusBeforeSending("RET Calibration", vDevice)){
			
		
			

				while (AISGGUI.responseList.getSizeOfList() != 0 && AISGGUI.commState != 7 && !AISGGUI.hasFailedLongOperation){
					try {
						sleep(1*100);
					} catch (InterruptedException e) {
						System.out.println("Ocurred in launchCalibrate") ; 
						e.printStackTrace();
					}

					// give up after five unanswered receive-ready polls
					if (AISGGUI.delayResetConnectProcess < 5){
	
						// Each poll takes 31 passes of 100 ms, about 3.1 s. Five polls plus the
						// pass that sets hasFailedLongOperation come to about 15.6 s before giving
						// up.
						if(AISGGUI.delayCounter == (30)){
							byte[] receiveReady = AISGCommResp.receiveReady(vDevice.getAddressVal(), vDevice.getSequenceNumberReceived());
							if(AISGGUI.responseList.getSizeOfList() != 0){
								if(AISGGUI.commState != 7){
									AISGGUI.connection.sendFrame(receiveReady);
									AISGGUI.cmdHistory.updateFrameHistory(receiveReady);
								}
							}
							AISGGUI.delayCounter = 0; 
							AISGGUI.delayResetConnectProcess ++;
						}else{
							AISGGUI.delayCounter++;
						}
					}else{
						AISGGUI.hasFailedLongOperation = true;
					}
				}
				if (AISGGUI.hasFailedLongOperation){
					// Reset so the next long operation starts its poll count from zero.
					AISGGUI.delayResetConnectProcess = 0;
					AISGGUI.cmdHistory.updateFrameHistoryMsg("Device RET Calibration Response was not received, launching software reset and connection update..."); 
					return commState;
				}else{

					if(AISGGUI.vDevice.getSequenceNumberReceived() == netSN){
						AISGGUI.cmdHistory.updateFrameHistoryMsg("Device RET Calibration failed: time out"); 
						AISGGUI.hasFailedLongOperationTimeout = true;
					}else{ 
						commState = true;
					}
				}
			}
			else{
				AISGGUI.cmdHistory.updateFrameHistoryMsg("Device RET Calibration failed: serial communications failure"); 
			}
		}
		return commState; 
	}
	
	/**
	 * Pauses the calling thread. An interrupt ends the pause early and is only logged.
	 */
	public static void hangOnABit(long millis){
		try {
			sleep(millis);
		} catch (InterruptedException e) {
			System.out.println("Ocurred while waiting");
		}
	}
	
	/**
	 * Every path that does not return true hides the main value through setShowMainValue(false).
	 * This includes the skip when operation is 7, 3 or 29.
	 */
	public static boolean launchGetTiltVDevice(){
		boolean commState = false;
		if(operation != 7 && operation != 3 && operation != 29){
			// The cast throws ClassCastException unless vDevice is a RETDevice.
			RETDevice vDevice = (RETDevice)AISGGUI.vDevice;
			AISGGUI.vDeviceTmpR = new RETDevice();
			AISGGUI.vDeviceTmpR.setAddressVal(vDevice.getAddressVal());
			AISGGUI.vDeviceTmpR.setSerialNoVal(vDevice.getSerialNoVal());
			AISGGUI.vDeviceTmpR.setVendorCodeIdx(vDevice.getVendorIdx());
			byte netSN = vDevice.getSequenceNumberReceived();
			AISGGUI.responseToConfirm = new WaitingResponse(AISGGUI.vDeviceTmpR, "RET Get Tilt", 1000L, 0);
			AISGGUI.comndFrame = AISGCommResp.informationFrame(vDevice.getAddressVal(), vDevice.getSequenceNumberSend(), vDevice.getSequenceNumberReceived(), AISGCommResp.commandGetTilt(), true);
			AISGGUI.delayCounter = 0;
			if(AISGGUI.checkDeviceWaitStatusBeforeSending("RET Get Tilt", vDevice)){
				

				while (AISGGUI.responseList.getSizeOfList() != 0 && AISGGUI.commState != 7 && AISGGUI.commState != 29){

					try {
						sleep(10L); 
					} catch (InterruptedException e) {
						System.out.println("Ocurred in LAUNCHGETTILT"); 
						e.printStackTrace();
					}

					if(AISGGUI.delayCounter == (90)){
						byte[] receiveReady = AISGCommResp.receiveReady(vDevice.getAddressVal(), vDevice.getSequenceNumberReceived());
						if(AISGGUI.responseList.getSizeOfList() != 0){
							// State 29 is checked as well as 7, matching the loop condition, so no
							// poll goes out once either state is set.
							if(AISGGUI.commState != 7 && AISGGUI.commState != 29){
								AISGGUI.connection.sendFrame(receiveReady);
								AISGGUI.cmdHistory.updateFrameHistory(receiveReady);

							}
						}
						AISGGUI.delayCounter = 0; 

					}else{
						AISGGUI.delayCounter++;
					}

				}
				if(AISGGUI.vDevice.getSequenceNumberReceived() == netSN){
					AISGGUI.cmdHistory.updateFrameHistoryMsg("Device RET Get Tilt failed: time out");
					AISGGUI.vDevice.setShowMainValue(false);

				}else{
					commState = true;
				}

			}
			else{
				AISGGUI.cmdHistory.updateFrameHistoryMsg("Device RET Get Tilt failed: serial communications failure"); 
				AISGGUI.vDevice.setShowMainValue(false);
			}
			
		}else{
			AISGGUI.vDevice.setShowMainValue(false);
		}
		return commState; 
	}

}
