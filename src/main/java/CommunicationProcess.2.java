import javax.swing.JOptionPane;

/*
 * Device-management routines that reset, reconnect, enable, scan, address, connect,
 * disconnect and query devices.
 */
public class CommunicationProcess extends Thread
{
/**
 * Shared by every caller because it is static. The value 3 makes the address routines stop at
 * their next check and return false. The value 3 or 7 makes connect, disconnect and get-type
 * return false before anything is sent.
 */
private static int operation;
private static boolean running = false;


	/**
	 * The new state is seen only at the next check of operation. A routine already polling the
	 * response list finishes that wait first.
	 */
	public void setOperationState (int st)
	{
		operation = st;
	}
	
	public void stopHandler ()
	{
		running = false;
	}


/**
 * Order: mark the poll thread disconnected, stop the auto check, clear pending waits, then reset.
 * The reset is sent a second time only when the reconnection reports that communication is up.
 */
public static void startProcessPhaseThreeResetDevice()
{

	// pollThread may be null, so it is notified only when present.
	if (AISGGUI.pollThread!= null) {
	 AISGGUI.pollThread.connectionUpdated(false);}
	
	 AISGGUI.stopAutoCheck();
	 AISGGUI.responseList.clearWaitList();
	 hangOnABit(350);

	launchResetVDevice();
	
	hangOnABit(350);
	
	if (launchReconnectionNonGenericDeviceType())
	{
		launchResetVDevice();
		
		try {
			Thread.sleep(300);
		} catch (InterruptedException e) {
			System.out.println("Ocurred in resetnow wait after resetting routine");
			e.printStackTrace();
		}
		
	}

}

/**
 * Builds a RET or TMA copy of vDevice with the same address, serial and vendor, for matching the
 * "Connect Device" response. Returns false at once if sending is refused. Otherwise it returns
 * vDevice's communication status after the wait.
 */
public static boolean launchReconnectionNonGenericDeviceType()
{

	if (AISGGUI.vDevice.isRET()) {
		AISGGUI.vDeviceTmpR = new RETDevice();
		
		AISGGUI.vDeviceTmpR.setAddressVal(AISGGUI.vDevice.getAddressVal());
		AISGGUI.vDeviceTmpR.setSerialNoVal(AISGGUI.vDevice.getSerialNoVal());
		AISGGUI.vDeviceTmpR.setVendorCodeIdx(AISGGUI.vDevice.getVendorIdx());
		AISGGUI.responseToConfirm = new WaitingResponse(AISGGUI.vDeviceTmpR,"Connect Device",1000,0);
	}
	else {
		AISGGUI.vDeviceTmpT = new TMADevice();
		
		AISGGUI.vDeviceTmpT.setAddressVal(AISGGUI.vDevice.getAddressVal());
		AISGGUI.vDeviceTmpT.setSerialNoVal(AISGGUI.vDevice.getSerialNoVal());
		AISGGUI.vDeviceTmpT.setVendorCodeIdx(AISGGUI.vDevice.getVendorIdx());
		AISGGUI.responseToConfirm = new WaitingResponse(AISGGUI.vDeviceTmpT,"Connect Device",1000,0);
	}

	AISGGUI.comndFrame = AISGCommResp.connectDeviceComm(AISGGUI.vDevice.getAddressVal());
	
	if (AISGGUI.checkDeviceWaitStatusBeforeSending("Connect Device")) {
		// Polls every 10 ms until the response list is empty. This loop has no limit of its own,
		// so the list must be drained elsewhere. An interrupt only prints a trace, and polling
		// continues.
		while (AISGGUI.responseList.getSizeOfList()!=0) {
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				System.out.println("Ocurred in launchReconnection");
				e.printStackTrace();
			}
		}
		if (AISGGUI.vDevice.getComStatus()) 
			return true;
		else 
			return false;
	}
	else {return false;}
}

