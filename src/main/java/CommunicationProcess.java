/**
 * A single worker thread runs one bus operation at a time, chosen through the static operation
 * field. Callers set it along with AISGGUI.commState, and most cases return both to IDLESTATE when
 * done.
 */
public class CommunicationProcess extends Thread {
		
	public static final int CHECKDEVLIST=0, ASSIGNADDRESSESTOINVALID=1, ASSIGNADDRESSTOVDEVICE=2,
	IDLESTATE=3, CALIBRATION=4, CONNECTINGVDEVICE=5, DISCONNECTINGVDEVICE=6,
	RESETNOW=7,WRITEOPERATORDATA=8,SETLVDTVAL=9,SETTILTVAL=10,WRITEMEMORY=11,READMEMORY=12,
	SELFTEST=13,SENDCONFIGDATA=14,WRITEDEVICESPECIFICDATA=15,SETTMAMODE=16,GETTILT=17,
	GETGAIN=18,GETTMAMODE=19,SETTILT=20,SETGAIN=21,READERRORS=22,CLEARALARMS=23,
	DISCONNECTALL=24,GETTILTVENDORSPECIFIC=25,GETLVDTVAL=26,MOVETOONE=27,MOVETOTWO=28,
	RESETFROMVENDOR=29,GETSUPPLYVOLTAGE=30,GETTEMPERATURE=31,GETACTUATORMOVES=32,CLEARACTUATORMOVES=33,
	GETFRAMEERRORCOUNT=34,CLEARFRAMEERRORCOUNT=36,SENDVENDORSPECIFIC=37,RESETFROMVENDORRAW=38,READDEVICEMEM=39;
	
	
	/**
	 * operation and running are static, so every instance shares them. The constructor resets
	 * operation to IDLESTATE even while an earlier thread is running.
	 */
	private static int operation;
	private static boolean running=false;	
	
		/**
		 * The thread starts inside the constructor, so it begins polling operation as soon as the
		 * object exists.
		 */
		public CommunicationProcess(){
			operation=IDLESTATE;
			start();
		}
	
