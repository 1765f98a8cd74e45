/**
 * Static operation launchers of the CommunicationProcess class that send one
 * AISG command to the connected device, wait for its response, and report a
 * timeout or serial failure.
 */
public class CommunicationProcess extends Thread {

  /**
   * Every launcher returns false without building or sending a frame while this holds 3 or 7.
   */
  private static int operation;

  // process for setting the current tilt position
  public static boolean launchSetTiltVDevice(short tilt) {
		// Both failure flags are cleared first. The wait loop below stops as soon as
		// hasFailedLongOperation is true, so a value left from an earlier call would end it at
		// once. Callers tell the outcomes apart by which flag is set on return.
		AISGGUI.hasFailedLongOperation = false;
		AISGGUI.hasFailedLongOperationTimeout=false;
		if((operation == 3) || (operation == 7)){
			return false;
		}
			else
			{		
			// The connected device must be a RETDevice here; any other type throws
			// ClassCastException.
			RETDevice vDevice = (RETDevice)AISGGUI.vDevice;
			// The temporary device carries the connected device's address, serial number and
			// vendor plus the requested tilt, and is handed to WaitingResponse below.
			AISGGUI.vDeviceTmpR = new RETDevice();
			AISGGUI.vDeviceTmpR.setAddressVal (vDevice.getAddressVal ());
			AISGGUI.vDeviceTmpR.setSerialNoVal (vDevice.getSerialNoVal ());
			AISGGUI.vDeviceTmpR.setVendorCodeIdx (vDevice.getVendorIdx ());
			AISGGUI.vDeviceTmpR.setCurrentTilt (tilt);
			// This is the received sequence number before sending. The command counts as answered
			// only if this number has changed when the wait ends.
			byte snr = vDevice.getSequenceNumberReceived ();
			
			// JAYBEAM and MAT devices get a shorter response wait
			if((AISGGUI.vDevice.getVendorIdx () == Device.JAYBEAMINDEX)||(AISGGUI.vDevice.getVendorIdx () == Device.MATINDEX)){
				AISGGUI.responseToConfirm  = new WaitingResponse (AISGGUI.vDeviceTmpR, "RET Set Tilt", 60000L, 0);
			}
			else
			{
				AISGGUI.responseToConfirm  = new WaitingResponse (AISGGUI.vDeviceTmpR, "RET Set Tilt", 120000L, 0);
			}
			AISGGUI.comndFrame = AISGCommResp.informationFrame(vDevice.getAddressVal (), vDevice.getSequenceNumberSend(), 
					vDevice.getSequenceNumberReceived(), AISGCommResp.commandSetTilt (tilt), true);
			// Both counters start at zero so each call gets the full set of polls.
			AISGGUI.delayCounter = 0;
			AISGGUI.delayResetConnectProcess= 0;
			// A false result here is reported as a serial communications failure and the method
			// returns false.
			if (AISGGUI.checkDeviceWaitStatusBeforeSending("RET Set Tilt", vDevice)){	
					// Waits while responses are still pending and commState is not 7, sleeping 100
					// ms per pass.
					while ((AISGGUI.responseList.getSizeOfList() != 0) && (AISGGUI.commState != 7) && 
							(AISGGUI.hasFailedLongOperation == false) ){										
					// The interrupt is only logged. Sleep clears the interrupted status when it
					// throws, so an interrupt does not end the wait.
					try{Thread.sleep (100L);}catch (InterruptedException exception) {
						System.out.println("Ocurred in launchSetTilt");
						exception.printStackTrace(); }	

					// poll with a receive-ready frame, giving up after a limited number of polls
					if(AISGGUI.delayResetConnectProcess < 5)	{
						if (AISGGUI.delayCounter == 30) {
							byte[] devFrame = null;
							devFrame = AISGCommResp.receiveReady (vDevice.getAddressVal(), 
									vDevice.getSequenceNumberReceived());
							// The condition is checked again because a response may have arrived
							// during the sleep; no poll is sent once nothing is pending.
							if ((AISGGUI.responseList.getSizeOfList() != 0) && (AISGGUI.commState != 7)){
								AISGGUI.connection.sendFrame(devFrame);
								AISGGUI.cmdHistory.updateFrameHistory(devFrame);
							}
							AISGGUI.delayCounter = 0;
							AISGGUI.delayResetConnectProcess++;
						} 
						else {
							AISGGUI.delayCounter ++;
						}
					}
					else{
						AISGGUI.hasFailedLongOperation  = true;
					}
				}	
					if(AISGGUI.hasFailedLongOperation){
						//No response after all polls, reset the poll counter
						AISGGUI.delayResetConnectProcess = 0;
						AISGGUI.cmdHistory.updateFrameHistoryMsg("Device RET Set Tilt Response was not received, "
								+ "launching software reset and connection update...");
						return false;
					}
					else if (AISGGUI.vDevice.getSequenceNumberReceived () == snr){
						AISGGUI.cmdHistory.updateFrameHistoryMsg("Device RET Set Tilt failed: time out");
						AISGGUI.hasFailedLongOperationTimeout = true;
						return false;
					}
					else{ 
						return true;
					}
				}
				else{
					AISGGUI.cmdHistory.updateFrameHistoryMsg("Device RET Set Tilt failed: serial communications failure");
				}
			}
		return false;
	}