public static boolean launchEnableNonGeneric(){
	if (AISGGUI.vDevice.isRET()) {
		AISGGUI.vDeviceTmpR = new RETDevice();
		
		AISGGUI.vDeviceTmpR.setAddressVal(AISGGUI.vDevice.getAddressVal());
		AISGGUI.vDeviceTmpR.setSerialNoVal(AISGGUI.vDevice.getSerialNoVal());
		AISGGUI.vDeviceTmpR.setVendorCodeIdx(AISGGUI.vDevice.getVendorIdx());
		AISGGUI.responseToConfirm = new WaitingResponse(AISGGUI.vDeviceTmpR,"Enable Device",1000,0);
	}
	else {
		AISGGUI.vDeviceTmpT = new TMADevice();
		
		AISGGUI.vDeviceTmpT.setAddressVal(AISGGUI.vDevice.getAddressVal());
		AISGGUI.vDeviceTmpT.setSerialNoVal(AISGGUI.vDevice.getSerialNoVal());
		AISGGUI.vDeviceTmpT.setVendorCodeIdx(AISGGUI.vDevice.getVendorIdx());
		AISGGUI.responseToConfirm = new WaitingResponse(AISGGUI.vDeviceTmpT,"Enable Device",1000,0);
	}
	AISGGUI.comndFrame = AISGCommResp.informationFrame(AISGGUI.vDevice.getAddressVal(), AISGGUI.vDevice.getSequenceNumberSend(), AISGGUI.vDevice.getSequenceNumberReceived(), AISGCommResp.commandEnable(), true);
	 // Captured before sending. The enable counts as answered only if the received sequence number
	 // has changed by the end of the wait.
	 byte lastRec = AISGGUI.vDevice.getSequenceNumberReceived();

	if (AISGGUI.checkDeviceWaitStatusBeforeSending("Enable Device", AISGGUI.vDevice)) {
		while (AISGGUI.responseList.getSizeOfList()!=0) {
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				System.out.println("Ocurred in launchReconnection");
				e.printStackTrace();
			}
		}
		
		// An unchanged sequence number after the wait is reported as a timeout.
		if (AISGGUI.vDevice.getSequenceNumberReceived() == lastRec) {
			AISGGUI.cmdHistory.updateFrameHistoryMsg("Device Enable failed: time out");
			return false;
		}
		return true;
		
	}
	else {
		AISGGUI.cmdHistory.updateFrameHistoryMsg("Device Enable failed: serial communications failure");
		return false;}
}

public static void startProcessDisconnectAll() {
	// vDevice is reassigned to each element in turn, so afterwards it refers to the last managed
	// device. Disconnection is sent only to devices whose communication status is true.
	for (int i = 0; i < AISGGUI.managedDevices.size(); i++) {
		 AISGGUI.executionLabel.setText("Terminating logical link with connected devices...");
		 AISGGUI.vDevice = (Device) AISGGUI.managedDevices.elementAt(i);
		 if (AISGGUI.vDevice.getComStatus()) {
			hangOnABit(100);
			 CommunicationProcess.launchDisconnectionVDevice();

		 }

		  double div = (i+1)/AISGGUI.managedDevices.size();
		  double div2 = div*100.0;
		  double div3 = div2/AISGGUI.managedDevices.size();
		  AISGGUI.executionProgressBar.setValue((int)(div3));
	}



}

/**
 * For each device: scan, take an address from the pool, assign it. operation is checked between
 * steps. An early return keeps the addresses already assigned.
 */
public static boolean startProcessVerifyPresenceAssignAddress(){
	 
	if (operation == 3)
	{ 
		return false;
		 
	}
		for (int i = 0; i < AISGGUI.managedDevices.size(); i++) {
			 AISGGUI.executionLabel.setText("Verifying presence in bus...");





			if (operation == 3)
			{
			 
				return false;
			}
			  if (launchDeviceScan(i)) {

				  hangOnABit(200);
				  AISGGUI.executionLabel.setText("Found, assigning address...");

				  // Each device advances the bar in two half steps. With 4 devices and i = 1, this
				  // gives (2*1+1)*50/4 = 37 after the scan and (2*1+2)*50/4 = 50 after assignment.
				  // The last device reaches 100.
				  AISGGUI.executionProgressBar.setValue((int)(((2*i)+1)*50.0/AISGGUI.managedDevices.size()));



				  if (operation == 3)
				  {
					 
						return false;
				  }
				  // addr is a shared static field that launchAddressAssign reads, so it must be
				  // set before that call.
				  AISGGUI.addr = AISGGUI.getAddressFromPool();

				  if (launchAddressAssign(i)) {
					  hangOnABit(200);

						  

				  

					  if (operation == 3)
					  {
						 
							return false;
					  }
					  
				  }
				  else {
					  // Puts the unused address back so the pool can hand it out again. The
					  // device's address is reset to 0.
					  AISGGUI.returnAddressToPool(AISGGUI.addr);

					  ((Device)AISGGUI.managedDevices.elementAt(i)).setFoundInBus(false);
					  ((Device)AISGGUI.managedDevices.elementAt(i)).setAddressVal((byte)0);
				  }


				  AISGGUI.executionProgressBar.setValue((int)(((2*i)+2)*50.0/AISGGUI.managedDevices.size()));
			  }
			  else {

				  ((Device)AISGGUI.managedDevices.elementAt(i)).setFoundInBus(false);
				  ((Device)AISGGUI.managedDevices.elementAt(i)).setAddressVal((byte)0);
				  AISGGUI.executionProgressBar.setValue((int)(((2*i)+2)*50.0/AISGGUI.managedDevices.size()));
				  AISGGUI.executionLabel.setText("Device missing...");
			}
		}
	
	 if (operation == 3)
	 {
		 
			return false;
	 }
	
	return true;
	}
	 