		public synchronized void run(){
			
			running=true;
			while(running){
				
				// The loop reads the shared static operation on each pass. Each case either leaves
				// it at a follow-up state set during the pass or returns it to IDLESTATE, which
				// the default branch then polls.
				switch(operation){		
					
					case CHECKDEVLIST:												
																		
						// Polling is paused before the bus is used and resumed only on success.
						// The 100 ms pause keeps the polling stop apart from the first command
						// sent.
						if(AISGGUI.pollThread!=null){
								AISGGUI.pollThread.connectionUpdated(false);
						}
						hangOnABit(100);
						
							//Change label to wait.
						
						AISGGUI.popUpWaitScreen();		
						if(startProcessVerifyPresenceAssignAddress()){				
																
							// The 400 ms pause comes before polling resumes and the main screen
							// opens after address assignment.
							hangOnABit(400);
							AISGGUI.pollThread.connectionUpdated(true);		
							AISGGUI.openMainScreenFrame();
						}
						else AISGGUI.openScreenTwo();					
						AISGGUI.hideWaitScreen();
						AISGGUI.commState=IDLESTATE;
						operation=IDLESTATE;
						
						break;
						
					case ASSIGNADDRESSESTOINVALID:
												
							if(AISGGUI.pollThread!=null){									
								AISGGUI.pollThread.connectionUpdated(false);
							}

							hangOnABit(100);
						
							AISGGUI.popUpWaitScreen();		
						
							AISGGUI.pollThread.connectionUpdated(false);
	
							// All addresses are freed before the verify and assign pass runs. Its
							// result is not checked, and the main screen opens in every case.
							AISGGUI.freeAllAddresses();
							startProcessVerifyPresenceAssignAddress();				
							hangOnABit(400);
							if(AISGGUI.pollThread!=null){
								AISGGUI.pollThread.connectionUpdated(true);
							}
							AISGGUI.openMainScreenFrame();
							AISGGUI.hideWaitScreen();
							AISGGUI.commState=IDLESTATE;
							operation=IDLESTATE;	

							break;
	
					case ASSIGNADDRESSTOVDEVICE:
							
						if(AISGGUI.pollThread!=null)
							AISGGUI.pollThread.connectionUpdated(false);
						
						hangOnABit(100);
						AISGGUI.popUpWaitScreen();
				
						// On failure, the entry just added is removed from the device list and the
						// table, and the create device frame is shown again.
						if(startProcessAssignAddressVDevice())
							AISGGUI.openMainScreenFrame();
				
						else{ 
				
							// This relies on the device being added last to managedDevices and on
							// the table rows matching that vector index for index. Both removals
							// use the same index, and the list must not be empty, since -1 is not
							// a valid index.
							int i=AISGGUI.managedDevices.size()-1;
				
							AISGGUI.managedDevices.removeElementAt(i);										
							AISGGUI.availableDevTableModel.removeRow(i);
				
							AISGGUI.createDeviceFrame.setVisible(true);				
								
						}
						AISGGUI.hideWaitScreen();	
						hangOnABit(200);
						
						if(AISGGUI.pollThread!=null){
							AISGGUI.pollThread.connectionUpdated(true);	
						}
								
						AISGGUI.commState=IDLESTATE;
						operation=IDLESTATE;																			
																
						break;
				

					// IDLESTATE and every constant without a case label land here and recheck
					// operation every 100 ms. Placing default among the cases does not change
					// matching in Java.
					default:
						try{Thread.sleep(100);}
						catch(InterruptedException e){
								System.out.println("Interrupted in default case");
						}							
						
						break;
						
					case CALIBRATION:
						
						AISGGUI.vDevice.setShowMainValue(false);
						
						if(AISGGUI.pollThread!=null){
				 			AISGGUI.pollThread.connectionUpdated(false);
				 		}
				 		
				 		hangOnABit(100);
				 		
				 		AISGGUI.enableMainScreenButtons(false);
	 									
						// The mask keeps only the low 8 bits, so the label always shows 0 to 255.
						// A byte value of -2, for example, appears as 254.
						AISGGUI.executingCommandLabel.setText("Calibration sent to address "+(AISGGUI.vDevice.getAddressVal()&0xFF)); 	
						AISGGUI.showAbortCommandInfo(true);						
										
						startProcessCalibration();
											
						// The start-process call can move operation to RESETNOW itself. A failed
						// or timed-out long operation is forced to RESETNOW here. In either branch
						// the buttons stay disabled and polling stays off, because the RESETNOW
						// case on the next loop pass restores them.
						if(operation==RESETNOW || AISGGUI.hasFailedLongOperation || AISGGUI.hasFailedLongOperationTimeout){
							
							if(AISGGUI.hasFailedLongOperation || AISGGUI.hasFailedLongOperationTimeout){
																	
								hangOnABit(200);
								AISGGUI.commState=RESETNOW;
								operation=RESETNOW;															

							}
							
						}
						else{	
				
							AISGGUI.updateDevDescription();
							AISGGUI.updateCommandButtonPanel();
							AISGGUI.updateDeviceDataFields();
						
							AISGGUI.enableMainScreenButtons(true);	
							AISGGUI.executingCommandLabel.setText("");	
							AISGGUI.showAbortCommandInfo(false);						
								
							AISGGUI.commState=IDLESTATE;
							operation=IDLESTATE;
																		
							hangOnABit(200);
					
							if(AISGGUI.pollThread!=null){
								AISGGUI.pollThread.connectionUpdated(true);
							}							
						}

						break;
						
					case CONNECTINGVDEVICE:
						
						AISGGUI.enableMainScreenButtons(false);
	 									
						AISGGUI.executingCommandLabel.setText("Connecting with Address "+(AISGGUI.vDevice.getAddressVal()&0xFF));		
						AISGGUI.showAbortCommandInfo(true);																					
						hangOnABit(100);	
	
						startProcessConnectDevice();
						
						// The empty statement is intended. If the call switched operation to
						// RESETNOW, idle is not restored, so the next loop pass runs the reset
						// with the buttons still disabled.
						if(operation==RESETNOW);
						
						else{
						
							AISGGUI.updateDevDescription();				
							AISGGUI.updateCommandButtonPanel();
							AISGGUI.updateDeviceDataFields();
						
							AISGGUI.enableMainScreenButtons(true);
							AISGGUI.executingCommandLabel.setText("");	
		 					AISGGUI.showAbortCommandInfo(false);		
						
							AISGGUI.commState=IDLESTATE;
							operation=IDLESTATE;
						}
						
						hangOnABit(200);
						
						if(AISGGUI.pollThread!=null){
							AISGGUI.pollThread.connectionUpdated(true);
						}

						break;
						
					case DISCONNECTINGVDEVICE:
								
						// Polling is switched back on after a disconnection without being switched
						// off here first.
						launchDisconnectionVDevice();	
											
						hangOnABit(200);
						if(AISGGUI.pollThread!=null){
							AISGGUI.pollThread.connectionUpdated(true);
						}
					
						AISGGUI.commState=IDLESTATE;
						operation=IDLESTATE;

						break;
						

					// This case also runs when another case left operation at RESETNOW, so it
					// re-enables the buttons, the label and polling on the normal path.
					case RESETNOW:
						
						AISGGUI.vDevice.setShowMainValue(false);
						
						startProcessPhaseThreeResetDevice();

						AISGGUI.updateDevDescription();
						AISGGUI.updateCommandButtonPanel();
						AISGGUI.updateDeviceDataFields();
				
						hangOnABit(300);
						// A reset after a failed long operation goes on to CONNECTINGVDEVICE to
						// reconnect. Both failure flags are cleared first, so a later calibration,
						// self test or set tilt does not see a stale failure and reset again.
						if(AISGGUI.hasFailedLongOperation || AISGGUI.hasFailedLongOperationTimeout){
						
							AISGGUI.hasFailedLongOperation=false;
							AISGGUI.hasFailedLongOperationTimeout=false;
							AISGGUI.commState=CONNECTINGVDEVICE;
							operation=CONNECTINGVDEVICE;
						}
						else{							
			
							AISGGUI.enableMainScreenButtons(true);
							AISGGUI.executingCommandLabel.setText("");	
							AISGGUI.showAbortCommandInfo(false);						
						
							hangOnABit(100);
							if(AISGGUI.pollThread!=null){
								AISGGUI.pollThread.connectionUpdated(true);
							}
							AISGGUI.commState=IDLESTATE;
							operation=IDLESTATE;
						}						

						break;
						
					case WRITEOPERATORDATA:
						
						AISGGUI.enableMainScreenButtons(false);
	 									
						AISGGUI.executingCommandLabel.setText("Updating data in address "+(AISGGUI.vDevice.getAddressVal()&0xFF)); 	
						AISGGUI.showAbortCommandInfo(true);						
										
						hangOnABit(100);
						
						startProcessWriteOperatorData();
											
						if(operation==RESETNOW);
											
						else{							
			
							AISGGUI.updateDevDescription();
							AISGGUI.updateCommandButtonPanel();
							AISGGUI.updateDeviceDataFields();
				
							AISGGUI.enableMainScreenButtons(true);	
							AISGGUI.executingCommandLabel.setText("");	
							AISGGUI.showAbortCommandInfo(false);						
								
							AISGGUI.commState=IDLESTATE;
							operation=IDLESTATE;						
						}	
						
						hangOnABit(200);
						if(AISGGUI.pollThread!=null){
							AISGGUI.pollThread.connectionUpdated(true);
						}

						break;
						
					case SETLVDTVAL:
						
						AISGGUI.vDevice.setShowMainValue(false);	
						
						AISGGUI.updateJBSpecificFrame(false);
						
						startProcessSetLvdt();
						
						
						// This break leaves only the switch, not the while loop. When a reset was
						// requested, the JB specific frame stays disabled and operation is left
						// for the reset case.
						if(operation==RESETNOW || operation==RESETFROMVENDOR){
						
							break;
						}

				
						AISGGUI.updateDevDescription();
						AISGGUI.updateCommandButtonPanel();
						AISGGUI.updateDeviceDataFields();				
						AISGGUI.updateJBSpecificFrame(true);

						AISGGUI.commState=IDLESTATE;
						operation=IDLESTATE;	
						
						break;
						
							
					case WRITEMEMORY:
				
						if(AISGGUI.pollThread!=null){
							AISGGUI.pollThread.connectionUpdated(false);
						}
						
						hangOnABit(100);

				
						startProcessWriteMemoryOperation();
						
						// The memory frame is closed when the device is no longer found on the bus
						// after the call. Operation returns to idle either way.
						if(!AISGGUI.vDevice.isFoundInBus()){

										
							AISGGUI.devMemoryFrame.setVisible(false);
							AISGGUI.openMainScreenFrame();
						}
						
						hangOnABit(200);						
						if(AISGGUI.pollThread!=null){
							AISGGUI.pollThread.connectionUpdated(true);
						}
						AISGGUI.commState=IDLESTATE;
						operation=IDLESTATE;	
				
						break;
					
					case READMEMORY:
				
						if(AISGGUI.pollThread!=null){
							AISGGUI.pollThread.connectionUpdated(false);
						}
						
						hangOnABit(100);
				
						
						startprocessReadMemoryOperation();
				
						//Close the memory frame if the device is no longer on the bus.
						if(!AISGGUI.vDevice.isFoundInBus()){

										
							AISGGUI.devMemoryFrame.setVisible(false);
							AISGGUI.openMainScreenFrame();
						}
						
						hangOnABit(200);
						
						if(AISGGUI.pollThread!=null){
							AISGGUI.pollThread.connectionUpdated(true);			
						}
				
						AISGGUI.commState=IDLESTATE;
						operation=IDLESTATE;		
						break;
						
						
					case SELFTEST:
						
						AISGGUI.vDevice.setShowMainValue(false);
						
						if(AISGGUI.pollThread!=null){
				 			AISGGUI.pollThread.connectionUpdated(false);
						}
				 		
				 		AISGGUI.enableMainScreenButtons(false);		
			 			
			 			AISGGUI.executingCommandLabel.setText("Self Test sent to address "+(AISGGUI.vDevice.getAddressVal()&0xFF)); 	
						AISGGUI.showAbortCommandInfo(true);																					
						hangOnABit(100);	
			 			
			 			startProcessSelfTest();
			 			
			 			if(operation==RESETNOW || AISGGUI.hasFailedLongOperation || AISGGUI.hasFailedLongOperationTimeout){
						
							if(AISGGUI.hasFailedLongOperation || AISGGUI.hasFailedLongOperationTimeout){
												
								hangOnABit(200);
								AISGGUI.commState=RESETNOW;
								operation=RESETNOW;
							}
						}
						else{
				
							AISGGUI.updateDevDescription();
							AISGGUI.updateCommandButtonPanel();
							AISGGUI.updateDeviceDataFields();
						
							AISGGUI.enableMainScreenButtons(true);
							AISGGUI.executingCommandLabel.setText("");	
							AISGGUI.showAbortCommandInfo(false);							
									
							AISGGUI.commState=IDLESTATE;
							operation=IDLESTATE;									
							hangOnABit(200);
					
							if(AISGGUI.pollThread!=null){
								AISGGUI.pollThread.connectionUpdated(true);
							}
						}
						break;
						
					case SENDCONFIGDATA:
						
						// Unlike the other main screen commands, this case does not disable the
						// buttons first, but it re-enables them on success.
						AISGGUI.executingCommandLabel.setText("RET Configuration data sent to address "+(AISGGUI.vDevice.getAddressVal()&0xFF));
						
						startprocessSendConfigData();
						
						if(operation==RESETNOW);
											
						else{							
			
							AISGGUI.updateDevDescription();
							AISGGUI.updateCommandButtonPanel();
							AISGGUI.updateDeviceDataFields();
				
							AISGGUI.enableMainScreenButtons(true);
							AISGGUI.executingCommandLabel.setText("");	
		 					AISGGUI.showAbortCommandInfo(false);						
								
							AISGGUI.commState=IDLESTATE;
							operation=IDLESTATE;						
						}	
						
						hangOnABit(200);
						if(AISGGUI.pollThread!=null){
							AISGGUI.pollThread.connectionUpdated(true);	
						}

						break;

					case WRITEDEVICESPECIFICDATA:
						
						AISGGUI.enableMainScreenButtons(false);
	 									
						AISGGUI.executingCommandLabel.setText("Updating data in address "+(AISGGUI.vDevice.getAddressVal()&0xFF)); 	
						AISGGUI.showAbortCommandInfo(true);						
										
						hangOnABit(100);
						
						startProcessWriteDeviceSpecificData();
											
						if(operation==RESETNOW);
											
						else{							
			
							AISGGUI.updateDevDescription();
							AISGGUI.updateCommandButtonPanel();
							AISGGUI.updateDeviceDataFields();
				
							AISGGUI.enableMainScreenButtons(true);	
							AISGGUI.executingCommandLabel.setText("");		
							AISGGUI.showAbortCommandInfo(false);						
								
							AISGGUI.commState=IDLESTATE;
							operation=IDLESTATE;						
						}	
						
						hangOnABit(200);
						if(AISGGUI.pollThread!=null){
							AISGGUI.pollThread.connectionUpdated(true);
						}

						break;	
					
					case SETTMAMODE:
						
						AISGGUI.vDevice.setShowMainValue(false);
						
						// Same pattern as SENDCONFIGDATA: the label is set, and the buttons and
						// abort info are reset only if no reset was requested.
						AISGGUI.executingCommandLabel.setText("TMA Mode change sent to address "+(AISGGUI.vDevice.getAddressVal()&0xFF));
						
						startprocessSetTMAMode();
						
						if(operation==RESETNOW);
											
						else{							
			
							AISGGUI.updateDevDescription();
							AISGGUI.updateCommandButtonPanel();
							AISGGUI.updateDeviceDataFields();
				
							AISGGUI.enableMainScreenButtons(true);
							AISGGUI.executingCommandLabel.setText("");	
		 					AISGGUI.showAbortCommandInfo(false);						
								
							AISGGUI.commState=IDLESTATE;
							operation=IDLESTATE;						
						}	
						
						hangOnABit(200);
						
						if(AISGGUI.pollThread!=null){
							AISGGUI.pollThread.connectionUpdated(true);
						}

						break;	
						
					case GETTILT:
						
						AISGGUI.enableMainScreenButtons(false);
	 					
	 					AISGGUI.executingCommandLabel.setText("Refreshing tilt value for address "+(AISGGUI.vDevice.getAddressVal()&0xFF));	 					
						AISGGUI.showAbortCommandInfo(true);	
											
						hangOnABit(100);	
						
						startProcessGetTilt();	
						
						if(operation==RESETNOW);
						
						else{
													
							AISGGUI.updateDevDescription();
							AISGGUI.updateCommandButtonPanel();
							AISGGUI.updateDeviceDataFields();
						
							AISGGUI.enableMainScreenButtons(true);	
							AISGGUI.executingCommandLabel.setText("");
		 					AISGGUI.showAbortCommandInfo(false);						
								
							AISGGUI.commState=IDLESTATE;
							operation=IDLESTATE;
						}						
						hangOnABit(200);
						if(AISGGUI.pollThread!=null){
							AISGGUI.pollThread.connectionUpdated(true);
						}

						break;
							
					case GETGAIN:
						
						AISGGUI.enableMainScreenButtons(false);
	 					
	 					AISGGUI.executingCommandLabel.setText("Refreshing gain value for address "+(AISGGUI.vDevice.getAddressVal()&0xFF));	 					
						AISGGUI.showAbortCommandInfo(true);	
											
						hangOnABit(100);	
						
						startProcessGetGain();	
						
						if(operation==RESETNOW);
						
						else{
													
							AISGGUI.updateDevDescription();
							AISGGUI.updateCommandButtonPanel();
							AISGGUI.updateDeviceDataFields();
						
							AISGGUI.enableMainScreenButtons(true);	
							AISGGUI.executingCommandLabel.setText("");
		 					AISGGUI.showAbortCommandInfo(false);						
								
							AISGGUI.commState=IDLESTATE;
							operation=IDLESTATE;
						}						
						hangOnABit(200);
						if(AISGGUI.pollThread!=null){
							AISGGUI.pollThread.connectionUpdated(true);
						}

						break;	

					case GETTMAMODE:						
						
						AISGGUI.enableMainScreenButtons(false);
	 					
	 					AISGGUI.executingCommandLabel.setText("Refreshing gain value for address "+(AISGGUI.vDevice.getAddressVal()&0xFF));	 					
						AISGGUI.showAbortCommandInfo(true);	
											
						hangOnABit(100);	
						
						startProcessGetTmaMode();
						
						if(operation==RESETNOW);
						
						else{
													
							AISGGUI.updateDevDescription();
							AISGGUI.updateCommandButtonPanel();
							AISGGUI.updateDeviceDataFields();
						
							AISGGUI.enableMainScreenButtons(true);	
							AISGGUI.executingCommandLabel.setText("");
		 					AISGGUI.showAbortCommandInfo(false);						
						
							AISGGUI.commState=IDLESTATE;
							operation=IDLESTATE;
						}						
						hangOnABit(200);
						if(AISGGUI.pollThread!=null){
							AISGGUI.pollThread.connectionUpdated(true);
						}

						break;
						
					case SETTILT:
						
						AISGGUI.vDevice.setShowMainValue(false);
						
						AISGGUI.enableMainScreenButtons(false);
	 					
	 					AISGGUI.executingCommandLabel.setText("Setting new tilt for address "+(AISGGUI.vDevice.getAddressVal()&0xFF));		
	 					AISGGUI.showAbortCommandInfo(true);											
	
						hangOnABit(100);
	
						startProcessSetTilt();
						
						if(operation==RESETNOW || AISGGUI.hasFailedLongOperation || AISGGUI.hasFailedLongOperationTimeout){
						
							if(AISGGUI.hasFailedLongOperation || AISGGUI.hasFailedLongOperationTimeout){
								
								hangOnABit(200);
								AISGGUI.commState=RESETNOW;
								operation=RESETNOW;
	
							}
						}
						else{
						
							AISGGUI.updateDevDescription();				
							AISGGUI.updateCommandButtonPanel();
							AISGGUI.updateDeviceDataFields();
								
							AISGGUI.enableMainScreenButtons(true);	
							AISGGUI.executingCommandLabel.setText("");		
							AISGGUI.showAbortCommandInfo(false);						
							
							AISGGUI.commState=IDLESTATE;
							operation=IDLESTATE;
							hangOnABit(200);
							if(AISGGUI.pollThread!=null){
								AISGGUI.pollThread.connectionUpdated(true);
							}
						}														

						break;	
							
					case SETGAIN:
						
						AISGGUI.vDevice.setShowMainValue(false);
						
						AISGGUI.enableMainScreenButtons(false);
	 					
	 					AISGGUI.executingCommandLabel.setText("Setting new gain for address "+(AISGGUI.vDevice.getAddressVal()&0xFF));		
	 					AISGGUI.showAbortCommandInfo(true);											
	
						hangOnABit(100);
	
						startProcessSetGain();
						
						if(operation==RESETNOW);
						
						else{
						
							AISGGUI.updateDevDescription();				
							AISGGUI.updateCommandButtonPanel();
							AISGGUI.updateDeviceDataFields();
								
							AISGGUI.enableMainScreenButtons(true);	
							AISGGUI.executingCommandLabel.setText("");	
							AISGGUI.showAbortCommandInfo(false);						
							
							AISGGUI.commState=IDLESTATE;
							operation=IDLESTATE;
						}														
						hangOnABit(200);
						if(AISGGUI.pollThread!=null){
							AISGGUI.pollThread.connectionUpdated(true);
						}

						break;			
						
					case READERRORS:
						
						if(AISGGUI.pollThread!=null){
							AISGGUI.pollThread.connectionUpdated(false);		
						}
				 		
				 		hangOnABit(100);			
				 		
				 		AISGGUI.enableMainScreenButtons(false);

						AISGGUI.executingCommandLabel.setText("Read current error state sent to address "+(AISGGUI.vDevice.getAddressVal()&0xFF)); 	
						AISGGUI.showAbortCommandInfo(true);	
																					
						startProcessReadErrors();
											
						if(operation==RESETNOW);
						
						else{
				
							AISGGUI.updateDevDescription();
							AISGGUI.updateCommandButtonPanel();
							AISGGUI.updateDeviceDataFields();
								
							AISGGUI.enableMainScreenButtons(true);	
							AISGGUI.executingCommandLabel.setText("");	
							AISGGUI.showAbortCommandInfo(false);							
								
							AISGGUI.commState=IDLESTATE;
							operation=IDLESTATE;
						}						
						hangOnABit(200);
																	
						if(AISGGUI.pollThread!=null){
							AISGGUI.pollThread.connectionUpdated(true);
						}

						break;
												
					case CLEARALARMS:
						
						if(AISGGUI.pollThread!=null){
							AISGGUI.pollThread.connectionUpdated(false);
						}
				 		
				 		hangOnABit(100);

						AISGGUI.enableMainScreenButtons(false);
						
						AISGGUI.executingCommandLabel.setText("Clear Alarms sent to address "+(AISGGUI.vDevice.getAddressVal()&0xFF)); 	
						AISGGUI.showAbortCommandInfo(true);										
						
						startProcessClearAlarms();
											
						if(operation==RESETNOW);
						
						else{
		
							AISGGUI.updateDevDescription();
							AISGGUI.updateCommandButtonPanel();
							AISGGUI.updateDeviceDataFields();
							
							AISGGUI.enableMainScreenButtons(true);	
							AISGGUI.executingCommandLabel.setText("");
							AISGGUI.showAbortCommandInfo(false);							
							
							AISGGUI.commState=IDLESTATE;
							operation=IDLESTATE;	
						}						
						hangOnABit(200);
						
						if(AISGGUI.pollThread!=null){
							AISGGUI.pollThread.connectionUpdated(true);
						}

						break;

					case DISCONNECTALL:						
											
						if(AISGGUI.pollThread!=null){
							AISGGUI.pollThread.connectionUpdated(false);
						}
						
						AISGGUI.popUpWaitScreen();
												
						hangOnABit(100);

						// Operation is set to idle before killEverything, so the thread does not
						// repeat the disconnect on its next pass.
						startProcessDisconnectAll();
													
						hangOnABit(100);
								
						AISGGUI.commState=IDLESTATE;
						operation=IDLESTATE;

						AISGGUI.killEverything();
						
						break;
											
					
					case GETTILTVENDORSPECIFIC:
						
											
						hangOnABit(100);	
						
						startProcessGetTilt();	
						
						// Vendor specific requests also yield to RESETFROMVENDOR. This path reuses
						// the tilt read but never touches the main screen buttons, the abort info
						// or polling.
						if(operation==RESETNOW || operation==RESETFROMVENDOR);
						
						else{
													
							AISGGUI.updateDevDescription();
							AISGGUI.updateCommandButtonPanel();
							AISGGUI.updateDeviceDataFields();
								
							AISGGUI.commState=IDLESTATE;
							operation=IDLESTATE;
						}						
						
						break;	
						
						
					case GETLVDTVAL:
						
						AISGGUI.updateJBSpecificFrame(false);
						
						startProcessGetLvdt();						
						
						// This break leaves only the switch. The reset case picked up on the next
						// pass updates the frame again.
						if(operation==RESETNOW || operation==RESETFROMVENDOR){
						
								break;
						}		
				
						AISGGUI.updateDevDescription();
						AISGGUI.updateCommandButtonPanel();
						AISGGUI.updateDeviceDataFields();
						AISGGUI.updateJBSpecificFrame(true);

						AISGGUI.commState=IDLESTATE;
						operation=IDLESTATE;	
						
						break;	

					case MOVETOONE:
						
						AISGGUI.vDevice.setShowMainValue(false);
						
						AISGGUI.updateJBSpecificFrame(false);
																
						startProcessMoveToOne();					
						
						if(operation==RESETNOW || operation==RESETFROMVENDOR);
						
						else{	
	
							AISGGUI.updateDevDescription();
							AISGGUI.updateCommandButtonPanel();
							AISGGUI.updateDeviceDataFields();
							AISGGUI.updateJBSpecificFrame(true);
							
							AISGGUI.commState=IDLESTATE;
							operation=IDLESTATE;
						}							
						
						break;						
							
						
					case MOVETOTWO:
						
						AISGGUI.vDevice.setShowMainValue(false);
						AISGGUI.updateJBSpecificFrame(false);
						
																
						startProcessMoveToTwo();				
															
						if(operation==RESETNOW || operation==RESETFROMVENDOR);
						
						else{
														
							AISGGUI.updateDevDescription();
							AISGGUI.updateCommandButtonPanel();
							AISGGUI.updateDeviceDataFields();
							AISGGUI.updateJBSpecificFrame(true);
							
							AISGGUI.commState=IDLESTATE;
							operation=IDLESTATE;
						}	
						
						break;	
						
					// This reset always returns to idle and does not check the failure flags,
					// unlike RESETNOW.
					case RESETFROMVENDOR:
						
						AISGGUI.vDevice.setShowMainValue(false);
												
						startProcessPhaseThreeResetDevice();
						
						AISGGUI.updateDevDescription();
						AISGGUI.updateCommandButtonPanel();
						AISGGUI.updateDeviceDataFields();
						AISGGUI.updateJBSpecificFrame(true);
						
						AISGGUI.commState=IDLESTATE;
						operation=IDLESTATE;
						
						break;
						
					case RESETFROMVENDORRAW:
						
						AISGGUI.vDevice.setShowMainValue(false);
												
						startProcessPhaseThreeResetDevice();
						
						AISGGUI.updateDevDescription();
						AISGGUI.updateCommandButtonPanel();
						AISGGUI.updateDeviceDataFields();
						AISGGUI.updateJBSpecificFrame(true);
						// This matches RESETFROMVENDOR but also dumps the vendor error.
						AISGGUI.dumpErrorFromVendor(true);
						
						
						AISGGUI.commState=IDLESTATE;
						operation=IDLESTATE;
						
						break;						
						
					case GETSUPPLYVOLTAGE:
						
						AISGGUI.updateJBSpecificFrame(false);	
						
						startProcessGetVoltage();					
										
						if(operation==RESETNOW || operation==RESETFROMVENDOR);	
						
						else{
								
							AISGGUI.updateDevDescription();
							AISGGUI.updateCommandButtonPanel();
							AISGGUI.updateDeviceDataFields();
							AISGGUI.updateJBSpecificFrame(true);	
							
							AISGGUI.commState=IDLESTATE;
							operation=IDLESTATE;
						}
								
						break;	

						
					case GETTEMPERATURE:
						
						AISGGUI.updateJBSpecificFrame(false);	
						
						startProcessGetTemperature();
										
						if(operation==RESETNOW || operation==RESETFROMVENDOR);	
						
						else{
							
							AISGGUI.updateDevDescription();
							AISGGUI.updateCommandButtonPanel();
							AISGGUI.updateDeviceDataFields();
							AISGGUI.updateJBSpecificFrame(true);	
							
							AISGGUI.commState=IDLESTATE;
							operation=IDLESTATE;										
						}	
						
						break;	
						
												
						
					case GETACTUATORMOVES:
						
						AISGGUI.updateJBSpecificFrame(false);	
						
						startProcessGetMoves();
										
						if(operation==RESETNOW || operation==RESETFROMVENDOR);
						
						else{
						
							AISGGUI.updateDevDescription();
							AISGGUI.updateCommandButtonPanel();
							AISGGUI.updateDeviceDataFields();
							AISGGUI.updateJBSpecificFrame(true);	
								
							AISGGUI.commState=IDLESTATE;
							operation=IDLESTATE;	
						}		
								
						break;
						
						
					case CLEARACTUATORMOVES:
						
						AISGGUI.updateJBSpecificFrame(false);	
						
						startProcessClearMoves();				
						
						if(operation==RESETNOW || operation==RESETFROMVENDOR);
						
						else{
											
							AISGGUI.updateDevDescription();
							AISGGUI.updateCommandButtonPanel();
							AISGGUI.updateDeviceDataFields();
							AISGGUI.updateJBSpecificFrame(true);	
						
							AISGGUI.commState=IDLESTATE;
							operation=IDLESTATE;		
						}			
										 
						break;
						
					
					case GETFRAMEERRORCOUNT:
						
						AISGGUI.updateJBSpecificFrame(false);	
						
						startProcessGetErrorCount();
												
						if(operation==RESETNOW || operation==RESETFROMVENDOR);		
						
						else{
						
							AISGGUI.updateDevDescription();
							AISGGUI.updateCommandButtonPanel();
							AISGGUI.updateDeviceDataFields();
							AISGGUI.updateJBSpecificFrame(true);	
						
							AISGGUI.commState=IDLESTATE;
							operation=IDLESTATE;	
						}				
										
						break;
								
					case CLEARFRAMEERRORCOUNT:
						
						AISGGUI.updateJBSpecificFrame(false);	
						
						startProcessClearFrameError();							
											
						if(operation==RESETNOW || operation==RESETFROMVENDOR);
						
						else{										
						
							AISGGUI.updateDevDescription();
							AISGGUI.updateCommandButtonPanel();
							AISGGUI.updateDeviceDataFields();
							AISGGUI.updateJBSpecificFrame(true);
							
									
							AISGGUI.commState=IDLESTATE;
							operation=IDLESTATE;
						}													
						
						break;
						

					case SENDVENDORSPECIFIC:
						
						
						if(AISGGUI.pollThread!=null){
							AISGGUI.pollThread.connectionUpdated(false);
						}
						
						hangOnABit(100);
				
						
						startProcessVendorSpecific();

						// The raw payload frame is closed if the device dropped off the bus during
						// the request.
						if(!AISGGUI.vDevice.isFoundInBus()){
										
							AISGGUI.vendorRawPayloadFrame.setVisible(false);
							AISGGUI.openMainScreenFrame();
						}
						
						hangOnABit(200);						
						if(AISGGUI.pollThread!=null){
							AISGGUI.pollThread.connectionUpdated(true);
						}
						
						AISGGUI.commState=IDLESTATE;
						operation=IDLESTATE;						
				
						break;
						
					case READDEVICEMEM:
			
						
						// The JB specific frame is disabled for the whole read and enabled again
						// only on the normal path.
						AISGGUI.updateJBSpecificFrame(false);
						
						startProcessGetMemory();
						
						if(operation==RESETNOW || operation==RESETFROMVENDOR);
						else{						
							AISGGUI.updateDevDescription();
							AISGGUI.updateCommandButtonPanel();
							AISGGUI.updateDeviceDataFields();
							AISGGUI.updateJBSpecificFrame(true);
							
							// The memory dump is saved only when no reset was requested during the
							// read.
							AISGGUI.saveMemDump();
							AISGGUI.commState=IDLESTATE;
							operation=IDLESTATE;
						}
						
						break;
							
				}			
			}	
		}		
	}