  // process for obtaining TMA Gain
  public static boolean launchGetGainVDevice(){
	  if((operation == 3) || (operation == 7)){
		  return false;
	  }
		  else
		  {	     	
		  // Requires a TMADevice; other types throw ClassCastException.
		  TMADevice vDevice = (TMADevice)AISGGUI.vDevice;
		  AISGGUI.vDeviceTmpT  = new TMADevice();
		  AISGGUI.vDeviceTmpT.setAddressVal (vDevice.getAddressVal ());
		  AISGGUI.vDeviceTmpT.setSerialNoVal (vDevice.getSerialNoVal ());
		  AISGGUI.vDeviceTmpT.setVendorCodeIdx (vDevice.getVendorIdx ());
		  // The success check is the same as in launchSetTiltVDevice: the received sequence number
		  // must change during the wait.
		  byte snr = vDevice.getSequenceNumberReceived ();		

		  AISGGUI.responseToConfirm  = new WaitingResponse (AISGGUI.vDeviceTmpT, "Get TMA Gain", 1000L, 0);	

		  AISGGUI.comndFrame = AISGCommResp.informationFrame(vDevice.getAddressVal (), vDevice.getSequenceNumberSend(), 
				  vDevice.getSequenceNumberReceived (), AISGCommResp.commandGetGain (), true);
		  AISGGUI.delayCounter = 0;
		  if (AISGGUI.checkDeviceWaitStatusBeforeSending("Get TMA Gain", vDevice)){
			  // Unlike launchSetTiltVDevice, this loop has no poll limit and ends only when no
			  // response is pending or commState is 7. Each pass sleeps 10 ms.
			  while ((AISGGUI.responseList.getSizeOfList() != 0) && (AISGGUI.commState != 7)){
				  try { 
					  Thread.sleep (10L);
				  }
				  catch (InterruptedException exception) {
					  System.out.println("Ocurred in LAUNCHGETGAIN");
					  exception.printStackTrace( ); 
				  }
				  // One receive-ready frame goes out every 91 passes, about 0.91 s at 10 ms each.
				  if (AISGGUI.delayCounter == 90) {
					  byte[] devFrame = null;
					  devFrame = AISGCommResp.receiveReady (vDevice.getAddressVal(), 
							  vDevice.getSequenceNumberReceived());
					  if ((AISGGUI.responseList.getSizeOfList() != 0) && (AISGGUI.commState != 7)){
						  AISGGUI.connection.sendFrame(devFrame);
						  AISGGUI.cmdHistory.updateFrameHistory(devFrame);
					  }
					  AISGGUI.delayCounter = 0;

				  } 
				  else {
					  AISGGUI.delayCounter ++;
				  }
			  }

			  if (AISGGUI.vDevice.getSequenceNumberReceived () == snr){
				  AISGGUI.cmdHistory.updateFrameHistoryMsg("Device TMA Get Gain failed: time out");
				  return false;
			  }
			  else{
				  return true;
			  }
		  }
		  else{
			  AISGGUI.cmdHistory.updateFrameHistoryMsg("Device TMA Get Gain failed: serial communications failure");
		  }
	  }
	  return false;
  }