public static boolean startProcessAssignAddresses(){
	 
	if (operation == 3)
	{ 
		return false;
		 
	}
	for (int i = 0; i < AISGGUI.managedDevices.size(); i++) {
		 AISGGUI.executionLabel.setText("Verifying presence in bus...");

		

		
		
		
		if (operation == 3)
		{
		 
			return false;
		}
		
		// Only devices with address 0 or -1 are scanned and assigned. The others keep their
		// address and only advance the progress bar.
		if ((((Device)AISGGUI.managedDevices.elementAt(i)).getAddressVal() == 0 )|| (((Device)AISGGUI.managedDevices.elementAt(i)).getAddressVal() == -1 )){
		  if (launchDeviceScan(i)) {

			  hangOnABit(200);
			  AISGGUI.executionLabel.setText("Found, assigning address...");

			  AISGGUI.executionProgressBar.setValue((int)(((2*i)+1)*50.0/AISGGUI.managedDevices.size()));



			  if (operation == 3)
			  {
				 
					return false;
			  }
			  AISGGUI.addr = AISGGUI.getAddressFromPool();

			  if (launchAddressAssign(i)) {
				  hangOnABit(200);

					  

			  

				  if (operation == 3)
				  {
					 
						return false;
				  }
				  
			  }
			  else {
				  AISGGUI.returnAddressToPool(AISGGUI.addr);


				  ((Device)AISGGUI.managedDevices.elementAt(i)).setAddressVal((byte)0);
			  }


			  AISGGUI.executionProgressBar.setValue((int)(((2*i)+2)*50.0/AISGGUI.managedDevices.size()));
		  }
		  else {


			  ((Device)AISGGUI.managedDevices.elementAt(i)).setAddressVal((byte)0);
			  AISGGUI.executionProgressBar.setValue((int)(((2*i)+2)*50.0/AISGGUI.managedDevices.size()));

			  AISGGUI.executionLabel.setText("Device missing...");
		
		}
		}
		else {
			AISGGUI.executionProgressBar.setValue((int)(((2*i)+2)*50.0/AISGGUI.managedDevices.size()));

		}
	}

 if (operation == 3)
 {
	 
		return false;
 }
	return true;
	}
	 
/**
 * Same scan-then-assign sequence for vDevice alone. It shows an error dialog on rejection or
 * absence, and the bar ends at 100 on either path.
 */
public static boolean startProcessAssignAddressVDevice(){
	if (operation == 3)
	{ 
		return false;
		 
	}
	 AISGGUI.executionLabel.setText("Verifying presence in bus...");






		  if (launchDeviceScanVDevice()) {

			  hangOnABit(300);
			  AISGGUI.executionLabel.setText("Found, assigning address...");

			  AISGGUI.executionProgressBar.setValue(50);



			  if (operation == 3)
			  {
				 
					return false;
			  }
			  AISGGUI.addr = AISGGUI.getAddressFromPool();
			  if (launchAddressAssignVDevice() 
					 ) {
				  

					  

			  

				  if (operation == 3)
				  {
					 
						return false;
				  }
				   
				  AISGGUI.executionProgressBar.setValue(100);
				  
				  return true;
			  }
			  else {
				  AISGGUI.returnAddressToPool(AISGGUI.addr);
				  

				  AISGGUI.vDevice.setAddressVal((byte)0);
				  AISGGUI.executionProgressBar.setValue(100);
				  	JOptionPane.showMessageDialog(null, "Address Assignment was rejected.",
														"Error assigning address",
														JOptionPane.ERROR_MESSAGE);
				 return false;
			  }

		  }
		  else {
			  AISGGUI.executionProgressBar.setValue(100);
			  AISGGUI.vDevice.setAddressVal((byte)0);
			  AISGGUI.vDevice.setFoundInBus(false);
			  	JOptionPane.showMessageDialog(null, "No device matches the identification information given.\n"
														+ "Verify that the device is connected and that the information given matches the device.",
														"Error creating device",
														JOptionPane.ERROR_MESSAGE);
			  return false;
		 }
		
	}
	 