  // process for setting TMA Gain
  public static boolean launchSetGainVDevice (byte gain){
	  if((operation == 3) || (operation == 7)){
		  return false;
	  }
		  else
		  {	     	
		  // Requires a TMADevice; the temporary device also holds the requested gain.
		  TMADevice vDevice = (TMADevice)AISGGUI.vDevice;
		  AISGGUI.vDeviceTmpT  = new TMADevice();
		  AISGGUI.vDeviceTmpT.setAddressVal (vDevice.getAddressVal ());
		  AISGGUI.vDeviceTmpT.setSerialNoVal (vDevice.getSerialNoVal ());
		  AISGGUI.vDeviceTmpT.setVendorCodeIdx (vDevice.getVendorIdx ());
		  AISGGUI.vDeviceTmpT.setCurrentGain(gain);
		  byte snr = vDevice.getSequenceNumberReceived ();
		  AISGGUI.responseToConfirm  = new WaitingResponse (AISGGUI.vDeviceTmpT, "Set TMA Gain",1000L , 0);		
		  AISGGUI.comndFrame = AISGCommResp.informationFrame(vDevice.getAddressVal (), vDevice.getSequenceNumberSend(), 
				  vDevice.getSequenceNumberReceived (), AISGCommResp.commandSetGain (gain), true);
		  AISGGUI.delayCounter = 0;
		  if (AISGGUI.checkDeviceWaitStatusBeforeSending("Set TMA Gain", vDevice)){
			  // This wait has no poll limit and uses the same 10 ms pass and 91-pass receive-ready
			  // interval as launchGetGainVDevice.
			  while ((AISGGUI.responseList.getSizeOfList() != 0) && (AISGGUI.commState != 7)){
				  try { 
					  Thread.sleep (10L);
				  }catch (InterruptedException exception) {
					  System.out.println("Ocurred in launchSetGain");
					  exception.printStackTrace( ); 
				  }
				  if (AISGGUI.delayCounter == 90) {
					  byte[] devFrame = null;
					  devFrame = AISGCommResp.receiveReady (vDevice.getAddressVal(), 
							  vDevice.getSequenceNumberReceived());
					  if ((AISGGUI.responseList.getSizeOfList() != 0) && (AISGGUI.commState != 7)){
						  AISGGUI.connection.sendFrame(devFrame);
						  AISGGUI.cmdHistory.updateFrameHistory(devFrame);
					  }
					  AISGGUI.delayCounter = 0;

				  } 
				  else {
					  AISGGUI.delayCounter ++;
				  }
			  }
			  if (AISGGUI.vDevice.getSequenceNumberReceived () == snr){
				  AISGGUI.cmdHistory.updateFrameHistoryMsg("Device TMA Set Gain failed: time out");
				  return false;
			  }
			  else{
				  return true;
			  }
		  }
		  else{
			  AISGGUI.cmdHistory.updateFrameHistoryMsg("Device TMA Set Gain failed: serial communications failure");
		  }
	  }
	  return false;
  }

  // process for obtaining TMA mode
  public static boolean launchGetModeVDevice(){
	  if((operation == 3) || (operation == 7)){
		  return false;
	  }
		  else
		  {	     	
		  // Requires a TMADevice; other types throw ClassCastException.
		  TMADevice vDevice = (TMADevice)AISGGUI.vDevice;
		  AISGGUI.vDeviceTmpT  = new TMADevice();
		  AISGGUI.vDeviceTmpT.setAddressVal (vDevice.getAddressVal ());
		  AISGGUI.vDeviceTmpT.setSerialNoVal (vDevice.getSerialNoVal ());
		  AISGGUI.vDeviceTmpT.setVendorCodeIdx (vDevice.getVendorIdx ());
		  byte snr = vDevice.getSequenceNumberReceived ();		

		  AISGGUI.responseToConfirm  = new WaitingResponse (AISGGUI.vDeviceTmpT, "Get TMA Mode ", 1000L, 0);	

		  AISGGUI.comndFrame = AISGCommResp.informationFrame(vDevice.getAddressVal (), vDevice.getSequenceNumberSend(), 
				  vDevice.getSequenceNumberReceived (), AISGCommResp.commandGetTmaMode(), true);
		  AISGGUI.delayCounter = 0;
		  if (AISGGUI.checkDeviceWaitStatusBeforeSending("Get TMA Mode ", vDevice)){
			  // This wait and its polling match launchGetGainVDevice and have no poll limit.
			  while ((AISGGUI.responseList.getSizeOfList() != 0) && (AISGGUI.commState != 7)){
				  try { 
					  Thread.sleep (10L);
				  }
				  catch (InterruptedException exception) {
					  System.out.println("Ocurred in LAUNCHGETmode");
					  exception.printStackTrace( ); 
				  }
				  if (AISGGUI.delayCounter == 90) {
					  byte[] devFrame = null;
					  devFrame = AISGCommResp.receiveReady (vDevice.getAddressVal(), 
							  vDevice.getSequenceNumberReceived());
					  if ((AISGGUI.responseList.getSizeOfList() != 0) && (AISGGUI.commState != 7)){
						  AISGGUI.connection.sendFrame(devFrame);
						  AISGGUI.cmdHistory.updateFrameHistory(devFrame);
					  }
					  AISGGUI.delayCounter = 0;

				  } 
				  else {
					  AISGGUI.delayCounter ++;
				  }
			  }

			  if (AISGGUI.vDevice.getSequenceNumberReceived () == snr){
				  AISGGUI.cmdHistory.updateFrameHistoryMsg("Device TMA Get mode failed: time out");
				  return false;
			  }
			  else{
				  return true;
			  }
		  }
		  else{
			  AISGGUI.cmdHistory.updateFrameHistoryMsg("Device TMA Get mode failed: serial communications failure");
		  }
	  }
	  return false;
  }