/**
 * The scan goes out through a temporary device with address -1 and the managed device's serial and
 * vendor. foundInBus is cleared before sending, so true afterwards can only come from a response
 * handled during this wait.
 */
private static boolean launchDeviceScan(int i) {

	  Device dev = (Device)AISGGUI.managedDevices.elementAt(i);

	  AISGGUI.vDeviceTmp = new Device();
	  AISGGUI.vDeviceTmp.setAddressVal((byte)-1);
	  AISGGUI.vDeviceTmp.setSerialNoVal(dev.getSerialNoVal());
	  AISGGUI.vDeviceTmp.setVendorCodeIdx(dev.getVendorIdx());
	  AISGGUI.responseToConfirm = new WaitingResponse(AISGGUI.vDeviceTmp,"Device Scan",1000,0);
	  // The mask has the same length as the device's unique ID.
	  byte [] mock = new byte[dev.getUniqueID().length];
	  for (int t = 0; t < mock.length; t++) { //Set all filters with all 1s
		 mock[t] = -1;
	  }
	  dev.setFoundInBus(false);

	  // The ID is taken from the temporary device, not from the managed entry.
	  AISGGUI.comndFrame = AISGCommResp.deviceScanComm(AISGGUI.vDeviceTmp.getUniqueID(), mock);
	  if (AISGGUI.checkDeviceWaitStatusBeforeSending("Device Scan", dev)) {

		  while (AISGGUI.responseList.getSizeOfList()!=0){
			  try {
				  Thread.sleep(10);
				  
			  } catch (InterruptedException e) {
				  System.out.println("ocurred in launchdevicescan");
				  e.printStackTrace();

			  }
		 }
		  // Reads the list entry again rather than dev. Both are the same object unless the list
		  // changed during the wait.
		  if (((Device)AISGGUI.managedDevices.elementAt(i)).isFoundInBus()) 
			  return true;
		  else return false;
	  }
	 else return false;
}

/**
 * Assumes addr already holds the address taken from the pool. Succeeds only if, after the wait,
 * the managed device's address equals addr.
 */
private static boolean launchAddressAssign(int i) {
	  Device dev =  (Device)AISGGUI.managedDevices.elementAt(i);



	   AISGGUI.devIdx = dev.getVendorIdx();



	   AISGGUI.comndFrame = AISGCommResp.addressAssignmentComm(dev.getVendorIdx(), dev.getSerialNoVal(), AISGGUI.addr);
	   AISGGUI.vDeviceTmp = new Device();
	   AISGGUI.vDeviceTmp.setAddressVal(AISGGUI.addr);
       AISGGUI.vDeviceTmp.setVendorCodeIdx(AISGGUI.devIdx);
       AISGGUI.vDeviceTmp.setSerialNoVal(dev.getSerialNoVal());

       AISGGUI.responseToConfirm = new WaitingResponse(AISGGUI.vDeviceTmp,"Address Assignment",1000,0);

       if (AISGGUI.checkDeviceWaitStatusBeforeSending("Address Assignment", dev)) {

		   
		   while (AISGGUI.responseList.getSizeOfList()!=0){
			   try {
				   Thread.sleep(10);
				   
			   } catch (InterruptedException e) {
				   System.out.println("Ocurred in devIDSettingProcedure step 2");
				   e.printStackTrace();

			   }
		  }
	   if (((Device)AISGGUI.managedDevices.elementAt(i)).getAddressVal() != AISGGUI.addr) 
		  return false;
	   else return true;
	   }
	  else return false;

	  }