  // process for setting TMA mode
  public static boolean launchSetTMAModeVDevice (byte mode){
	  if((operation == 3) || (operation == 7)){
		  return false;
	  }
		  else
		  {	     	
		  // Requires a TMADevice; the temporary device also holds the requested mode.
		  TMADevice vDevice = (TMADevice)AISGGUI.vDevice;
		  AISGGUI.vDeviceTmpT  = new TMADevice();
		  AISGGUI.vDeviceTmpT.setAddressVal (vDevice.getAddressVal ());
		  AISGGUI.vDeviceTmpT.setSerialNoVal (vDevice.getSerialNoVal ());
		  AISGGUI.vDeviceTmpT.setVendorCodeIdx (vDevice.getVendorIdx ());
		  AISGGUI.vDeviceTmpT.setTmaMode(mode);
		  byte snr = vDevice.getSequenceNumberReceived ();
		  AISGGUI.responseToConfirm  = new WaitingResponse (AISGGUI.vDeviceTmpT, "Set TMA Mode",1000L , 0);		
		  AISGGUI.comndFrame = AISGCommResp.informationFrame(vDevice.getAddressVal (), vDevice.getSequenceNumberSend(), 
				  vDevice.getSequenceNumberReceived (), AISGCommResp.commandSetTmaMode(mode), true);
		  AISGGUI.delayCounter = 0;
		  if (AISGGUI.checkDeviceWaitStatusBeforeSending("Set TMA Mode", vDevice)){
			  // This wait and its polling match launchSetGainVDevice.
			  while ((AISGGUI.responseList.getSizeOfList() != 0) && (AISGGUI.commState != 7)){
				  try { 
					  Thread.sleep (10L);
				  }catch (InterruptedException exception) {
					  System.out.println("Ocurred in launchSetMode");
					  exception.printStackTrace( ); 
				  }
				  if (AISGGUI.delayCounter == 90) {
					  byte[] devFrame = null;
					  devFrame = AISGCommResp.receiveReady (vDevice.getAddressVal(), 
							  vDevice.getSequenceNumberReceived());
					  if ((AISGGUI.responseList.getSizeOfList() != 0) && (AISGGUI.commState != 7)){
						  AISGGUI.connection.sendFrame(devFrame);
						  AISGGUI.cmdHistory.updateFrameHistory(devFrame);
					  }
					  AISGGUI.delayCounter = 0;

				  } 
				  else {
					  AISGGUI.delayCounter ++;
				  }
			  }
			  if (AISGGUI.vDevice.getSequenceNumberReceived () == snr){
				  AISGGUI.cmdHistory.updateFrameHistoryMsg("Device TMA Set Mode failed: time out");
				  return false;
			  }
			  else{
				  return true;
			  }
		  }
		  else{
			  AISGGUI.cmdHistory.updateFrameHistoryMsg("Device TMA Set Mode failed: serial communications failure");
		  }
	  }
	  return false;
}


  // process for updating device data setting 
  public static boolean launchSetDataVDevice(byte[] data){
	  if((operation == 3) || (operation == 7)){
		  return false;
	  }
		  else
		  {	
		  // Null or empty data counts as success and sends nothing.
		  if(data == null || data.length == 0){
			return true;   
		  }

		  Device vDevice;
		  byte snr;
		  // The cast and the type of the temporary device follow isRET(). The temporary device
		  // then receives the connected device's identity and stored data for its type and is
		  // passed to WaitingResponse.
		  if (AISGGUI.vDevice.isRET()){
			  vDevice = (RETDevice)AISGGUI.vDevice;
			  AISGGUI.vDeviceTmp  = new RETDevice();
		  }
		  else{
			  vDevice = (TMADevice)AISGGUI.vDevice;
			  AISGGUI.vDeviceTmp  = new TMADevice();
		  }
		  snr = vDevice.getSequenceNumberReceived ();	
		  AISGGUI.vDeviceTmp.setAddressVal (vDevice.getAddressVal ());
		  AISGGUI.vDeviceTmp.setSerialNoVal (vDevice.getSerialNoVal ());
		  AISGGUI.vDeviceTmp.setVendorCodeIdx (vDevice.getVendorIdx ());
		  AISGGUI.vDeviceTmp.setDevType(vDevice.getDevType());
		  AISGGUI.vDeviceTmp.setInstallDate(vDevice.getInstallDate());
		  AISGGUI.vDeviceTmp.setInstallerID(vDevice.getInstallerID());
		  AISGGUI.vDeviceTmp.setBaseStationID(vDevice.getBaseStationID());
		  AISGGUI.vDeviceTmp.setSectorID(vDevice.getSectorID());
		  AISGGUI.vDeviceTmp.setAntennaBearing(vDevice.getAntennaBearing());
		  AISGGUI.vDeviceTmp.setMechanicalTilt(vDevice.getMechanicalTilt());

		  if(AISGGUI.vDeviceTmp.isRET()){ 
			  ((RETDevice)AISGGUI.vDeviceTmp).setAntennaModelNumber(((RETDevice)vDevice).getAntennaModelNumber());
			  ((RETDevice)AISGGUI.vDeviceTmp).setAntennaSerialNumber(((RETDevice)vDevice).getAntennaSerialNumber());
			  ((RETDevice)AISGGUI.vDeviceTmp).setFrequencyBands(((RETDevice)vDevice).getFrequencyBands());
			  ((RETDevice)AISGGUI.vDeviceTmp).setBeamWidthBand(((RETDevice)vDevice).getBeamWidthBand());
			  ((RETDevice)AISGGUI.vDeviceTmp).setGainBand(((RETDevice)vDevice).getGainBand());
			  ((RETDevice)AISGGUI.vDeviceTmp).setMaxTilt(((RETDevice)vDevice).getMaxTilt());
			  ((RETDevice)AISGGUI.vDeviceTmp).setMinTilt(((RETDevice)vDevice).getMinTilt());
		  }
		  else{
			  ((TMADevice)AISGGUI.vDeviceTmp).setTmaModelNumber(((TMADevice)vDevice).getTmaModelNumber());
			  ((TMADevice)AISGGUI.vDeviceTmp).setTmaSerialNumber(((TMADevice)vDevice).getTmaSerialNumber());
			  ((TMADevice)AISGGUI.vDeviceTmp).setTmaType(((TMADevice)vDevice).getTmaType());
			  ((TMADevice)AISGGUI.vDeviceTmp).setTmaReceiveFreq(((TMADevice)vDevice).getTmaReceiveFreq());
			  ((TMADevice)AISGGUI.vDeviceTmp).setTmaTransmitFreq(((TMADevice)vDevice).getTmaTransmitFreq());
			  ((TMADevice)AISGGUI.vDeviceTmp).setMaxGain(((TMADevice)vDevice).getMaxGain());
			  ((TMADevice)AISGGUI.vDeviceTmp).setMinGain(((TMADevice)vDevice).getMinGain());
			  ((TMADevice)AISGGUI.vDeviceTmp).setGainResolution(((TMADevice)vDevice).getGainResolution());
		  }
		  // The frame carries the result of getDataToSend, kept in sentData, not the raw argument.
		  AISGGUI.sentData = AISGGUI.getDataToSend(data);
		  AISGGUI.responseToConfirm  = new WaitingResponse (AISGGUI.vDeviceTmp, "Set Device Data", 1000L, 0);
		  AISGGUI.comndFrame = AISGCommResp.informationFrame(vDevice.getAddressVal (), vDevice.getSequenceNumberSend(), 
				  vDevice.getSequenceNumberReceived (), AISGCommResp.commandSetDeviceData(AISGGUI.sentData), true);
		  AISGGUI.delayCounter = 0;
		  if (AISGGUI.checkDeviceWaitStatusBeforeSending("Set Device Data", vDevice)){
			  while ((AISGGUI.responseList.getSizeOfList() != 0) && (AISGGUI.commState != 7)){
				  try { 
					  Thread.sleep (10L);
				  }catch (InterruptedException exception) {
					  System.out.println("Ocurred in launchsetdata");
					  exception.printStackTrace( ); 
				  }
				  if (AISGGUI.delayCounter == 90) {
					  byte[] devFrame = null;
					  devFrame = AISGCommResp.receiveReady (vDevice.getAddressVal(), 
							  vDevice.getSequenceNumberReceived());
					  if ((AISGGUI.responseList.getSizeOfList() != 0) && (AISGGUI.commState != 7)){
						  AISGGUI.connection.sendFrame(devFrame);
						  AISGGUI.cmdHistory.updateFrameHistory(devFrame);
					  }
					  AISGGUI.delayCounter = 0;
				  } 
				  else {
					  AISGGUI.delayCounter ++;
				  }
			  }
			  if (AISGGUI.vDevice.getSequenceNumberReceived () == snr){
				  AISGGUI.cmdHistory.updateFrameHistoryMsg("Device Set Data failed: time out");
				  return false;
			  }
			  else{
				  return true;
			  }
		  }
		  else{
			  AISGGUI.cmdHistory.updateFrameHistoryMsg("Device Set Data failed: serial communications failure");
		  }
	  }
	  return false;
  }