private static boolean launchDeviceScanVDevice() {

	  Device dev = AISGGUI.vDevice;

	  AISGGUI.vDeviceTmp = new Device();
	  AISGGUI.vDeviceTmp.setAddressVal((byte)-1);
	  AISGGUI.vDeviceTmp.setSerialNoVal(dev.getSerialNoVal());
	  AISGGUI.vDeviceTmp.setVendorCodeIdx(dev.getVendorIdx());
	  AISGGUI.responseToConfirm = new WaitingResponse(AISGGUI.vDeviceTmp,"Device Scan",1000,0);
	  byte [] mock = new byte[dev.getUniqueID().length];
	  for (int t = 0; t < mock.length; t++) { //Set all filters with all 1s

		 mock[t] = -1;
	  }

	  AISGGUI.comndFrame = AISGCommResp.deviceScanComm(AISGGUI.vDeviceTmp.getUniqueID(), mock);
	  if (AISGGUI.checkDeviceWaitStatusBeforeSending("Device Scan", dev)) {

		  while (AISGGUI.responseList.getSizeOfList()!=0){
			  try {
				  Thread.sleep(10);
				  
			  } catch (InterruptedException e) {
				  System.out.println("ocurred in launchdevicescan");
				  e.printStackTrace();

			  }
		 }
		  if (dev.isFoundInBus()) 
			  return true;
		  else return false;
	  }
	 else return false;
}

/**
 * Same as launchAddressAssign, but compares against vDevice's address.
 */
private static boolean launchAddressAssignVDevice() {
	  Device dev =  AISGGUI.vDevice;



	   AISGGUI.devIdx = dev.getVendorIdx();



	   AISGGUI.comndFrame = AISGCommResp.addressAssignmentComm(dev.getVendorIdx(), dev.getSerialNoVal(), AISGGUI.addr);
	   AISGGUI.vDeviceTmp = new Device();
	   AISGGUI.vDeviceTmp.setAddressVal(AISGGUI.addr);
       AISGGUI.vDeviceTmp.setVendorCodeIdx(AISGGUI.devIdx);
       AISGGUI.vDeviceTmp.setSerialNoVal(dev.getSerialNoVal());

       AISGGUI.responseToConfirm = new WaitingResponse(AISGGUI.vDeviceTmp,"Address Assignment",1000,0);

       if (AISGGUI.checkDeviceWaitStatusBeforeSending("Address Assignment", dev)) {

		   
		   while (AISGGUI.responseList.getSizeOfList()!=0){
			   try {
				   Thread.sleep(10);
				   
			   } catch (InterruptedException e) {
				   System.out.println("Ocurred in devIDSettingProcedure step 2");
				   e.printStackTrace();

			   }
		  }
	   if (dev.getAddressVal() != AISGGUI.addr) 
		  return false;
	   else return true;
	   }
	  else return false;

	  }

/**
 * Connected means communication status is true after the wait. Sets addr and devIdx from vDevice
 * as a side effect.
 */
private static boolean launchConnectionVDevice()
{
	if ((operation == 7) || (operation == 3)) return false;

		
	  Device dev = AISGGUI.vDevice;
	  AISGGUI.addr = dev.getAddressVal();
	  AISGGUI.devIdx = dev.getVendorIdx();
	  AISGGUI.vDeviceTmp = new Device();
      AISGGUI.vDeviceTmp.setAddressVal(AISGGUI.addr);
      AISGGUI.vDeviceTmp.setSerialNoVal(AISGGUI.vDevice.getSerialNoVal());

       AISGGUI.vDeviceTmp.setVendorCodeIdx(dev.getVendorIdx());
       AISGGUI.responseToConfirm = new WaitingResponse(AISGGUI.vDeviceTmp,"Connect Device",1000,0);

       AISGGUI.comndFrame = AISGCommResp.connectDeviceComm(AISGGUI.addr);
       if (AISGGUI.checkDeviceWaitStatusBeforeSending("Connect Device", dev)) {

    	   
    	   while (AISGGUI.responseList.getSizeOfList()!=0){
    		   try {
    			   Thread.sleep(10);
    			   
    		   } catch (InterruptedException e) {
    			   System.out.println("Ocurred in launchConnection");
    			   e.printStackTrace();

    		   }
    	  }
    	  
    	   if (AISGGUI.vDevice.getComStatus()==false) {
    		   AISGGUI.cmdHistory.updateFrameHistoryMsg("Device Connection establishment failed: time out");
    		   return false;
    	   }
    	   else return true; 
       }
       else {
    	   AISGGUI.cmdHistory.updateFrameHistoryMsg("Device Connection establishment failed: serial communications failure");
    	   return false;
       }
    	  
       	
	
}