  // process for obtaining device data setting
  public static boolean launchGetDataVDevice(byte[] data){
	  if((operation == 3) || (operation == 7)){
		  return false;
	  }
		  else
		  {		     
		  byte snr;
		  Device vDevice = AISGGUI.vDevice;
		  // A plain Device is used here; only address, serial number and vendor are copied.
		  AISGGUI.vDeviceTmp  = new Device();
		  AISGGUI.vDeviceTmp.setAddressVal (vDevice.getAddressVal ());
		  AISGGUI.vDeviceTmp.setSerialNoVal (vDevice.getSerialNoVal ());
		  AISGGUI.vDeviceTmp.setVendorCodeIdx (vDevice.getVendorIdx ());	
		  AISGGUI.responseToConfirm  = new WaitingResponse (AISGGUI.vDeviceTmp, "Get Device Data", 1000L, 0);		
		  AISGGUI.comndFrame = AISGCommResp.informationFrame(vDevice.getAddressVal (), vDevice.getSequenceNumberSend(), 
				  vDevice.getSequenceNumberReceived(), AISGCommResp.commandGetDeviceData(data), true);
		  // This is the baseline for the success check below: the received sequence number must
		  // change during the wait.
		  snr = vDevice.getSequenceNumberReceived();
		  if (AISGGUI.checkDeviceWaitStatusBeforeSending("Get Device Data", vDevice)){
			  // This wait sends no receive-ready polls and has no limit; it only sleeps 10 ms per
			  // pass until no response is pending or commState is 7.
			  while ((AISGGUI.responseList.getSizeOfList() != 0) && (AISGGUI.commState != 7)){
				  try { 
					  Thread.sleep (10L);
				  }catch (InterruptedException exception) {
					  System.out.println("Ocurred in launchGetDAta");
					  exception.printStackTrace( ); 
				  }
			  }
			  if (AISGGUI.vDevice.getSequenceNumberReceived () == snr){
				  AISGGUI.cmdHistory.updateFrameHistoryMsg("Device get Data failed: time out");
				  return false;
			  }
			  else{
				  return true;
			  }
		  }
		  else{
			  AISGGUI.cmdHistory.updateFrameHistoryMsg("Device get Data failed: serial communications failure");
		  }
	  }
	  return false;
  }

  
}