/**
 * Mirror of the connection routine: success means communication status is false after the wait.
 */
private static boolean launchDisconnectionVDevice()
{
		 
	if ((operation ==7) || (operation == 3)) return false; 



	  Device dev = AISGGUI.vDevice;
	  AISGGUI.addr = dev.getAddressVal();
	  AISGGUI.devIdx = dev.getVendorIdx();
	  AISGGUI.vDeviceTmp = new Device();
      AISGGUI.vDeviceTmp.setAddressVal(AISGGUI.addr);
      AISGGUI.vDeviceTmp.setSerialNoVal(AISGGUI.vDevice.getSerialNoVal());

       AISGGUI.vDeviceTmp.setVendorCodeIdx(dev.getVendorIdx());
       AISGGUI.responseToConfirm = new WaitingResponse(AISGGUI.vDeviceTmp,"Disconnect Device",1000,0);

       AISGGUI.comndFrame = AISGCommResp.disconnectDeviceComm(AISGGUI.addr);
       if (AISGGUI.checkDeviceWaitStatusBeforeSending("Disconnect Device", dev)) {

    	   
    	   while (AISGGUI.responseList.getSizeOfList()!=0){
    		   try {
    			   Thread.sleep(10);
    			   
    		   } catch (InterruptedException e) {
    			   System.out.println("Ocurred in launchDisconnection");
    			   e.printStackTrace();

    		   }
    	  }
    	  
    	   if (AISGGUI.vDevice.getComStatus()==true) {
    		   AISGGUI.cmdHistory.updateFrameHistoryMsg("Device Disconnection failed: time out");
    		   return false;
    	   }
    	   else return true; 
       }
       else {
    	   AISGGUI.cmdHistory.updateFrameHistoryMsg("Device Disconnection failed: serial communications failure");
    	   return false;
       }
    	  
       	
	
}

public static boolean launchGetDevTypeVDevice()
{
	if ((operation ==7) || (operation == 3)) return false;
	
		  Device dev =  AISGGUI.vDevice;
		  AISGGUI.vDeviceTmp = new Device();
	      AISGGUI.vDeviceTmp.setAddressVal(dev.getAddressVal());
	      AISGGUI.vDeviceTmp.setSerialNoVal(AISGGUI.vDevice.getSerialNoVal());

	       AISGGUI.vDeviceTmp.setVendorCodeIdx(dev.getVendorIdx());
	       AISGGUI.responseToConfirm = new WaitingResponse(AISGGUI.vDeviceTmp,"Get Device Type",1000,0);
	       // Captured before the frame is built, so the comparison below detects any response that
	       // advanced the received sequence number.
	       byte lastRec = dev.getSequenceNumberReceived();
	       AISGGUI.comndFrame = AISGCommResp.informationFrame (dev.getAddressVal(), dev.getSequenceNumberSend(),dev.getSequenceNumberReceived(), AISGCommResp.commandGetDevType(), true);
	       if (AISGGUI.checkDeviceWaitStatusBeforeSending("Get Device Type", dev)) {

	    	   
	    	   // The wait also ends when commState becomes 7. In that case the sequence number is
	    	   // usually unchanged and a timeout is reported.
	    	   while (AISGGUI.responseList.getSizeOfList()!=0 && AISGGUI.commState != 7){
	    		   try {
	    			   Thread.sleep(10);  
	    		   } catch (InterruptedException e) {
	    			   System.out.println("Ocurred in launchGetdevtype");
	    			   e.printStackTrace();
	    		   }
	    	  }
	    	 
	    	  if (AISGGUI.vDevice.getSequenceNumberReceived() == lastRec) {
	    		  AISGGUI.cmdHistory.updateFrameHistoryMsg("Device Get Device Type failed: time out");
	    		  return false;
	    	  } 
	    	  else return true; 
	       }
	       else {
	    	   AISGGUI.cmdHistory.updateFrameHistoryMsg("Device Get Device Type failed: serial communications failure");
	    	   return false;
	       }
	    	  
	       	

}
}
