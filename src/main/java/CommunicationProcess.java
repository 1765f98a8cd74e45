import java.awt.Color;

import javax.swing.JOptionPane;

public class CommunicationProcess extends Thread {
		
	/**
	 * Operation codes held in operation and copied into AISGGUI.commState; run dispatches on them,
	 * and the process methods compare against RESETNOW, IDLESTATE, RESETFROMVENDOR and
	 * RESETFROMVENDORRAW to decide whether to go on. Only distinctness matters, because every use
	 * is an == test. IDLESTATE, and any code without a case of its own in run, falls to the
	 * default branch, which only sleeps.
	 */
	public static final int CHECKDEVLIST=0, ASSIGNADDRESSESTOINVALID=1, ASSIGNADDRESSTOVDEVICE=2,
	IDLESTATE=3, CALIBRATION=4, CONNECTINGVDEVICE=5, DISCONNECTINGVDEVICE=6,
	RESETNOW=7,WRITEOPERATORDATA=8,SETLVDTVAL=9,SETTILTVAL=10,WRITEMEMORY=11,READMEMORY=12,
	SELFTEST=13,SENDCONFIGDATA=14,WRITEDEVICESPECIFICDATA=15,SETTMAMODE=16,GETTILT=17,
	GETGAIN=18,GETTMAMODE=19,SETTILT=20,SETGAIN=21,READERRORS=22,CLEARALARMS=23,
	DISCONNECTALL=24,GETTILTVENDORSPECIFIC=25,GETLVDTVAL=26,MOVETOONE=27,MOVETOTWO=28,
	RESETFROMVENDOR=29,GETSUPPLYVOLTAGE=30,GETTEMPERATURE=31,GETACTUATORMOVES=32,CLEARACTUATORMOVES=33,
	GETFRAMEERRORCOUNT=34,CLEARFRAMEERRORCOUNT=36,SENDVENDORSPECIFIC=37,RESETFROMVENDORRAW=38,READDEVICEMEM=39;
	
	
	/**
	 * Current operation code. It is static so that the static process and launch methods read the
	 * same value as the run loop. run and the process methods read it again after each bus step,
	 * so a change to RESETNOW or IDLESTATE made through setOperationState while a step is running
	 * stops the chain at the next check, not at once.
	 */
	private static int operation;
	/**
	 * Loop flag for run, cleared by stopHandler. launchSendConfigDataVDevice tests this flag, not
	 * operation, before it sends anything.
	 */
	private static boolean running=false;	
	
		/**
		 * Sets IDLESTATE before start() so that the first pass of run only idles. Because
		 * operation is static, each new instance also resets the code that every existing instance
		 * sees.
		 */
		public CommunicationProcess(){
			operation=IDLESTATE;
			start();
		}
	
		/**
		 * Dispatch loop: each pass reads operation once, runs the matching case to completion, and
		 * leaves operation at IDLESTATE or at a follow-up code (RESETNOW, CONNECTINGVDEVICE) that
		 * the next pass picks up. A case that finds operation changed to RESETNOW or
		 * RESETFROMVENDOR part-way leaves it as it is, so the matching reset case runs on the next
		 * pass. Clearing running takes effect only after the current case has returned.
		 */
		public synchronized void run(){
			
			running=true;
			while(running){
				
				switch(operation){		
					
					// Checks every managed device on the bus and assigns addresses while the wait
					// screen is shown. The poll thread is told the connection is down first and up
					// again only on success, so it does not poll while the scan uses the bus. A
					// true result opens the main screen. A false result, which also covers a
					// cancel that set operation to IDLESTATE, opens screen two instead.
					case CHECKDEVLIST:												
																		
						if(AISGGUI.pollThread!=null){
								AISGGUI.pollThread.connectionUpdated(false);
						}
						// Gives the poll thread 100 ms after connectionUpdated(false) before the
						// scan starts sending frames.
						hangOnABit(100);
						
							//Change label to wait.
						
						AISGGUI.popUpWaitScreen();		
						if(startProcessVerifyPresenceAssignAddress()){				
																
							// Pause of 400 ms after the last address assignment, before polling
							// resumes and the main screen opens.
							hangOnABit(400);
							if(AISGGUI.pollThread!=null)
								AISGGUI.pollThread.connectionUpdated(true);		
							AISGGUI.openMainScreenFrame();
						}
						else AISGGUI.openScreenTwo();					
						AISGGUI.hideWaitScreen();
						// commState and operation are reset together. The launch wait loops test
						// AISGGUI.commState while the process methods test operation, so leaving
						// one behind would make later checks disagree.
						AISGGUI.commState=IDLESTATE;
						operation=IDLESTATE;
						
						break;
						
					// Readdresses every managed device from scratch: all addresses are freed, then
					// the same scan and assignment as CHECKDEVLIST runs. Its result is not used,
					// so the main screen opens even after a cancel or when some devices were not
					// found.
					case ASSIGNADDRESSESTOINVALID:
												
							if(AISGGUI.pollThread!=null){									
								AISGGUI.pollThread.connectionUpdated(false);
							}

							hangOnABit(100);
						
							AISGGUI.popUpWaitScreen();		
						
							if(AISGGUI.pollThread!=null)
								AISGGUI.pollThread.connectionUpdated(false);
	
							// Freeing the whole pool first lets getAddressFromPool hand out
							// addresses again in the scan that follows, so devices that already
							// had an address are assigned a new one too.
							AISGGUI.freeAllAddresses();
							// The boolean result is dropped; devices that were missing or rejected
							// their address are left with foundInBus false and address 0 by the
							// scan itself.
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
	
					// Addresses the single device the user has just added, AISGGUI.vDevice. On
					// success the main screen opens. On failure the device is taken back out of
					// the list and the creation frame is shown again, so the entry can be
					// corrected and retried.
					case ASSIGNADDRESSTOVDEVICE:
							
						if(AISGGUI.pollThread!=null)
							AISGGUI.pollThread.connectionUpdated(false);
						
						hangOnABit(100);
						AISGGUI.popUpWaitScreen();
				
						// startProcessAssignAddressVDevice has already shown an error dialog on
						// each failure path, so this branch only removes the entry and reopens the
						// frame.
						if(startProcessAssignAddressVDevice())
							AISGGUI.openMainScreenFrame();
				
						else{ 
				
							// The new device is taken to be the last element, and the table row
							// with the same index goes with it, which keeps the list and table in
							// step. With five devices, index 4 is removed from both. An empty list
							// would give index -1, and removeElementAt would throw
							// ArrayIndexOutOfBoundsException.
							int i=AISGGUI.managedDevices.size()-1;
				
							AISGGUI.managedDevices.removeElementAt(i);										
							AISGGUI.availableDevTableModel.removeRow(i);
				
							// Shows the device creation frame again after the rejected entry has
							// been removed.
							AISGGUI.createDeviceFrame.setVisible(true);				
								
						}
						AISGGUI.hideWaitScreen();	
						// Pause of 200 ms after the wait screen closes, before polling is switched
						// back on.
						hangOnABit(200);
						
						if(AISGGUI.pollThread!=null){
							AISGGUI.pollThread.connectionUpdated(true);	
						}
								
						AISGGUI.commState=IDLESTATE;
						operation=IDLESTATE;																			
																
						break;
				

					// Reached for IDLESTATE and for any code with no case of its own; it only
					// sleeps 100 ms so that the idle loop does not spin. Case order does not
					// affect which case matches, but the break is needed: without it, control
					// would fall into the CALIBRATION case below.
					default:
						try{Thread.sleep(100);}
						catch(InterruptedException e){
								// An interrupt only ends this sleep early; the loop carries on
								// with its next pass.
								System.out.println("Interrupted in default case");
						}							
						
						break;
						
					// Runs a calibration on the selected device with the main screen locked and
					// the abort info shown. Afterwards there are three outcomes. If the user
					// stopped it, operation is already RESETNOW and nothing is done here. If the
					// long operation failed or timed out, operation moves to RESETNOW so the
					// device is reset next. Otherwise the screen is restored and the loop goes
					// idle.
					case CALIBRATION:
						
						// Hides the main value while the calibration runs; the RESETNOW and
						// refresh paths call setShowMainValue themselves.
						AISGGUI.vDevice.setShowMainValue(false);
						
						if(AISGGUI.pollThread!=null){
				 			AISGGUI.pollThread.connectionUpdated(false);
				 		}
				 		
				 		hangOnABit(100);
				 		
				 		AISGGUI.enableMainScreenButtons(false);
	 									
						// & 0xFF turns the signed address byte into 0 to 255 for display, so an
						// address byte of -126 is shown as 130.
						AISGGUI.executingCommandLabel.setText("Calibration sent to address "+(AISGGUI.vDevice.getAddressVal()&0xFF)); 	
						AISGGUI.showAbortCommandInfo(true);						
										
						startProcessCalibration();
											
						// Entered for a user stop or for either long-operation failure flag. A
						// plain user stop leaves the buttons disabled and operation at RESETNOW,
						// and the RESETNOW case enables the buttons again on the next pass when
						// its reset succeeds.
						if(operation==RESETNOW || AISGGUI.hasFailedLongOperation || AISGGUI.hasFailedLongOperationTimeout){
							
							// The inner test tells a failure apart from a plain user stop; only a
							// failure forces operation to RESETNOW here. The flags stay set so
							// that the RESETNOW case sees them and goes on to CONNECTINGVDEVICE to
							// reconnect.
							if(AISGGUI.hasFailedLongOperation || AISGGUI.hasFailedLongOperationTimeout){
																	
								// Pause of 200 ms before the reset case takes over on the next
								// pass.
								hangOnABit(200);
								AISGGUI.commState=RESETNOW;
								operation=RESETNOW;															

							}
							
						}
						else{	
				
							// Refreshes description, buttons and data fields from vDevice, whose
							// values the calibration and the tilt readback may have changed.
							AISGGUI.updateDevDescription();
							AISGGUI.updateCommandButtonPanel();
							AISGGUI.updateDeviceDataFields();
						
							AISGGUI.enableMainScreenButtons(true);	
							AISGGUI.executingCommandLabel.setText("");	
							AISGGUI.showAbortCommandInfo(false);						
								
							AISGGUI.commState=IDLESTATE;
							operation=IDLESTATE;
																		
							// Polling resumes only on this success branch. On the failure branches
							// the poll thread stays paused until the RESETNOW or CONNECTINGVDEVICE
							// case resumes it.
							hangOnABit(200);
					
							if(AISGGUI.pollThread!=null){
								AISGGUI.pollThread.connectionUpdated(true);
							}							
						}

						break;
						
					// Opens the logical link to vDevice and reads its type, status, information
					// and data through startProcessConnectDevice. The RESETNOW case also moves
					// here after a failed long operation. The poll thread is resumed at the end on
					// every path, including a user stop.
					case CONNECTINGVDEVICE:
						
						AISGGUI.enableMainScreenButtons(false);
	 									
						AISGGUI.executingCommandLabel.setText("Connecting with Address "+(AISGGUI.vDevice.getAddressVal()&0xFF));		
						AISGGUI.showAbortCommandInfo(true);																					
						hangOnABit(100);	
	
						startProcessConnectDevice();
						
						// Empty branch: on a user stop the screen stays locked and operation stays
						// RESETNOW, so the next pass runs the reset case, which enables the
						// buttons again when its reset succeeds.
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
						
						// Runs on both branches, so polling resumes after a user stop as well as
						// after a normal connection.
						hangOnABit(200);
						
						if(AISGGUI.pollThread!=null){
							AISGGUI.pollThread.connectionUpdated(true);
						}

						break;
						
					// Ends the logical link with vDevice. launchDisconnectionVDevice proceeds only
					// when operation is neither RESETNOW nor IDLESTATE, which holds here because
					// operation is DISCONNECTINGVDEVICE. Its result is not checked and no screen
					// field is refreshed.
					case DISCONNECTINGVDEVICE:
								
						launchDisconnectionVDevice();	
											
						hangOnABit(200);
						if(AISGGUI.pollThread!=null){
							AISGGUI.pollThread.connectionUpdated(true);
						}
					
						AISGGUI.commState=IDLESTATE;
						operation=IDLESTATE;

						break;
						

					// Software reset of vDevice followed by a reconnect attempt. If the case was
					// reached because a long operation failed, both failure flags are cleared and
					// operation moves to CONNECTINGVDEVICE, so the next pass reads the device data
					// again; for example SETTILT fails, then RESETNOW, then CONNECTINGVDEVICE,
					// then IDLESTATE. Clearing the flags keeps a later SELFTEST, CALIBRATION or
					// SETTILT from reading this old failure if it stops before its launch method
					// resets them.
					case RESETNOW:
						
						AISGGUI.vDevice.setShowMainValue(false);
						
						// Runs although operation is RESETNOW, because none of the reset routines
						// test operation, unlike the process methods.
						startProcessPhaseThreeResetDevice();

						AISGGUI.updateDevDescription();
						AISGGUI.updateCommandButtonPanel();
						AISGGUI.updateDeviceDataFields();
				
						// Pause of 300 ms after the reset, before the failure flags are read and
						// the screen is released.
						hangOnABit(300);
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
						
					// Writes operator data and, when present, the user comment blocks. On a user
					// stop the screen stays locked and operation stays RESETNOW for the reset
					// case; otherwise the screen is refreshed and the loop goes idle. The poll
					// thread is resumed on both paths.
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
						
					// Sets a new LVDT value. This case and the other vendor frame cases below lock
					// the vendor frame with updateJBSpecificFrame instead of the main screen
					// buttons, and they neither pause nor resume the poll thread.
					case SETLVDTVAL:
						
						AISGGUI.vDevice.setShowMainValue(false);	
						
						AISGGUI.updateJBSpecificFrame(false);
						
						startProcessSetLvdt();
						
						
						// A user stop may show up as RESETNOW or as RESETFROMVENDOR; the case
						// leaves at once so that the matching reset case runs next. The vendor
						// frame stays disabled here: the RESETFROMVENDOR case enables it again,
						// while the RESETNOW case does not touch it.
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
						
							
					// Writes AISGGUI.memToWrite at AISGGUI.memAddress while polling is paused.
					// startProcessWriteMemoryOperation shows the outcome in a field, and the case
					// always returns to idle.
					case WRITEMEMORY:
				
						if(AISGGUI.pollThread!=null){
							AISGGUI.pollThread.connectionUpdated(false);
						}
						
						hangOnABit(100);

				
						startProcessWriteMemoryOperation();
						
						// A failed address assignment or connection marks the device as not found;
						// the memory frame then closes and the main screen comes back.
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
					
					// Reads AISGGUI.memNBytes bytes at AISGGUI.memAddress while polling is paused,
					// then returns to idle whatever the outcome.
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
						
						
					// Self test with the same three outcomes as CALIBRATION: a user stop, a
					// long-operation failure that leads to RESETNOW, or success with the screen
					// restored.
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
			 			
			 			// As in CALIBRATION, a plain user stop leaves the screen locked for the
			 			// reset case, and either failure flag turns operation into RESETNOW after
			 			// 200 ms.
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
						
					// Sends the configuration data held in AISGGUI.configData. Only the label is
					// set before the work starts; the buttons and abort info are reset afterwards
					// in the same way as in the other locked-screen cases.
					case SENDCONFIGDATA:
						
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

					// Writes AISGGUI.fields as device specific data, using the same lock, stop and
					// restore steps as WRITEOPERATORDATA.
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
					
					// Sends the TMA mode byte AISGGUI.configData[0]. The main value is hidden
					// first, and the screen is restored unless a user stop left operation at
					// RESETNOW.
					case SETTMAMODE:
						
						AISGGUI.vDevice.setShowMainValue(false);
						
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
						
					// Reads the tilt again with the screen locked. No enable frame is sent for
					// this read, only the address and connect steps when they are needed.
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
							
					// Reads the gain, with the same lock, stop and restore steps as GETTILT.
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

					// Reads the TMA mode, with the same lock, stop and restore steps as GETTILT.
					case GETTMAMODE:						
						
						AISGGUI.enableMainScreenButtons(false);
	 					
	 					AISGGUI.executingCommandLabel.setText("Refreshing TMA mode value for address "+(AISGGUI.vDevice.getAddressVal()&0xFF));	 					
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
						
					// Sets a new tilt from AISGGUI.tiltValueTextField. Like CALIBRATION and
					// SELFTEST it is a long operation, so a failure or timeout flag sends the flow
					// to RESETNOW after 200 ms instead of returning to idle.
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
							
					// Sets a new gain. Unlike SETTILT, only a user stop is checked afterwards;
					// gain failures are reported in a dialog by startProcessSetGain and the loop
					// then returns to idle.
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
						
					// Reads the current error state; polling is paused before the screen is
					// locked, and no enable frame is sent.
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
												
					// Clears stored alarms with polling paused and the screen locked; the screen
					// is restored unless a user stop is in progress.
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

					// Disconnects every connected managed device and then calls killEverything.
					// operation and commState are set to IDLESTATE before that call, so the loop
					// is already idle when killEverything runs.
					case DISCONNECTALL:						
											
						if(AISGGUI.pollThread!=null){
							AISGGUI.pollThread.connectionUpdated(false);
						}
						
						AISGGUI.popUpWaitScreen();
												
						hangOnABit(100);

						startProcessDisconnectAll();
													
						hangOnABit(100);
								
						AISGGUI.commState=IDLESTATE;
						operation=IDLESTATE;

						// Called on every path, including when a disconnection failed or the list
						// was empty.
						AISGGUI.killEverything();
						
						break;
											
					
					// Reads the tilt for the vendor frame without locking the main screen or
					// touching the poll thread. A stop by RESETNOW or RESETFROMVENDOR leaves
					// operation unchanged, so the matching reset case runs on the next pass.
					case GETTILTVENDORSPECIFIC:
						
											
						hangOnABit(100);	
						
						startProcessGetTilt();	
						
						if(operation==RESETNOW || operation==RESETFROMVENDOR);
						
						else{
													
							AISGGUI.updateDevDescription();
							AISGGUI.updateCommandButtonPanel();
							AISGGUI.updateDeviceDataFields();
								
							AISGGUI.commState=IDLESTATE;
							operation=IDLESTATE;
						}						
						
						break;	
						
						
					// Reads the LVDT value. The vendor frame is disabled during the read and
					// enabled again only on the normal path.
					case GETLVDTVAL:
						
						AISGGUI.updateJBSpecificFrame(false);
						
						startProcessGetLvdt();						
						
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

					// Moves the actuator to end switch one and reads the tilt back through
					// startProcessMoveToOne. The main value is hidden first, and the launch method
					// passes 240000 ms to WaitingResponse for this move.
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
							
						
					// Same as MOVETOONE, for end switch two.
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
						
					// Reset requested from the vendor frame. It uses the same reset routine as
					// RESETNOW but always returns to idle afterwards, with no check of the
					// long-operation flags and no poll thread update.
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
						
					// Same as RESETFROMVENDOR, but also calls dumpErrorFromVendor(true) after the
					// vendor frame has been refreshed.
					case RESETFROMVENDORRAW:
						
						AISGGUI.vDevice.setShowMainValue(false);
												
						startProcessPhaseThreeResetDevice();
						
						AISGGUI.updateDevDescription();
						AISGGUI.updateCommandButtonPanel();
						AISGGUI.updateDeviceDataFields();
						AISGGUI.updateJBSpecificFrame(true);
						AISGGUI.dumpErrorFromVendor(true);
						
						
						AISGGUI.commState=IDLESTATE;
						operation=IDLESTATE;
						
						break;						
						
					// Reads the supply voltage for the vendor frame. A user stop goes through the
					// empty branch and leaves operation unchanged for the reset case.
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

						
					// Reads the temperature, with the same frame lock and stop handling as
					// GETSUPPLYVOLTAGE.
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
						
												
						
					// Reads the actuator move count, with the same frame lock and stop handling.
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
						
						
					// Clears the actuator move count, with the same frame lock and stop handling.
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
						
					
					// Reads the frame error count, with the same frame lock and stop handling.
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
								
					// Clears the frame error count, with the same frame lock and stop handling.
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
						

					// Sends the raw vendor payload in AISGGUI.memToWrite while polling is paused.
					// The outcome appears as OK or FAIL in byteCountTextField.
					case SENDVENDORSPECIFIC:
						
						
						if(AISGGUI.pollThread!=null){
							AISGGUI.pollThread.connectionUpdated(false);
						}
						
						hangOnABit(100);
				
						
						startProcessVendorSpecific();

						// A device lost from the bus closes the raw payload frame and brings back
						// the main screen.
						if(!AISGGUI.vDevice.isFoundInBus()){
										
							AISGGUI.vendorRawPayloadFrame.setVisible(false);
							AISGGUI.openMainScreenFrame();
						}
						
						hangOnABit(200);						
						if(AISGGUI.pollThread!=null){
							AISGGUI.pollThread.connectionUpdated(true);
						}
						
						// The Abort of the raw payload frame goes on to RESETFROMVENDORRAW
						if(operation!=RESETFROMVENDORRAW){
							AISGGUI.commState=IDLESTATE;
							operation=IDLESTATE;
						}
				
						break;
						
					// Full memory dump for the vendor frame. startProcessGetMemory reads 768 bytes
					// in blocks, and only on the normal path is the dump saved with saveMemDump
					// and the loop returned to idle.
					case READDEVICEMEM:
			
						
						AISGGUI.updateJBSpecificFrame(false);
						
						startProcessGetMemory();
						
						if(operation==RESETNOW || operation==RESETFROMVENDOR);
						else{						
							AISGGUI.updateDevDescription();
							AISGGUI.updateCommandButtonPanel();
							AISGGUI.updateDeviceDataFields();
							AISGGUI.updateJBSpecificFrame(true);
							
							// Skipped after a user stop, so a partial dump is never saved.
							AISGGUI.saveMemDump();
							AISGGUI.commState=IDLESTATE;
							operation=IDLESTATE;
						}
						
						break;
							
				}			
			}	
		}		
	

	/**
	 * Public setter for the shared code; besides run and the constructor it is the only place that
	 * assigns operation. No range check is made, so an unknown code lands in the default case. A
	 * change to RESETNOW is noticed at the next check in the running process, not at once.
	 */
	public void setOperationState (int st)
	{
		operation = st;
	}
	
	/**
	 * Ends run after the current case has returned; a wait loop in progress still runs to its own
	 * end.
	 */
	public void stopHandler ()
	{
		running = false;
	}


/**
 * Resets vDevice and then tries to reconnect it. Polling and auto-check are stopped, awaited
 * responses are dropped, a reset is sent, and after 350 ms a connect frame follows. Only if that
 * reconnection succeeds is a second reset sent, followed by 300 ms more. None of these steps test
 * operation, so the routine runs while operation is RESETNOW, and the results of both resets are
 * not used.
 */
public static void startProcessPhaseThreeResetDevice()
{

	if (AISGGUI.pollThread!= null) {
	 AISGGUI.pollThread.connectionUpdated(false);}
	
	 AISGGUI.stopAutoCheck();
	 // Empties the list of awaited responses left by the interrupted command, since each wait loop
	 // below runs until that list is empty.
	 AISGGUI.responseList.clearWaitList();
	 hangOnABit(350);

	launchResetVDevice();
	
	hangOnABit(350);
	
	// Reconnection counts as successful when vDevice's comStatus is true after the connect
	// exchange.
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
 * Sends a connect frame to vDevice's address, with a temporary RET or TMA copy (address, serial
 * number, vendor index) as the expected responder. It returns true only if
 * checkDeviceWaitStatusBeforeSending accepts the frame and vDevice's comStatus is true once the
 * awaited-response list has emptied. The wait has no time limit and no stop check.
 */
public static boolean launchReconnectionNonGenericDeviceType()
{

	if (AISGGUI.vDevice.isRET()) {
		AISGGUI.vDeviceTmpR = new RETDevice();
		
		AISGGUI.vDeviceTmpR.setAddressVal(AISGGUI.vDevice.getAddressVal());
		AISGGUI.vDeviceTmpR.setSerialNoVal(AISGGUI.vDevice.getSerialNoVal());
		AISGGUI.vDeviceTmpR.setVendorCodeIdx(AISGGUI.vDevice.getVendorIdx());
		// Only address, serial number and vendor index are copied from vDevice into the temporary
		// device.
		AISGGUI.responseToConfirm = new WaitingResponse(AISGGUI.vDeviceTmpR,"Connect Device",1000,0);
	}
	else {
		AISGGUI.vDeviceTmpT = new TMADevice();
		
		AISGGUI.vDeviceTmpT.setAddressVal(AISGGUI.vDevice.getAddressVal());
		AISGGUI.vDeviceTmpT.setSerialNoVal(AISGGUI.vDevice.getSerialNoVal());
		AISGGUI.vDeviceTmpT.setVendorCodeIdx(AISGGUI.vDevice.getVendorIdx());
		AISGGUI.responseToConfirm = new WaitingResponse(AISGGUI.vDeviceTmpT,"Connect Device",1000,0);
	}

	// comndFrame holds the frame for checkDeviceWaitStatusBeforeSending; this call uses the
	// overload that takes only the command name.
	AISGGUI.comndFrame = AISGCommResp.connectDeviceComm(AISGGUI.vDevice.getAddressVal());
	
	if (AISGGUI.checkDeviceWaitStatusBeforeSending("Connect Device")) {
		// No commState check: a reset in progress cannot shorten this wait, which ends only when
		// the list is empty.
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

/**
 * Sends Enable Device to vDevice with a RET or TMA copy as the expected responder. lastRec is read
 * before sending; if the received sequence number still equals it once the awaited-response list
 * is empty, the attempt is logged as a time out and false is returned.
 */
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
	 // Read right after the frame is built from the same value, so it matches the sequence number
	 // the frame carries.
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

/**
 * Walks every managed device, makes it AISGGUI.vDevice, and disconnects it when its comStatus is
 * true; devices already disconnected are skipped but still move the progress bar. Afterwards
 * vDevice is left pointing at the last device in the list. An empty list leaves the bar and the
 * label untouched.
 */
public static void startProcessDisconnectAll() {
	for (int i = 0; i < AISGGUI.managedDevices.size(); i++) {
		 AISGGUI.executionLabel.setText("Terminating logical link with connected devices...");
		 // launchDisconnectionVDevice acts on AISGGUI.vDevice, which is why the loop reassigns it
		 // first.
		 AISGGUI.vDevice = (Device) AISGGUI.managedDevices.elementAt(i);
		 if (AISGGUI.vDevice.getComStatus()) {
			hangOnABit(100);
			 // Proceeds because operation is DISCONNECTALL here, not RESETNOW or IDLESTATE.
			 CommunicationProcess.launchDisconnectionVDevice();

		 }

		  // Progress after each device as a percentage: with three devices the bar shows 33, 66
		  // and 100, since (int) truncates 33.33 and 66.67.
		  double div = (i+1)/(double)AISGGUI.managedDevices.size();
		  AISGGUI.executionProgressBar.setValue((int)(div*100.0));
	}



}

/**
 * Scans the bus for each managed device in turn and gives every device found an address from the
 * pool. A device that is missing, or that rejects its address, ends with foundInBus false and
 * address 0, and a pool address taken for it is returned. The result is false only when operation
 * is IDLESTATE at one of the checks between steps, which is how a cancel shows; missing devices do
 * not make it false.
 */
public static boolean startProcessVerifyPresenceAssignAddress(){
	 
	// IDLESTATE here means the scan was cancelled before it began; CHECKDEVLIST and
	// ASSIGNADDRESSESTOINVALID call this with their own code in operation.
	if (operation == IDLESTATE)
	{ 
		return false;
		 
	}
		for (int i = 0; i < AISGGUI.managedDevices.size(); i++) {
			 AISGGUI.executionLabel.setText("Verifying presence in bus...");





			// Cancel checks sit between the bus steps, so a cancel takes effect after at most one
			// scan or assignment exchange.
			if (operation == IDLESTATE)
			{
			 
				return false;
			}
			  if (launchDeviceScan(i)) {

				  hangOnABit(200);
				  AISGGUI.executionLabel.setText("Found, assigning address...");

				  // Each device owns two halves of the bar: the first is filled when it is found,
				  // the second when it is done. With four devices, device i=1 shows 3*50/4 = 37.5,
				  // truncated to 37, here and 50 at the end.
				  AISGGUI.executionProgressBar.setValue((int)(((2*i)+1)*50.0/AISGGUI.managedDevices.size()));



				  if (operation == IDLESTATE)
				  {
					 
						return false;
				  }
				  // addr is shared: launchAddressAssign reads it for the frame and for the success
				  // check, and this method hands it back to the pool on failure.
				  AISGGUI.addr = AISGGUI.getAddressFromPool();

				  if (launchAddressAssign(i)) {
					  hangOnABit(200);

						  

				  

					  if (operation == IDLESTATE)
					  {
						 
							return false;
					  }
					  
				  }
				  else {
					  // Gives the rejected address back so that it stays available in the pool.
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
	
	 if (operation == IDLESTATE)
	 {
		 
			return false;
	 }
	
	return true;
	}
	 
/**
 * Same scan-and-assign walk as startProcessVerifyPresenceAssignAddress, but only for devices whose
 * address is 0 or -1; devices with a valid address only advance the progress bar. A failure only
 * sets the address to 0. foundInBus is already false for a missing device, because
 * launchDeviceScan clears it before scanning, while a device that was found but rejected its
 * address keeps foundInBus true.
 */
public static boolean startProcessAssignAddresses(){
	 
	if (operation == IDLESTATE)
	{ 
		return false;
		 
	}
	for (int i = 0; i < AISGGUI.managedDevices.size(); i++) {
		 AISGGUI.executionLabel.setText("Verifying presence in bus...");

		

		
		
		
		if (operation == IDLESTATE)
		{
		 
			return false;
		}
		
		// 0 and -1 (byte 0xFF) both mean no address; any other value counts as assigned.
		if ((((Device)AISGGUI.managedDevices.elementAt(i)).getAddressVal() == 0 )|| (((Device)AISGGUI.managedDevices.elementAt(i)).getAddressVal() == -1 )){
		  if (launchDeviceScan(i)) {

			  hangOnABit(200);
			  AISGGUI.executionLabel.setText("Found, assigning address...");

			  AISGGUI.executionProgressBar.setValue((int)(((2*i)+1)*50.0/AISGGUI.managedDevices.size()));



			  if (operation == IDLESTATE)
			  {
				 
					return false;
			  }
			  AISGGUI.addr = AISGGUI.getAddressFromPool();

			  if (launchAddressAssign(i)) {
				  hangOnABit(200);

					  

			  

				  if (operation == IDLESTATE)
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
			// An addressed device still moves the bar to the end of its slot, so the bar reaches
			// 100 after the last device.
			AISGGUI.executionProgressBar.setValue((int)(((2*i)+2)*50.0/AISGGUI.managedDevices.size()));

		}
	}

 if (operation == IDLESTATE)
 {
	 
		return false;
 }
	return true;
	}
	 
/**
 * Scans for the single device vDevice and assigns it an address from the pool. Returns true only
 * if the device answers the scan, accepts the address and no cancel (operation IDLESTATE) was
 * seen. A rejected assignment or a missing device shows an error dialog and resets the device's
 * address to 0.
 */
public static boolean startProcessAssignAddressVDevice(){
	if (operation == IDLESTATE)
	{ 
		return false;
		 
	}
	 AISGGUI.executionLabel.setText("Verifying presence in bus...");






		  if (launchDeviceScanVDevice()) {

			  hangOnABit(300);
			  AISGGUI.executionLabel.setText("Found, assigning address...");

			  // With one device the bar goes to 50 after the scan and 100 when finished, on every
			  // path that gets past the scan.
			  AISGGUI.executionProgressBar.setValue(50);



			  if (operation == IDLESTATE)
			  {
				 
					return false;
			  }
			  AISGGUI.addr = AISGGUI.getAddressFromPool();
			  if (launchAddressAssignVDevice() 
					 ) {
				  

					  

			  

				  if (operation == IDLESTATE)
				  {
					 
						return false;
				  }
				   
				  AISGGUI.executionProgressBar.setValue(100);
				  
				  return true;
			  }
			  else {
				  // The pool address is given back before the dialog so it can be used again.
				  AISGGUI.returnAddressToPool(AISGGUI.addr);
				  

				  AISGGUI.vDevice.setAddressVal((byte)0);
				  AISGGUI.executionProgressBar.setValue(100);
				  	// showMessageDialog is modal and is called here on the communication thread,
				  	// so processing waits until the user closes the dialog.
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
 * Scans for managed device i. A temporary Device with address -1 and the device's serial and
 * vendor index becomes the expected responder, and a scan frame is sent with its unique ID and an
 * all-ones mask. dev.foundInBus is cleared before sending, so the result is true only if it is set
 * again during the wait. The wait has no time limit and no cancel check.
 */
private static boolean launchDeviceScan(int i) {

	  Device dev = (Device)AISGGUI.managedDevices.elementAt(i);

	  AISGGUI.vDeviceTmp = new Device();
	  // -1 is the same value the address checks in this class treat as no address.
	  AISGGUI.vDeviceTmp.setAddressVal((byte)-1);
	  AISGGUI.vDeviceTmp.setSerialNoVal(dev.getSerialNoVal());
	  AISGGUI.vDeviceTmp.setVendorCodeIdx(dev.getVendorIdx());
	  AISGGUI.responseToConfirm = new WaitingResponse(AISGGUI.vDeviceTmp,"Device Scan",1000,0);
	  // The mask is as long as the unique ID, with one 0xFF (-1) byte for each ID byte.
	  byte [] mock = new byte[dev.getUniqueID().length];
	  for (int t = 0; t < mock.length; t++) { //Set all filters with all 1s
		 mock[t] = -1;
	  }
	  // Cleared before sending so that a found flag left from an earlier scan cannot be taken as
	  // an answer to this one.
	  dev.setFoundInBus(false);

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
		  if (((Device)AISGGUI.managedDevices.elementAt(i)).isFoundInBus()) 
			  return true;
		  else return false;
	  }
	 else return false;
}

/**
 * Sends an address assignment for managed device i built from its vendor index, serial number and
 * the pool address in AISGGUI.addr, which the caller must set first. A temporary Device carrying
 * the new address is the expected responder. Success means the device's address equals addr once
 * the awaited-response list is empty.
 */
private static boolean launchAddressAssign(int i) {
	  Device dev =  (Device)AISGGUI.managedDevices.elementAt(i);



	   // devIdx is a shared field; the temporary device below takes its vendor index from it.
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
	   // Any other address, including an unchanged 0 or -1, counts as a rejection.
	   if (((Device)AISGGUI.managedDevices.elementAt(i)).getAddressVal() != AISGGUI.addr) 
		  return false;
	   else return true;
	   }
	  else return false;

	  }

/**
 * Same scan as launchDeviceScan, but for AISGGUI.vDevice instead of a list entry; vDevice's own
 * foundInBus is cleared first and tested afterwards.
 */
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
	  dev.setFoundInBus(false);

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
 * Same assignment as launchAddressAssign, but for AISGGUI.vDevice. Callers take AISGGUI.addr from
 * the pool before calling and return it themselves when this returns false.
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
 * Opens the logical link to vDevice. addr and devIdx are overwritten with the device's own values,
 * and a temporary copy with that address, serial and vendor index is the expected responder.
 * Returns true when vDevice's comStatus is true after the wait; false without sending when
 * operation is RESETNOW or IDLESTATE; false with a history message on a time out or when the send
 * is refused.
 */
private static boolean launchConnectionVDevice()
{
	if ((operation == RESETNOW) || (operation == IDLESTATE)) return false;

		
	  Device dev = AISGGUI.vDevice;
	  // Overwrites the shared addr. The callers give addr back to the pool only after a failed
	  // assignment, which happens before this method runs, so the pool address is never lost here.
	  AISGGUI.addr = dev.getAddressVal();
	  AISGGUI.devIdx = dev.getVendorIdx();
	  AISGGUI.vDeviceTmp = new Device();
      AISGGUI.vDeviceTmp.setAddressVal(AISGGUI.addr);
      AISGGUI.vDeviceTmp.setSerialNoVal(AISGGUI.vDevice.getSerialNoVal());

       AISGGUI.vDeviceTmp.setVendorCodeIdx(dev.getVendorIdx());
       AISGGUI.responseToConfirm = new WaitingResponse(AISGGUI.vDeviceTmp,"Connect Device",1000,0);

       AISGGUI.comndFrame = AISGCommResp.connectDeviceComm(AISGGUI.addr);
       if (AISGGUI.checkDeviceWaitStatusBeforeSending("Connect Device", dev)) {

    	   
    	   // No time limit and no commState check: the loop ends only when the list of awaited
    	   // responses is empty.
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
 * Mirror image of launchConnectionVDevice for the disconnect frame: success means comStatus has
 * become false after the wait. Returns false without sending when operation is RESETNOW or
 * IDLESTATE.
 */
private static boolean launchDisconnectionVDevice()
{
		 
	if ((operation ==RESETNOW) || (operation == IDLESTATE)) return false; 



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
    	  
    	   // comStatus still true after the list empties means the link was not ended; this is
    	   // logged as a time out.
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

/**
 * Reads the device type of vDevice. Success means the received sequence number differs from
 * lastRec, captured before the frame is built. A wait cut short by RESETNOW usually leaves it
 * unchanged, so it is logged as a time out.
 */
public static boolean launchGetDevTypeVDevice()
{
	if ((operation ==RESETNOW) || (operation == IDLESTATE)) return false;
	
		  Device dev =  AISGGUI.vDevice;
		  AISGGUI.vDeviceTmp = new Device();
	      AISGGUI.vDeviceTmp.setAddressVal(dev.getAddressVal());
	      AISGGUI.vDeviceTmp.setSerialNoVal(AISGGUI.vDevice.getSerialNoVal());

	       AISGGUI.vDeviceTmp.setVendorCodeIdx(dev.getVendorIdx());
	       AISGGUI.responseToConfirm = new WaitingResponse(AISGGUI.vDeviceTmp,"Get Device Type",1000,0);
	       byte lastRec = dev.getSequenceNumberReceived();
	       AISGGUI.comndFrame = AISGCommResp.informationFrame (dev.getAddressVal(), dev.getSequenceNumberSend(),dev.getSequenceNumberReceived(), AISGCommResp.commandGetDevType(), true);
	       if (AISGGUI.checkDeviceWaitStatusBeforeSending("Get Device Type", dev)) {

	    	   
	    	   // The wait also ends when commState becomes RESETNOW. In that case the sequence number is
	    	   // usually unchanged and a timeout is reported.
	    	   while (AISGGUI.responseList.getSizeOfList()!=0 && AISGGUI.commState != RESETNOW){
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
	
	
//	aisg command and answer routines
	public static boolean launchResetVDevice()
	{
	    // Sends a software reset to vDevice, with a RET or TMA copy made by the copy constructors
	    // as the expected responder. After the awaited-response list empties it waits 200 ms more
	    // and treats a comStatus still true as failure, so success means the link was dropped.
	    // operation is not tested, which lets the reset routines use it while operation is
	    // RESETNOW.
	    if (AISGGUI.vDevice.isRET()) {
		AISGGUI.vDeviceTmpR = new RETDevice(AISGGUI.vDevice);
		AISGGUI.responseToConfirm = new WaitingResponse(AISGGUI.vDeviceTmpR,"Reset Software",1000L,0);//1000ms=1s
	    }//if
	    else {
		AISGGUI.vDeviceTmpT = new TMADevice(AISGGUI.vDevice);
		AISGGUI.responseToConfirm = new WaitingResponse(AISGGUI.vDeviceTmpT,"Reset Software",1000L,0);//1000ms=1s
	    }//else
	    AISGGUI.comndFrame = AISGCommResp.informationFrame(AISGGUI.vDevice.getAddressVal(),AISGGUI.vDevice.getSequenceNumberSend(), AISGGUI.vDevice.getSequenceNumberReceived(), AISGCommResp.commandReset(),true);
	    if (AISGGUI.checkDeviceWaitStatusBeforeSending("Reset Software")) {
			// The while has no braces; its body is the try that follows, which sleeps 10 ms per
			// pass with no time limit and no stop check.
			while (AISGGUI.responseList.getSizeOfList() != 0)
			try {
			Thread.sleep(10); //wait until the response list is empty
			}//try
			catch (InterruptedException e) {
			System.out.println("Ocurred in reset routine");
			e.printStackTrace();
			}//catch
			
			try {
			    // Extra 200 ms after the list empties and before comStatus is read, to wait for
			    // the link to end.
			    Thread.sleep(200);
			} catch (InterruptedException e) {
			    System.out.println("Ocurred in launchReset - wait for link termination");
			    e.printStackTrace();
			}
			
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
	
	
	/**
	 * Reads AISGGUI.memNBytes bytes from AISGGUI.memAddress on vDevice: it assigns an address from
	 * the pool if there is none, connects if comStatus is false, enables, then sends Read Memory.
	 * A failed enable or read writes 'Failed to read...' into devMemDumpTextArea. Address or link
	 * failures mark the device not found instead, which the READMEMORY case uses to close the
	 * memory frame. No dialog is shown on any path.
	 */
	public static void startprocessReadMemoryOperation() {
		boolean comOk = false;
		String errorMsg = ""; //message for device communication errors
		int error = 0; // 0 - connection/address error, 1 - command error
		
		// Empty branch: with RESETNOW or IDLESTATE nothing is sent, and only RESETNOW leaves a
		// history message below.
		if (operation == RESETNOW || operation == IDLESTATE); //stop
		else { //connect && enable
			byte addressVal = AISGGUI.vDevice.getAddressVal();
			// A valid address skips assignment; 0 and -1 mean none has been given yet.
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
						// launchReadMemVDevice also returns false without sending if operation has
						// turned to RESETNOW or IDLESTATE in the meantime, which shows here as a
						// failed read too.
						if (!launchReadMemVDevice(AISGGUI.memAddress, AISGGUI.memNBytes)) { //Read Mem
							AISGGUI.devMemDumpTextArea.setText("Failed to read...");
						}//if
					}//if
					else {
					    AISGGUI.devMemDumpTextArea.setText("Failed to read...");
					}//if
					
				}//if
				else {
				    AISGGUI.vDevice.setFoundInBus(false);
				}//else
		    }//if
			else {
			    // Reached only when an assignment was tried and failed, so addr holds the pool
			    // address taken just above.
			    AISGGUI.returnAddressToPool(AISGGUI.addr);
			    AISGGUI.vDevice.setFoundInBus(false);
			}//else
		}//else
//-----------------------!!!!! ERROR MESSAGES GENERATION!!!!!!------------------------
			
		if (operation == RESETNOW) { //stop operation
			AISGGUI.cmdHistory.updateFrameHistoryMsg("Device memory read was stopped by user request");			
		}//if
		}//startprocessReadMemoryOperation


	
	/**
	 * Sends the raw vendor payload AISGGUI.memToWrite to vDevice after the usual address, connect
	 * and enable steps. The byte count field shows green OK on success and red FAIL when the
	 * enable or the command fails. Address or link failures mark the device not found instead,
	 * which makes SENDVENDORSPECIFIC close the raw payload frame.
	 */
	public static void startProcessVendorSpecific() {
		boolean comOk = false;
		String errorMsg = ""; //message for device communication errors
		int error = 0; // 0 - connection/address error, 1 - command error
		
		// Besides RESETNOW and IDLESTATE, RESETFROMVENDORRAW also skips the vendor-specific command. Only RESETNOW produces the
		// stop message.
		if (operation == RESETNOW || operation == IDLESTATE || operation == RESETFROMVENDORRAW); //stop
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
						// launchVendorSpecificVDevice treats a null payload as success, so a null
						// memToWrite shows OK although no frame was sent.
						if (launchVendorSpecificVDevice(AISGGUI.memToWrite)) {
						    // Green background with white text; both failure branches use
						    // Color(153,0,0) with white text.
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
			
		if (operation == RESETNOW) { //stop operation
			AISGGUI.cmdHistory.updateFrameHistoryMsg("Device vendor specific command was stopped by user request");			
		}//if
		}//startProcessVendorSpecific

	

	/**
	 * Writes AISGGUI.memToWrite at AISGGUI.memAddress after the address, connect and enable steps;
	 * devMemBytesToReadTextField shows OK or FAIL. A null memToWrite counts as written, because
	 * launchWriteMemVDevice returns true for null data without sending.
	 */
	public static void startProcessWriteMemoryOperation() {
		boolean comOk = false;
		String errorMsg = ""; //message for device communication errors
		int error = 0; // 0 - connection/address error, 1 - command error
		
		if (operation == RESETNOW || operation == IDLESTATE); //stop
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
			
		if (operation == RESETNOW) { //stop operation
			AISGGUI.cmdHistory.updateFrameHistoryMsg("Device memory write was stopped by user request");			
		}//if
		}//startprocessWriteMemoryOperation

	
	/**
	 * Reads the error status of vDevice: address if needed, connect if needed, then Get Error
	 * Status, with no enable step. error records the kind of failure. 0 means an address or link
	 * failure and also clears comStatus. 1 means the read failed and keeps the link up. A dialog
	 * is shown only when a message was set and no user stop happened.
	 */
	public static void startProcessReadErrors() {
		boolean comOk = false;
		String errorMsg = ""; //message for device communication errors
		int error = 0; // 0 - connection/address error, 1 - command error
		
    	if (operation == RESETNOW || operation == IDLESTATE); //stop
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
					// With error 1 the link stays up, so the next command can use it without
					// reconnecting.
					comOk = launchGetErrorStatusVDevice();		
					if (!comOk) { 
						errorMsg = "Could not read errors from device.";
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

        // A user stop clears comStatus and goes to the history instead of a dialog, even if a
        // message had been recorded.
        if (operation == RESETNOW) { //stop operation
        	AISGGUI.vDevice.setComStatus(false);
        	AISGGUI.cmdHistory.updateFrameHistoryMsg("Device Get Errors was stopped by user request");
        }//if
        
        else if (errorMsg.length() != 0){ //there are some errors while executing command
        	if (error == 0) //connection/address error
        		AISGGUI.vDevice.setComStatus(false);
        	JOptionPane.showMessageDialog(null, errorMsg,"Get Error State errors",JOptionPane.ERROR_MESSAGE);
        }//else if
	}//startProcessReadErrors


	/**
	 * Clears stored alarms on vDevice: address, connect, enable, then Clear Stored Alarms. The
	 * error kinds, comStatus handling and dialog rules are the same as in startProcessReadErrors.
	 */
	public static void startProcessClearAlarms() {
	        boolean comOk = false;
			String errorMsg = ""; //message for device communication errors
			int error = 0; // 0 - connection/address error, 1 - command error

    		if (operation == RESETNOW || operation == IDLESTATE); //stop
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
							// launchClearAlarmsVDevice fails either when the send is refused or
							// when the received sequence number did not move during the wait.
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

        if (operation == RESETNOW) { //stop
        	AISGGUI.vDevice.setComStatus(false);
        	AISGGUI.cmdHistory.updateFrameHistoryMsg("Device Clear Alarms was stopped by user request");
        }//if
        
        else if (errorMsg.length() != 0){ //there are some errors while executing command
        	if (error == 0) //address/connnection error
        		AISGGUI.vDevice.setComStatus(false); 
        	JOptionPane.showMessageDialog(null, errorMsg, "Clear Alarm errors", JOptionPane.ERROR_MESSAGE);
        }//else if
	}//startProcessClearAlarms


	/**
	 * Runs the self test on vDevice after the address, connect and enable steps, then reads tilt
	 * back for a RET device or gain otherwise. If polling gives up, hasFailedLongOperation is set;
	 * this ends quietly with comStatus cleared, and the SELFTEST case moves to RESETNOW. If no
	 * reply moved the sequence number, hasFailedLongOperationTimeout is set and a dialog follows.
	 * A send refused by checkDeviceWaitStatusBeforeSending sets neither flag and leaves no
	 * message.
	 */
	public static void startProcessSelfTest() {
	        boolean comOk = false;
			String errorMsg = ""; //message for device communication errors
			int error = 0; // 0 - connection/address error, 1 - command error
			
    		if (operation == RESETNOW || operation == IDLESTATE); //stop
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
							// Set by launchSelfTestVDevice, which also clears both failure flags
							// before it sends.
							if (launchSelfTestVDevice()) {
								hangOnABit(100);
		
								// The readback matches the device type, because
								// launchGetTiltVDevice casts vDevice to RETDevice and
								// launchGetGainVDevice casts it to TMADevice.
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

        if (operation == RESETNOW) { //stop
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


	/**
	 * Calibrates vDevice after the address, connect and enable steps, then reads the tilt back.
	 * Failures follow startProcessSelfTest: a failed long operation ends quietly with comStatus
	 * cleared so CALIBRATION can move to RESETNOW, while a timeout or a failed readback shows a
	 * dialog and keeps the link.
	 */
	public static void startProcessCalibration() {
	        boolean comOk = false;
			String errorMsg = ""; //message for device communication errors
			int error = 0; // 0 - connection/address error, 1 - command error
			
    		if (operation == RESETNOW || operation == IDLESTATE); //stop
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
							if (launchCalibrateVDevice()) {
								hangOnABit(100);

							    // The tilt is read back without a device type check;
							    // launchGetTiltVDevice casts vDevice to RETDevice, as
							    // launchCalibrateVDevice did.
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

        if (operation == RESETNOW) { //stop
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

	
	/**
	 * Sets the TMA mode to AISGGUI.configData[0] after the address, connect and enable steps, with
	 * a 100 ms pause before any reconnect. Only address or link failures (error 0) clear
	 * comStatus; a failed enable or mode change keeps the link.
	 */
	public static void startprocessSetTMAMode() {
	        boolean comOk = false;
			String errorMsg = ""; //message for device communication errors
			int error = 0; // 0 - connection/address error, 1 - command error
			
	    	if (operation == RESETNOW || operation == IDLESTATE); //stop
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
					    hangOnABit(100);
					    comOk = launchConnectionVDevice();
					}//if

					if (comOk) { //Enable
						hangOnABit(100);
						AISGGUI.executingCommandLabel.setText("Enabling...");
						if (launchEnableVDevice()) {
							hangOnABit(100);
							AISGGUI.executingCommandLabel.setText("Changing TMA Mode data...");

							// Only the first element of configData is used as the mode byte; an
							// empty array would throw ArrayIndexOutOfBoundsException.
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

	        if (operation == RESETNOW) { //stop
	        	AISGGUI.vDevice.setComStatus(false);
	        	AISGGUI.cmdHistory.updateFrameHistoryMsg("TMA Mode change was stopped by user request");
	        }//if
	        
	        else if (errorMsg.length() != 0){ //there are some errors while executing command
	        	if (error == 0) //address/connection error/
	        		AISGGUI.vDevice.setComStatus(false); 
	        	JOptionPane.showMessageDialog(null, errorMsg, "TMA Mode change errors", JOptionPane.ERROR_MESSAGE);
	        }//else if
	}//startprocessSetTMAMode


	/**
	 * Reads tilt from vDevice with no enable step. This method serves both GETTILT and
	 * GETTILTVENDORSPECIFIC, and RESETFROMVENDOR, the vendor frame's stop code, is handled
	 * alongside RESETNOW before and after the work.
	 */
	public static void startProcessGetTilt() {
	        boolean comOk = false;
			String errorMsg = ""; //message for device communication errors
			int error = 0; // 0 - connection/address error, 1 - command error
			
    		// RESETFROMVENDOR both skips the tilt read and is reported below as a user stop, the same as
    		// RESETNOW.
    		if (operation == RESETNOW || operation == IDLESTATE || operation == RESETFROMVENDOR); //stop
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

	        // RESETFROMVENDOR is handled the same as RESETNOW here: comStatus is cleared and no dialog is shown.
	        if (operation == RESETNOW || operation == RESETFROMVENDOR) { //stop
	        	AISGGUI.vDevice.setComStatus(false);
	        	AISGGUI.cmdHistory.updateFrameHistoryMsg("RET Get tilt was stopped by user request");
	        }//if
	        
	        else if (errorMsg.length() != 0){ //there are some errors while executing command
	        	if (error == 0) //address/connection error
	        		AISGGUI.vDevice.setComStatus(false); 
	        	JOptionPane.showMessageDialog(null, errorMsg, "RET Get tilt errors", JOptionPane.ERROR_MESSAGE);
	        }//else if
	}//startProcessGetTilt


	/**
	 * Reads gain from vDevice with no enable step. Only RESETNOW and IDLESTATE skip the work, and
	 * only RESETNOW counts as a user stop afterwards.
	 */
	public static void startProcessGetGain() {
	        boolean comOk = false;
			String errorMsg = ""; //message for device communication errors
			int error = 0; // 0 - connection/address error, 1 - command error
			
    		if (operation == RESETNOW || operation == IDLESTATE); //stop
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

	        if (operation == RESETNOW) { //stop
	        	AISGGUI.vDevice.setComStatus(false);
	        	AISGGUI.cmdHistory.updateFrameHistoryMsg("TMA Get Gain was stopped by user request");
	        }//if
	        
	        else if (errorMsg.length() != 0){ //there are some errors while executing command
	        	if (error == 0) //address/connection error
	        		AISGGUI.vDevice.setComStatus(false); 
	        	JOptionPane.showMessageDialog(null, errorMsg, "TMA Get Gain errors", JOptionPane.ERROR_MESSAGE);
	        }//else if
    }//startProcessGetGain
	



    //Method for a Process to launch Get Tma Mode
    public static void startProcessGetTmaMode(){
        // Reads the TMA mode, with the same address and connect steps as startProcessGetGain.
        // firstSuccess tracks the address and link steps and lastSuccess the read itself, instead
        // of the 0/1 error code used by the other processes. A message with lastSuccess still true
        // can therefore only come from an address or link failure.
        byte addressValue;
        boolean firstSuccess = true;
        boolean lastSuccess = true;
        String message = "";

        // Operation RESETNOW is handled below as a stop by user request. With IDLESTATE nothing is sent, and
        // since message stays empty nothing is shown.
        if (operation != RESETNOW && operation != IDLESTATE){
            addressValue = AISGGUI.vDevice.getAddressVal();
            // (byte)0xFF is -1, so this is the same no-address test as the == -1 checks in the
            // other processes.
            if (addressValue != 0x00 && addressValue != (byte)0xFF)
                firstSuccess = true;
            else {
                AISGGUI.addr = AISGGUI.getAddressFromPool();
                AISGGUI.executingCommandLabel.setText("Assigning address...");
                firstSuccess = launchAddressAssignVDevice();
            }

            if (firstSuccess){
                if (!AISGGUI.vDevice.getComStatus()){
                    int count = 0;
                    AISGGUI.executingCommandLabel.setText("Re-connecting...");
                    hangOnABit(100);
                    firstSuccess = launchConnectionVDevice();
                }
                if (firstSuccess){
                    hangOnABit(100);
                    AISGGUI.executingCommandLabel.setText("Reading TMA operating mode value...");
                    if (launchGetModeVDevice() ){
                        hangOnABit(100);
                    }
                    else{
                        message = "TMA Get Mode failed";
                        lastSuccess = false;
                    }
                }
                else{
                    message = "Could not establish logical connection with this device:\n" +
                            "Logical link can not be established.";
                    AISGGUI.vDevice.setFoundInBus(false);
                }
            }
            else{
                AISGGUI.returnAddressToPool(AISGGUI.addr);
                message = "Could not establish logical connection with this device:\n" +
                        "Address can not be assigned.";
                AISGGUI.vDevice.setFoundInBus(false);
            }
        }

        if (operation == RESETNOW){
            AISGGUI.vDevice.setComStatus(false);
            AISGGUI.cmdHistory.updateFrameHistoryMsg("TMA Get Mode was stopped by user request");
        }
        else if (message.length() != 0) {
            // the link is dropped only when the connection itself failed
            if (lastSuccess) AISGGUI.vDevice.setComStatus(false);
            JOptionPane.showMessageDialog(null, message, "TMA Get Mode errors", JOptionPane.ERROR_MESSAGE);
        }

    }

    /**
     * Parses the gain text, then runs address, connect, enable, Set TMA Gain and a gain readback.
     * Parsing comes before the operation check, so an invalid number shows its dialog and returns
     * even while a stop is in progress, and no bus frame is sent.
     */
    public static void startProcessSetGain(){
        byte addressValue;
        byte gainByteValue;
        boolean firstSuccess = true;
        boolean lastSuccess = true;
        String message = "";

        // parse and validate the new gain value
        String gainStr = AISGGUI.gainValueTextField.getText();
        try{
            // The entered value is multiplied by 4 and stored in one byte. '3.25' gives 13.0 and
            // byte 13. '70' gives 280, which is clamped to 0xFF. '-1' gives -4, which is clamped
            // to 0. Results from 128 to 255 become negative Java bytes with the same bits, so 200
            // is stored as -56 (0xC8).
            double gainValue = Double.parseDouble(gainStr)*4;
            if ((int)gainValue > 255) gainByteValue = (byte)0xFF;
            else if ((int)gainValue < 0) gainByteValue = 0x00;
            else gainByteValue = (byte)gainValue;
        }
        catch (NumberFormatException e) {
            JOptionPane.showMessageDialog(null, "New gain value input invalid, not a number",
                    "Gain value invalid", JOptionPane.ERROR_MESSAGE);
            // Only a parse failure clears the field; a valid entry stays in it.
            AISGGUI.gainValueTextField.setText("");
            return;
        }

        if (operation != RESETNOW && operation != IDLESTATE){
            addressValue = AISGGUI.vDevice.getAddressVal();
            if (addressValue != 0x00 && addressValue != (byte)0xFF)
                firstSuccess = true;
            else {
                AISGGUI.addr = AISGGUI.getAddressFromPool();
                AISGGUI.executingCommandLabel.setText("Assigning address...");
                firstSuccess = launchAddressAssignVDevice();
            }

            if (firstSuccess){
                if (!AISGGUI.vDevice.getComStatus()){
                    int count = 0;
                    AISGGUI.executingCommandLabel.setText("Re-connecting...");
                    hangOnABit(100);
                    firstSuccess = launchConnectionVDevice();
                }
                if (firstSuccess){
                    hangOnABit(100);
                    AISGGUI.executingCommandLabel.setText("Enabling...");
                    if (launchEnableVDevice() ){
                        hangOnABit(100);
                        AISGGUI.executingCommandLabel.setText("Setting gain data...");
                        // Sends the scaled byte; success means the received sequence number moved
                        // during the wait.
                        if (launchSetGainVDevice(gainByteValue)){
                            hangOnABit(100);
                            AISGGUI.executingCommandLabel.setText("Refreshing gain value");
                            // refresh the gain value after successful set.
                            if (!launchGetGainVDevice()){
                                message = "Could not read gain value back";
                                lastSuccess = false;
                            }
                        }
                        else{
                            message = "TMA Set Gain failed.";
                            lastSuccess = false;
                        }
                    }
                    else{
                        message = "TMA Set Gain failed while enabling device";
                        lastSuccess = false;
                    }
                }
                else{
                    message = "Could not establish logical connection with this device:\n" +
                            "Logical link can not be established.";
                    AISGGUI.vDevice.setFoundInBus(false);
                }
            }
            else{
                AISGGUI.returnAddressToPool(AISGGUI.addr);
                message = "Could not establish logical connection with this device:\n" +
                        "Address can not be assigned.";
                AISGGUI.vDevice.setFoundInBus(false);
            }
        }

        if (operation == RESETNOW){
            AISGGUI.vDevice.setComStatus(false);
            AISGGUI.cmdHistory.updateFrameHistoryMsg("TMA Set Gain was stopped by user request");
        }
        else if (message.length() != 0) {
            // the link is dropped only when the connection itself failed
            if (lastSuccess) AISGGUI.vDevice.setComStatus(false);
            JOptionPane.showMessageDialog(null, message, "TMA Set Gain errors", JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Moves the RET actuator to end switch one after the address, connect and enable steps, then
     * reads the tilt back. No status label is set, unlike the processes run from the main screen.
     */
    public static void startProcessMoveToOne(){
        byte addressValue;
        boolean firstSuccess = true;
        boolean lastSuccess = true;
        String message = "";

        // Here operation RESETFROMVENDOR is treated like RESETNOW and ends as a stop. The mode read and the gain set
        // do not check RESETFROMVENDOR.
        if (operation != RESETNOW && operation != IDLESTATE && operation != RESETFROMVENDOR){
            addressValue = AISGGUI.vDevice.getAddressVal();
            if (addressValue != 0x00 && addressValue != (byte)0xFF)
                firstSuccess = true;
            else {
                AISGGUI.addr = AISGGUI.getAddressFromPool();
                firstSuccess = launchAddressAssignVDevice();
            }

            if (firstSuccess){
                if (!AISGGUI.vDevice.getComStatus()){
                    int count = 0;
                    hangOnABit(100);
                    firstSuccess = launchConnectionVDevice();
                }
                if (firstSuccess){
                    hangOnABit(100);
                    if (launchEnableVDevice()){
                        hangOnABit(100);
                        if (launchMoveToOneVDevice()){
                            hangOnABit(100);
                            if (!launchGetTiltVDevice()){
                                message = "Could not read tilt value back";
                                lastSuccess = false;
                            }
                        }
                        else{
                            message = "Move to end switch one failed.";
                            lastSuccess = false;
                        }
                    }
                    else{
                        message = "Move to end switch one failed while enabling device";
                        lastSuccess = false;
                    }
                }
                else{
                    message = "Could not establish logical connection with this device:\n" +
                            "Logical link can not be established.";
                    AISGGUI.vDevice.setFoundInBus(false);
                }
            }
            else{
                AISGGUI.returnAddressToPool(AISGGUI.addr);
                message = "Could not establish logical connection with this device:\n" +
                        "Address can not be assigned.";
                AISGGUI.vDevice.setFoundInBus(false);
            }
        }

        if (operation == RESETNOW || operation == RESETFROMVENDOR){
            AISGGUI.vDevice.setComStatus(false);
            AISGGUI.cmdHistory.updateFrameHistoryMsg("Move to End Switch One was stopped by user request");
        }
        else if (message.length() != 0) {
            // the link is dropped only when the connection itself failed
            if (lastSuccess) AISGGUI.vDevice.setComStatus(false);
            JOptionPane.showMessageDialog(null, message, "Move to End Switch One errors", JOptionPane.ERROR_MESSAGE);
        }
    }

    // Method for GUI thread to launch Move To One VDevice
    public static boolean launchMoveToOneVDevice(){
        // Sends the move command wrapped as a vendor-specific payload, for the two vendor indexes
        // tested below only. Any other vendor returns false with no frame sent and no history
        // message. vDevice is cast to RETDevice, so a TMA device would throw ClassCastException.
        boolean success = false;
        boolean boolResult;
        RETDevice device;
        long timeOut = 240000L;

        if (operation == IDLESTATE || operation == RESETNOW || operation == RESETFROMVENDOR)
            return success;

        device = (RETDevice)AISGGUI.vDevice;
        AISGGUI.vDeviceTmpR = new RETDevice();
        AISGGUI.vDeviceTmpR.setAddressVal(device.getAddressVal());
        AISGGUI.vDeviceTmpR.setSerialNoVal(device.getSerialNoVal());
        AISGGUI.vDeviceTmpR.setVendorCodeIdx(device.getVendorIdx());

        // Record the received sequence number to detect whether a response arrives
        byte origSeqNumber = device.getSequenceNumberReceived();

        // The command payload is built once and then wrapped in the information frame with the
        // vendor index that matches the device.
        byte[] cmdFrame = AISGCommResp.jaybeamCommandMoveToSWOne();

        AISGGUI.responseToConfirm = new WaitingResponse(AISGGUI.vDeviceTmpR, "Jaybeam Go to End Switch 1",
                timeOut, 0);

        if(AISGGUI.vDevice.getVendorIdx() == Device.JAYBEAMINDEX)
            AISGGUI.comndFrame = AISGCommResp.informationFrame(AISGGUI.vDevice.getAddressVal(),
                    AISGGUI.vDevice.getSequenceNumberSend(),
                    AISGGUI.vDevice.getSequenceNumberReceived(),
                    AISGCommResp.cmdRespVendorSpecific(Device.JAYBEAMINDEX, cmdFrame), true);
        else if (AISGGUI.vDevice.getVendorIdx() == Device.MATINDEX)
            AISGGUI.comndFrame = AISGCommResp.informationFrame(AISGGUI.vDevice.getAddressVal(),
                    AISGGUI.vDevice.getSequenceNumberSend(),
                    AISGGUI.vDevice.getSequenceNumberReceived(),
                    AISGCommResp.cmdRespVendorSpecific(Device.MATINDEX, cmdFrame), true);
        else
            return false;

        // delayCounter is shared by all launch methods and must be reset before each wait, or the
        // first receive-ready could go out early.
        AISGGUI.delayCounter = 0;
        boolResult = AISGGUI.checkDeviceWaitStatusBeforeSending("Jaybeam Go to End Switch 1", device);
        if (!boolResult){
            AISGGUI.cmdHistory.updateFrameHistoryMsg("Device Move to End One failed: serial communications failure");
            return success;
        }
        success = true;
        // Polls every 100 ms until the pending response list is empty or commState turns RESETNOW or RESETFROMVENDOR.
        // The send was accepted, so success starts true and is withdrawn below only if no response
        // arrived.
        while (AISGGUI.responseList.getSizeOfList() != 0 && AISGGUI.commState != RESETNOW && AISGGUI.commState != RESETFROMVENDOR){
            try
            {Thread.sleep(100);}
            catch (InterruptedException e){System.out.println("Ocurred in launchmovetoone");e.printStackTrace();}
            // With 100 ms sleeps and the counter reset to 0 after each resend, a receive-ready
            // goes out about every 31 passes, roughly every 3.1 s, for as long as a response is
            // awaited. There is no cap on resends here, unlike the self test and calibration
            // waits.
            if (AISGGUI.delayCounter == 30){
                // The receive-ready carries the device's current received sequence number, read at
                // the moment of sending.
                byte[] rrFrame = AISGCommResp.receiveReady(device.getAddressVal(), device.getSequenceNumberReceived());
                if (AISGGUI.responseList.getSizeOfList() != 0 && (AISGGUI.commState != RESETNOW && AISGGUI.commState != RESETFROMVENDOR)){
                    AISGGUI.connection.sendFrame(rrFrame);
                    AISGGUI.cmdHistory.updateFrameHistory(rrFrame);
                }
                AISGGUI.delayCounter = 0;
            }
            else
                AISGGUI.delayCounter++;
        } // end while

        if (AISGGUI.vDevice.getSequenceNumberReceived() == origSeqNumber) {
            success = false;
            AISGGUI.cmdHistory.updateFrameHistoryMsg("Device Move to End One failed: time out");
        }

        return success;

    }  // launchMoveToOneVDevice()

    /**
     * Same chain as startProcessMoveToOne for end switch two, with the same stop, error and
     * comStatus rules.
     */
    public static void startProcessMoveToTwo(){
        byte addressValue;
        boolean firstSuccess = true;
        boolean lastSuccess = true;
        String message = "";

        if (operation != RESETNOW && operation != IDLESTATE && operation != RESETFROMVENDOR){
            addressValue = AISGGUI.vDevice.getAddressVal();
            if (addressValue != 0x00 && addressValue != (byte)0xFF)
                firstSuccess = true;
            else {
                AISGGUI.addr = AISGGUI.getAddressFromPool();
                firstSuccess = launchAddressAssignVDevice();
            }

            if (firstSuccess){
                if (!AISGGUI.vDevice.getComStatus()){
                    int count = 0;
                    hangOnABit(100);
                    firstSuccess = launchConnectionVDevice();
                }
                if (firstSuccess){
                    hangOnABit(100);
                    if (launchEnableVDevice()){
                        hangOnABit(100);
                        if (launchMoveToTwoVDevice()){
                            hangOnABit(100);
                            if (!launchGetTiltVDevice()){
                                message = "Could not read tilt value back";
                                lastSuccess = false;
                            }
                        }
                        else{
                            message = "Move to end switch two failed.";
                            lastSuccess = false;
                        }
                    }
                    else{
                        message = "Move to end switch two failed while enabling device";
                        lastSuccess = false;
                    }
                }
                else{
                    message = "Could not establish logical connection with this device:\n" +
                            "Logical link can not be established.";
                    AISGGUI.vDevice.setFoundInBus(false);
                }
            }
            else{
                AISGGUI.returnAddressToPool(AISGGUI.addr);
                message = "Could not establish logical connection with this device:\n" +
                        "Address can not be assigned.";
                AISGGUI.vDevice.setFoundInBus(false);
            }
        }

        if (operation == RESETNOW || operation == RESETFROMVENDOR){
            AISGGUI.vDevice.setComStatus(false);
            AISGGUI.cmdHistory.updateFrameHistoryMsg("Move to End Switch Two was stopped by user request");
        }
        else if (message.length() != 0) {
            // the link is dropped only when the connection itself failed
            if (lastSuccess) AISGGUI.vDevice.setComStatus(false);
            JOptionPane.showMessageDialog(null, message, "Move to End Switch Two errors", JOptionPane.ERROR_MESSAGE);
        }
    }

    // Method for GUI thread to launch Move To Two VDevice
    public static boolean launchMoveToTwoVDevice(){
        // Same send-and-wait as launchMoveToOneVDevice, with the end switch two payload and the
        // same 240000 ms passed to WaitingResponse.
        boolean success = false;
        boolean boolResult;
        RETDevice device;
        long timeOut = 240000L;

        if (operation == IDLESTATE || operation == RESETNOW || operation == RESETFROMVENDOR)
            return success;

        device = (RETDevice)AISGGUI.vDevice;
        AISGGUI.vDeviceTmpR = new RETDevice();
        AISGGUI.vDeviceTmpR.setAddressVal(device.getAddressVal());
        AISGGUI.vDeviceTmpR.setSerialNoVal(device.getSerialNoVal());
        AISGGUI.vDeviceTmpR.setVendorCodeIdx(device.getVendorIdx());

        // Record the received sequence number to detect whether a response arrives
        byte origSeqNumber = device.getSequenceNumberReceived();

        byte[] cmdFrame = AISGCommResp.jaybeamCommandMoveToSWTwo();

        AISGGUI.responseToConfirm = new WaitingResponse(AISGGUI.vDeviceTmpR, "Jaybeam Go to End Switch 2",
                timeOut, 0);

        if(AISGGUI.vDevice.getVendorIdx() == Device.JAYBEAMINDEX)
            AISGGUI.comndFrame = AISGCommResp.informationFrame(AISGGUI.vDevice.getAddressVal(),
                    AISGGUI.vDevice.getSequenceNumberSend(),
                    AISGGUI.vDevice.getSequenceNumberReceived(),
                    AISGCommResp.cmdRespVendorSpecific(Device.JAYBEAMINDEX, cmdFrame), true);
        else if (AISGGUI.vDevice.getVendorIdx() == Device.MATINDEX)
            AISGGUI.comndFrame = AISGCommResp.informationFrame(AISGGUI.vDevice.getAddressVal(),
                    AISGGUI.vDevice.getSequenceNumberSend(),
                    AISGGUI.vDevice.getSequenceNumberReceived(),
                    AISGCommResp.cmdRespVendorSpecific(Device.MATINDEX, cmdFrame), true);
        else
            return false;

        AISGGUI.delayCounter = 0;
        boolResult = AISGGUI.checkDeviceWaitStatusBeforeSending("Jaybeam Go to End Switch 2", device);
        if (!boolResult){
            AISGGUI.cmdHistory.updateFrameHistoryMsg("Device Move to End Two failed: serial communications failure");
            return success;
        }
        success = true;
        // Polls every 100 ms and resends a receive-ready about every 3.1 s until the awaited list
        // empties or commState becomes RESETNOW or RESETFROMVENDOR.
        while (AISGGUI.responseList.getSizeOfList() != 0 && AISGGUI.commState != RESETNOW && AISGGUI.commState != RESETFROMVENDOR){
            try
            {Thread.sleep(100);}
            catch (InterruptedException e){System.out.println("Ocurred in launchmovetotwo");e.printStackTrace();}
            if (AISGGUI.delayCounter == 30){
                byte[] rrFrame = AISGCommResp.receiveReady(device.getAddressVal(), device.getSequenceNumberReceived());
                if (AISGGUI.responseList.getSizeOfList() != 0 && (AISGGUI.commState != RESETNOW && AISGGUI.commState != RESETFROMVENDOR)){
                    AISGGUI.connection.sendFrame(rrFrame);
                    AISGGUI.cmdHistory.updateFrameHistory(rrFrame);
                }
                AISGGUI.delayCounter = 0;
            }
            else
                AISGGUI.delayCounter++;
        } // end while

        if (AISGGUI.vDevice.getSequenceNumberReceived() == origSeqNumber) {
            success = false;
            AISGGUI.cmdHistory.updateFrameHistoryMsg("Device Move to End Two failed: time out");
        }

        return success;

    }  // launchMoveToTwoVDevice()

    /**
     * Parses the new LVDT text, scales it to a short, and then runs address, connect, enable, Set
     * LVDT and a tilt readback. Empty or non-numeric input shows a dialog and returns before any
     * bus traffic, whatever the operation code.
     */
    public static void startProcessSetLvdt(){
        byte addressValue;
        boolean firstSuccess = true;
        boolean lastSuccess = true;
        String message = "";

        // parse and validate the new LVDT value
        String lvdtStr = AISGGUI.newLvdtTextField.getText().trim();
        double lvdtDoubleValue;
        short lvdtShortValue;

        if (lvdtStr == null || lvdtStr.length() == 0) {
            JOptionPane.showMessageDialog(null, "New LVDT input field is empty",
                    "Invalid LVDT value input", JOptionPane.ERROR_MESSAGE);
            return;
        }

        try {
            lvdtDoubleValue = Double.parseDouble(lvdtStr);
        }
        catch (NumberFormatException e) {
            JOptionPane.showMessageDialog(null, "New LVDT value input invalid, not a number",
                    "Invalid LVDT value input", JOptionPane.ERROR_MESSAGE);
            return;
        }

        // scale the value by 1000 and clamp it to the range of a short
        int tempValue = (int)(lvdtDoubleValue*1000);
        if (tempValue > 32767) lvdtShortValue = (short)32767;
        else if (tempValue < -32768) lvdtShortValue = (short)-32768;
        else lvdtShortValue = (short)tempValue;

        if (operation != RESETNOW && operation != IDLESTATE && operation != RESETFROMVENDOR){
            addressValue = AISGGUI.vDevice.getAddressVal();
            if (addressValue != 0x00 && addressValue != (byte)0xFF)
                firstSuccess = true;
            else {
                AISGGUI.addr = AISGGUI.getAddressFromPool();
                firstSuccess = launchAddressAssignVDevice();
            }

            if (firstSuccess){
                if (!AISGGUI.vDevice.getComStatus()){
                    int count = 0;

                    hangOnABit(100);
                    firstSuccess = launchConnectionVDevice();
                }
                if (firstSuccess){
                    hangOnABit(100);
                    if (launchEnableVDevice()){
                        hangOnABit(100);
                        // Sends the scaled short; a refused send or an unchanged received sequence
                        // number makes this false.
                        if (launchSetLVDTVDevice(lvdtShortValue)){
                            hangOnABit(100);
                            if (!launchGetTiltVDevice()){
                                message = "Could not read tilt value back";
                                lastSuccess = false;
                            }
                        }
                        else{
                            message = "LVDT Set failed.";
                            lastSuccess = false;
                        }
                    }
                    else{
                        message = "LVDT Set failed while enabling device";
                        lastSuccess = false;
                    }
                }
                else{
                    message = "Could not establish logical connection with this device:\n" +
                            "Logical link can not be established.";
                    AISGGUI.vDevice.setFoundInBus(false);
                }
            }
            else{
                AISGGUI.returnAddressToPool(AISGGUI.addr);
                message = "Could not establish logical connection with this device:\n" +
                        "Address can not be assigned.";
                AISGGUI.vDevice.setFoundInBus(false);
            }
        }

        if (operation == RESETNOW || operation == RESETFROMVENDOR){
            AISGGUI.vDevice.setComStatus(false);
            AISGGUI.cmdHistory.updateFrameHistoryMsg("LVDT Set was stopped by user request");
        }
        else if (message.length() != 0) {
            // the link is dropped only when the connection itself failed
            if (lastSuccess) AISGGUI.vDevice.setComStatus(false);
            JOptionPane.showMessageDialog(null, message, "LVDT Set errors", JOptionPane.ERROR_MESSAGE);
        }
    }

    // Method for GUI thread to launch Set LVDT VDevice
    public static boolean launchSetLVDTVDevice(short lvdtValue){
        // Sends the LVDT value as a vendor payload for the two vendor indexes tested below; other
        // vendors return false without sending. The temporary RET copy carries the requested LVDT
        // value as well as address, serial and vendor index, and 120000 ms is passed to
        // WaitingResponse.
        boolean success = false;
        boolean boolResult;
        RETDevice device;
        long timeOut = 120000L;

        if (operation == RESETNOW || operation == IDLESTATE || operation == RESETFROMVENDOR)
            return success;

        device = (RETDevice)AISGGUI.vDevice;
        AISGGUI.vDeviceTmpR = new RETDevice();
        AISGGUI.vDeviceTmpR.setAddressVal(device.getAddressVal());
        AISGGUI.vDeviceTmpR.setSerialNoVal(device.getSerialNoVal());
        AISGGUI.vDeviceTmpR.setVendorCodeIdx(device.getVendorIdx());
        AISGGUI.vDeviceTmpR.setLvdt(lvdtValue);

        // Record the received sequence number to detect whether a response arrives
        byte origSeqNumber = device.getSequenceNumberReceived();

        byte[] cmdFrame = AISGCommResp.jaybeamCommandSetLVDT(lvdtValue);

        AISGGUI.responseToConfirm = new WaitingResponse(AISGGUI.vDeviceTmpR, "Jaybeam Set LVDT",
                timeOut, 0);

        if(AISGGUI.vDevice.getVendorIdx() == Device.JAYBEAMINDEX)
            AISGGUI.comndFrame = AISGCommResp.informationFrame(AISGGUI.vDevice.getAddressVal(),
                    AISGGUI.vDevice.getSequenceNumberSend(),
                    AISGGUI.vDevice.getSequenceNumberReceived(),
                    AISGCommResp.cmdRespVendorSpecific(Device.JAYBEAMINDEX, cmdFrame), true);
        else if (AISGGUI.vDevice.getVendorIdx() == Device.MATINDEX)
            AISGGUI.comndFrame = AISGCommResp.informationFrame(AISGGUI.vDevice.getAddressVal(),
                    AISGGUI.vDevice.getSequenceNumberSend(),
                    AISGGUI.vDevice.getSequenceNumberReceived(),
                    AISGCommResp.cmdRespVendorSpecific(Device.MATINDEX, cmdFrame), true);
        else
            return false;

        AISGGUI.delayCounter = 0;
        boolResult = AISGGUI.checkDeviceWaitStatusBeforeSending("Jaybeam Set LVDT", device);
        if (!boolResult){
            AISGGUI.cmdHistory.updateFrameHistoryMsg("Device Set LVDT failed: serial communications failure");
            return success;
        }
        success = true;
        // Polls every 100 ms and sends a receive-ready about every 3.1 s, as the move commands do,
        // until the list empties or a reset state is set.
        while (AISGGUI.responseList.getSizeOfList() != 0 && AISGGUI.commState != RESETNOW && AISGGUI.commState != RESETFROMVENDOR){
            try
            {Thread.sleep(100);}
            catch (InterruptedException e){System.out.println("Ocurred in launchSetLVDT");e.printStackTrace();}
            if (AISGGUI.delayCounter == 30){
                byte[] rrFrame = AISGCommResp.receiveReady(device.getAddressVal(), device.getSequenceNumberReceived());
                if (AISGGUI.responseList.getSizeOfList() != 0 && (AISGGUI.commState != RESETNOW && AISGGUI.commState != RESETFROMVENDOR)){
                    AISGGUI.connection.sendFrame(rrFrame);
                    AISGGUI.cmdHistory.updateFrameHistory(rrFrame);
                }
                AISGGUI.delayCounter = 0;
            }
            else
                AISGGUI.delayCounter++;
        } // end while

        if (AISGGUI.vDevice.getSequenceNumberReceived() == origSeqNumber) {
            success = false;
            AISGGUI.cmdHistory.updateFrameHistoryMsg("Device Set LVDT failed: time out");
        }

        return success;

    }  // launchSetLVDTVDevice()






	//************** Processes to execute each command ****


	public static void startProcessGetVoltage(){
		// Reads the supply voltage: address if needed, connect if needed, then the vendor command,
		// with no enable step. c is the error kind: 0 for an address or link failure, which clears
		// comStatus, and 1 for a failed read. RESETFROMVENDOR is treated as a user stop both
		// before and after the work.
		String errors = "";
		int c = 0;
		boolean isOperationOk = true;

		if (operation != RESETNOW && operation != IDLESTATE && operation != RESETFROMVENDOR){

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
					AISGGUI.executingCommandLabel.setText("Reading Supply Voltage...");
					
					isOperationOk = launchGetVoltageVDevice();
					
					//verify results
					if (isOperationOk)
						hangOnABit(100);
					else{
						// errors is still empty at this point, so += has the same effect as
						// assignment.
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
				AISGGUI.returnAddressToPool(AISGGUI.addr);
				errors = "Could not establish logical connection with this device:\nAddress can not be assigned.";
				AISGGUI.vDevice.setFoundInBus(false);
				c=0;
			}
		}

		if (operation == RESETNOW || operation == RESETFROMVENDOR)
		{
			//cancel action
			AISGGUI.vDevice.setComStatus(false);
			AISGGUI.cmdHistory.updateFrameHistoryMsg("Get Supply Voltage was stopped by user request");
		}

		else {
			if (errors.length() != 0){
				if (c == 0)
					AISGGUI.vDevice.setComStatus(false);
				JOptionPane.showMessageDialog(null, errors, "Get Supply Voltage errors", JOptionPane.ERROR_MESSAGE);
			}
		}
	}


	/**
	 * Same flow as startProcessGetVoltage, for the temperature command.
	 */
	public static void startProcessGetTemperature(){
		String errors = "";
		int c = 0;
		boolean isOperationOk = true;

		if (operation != RESETNOW && operation != IDLESTATE && operation != RESETFROMVENDOR){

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

		if (operation == RESETNOW || operation == RESETFROMVENDOR)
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
	 * Same flow as startProcessGetVoltage, for the actuator move count, but without the status
	 * label updates.
	 */
	public static void startProcessGetMoves(){
		String errors = "";
		int c = 0;
		boolean isOperationOk = true;

		if (operation != RESETNOW && operation != IDLESTATE && operation != RESETFROMVENDOR){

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

		if (operation == RESETNOW || operation == RESETFROMVENDOR)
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
	 * Dumps device memory in fixed blocks after the address and connect steps: eleven 65-byte
	 * reads at 0, 65, ..., 650, then one 53-byte read at 715, 768 bytes in all, with 150 ms
	 * between reads. The first failed read stops the dump and puts its start address in the
	 * message.
	 */
	public static void startProcessGetMemory(){
		String errors = "";
		int c = 0;
		boolean isOperationOk = true;

		if (operation != RESETNOW && operation != IDLESTATE && operation != RESETFROMVENDOR){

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
					// The loop ends with address at 715, which the final, shorter read then uses.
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

		if (operation == RESETNOW || operation == RESETFROMVENDOR)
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
	 * Same flow as startProcessGetVoltage, for the frame error count command.
	 */
	public static void startProcessGetErrorCount(){
		String errors = "";
		int c = 0;
		boolean isOperationOk = true;

		if (operation != RESETNOW && operation != IDLESTATE && operation != RESETFROMVENDOR){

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

		if (operation == RESETNOW || operation == RESETFROMVENDOR)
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
	 * Same flow as startProcessGetVoltage, for the LVDT read.
	 */
	public static void startProcessGetLvdt(){
		String errors = "";
		int c = 0;
		boolean isOperationOk = true;

		if (operation != RESETNOW && operation != IDLESTATE && operation != RESETFROMVENDOR){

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

		if (operation == RESETNOW || operation == RESETFROMVENDOR)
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
	 * Sends the supply voltage vendor command for the two vendor indexes tested below and waits,
	 * sleeping 10 ms per pass with a receive-ready about every 0.91 s (91 passes). Returns true
	 * only if vDevice's received sequence number changed. Returns false without sending for
	 * RESETNOW, IDLESTATE, RESETFROMVENDOR or any other vendor. vDevice is cast to RETDevice
	 * first.
	 */
	public static boolean launchGetVoltageVDevice(){
		boolean c = false;

		if ((operation != RESETNOW) && (operation != IDLESTATE) && (operation != RESETFROMVENDOR)){

			RETDevice ret = (RETDevice)AISGGUI.vDevice;

			AISGGUI.vDeviceTmpR = new RETDevice();
			AISGGUI.vDeviceTmpR.setAddressVal(ret.getAddressVal());
			AISGGUI.vDeviceTmpR.setSerialNoVal(ret.getSerialNoVal());
			AISGGUI.vDeviceTmpR.setVendorCodeIdx(ret.getVendorIdx());

			// Captured before the frame is built; the success test after the wait compares against
			// it.
			byte seqNumReceivedTmp = ret.getSequenceNumberReceived();
			byte vendorSpecific[];
			long timeOut = 1000L;


			vendorSpecific = AISGCommResp.jaybeamCommandGetSupplyVoltage();
			AISGGUI.responseToConfirm = new WaitingResponse(AISGGUI.vDeviceTmpR, "Jaybeam Get Supply Voltage", timeOut, 0);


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

			// Reset before the wait so that the first receive-ready comes only after a full count
			// of 90.
			AISGGUI.delayCounter = 0;
			boolean b = AISGGUI.checkDeviceWaitStatusBeforeSending("Jaybeam Get Supply Voltage", ret);
			if (b == true){
				// Polls every 10 ms while replies are still awaited. A commState of RESETNOW or RESETFROMVENDOR ends
				// the wait early, and that is then logged as a time out unless the sequence number
				// moved.
				while (AISGGUI.responseList.getSizeOfList() != 0 && AISGGUI.commState != RESETNOW && AISGGUI.commState != RESETFROMVENDOR){
					try{
						Thread.sleep(10);
					}catch(InterruptedException ex){
						System.out.println("Ocurred in LAUNCHGETVOLTAGE");
						ex.printStackTrace();
					}
					if (AISGGUI.delayCounter == 90){
						byte[] auxbuff = AISGCommResp.receiveReady(ret.getAddressVal(), ret.getSequenceNumberReceived());
						if (AISGGUI.responseList.getSizeOfList() != 0 && AISGGUI.commState != RESETNOW && AISGGUI.commState != RESETFROMVENDOR){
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
	 * Same send-and-wait as launchGetVoltageVDevice, with the temperature command.
	 */
	public static boolean launchGetTemperatureVDevice(){
		boolean c = false;

		if ((operation != RESETNOW) && (operation != IDLESTATE) && (operation != RESETFROMVENDOR)){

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
				while (AISGGUI.responseList.getSizeOfList() != 0 && AISGGUI.commState != RESETNOW && AISGGUI.commState != RESETFROMVENDOR){
					try{
						Thread.sleep(10);
					}catch(InterruptedException ex){
						System.out.println("Ocurred in LAUNCHGETTEMP");
						ex.printStackTrace();
					}
					if (AISGGUI.delayCounter == 90){
						byte[] auxbuff = AISGCommResp.receiveReady(ret.getAddressVal(), ret.getSequenceNumberReceived());
						if (AISGGUI.responseList.getSizeOfList() != 0 && AISGGUI.commState != RESETNOW && AISGGUI.commState != RESETFROMVENDOR){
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
	 * Same send-and-wait as launchGetVoltageVDevice, with the actuator move count command.
	 */
	public static boolean launchGetMovesVDevice(){
		boolean c = false;

		if ((operation != RESETNOW) && (operation != IDLESTATE) && (operation != RESETFROMVENDOR)){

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
				while (AISGGUI.responseList.getSizeOfList() != 0 && AISGGUI.commState != RESETNOW && AISGGUI.commState != RESETFROMVENDOR){
					try{
						Thread.sleep(10);
					}catch(InterruptedException ex){
						System.out.println("Ocurred in LAUNCHGETMOVES");
						ex.printStackTrace();
					}
					if (AISGGUI.delayCounter == 90){
						byte[] auxbuff = AISGCommResp.receiveReady(ret.getAddressVal(), ret.getSequenceNumberReceived());
						if (AISGGUI.responseList.getSizeOfList() != 0 && AISGGUI.commState != RESETNOW && AISGGUI.commState != RESETFROMVENDOR){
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
	
	
		
	/**
	 * Returns false without sending anything when operation is RESETNOW, IDLESTATE or RESETFROMVENDOR. Otherwise it sends the
	 * get frame error count command and waits until the response list drains. Success means the
	 * device's received sequence number moved.
	 */
	public static boolean launchGetErrorCountVDevice(){
		// Receive-ready polls go out when delayCounter reaches 90, which with 10 ms sleeps is
		// about every 0.91 s. vDevice is cast to RETDevice before anything is sent, so a TMA
		// device would throw ClassCastException.
		boolean tempBoolean = false;
		if (operation != RESETNOW
				&& operation != IDLESTATE 
				&& operation != RESETFROMVENDOR){
			byte sequenceNumberReceivedBeforeCommand;
			RETDevice tempRether = (RETDevice)AISGGUI.vDevice;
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
				return false;
			}
			//Send Command
			AISGGUI.delayCounter=0;
			if(AISGGUI.checkDeviceWaitStatusBeforeSending("Jaybeam Get Frame Error count", tempRether)){
				// Verifying the response to be send
				while (AISGGUI.responseList.getSizeOfList() != 0 
						&& AISGGUI.commState != RESETNOW
						&& AISGGUI.commState != RESETFROMVENDOR){
					// The loop has no iteration limit. It ends only when the response list is
					// empty or commState becomes RESETNOW or RESETFROMVENDOR.
					try {
						Thread.sleep(10);
					} catch (InterruptedException e) {
						System.out.println("Ocurred in LAUNCHGETFRAMEERROR");
						e.printStackTrace();
					}
					if (AISGGUI.delayCounter==90){
						byte data[] = AISGCommResp.receiveReady(tempRether.getAddressVal(), 
								tempRether.getSequenceNumberReceived());
						if (AISGGUI.responseList.getSizeOfList() != 0 && AISGGUI.commState != RESETNOW
							&& AISGGUI.commState != RESETFROMVENDOR){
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
		// errorOccurred follows the usual rule: 0 (address or link failure) clears comStatus
		// before the dialog, and 1 (enable or command failure) leaves the link up. exitFlag holds
		// whether the address and link steps succeeded.
		String errorMessage = "";
		int errorOccurred = 0;
		boolean exitFlag = false;
		if (operation != RESETNOW
				&& operation != IDLESTATE 
				&& operation != RESETFROMVENDOR){
			if (AISGGUI.vDevice.getAddressVal() == 0 || AISGGUI.vDevice.getAddressVal() == -1){
				AISGGUI.addr = AISGGUI.getAddressFromPool();
				exitFlag = launchAddressAssignVDevice();
			}
			else
				exitFlag = true;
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
					errorMessage = "Could not establish logical connection with this device:\nLogical link can not be established.";
					AISGGUI.vDevice.setFoundInBus(false);
				}
			}
			else {
				// Reached only after a failed assignment, so addr holds the pool address that was
				// just taken.
				AISGGUI.returnAddressToPool(AISGGUI.addr);
				errorMessage = "Could not establish logical connection with this device:\nAddress can not be assigned.";
				AISGGUI.vDevice.setFoundInBus(false);
			}
		}
		// operation is read again here. RESETNOW and RESETFROMVENDOR skip the dialog, drop comStatus and log a
		// stop message even if an error was recorded.
		if (operation == RESETNOW
				|| operation == RESETFROMVENDOR){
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
		// Same structure and error rules as startProcessClearMoves, ending with the frame error
		// counter command.
		String errorMessage = "";
		int errorOccurred = 0;
		boolean exitFlag = false;
		if (operation != RESETNOW
				&& operation != IDLESTATE 
				&& operation != RESETFROMVENDOR){
			if (AISGGUI.vDevice.getAddressVal() == 0 || AISGGUI.vDevice.getAddressVal() == -1){
				AISGGUI.addr = AISGGUI.getAddressFromPool();
				exitFlag = launchAddressAssignVDevice();
			}
			else
				exitFlag = true;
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
		// RESETNOW and RESETFROMVENDOR take priority over any recorded error message.
		if (operation == RESETNOW
				|| operation == RESETFROMVENDOR){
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
	 * Sends the clear actuator moves vendor command for the two vendor indexes tested below and
	 * waits with 10 ms sleeps and a receive-ready about every 0.91 s. Success means vDevice's
	 * received sequence number changed. A call skipped because of the operation code, or an
	 * unknown vendor, returns false with no history message.
	 */
	public static boolean launchClearActuatorMovesVDevice(){
		byte sequenceNumberReceivedBeforeCommand;
		boolean clearActuatorMovesExitStatus = false;
		
		if (operation != IDLESTATE
				&& operation != RESETNOW 
				&& operation != RESETFROMVENDOR){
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
			if(AISGGUI.checkDeviceWaitStatusBeforeSending("Jaybeam Clear Actuator Moves count", tempRether)){
				// Verifying the response to be send
				while (AISGGUI.responseList.getSizeOfList() != 0 
						&& AISGGUI.commState != RESETNOW
						&& AISGGUI.commState != RESETFROMVENDOR){
					try {
						Thread.sleep(10);
					} catch (InterruptedException e) {
						System.out.println("Ocurred in launchCLEAR ACTUATOR MOVES");
						e.printStackTrace();
					}
					if (AISGGUI.delayCounter==90){
						byte data[] = AISGCommResp.receiveReady(tempRether.getAddressVal(), 
								tempRether.getSequenceNumberReceived());
						if (AISGGUI.responseList.getSizeOfList() != 0 && AISGGUI.commState != RESETNOW
							&& AISGGUI.commState != RESETFROMVENDOR){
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
	 * Same send-and-wait as launchClearActuatorMovesVDevice, for the clear frame error count
	 * command.
	 */
	public static boolean launchClearFrameErrorVDevice(){
		byte sequenceNumberReceivedBeforeCommand;
		boolean clearFrameErrorExitStatus = false;
		
		if (operation != IDLESTATE
				&& operation != RESETNOW 
				&& operation != RESETFROMVENDOR){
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
						&& AISGGUI.commState != RESETNOW
						&& AISGGUI.commState != RESETFROMVENDOR){
					try {
						Thread.sleep(10);
					} catch (InterruptedException e) {
						System.out.println("Ocurred in launchCLEAR FRAME ERROR");
						e.printStackTrace();
					}
					if (AISGGUI.delayCounter==90){
						byte data[] = AISGCommResp.receiveReady(tempRether.getAddressVal(), 
								tempRether.getSequenceNumberReceived());
						if (AISGGUI.responseList.getSizeOfList() != 0 && AISGGUI.commState != RESETNOW
							&& AISGGUI.commState != RESETFROMVENDOR){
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
		// Receive-ready polls go out every 90 passes of 10 ms; a change in the received sequence
		// number is the only success test.
		byte sequenceNumberReceivedBeforeCommand;
		boolean tankledExitStatus = false;
		
		if (operation != RESETNOW
				&& operation != IDLESTATE 
				&& operation != RESETFROMVENDOR){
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
			if(AISGGUI.checkDeviceWaitStatusBeforeSending("Jaybeam Get LVDT", tempRether)){
				// Verifying the response to be send
				while (AISGGUI.responseList.getSizeOfList() != 0 
						&& AISGGUI.commState != RESETNOW
						&& AISGGUI.commState != RESETFROMVENDOR){
					try {
						Thread.sleep(10);
					} catch (InterruptedException e) {
						System.out.println("Ocurred in LAUNCHGETLVDT");
						e.printStackTrace();
					}
					if (AISGGUI.delayCounter==90){
						byte data[] = AISGCommResp.receiveReady(tempRether.getAddressVal(), 
								tempRether.getSequenceNumberReceived());
						if (AISGGUI.responseList.getSizeOfList() != 0 && AISGGUI.commState != RESETNOW
							&& AISGGUI.commState != RESETFROMVENDOR){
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
		// Only the input is parsed before the operation check. A valid entry clears the field at
		// once, so the typed value is gone even if the send later fails. A failed long operation
		// ends quietly with comStatus cleared so that SETTILT can move to RESETNOW, while a
		// timeout shows a dialog.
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
			AISGGUI.tiltValueTextField.setText("");
			// The int cast truncates toward zero: 12.75 degrees gives 127, and -3.46 gives -34.
			int auxTiltValue = (int)(auxDouble*10); 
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
		if (operation != RESETNOW
				&& operation != IDLESTATE){
			// Unlike the clear processes, only operation RESETNOW and IDLESTATE block this path, not RESETFROMVENDOR.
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
						if(launchSetTiltVDevice(tiltValue)){
							hangOnABit(100);
							AISGGUI.executingCommandLabel.setText("Refreshing tilt value");
							if(launchGetTiltVDevice() == false){
								errorMessage = "Could not read tilt value back";
								errorOccurred = 1;
							}								
						}
						else{
							// A false result without the timeout flag comes either from a failed
							// long operation, handled after this block, or from a refused send,
							// which leaves no message.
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
		// Only operation RESETNOW is reported as a user stop here.
		if (operation == RESETNOW){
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
				if (errorOccurred == 0)
					AISGGUI.vDevice.setComStatus(false);
				JOptionPane.showMessageDialog(null, errorMessage,
	                    "RET Set Tilt errors", JOptionPane.ERROR_MESSAGE);
			}
		}
	}
	


    /**
     * Writes AISGGUI.configData to a RET device after the address, connect and enable steps.
     * severe marks an enable or write failure, which keeps the link; a message with severe 0 comes
     * from an address or link failure and clears comStatus before the dialog.
     */
    public static void startprocessSendConfigData() {
        String errors = "";
        int severe = 0;
        boolean connected = false;

        // With operation RESETNOW or IDLESTATE nothing is sent and errors stays empty, so no dialog appears at
        // the end.
        if ((operation != RESETNOW) &&
                (operation != IDLESTATE)) {

            byte currentDeviceAddress = AISGGUI.vDevice.getAddressVal();

            if ((currentDeviceAddress == 0) || (currentDeviceAddress == -1)) {
                AISGGUI.addr = AISGGUI.getAddressFromPool();
                AISGGUI.executingCommandLabel.setText("Assigning address...");
                connected = launchAddressAssignVDevice();
            } else {
                connected = true;
            }

            if (connected) {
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

                    if (wasEnableOK) {
                        hangOnABit(100);
                        AISGGUI.executingCommandLabel.setText("Writing Configuration data...");
                        // launchSendConfigDataVDevice is gated by running rather than operation,
                        // and its wait ends early when commState is RESETNOW.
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

        if (operation == RESETNOW) {
            AISGGUI.vDevice.setComStatus(false);
            AISGGUI.cmdHistory.updateFrameHistoryMsg("RET Configuration data write was stopped by user request");
        } else {
            if (errors.length() != 0) {
                if (severe == 0) {
                    AISGGUI.vDevice.setComStatus(false);
                }
                JOptionPane.showMessageDialog(null, errors, "RET Configuration data write errors",JOptionPane.ERROR_MESSAGE);
            }
        }
    }



    /**
     * Writes AISGGUI.fields as device data after the address, connect and enable steps. On a user
     * stop only a history line is written; comStatus is left as it is on that path, unlike most of
     * the other processes.
     */
    public static void startProcessWriteDeviceSpecificData() {
        String errors = "";
        int severe = 0;
        boolean connected = false;

        if ((operation != RESETNOW) &&
                (operation != IDLESTATE)) {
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
                        // launchSetDataVDevice returns true at once for null or empty fields, so
                        // an empty field set counts as written.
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

        if (operation == RESETNOW) {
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
        // Writes AISGGUI.fields and then, if userComments is non-empty, three 65-byte memory
        // blocks at 512, 577 and 642, each after its own enable. Any failure in the comment chain
        // gives the same message and skips the remaining blocks. userComments must hold at least
        // 195 bytes, or System.arraycopy throws IndexOutOfBoundsException.
        String errors = "";
        int severe = 0;
        boolean connected = false;

        if ((operation != RESETNOW) &&
                (operation != IDLESTATE)) {
            byte currentDeviceAddress = AISGGUI.vDevice.getAddressVal();

            if ((currentDeviceAddress == 0) || (currentDeviceAddress == -1)) {
                AISGGUI.addr = AISGGUI.getAddressFromPool();
                connected = launchAddressAssignVDevice();
            } else {
                connected = true;
            }

            if (connected) {
                if (AISGGUI.vDevice.getComStatus() == false) {
                    // No pause before reconnecting here, unlike the other write processes.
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
                                wasEnabled = launchEnableVDevice();
                                if (wasEnabled) {
                                    // Block one takes bytes 0-64; the later blocks take bytes
                                    // 65-129 and 130-194 and are written at 512 + 65 = 577 and 577
                                    // + 65 = 642.
                                    System.arraycopy(AISGGUI.userComments, 0, shortDataOne, 0, 65);

                                    hangOnABit(100);
                                    // launchWriteMemVDevice succeeds when the received sequence
                                    // number moved; it polls with a receive-ready about every 0.91
                                    // s.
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

        if (operation == RESETNOW) {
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
     * sending for operation RESETNOW or IDLESTATE.
     */
    public static boolean launchSelfTestVDevice() {
        // Both long-operation flags are cleared before the operation check, so even a skipped call
        // leaves them false. WaitingResponse gets 240000 ms for vendors other than the two indexes
        // tested and 60000 ms for those two.
        boolean testOK = true;
        AISGGUI.hasFailedLongOperation = false;
        AISGGUI.hasFailedLongOperationTimeout = false;
        if ((operation != RESETNOW) && (operation != IDLESTATE)) {

            Device vDevice = AISGGUI.vDevice;

            AISGGUI.vDeviceTmp = new Device();
            AISGGUI.vDeviceTmp.setAddressVal(vDevice.getAddressVal());
            AISGGUI.vDeviceTmp.setSerialNoVal(vDevice.getSerialNoVal());
            AISGGUI.vDeviceTmp.setVendorCodeIdx(vDevice.getVendorIdx());

            // Captured before the frame is built; only a change from this value counts as a reply.
            byte sequenceLastFrameReceived = vDevice.getSequenceNumberReceived();
            if (AISGGUI.vDevice.getVendorIdx() != Device.JAYBEAMINDEX && AISGGUI.vDevice.getVendorIdx() != Device.MATINDEX) {
                AISGGUI.responseToConfirm = new WaitingResponse(AISGGUI.vDeviceTmp, "Self Test", 240000L, 0);
            } else {
                AISGGUI.responseToConfirm = new WaitingResponse(AISGGUI.vDeviceTmp, "Self Test", 60000L, 0);
            }


            //set the frame to be sent
            AISGGUI.comndFrame = AISGCommResp.informationFrame(vDevice.getAddressVal(), vDevice.getSequenceNumberSend(), vDevice.getSequenceNumberReceived(), AISGCommResp.commandSelfTest(), true);
            AISGGUI.delayCounter = 0;
            AISGGUI.delayResetConnectProcess = 0;
            boolean canSendFrame = AISGGUI.checkDeviceWaitStatusBeforeSending("Self Test", vDevice);
            if (canSendFrame) {


                //poll every 100 ms, resending a receive ready frame every 30 polls, at most 5 times
                while ((AISGGUI.responseList.getSizeOfList() != 0) && (AISGGUI.commState != RESETNOW) && (AISGGUI.hasFailedLongOperation == false)) {
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        System.out.println("Ocurred in launchSelfTest");
                        e.printStackTrace();
                    }
                    // Five receive-ready polls, 31 passes of 100 ms apart, are allowed, about 15.5
                    // s. On the next pass after the fifth the failure flag is set and the loop
                    // exits.
                    if (AISGGUI.delayResetConnectProcess < 5) {
                        if (AISGGUI.delayCounter == 30) {
                            byte[] reqData = AISGCommResp.receiveReady(vDevice.getAddressVal(), vDevice.getSequenceNumberReceived());
                            //if there is no response in Q currently also don't re send any frame.
                            if ((AISGGUI.responseList.getSizeOfList() != 0) && (AISGGUI.commState != RESETNOW)) {
                                AISGGUI.connection.sendFrame(reqData);
                                AISGGUI.cmdHistory.updateFrameHistory(reqData);
                            }
                            AISGGUI.delayCounter = 0;
                            AISGGUI.delayResetConnectProcess++;
                        } else {
                            AISGGUI.delayCounter++;
                        }
                    } else {
                        //began re-sending over 5 times, stopping.
                        AISGGUI.hasFailedLongOperation = true;
                    }
                }
                // A failed long operation resets the poll counter so the next long operation
                // starts from zero.
                if (AISGGUI.hasFailedLongOperation) {
                    AISGGUI.delayResetConnectProcess = 0;
                    AISGGUI.cmdHistory.updateFrameHistoryMsg("Device Self Test Response was not received, launching software reset and connection update...");
                    testOK = false;
                } else {
                    // The loop ended because the queue emptied or commState became RESETNOW. Only a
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
        // Connects vDevice and reads, in order: device type, error status, HW/SW information,
        // supported bit rates, and operator data with item list {33..38}. For the two vendor
        // indexes tested it then reads three 65-byte user comment blocks at 512, 577 and 642. A
        // RET device then reads its data list and tilt; any other device reads its data list, gain
        // and mode. Each step runs only if the one before it succeeded.
        String errors = "";
        int severe = 0;
        boolean connected = false;
        if ((operation != RESETNOW) &&
                (operation != IDLESTATE)) {
            byte currentDeviceAddress = AISGGUI.vDevice.getAddressVal();

            if ((currentDeviceAddress == 0) || (currentDeviceAddress == -1)) {
                AISGGUI.addr = AISGGUI.getAddressFromPool();
                connected = launchAddressAssignVDevice();
            } else {
                connected = true;
            }

            if (connected) {
                // The link is opened here even if comStatus is already true, unlike the other
                // processes, which connect only when it is false.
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
                                        // User comments are read only for these two vendor
                                        // indexes; a failure here is recorded but the
                                        // type-specific reads below still run.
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


                                        // The type-specific reads overwrite errors, so a failed
                                        // comment read is replaced by any later failure message.
                                        if (AISGGUI.vDevice.isRET()) {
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
                                        // Any message from the later steps gets the same
                                        // Disconnect/Connect advice appended.
                                        if (errors.length() != 0)//errors were found
                                            errors = errors + "\npress \"Disconnect\" and then \"Connect\" to try again.";
                                    } else {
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

        if (operation == RESETNOW) {
            AISGGUI.vDevice.setComStatus(false);
            AISGGUI.cmdHistory.updateFrameHistoryMsg("Device connection and data refresh was stopped by user request");
        } else {
            // severe 0 (address or link failure) clears comStatus and shows an error dialog;
            // severe 1 keeps the link and shows an information dialog.
            if (errors.length() != 0) {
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
     * sequence number changed; returns false without sending for operation IDLESTATE or RESETNOW.
     */
    public static boolean launchGetInfoVDevice() {
        // No receive-ready polls are sent; the loop sleeps 10 ms per pass until the awaited list
        // empties or commState is RESETNOW.
        boolean wasItOK = false;
        if ((operation != RESETNOW) && (operation != IDLESTATE)) {

            Device vDevice = AISGGUI.vDevice;

            //create a copy based on Key attributes, to perform operation, in order to avoid possible state changes before this tx completes.
            AISGGUI.vDeviceTmp = new Device();
            AISGGUI.vDeviceTmp.setAddressVal(vDevice.getAddressVal());
            AISGGUI.vDeviceTmp.setSerialNoVal(vDevice.getSerialNoVal());
            AISGGUI.vDeviceTmp.setVendorCodeIdx(vDevice.getVendorIdx());

            AISGGUI.responseToConfirm = new WaitingResponse(AISGGUI.vDeviceTmp, "Read HW and SW information", 1000L, 0);
            byte sequenceLastFrameReceived = vDevice.getSequenceNumberReceived();
            //set the frame to be sent
            AISGGUI.comndFrame = AISGCommResp.informationFrame(vDevice.getAddressVal(), vDevice.getSequenceNumberSend(), vDevice.getSequenceNumberReceived(), AISGCommResp.commandGetInfo(), true);

            boolean canSendFrame = AISGGUI.checkDeviceWaitStatusBeforeSending("Read HW and SW information", vDevice);
            if (canSendFrame) {
                //wait until the response arrives. If response received & unlocked, response equals confirmedResponse
                //1sec time out
                while ((AISGGUI.responseList.getSizeOfList() != 0) && (AISGGUI.commState != RESETNOW)) {
                    try {
                        Thread.sleep(10);
                    } catch (InterruptedException e) {
                        System.out.println("Ocurred in launchGetdevtype");
                        e.printStackTrace();
                    }
                }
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
     * for operation IDLESTATE or RESETNOW.
     */
    public static boolean launchGetErrorStatusVDevice() {
        // Called by startProcessReadErrors and by startProcessConnectDevice; both treat false as a
        // read failure that keeps the link.
        boolean wasItOK = false;

        if ((operation != IDLESTATE) && (operation != RESETNOW)) {

            Device vDevice = AISGGUI.vDevice;

            //create a copy based on Key attributes, to perform operation, in order to avoid possible state changes before this tx completes.
            AISGGUI.vDeviceTmp = new Device();
            AISGGUI.vDeviceTmp.setAddressVal(vDevice.getAddressVal());
            AISGGUI.vDeviceTmp.setSerialNoVal(vDevice.getSerialNoVal());
            AISGGUI.vDeviceTmp.setVendorCodeIdx(vDevice.getVendorIdx());

            AISGGUI.responseToConfirm = new WaitingResponse(AISGGUI.vDeviceTmp, "Get Error Status", 1000L, 0);
            byte sequenceLastFrameReceived = vDevice.getSequenceNumberReceived();
            //set the frame to be sent
            AISGGUI.comndFrame = AISGCommResp.informationFrame(vDevice.getAddressVal(), vDevice.getSequenceNumberSend(), vDevice.getSequenceNumberReceived(), AISGCommResp.commandGetErrorStatus(), true);
            boolean canSendFrame = AISGGUI.checkDeviceWaitStatusBeforeSending("Get Error Status", vDevice);
            if (canSendFrame) {
                //wait until the response arrives. If response received & unlocked, response equals confirmedResponse
                //1sec time out
                while ((AISGGUI.responseList.getSizeOfList() != 0) && (AISGGUI.commState != RESETNOW)) {
                    try {
                        Thread.sleep(10);
                    } catch (InterruptedException e) {
                        System.out.println("Ocurred in launchGeterrorstatus");
                        e.printStackTrace();
                    }
                }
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


	
	/**
	 * Sends Enable Device to AISGGUI.vDevice and waits for the answer. Returns true only if the
	 * device's received sequence number has moved past the value held before sending. Returns
	 * false without sending when operation is RESETNOW, IDLESTATE, RESETFROMVENDOR or RESETFROMVENDORRAW.
	 */
	public static boolean launchEnableVDevice(){
		// commState here is a local result flag, separate from AISGGUI.commState, which the wait
		// loop tests. The loop sends no receive-ready polls and ends early on RESETNOW,
		// RESETFROMVENDOR or RESETFROMVENDORRAW.
		boolean commState = false;
		long timeout = 1000L;
		if(operation != RESETNOW && operation != IDLESTATE && operation != RESETFROMVENDOR && operation != RESETFROMVENDORRAW){ 
			Device vDevice = AISGGUI.vDevice;
			AISGGUI.vDeviceTmp = new Device();
			AISGGUI.vDeviceTmp.setAddressVal(vDevice.getAddressVal());
			AISGGUI.vDeviceTmp.setSerialNoVal(vDevice.getSerialNoVal());
			AISGGUI.vDeviceTmp.setVendorCodeIdx(vDevice.getVendorIdx());
			AISGGUI.responseToConfirm = new WaitingResponse(AISGGUI.vDeviceTmp, "Enable Device", timeout, 0);
			AISGGUI.comndFrame = AISGCommResp.informationFrame(vDevice.getAddressVal(), vDevice.getSequenceNumberSend(), vDevice.getSequenceNumberReceived(), AISGCommResp.commandEnable(), true);
			// Captured after the frame is built from the same field, so it matches the value the
			// frame carries.
			byte netSN = vDevice.getSequenceNumberReceived();

			if(AISGGUI.checkDeviceWaitStatusBeforeSending("Enable Device", vDevice)){
				

				while (AISGGUI.responseList.getSizeOfList() != 0 && AISGGUI.commState != RESETNOW && AISGGUI.commState != RESETFROMVENDOR && AISGGUI.commState != RESETFROMVENDORRAW){
					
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
	 * Uses the same send-and-wait scheme as launchEnableVDevice and is skipped when operation is IDLESTATE
	 * or RESETNOW. While no answer has come, it re-polls the device with a receive-ready frame.
	 */
	public static boolean launchClearAlarmsVDevice(){
		// commState is a local result flag; the wait sleeps 10 ms per pass and sends a
		// receive-ready about every 0.91 s while a response is awaited.
		boolean commState = false;
		if(operation != IDLESTATE && operation != RESETNOW){
			Device vDevice = AISGGUI.vDevice;
			AISGGUI.vDeviceTmp = new Device();
			AISGGUI.vDeviceTmp.setAddressVal(vDevice.getAddressVal());
			AISGGUI.vDeviceTmp.setSerialNoVal(vDevice.getSerialNoVal());
			AISGGUI.vDeviceTmp.setVendorCodeIdx(vDevice.getVendorIdx());
			byte netSN = vDevice.getSequenceNumberReceived();
			AISGGUI.responseToConfirm = new WaitingResponse(AISGGUI.vDeviceTmp, "Clear Stored Alarms", 1000L, 0);
			AISGGUI.comndFrame = AISGCommResp.informationFrame(vDevice.getAddressVal(), vDevice.getSequenceNumberSend(), vDevice.getSequenceNumberReceived(), AISGCommResp.commandClearAlarms(), true);
			AISGGUI.delayCounter = 0;

			if(AISGGUI.checkDeviceWaitStatusBeforeSending("Clear Stored Alarms", vDevice)){
				

				while (AISGGUI.responseList.getSizeOfList() != 0 && AISGGUI.commState != RESETNOW){
					
					try {
						sleep(1*10); 
					} catch (InterruptedException e) {
						System.out.println("Ocurred in launchClearAlarms");
						e.printStackTrace();
					}

					// periodically poll the device with a receive-ready frame while waiting
					if(AISGGUI.delayCounter == (90)){
						
				
						byte[] receiveReady = AISGCommResp.receiveReady(vDevice.getAddressVal(), vDevice.getSequenceNumberReceived());
						
						if(AISGGUI.responseList.getSizeOfList() != 0){
							if(AISGGUI.commState != RESETNOW){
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
	 * start and len are passed unchanged to commandReadMemory. No receive-ready polls are sent
	 * during this wait.
	 */
	public static boolean launchReadMemVDevice(int start, int len){
		// Used for the single read in READMEMORY, the three comment blocks in
		// startProcessConnectDevice and the twelve dump reads in startProcessGetMemory.
		boolean commState = false;
		if(operation != RESETNOW && operation != IDLESTATE){
			Device vDevice = AISGGUI.vDevice;
			AISGGUI.vDeviceTmp = new Device();
			AISGGUI.vDeviceTmp.setAddressVal(vDevice.getAddressVal());
			AISGGUI.vDeviceTmp.setSerialNoVal(vDevice.getSerialNoVal());
			AISGGUI.vDeviceTmp.setVendorCodeIdx(vDevice.getVendorIdx());
			AISGGUI.responseToConfirm = new WaitingResponse(AISGGUI.vDeviceTmp, "Read Memory", 1000L, 0);
			AISGGUI.comndFrame = AISGCommResp.informationFrame(vDevice.getAddressVal(), vDevice.getSequenceNumberSend(), vDevice.getSequenceNumberReceived(), AISGCommResp.commandReadMemory(start, len), true);
			
			byte netSN = vDevice.getSequenceNumberReceived();
			if(AISGGUI.checkDeviceWaitStatusBeforeSending("Read Memory", vDevice)){
				

				while (AISGGUI.responseList.getSizeOfList() != 0 && AISGGUI.commState != RESETNOW){
					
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
	 * operation is RESETNOW, IDLESTATE or RESETFROMVENDORRAW.
	 */
	public static boolean launchVendorSpecificVDevice(byte [] data) {
		// commState is a local result flag. 240000 ms is passed to WaitingResponse, the wait
		// sleeps 100 ms per pass, and a receive-ready goes out about every 3.1 s. The loop ends
		// early on RESETNOW or RESETFROMVENDORRAW, while the receive-ready itself is held back on
		// RESETNOW or RESETFROMVENDOR.
		boolean commState = false;
		if(operation != RESETNOW && operation != IDLESTATE && operation != RESETFROMVENDORRAW){
			if(data == null){
				commState = true;
			}else{
				Device vDevice = AISGGUI.vDevice;
				AISGGUI.vDeviceTmp = new Device();
				AISGGUI.vDeviceTmp.setAddressVal(vDevice.getAddressVal());
				AISGGUI.vDeviceTmp.setSerialNoVal(vDevice.getSerialNoVal());
				AISGGUI.vDeviceTmp.setVendorCodeIdx(vDevice.getVendorIdx());
				byte netSN = vDevice.getSequenceNumberReceived();			
				AISGGUI.responseToConfirm = new WaitingResponse(AISGGUI.vDeviceTmp, "Vendor Specific Command", 240000L, 0);
				// cmdRespVendorSpecificRaw takes only the payload, with no vendor index, so any
				// vendor can be addressed this way.
				AISGGUI.comndFrame = AISGCommResp.informationFrame(AISGGUI.vDevice.getAddressVal(), AISGGUI.vDevice.getSequenceNumberSend(), AISGGUI.vDevice.getSequenceNumberReceived(), AISGCommResp.cmdRespVendorSpecificRaw(data), true);
				AISGGUI.delayCounter = 0;
				if(AISGGUI.checkDeviceWaitStatusBeforeSending("Vendor Specific Command", vDevice)){
					

					while (AISGGUI.responseList.getSizeOfList() != 0 && AISGGUI.commState != RESETNOW && AISGGUI.commState != RESETFROMVENDORRAW){
						
						try {
							sleep(1*100);
						} catch (InterruptedException e) {
							System.out.println("Ocurred in launchvendorspecific");
							e.printStackTrace();
						}
						if(AISGGUI.delayCounter == (30)){
							
							byte[] receiveReady = AISGCommResp.receiveReady(vDevice.getAddressVal(), vDevice.getSequenceNumberReceived());
							if(AISGGUI.responseList.getSizeOfList() != 0){
								if(AISGGUI.commState != RESETNOW && AISGGUI.commState != RESETFROMVENDOR){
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
	 * Writes iConfigData at iConfigAddres on vDevice. Null data counts as success without sending,
	 * and RESETNOW or IDLESTATE return false without sending. The wait sleeps 10 ms per pass with
	 * a receive-ready about every 0.91 s, and success means the received sequence number changed.
	 */
	public static boolean launchWriteMemVDevice(int iConfigAddres, byte [] iConfigData) {
		boolean commState = false;
		if(operation != RESETNOW && operation != IDLESTATE){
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
				

					while (AISGGUI.responseList.getSizeOfList() != 0 && AISGGUI.commState != RESETNOW){

						try {
							sleep(1*10);
						} catch (InterruptedException e) {
							System.out.println("Ocurred in launchWriteMem");
							e.printStackTrace();
						}

						if(AISGGUI.delayCounter == (90)){
			
				
							byte[] receiveReady = AISGCommResp.receiveReady(vDevice.getAddressVal(), vDevice.getSequenceNumberReceived());
							if(AISGGUI.responseList.getSizeOfList() != 0){
								if(AISGGUI.commState != RESETNOW){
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
	
	/**
	 * Reads the supported bit rates; the wait sleeps 10 ms per pass with no receive-ready polls
	 * and succeeds only if the received sequence number changed.
	 */
	public static boolean launchGetBitRatesVDevice(){
		boolean commState = false;
		if(operation != RESETNOW && operation != IDLESTATE){
			Device vDevice = AISGGUI.vDevice;
			AISGGUI.vDeviceTmp = new Device();
			AISGGUI.vDeviceTmp.setAddressVal(vDevice.getAddressVal());
			AISGGUI.vDeviceTmp.setSerialNoVal(vDevice.getSerialNoVal());
			AISGGUI.vDeviceTmp.setVendorCodeIdx(vDevice.getVendorIdx());
			AISGGUI.responseToConfirm = new WaitingResponse(AISGGUI.vDeviceTmp, "Get Supported Bit Rates", 1000L, 0);
			AISGGUI.comndFrame = AISGCommResp.informationFrame(vDevice.getAddressVal(), vDevice.getSequenceNumberSend(), vDevice.getSequenceNumberReceived(), AISGCommResp.commandGetBitRates(), true);
			byte netSN = vDevice.getSequenceNumberReceived();

			if(AISGGUI.checkDeviceWaitStatusBeforeSending("Get Supported Bit Rates", vDevice)){
				

				while (AISGGUI.responseList.getSizeOfList() != 0 && AISGGUI.commState != RESETNOW ){ 
	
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
	 * Gated by running instead of operation, so it sends even when operation is RESETNOW or
	 * IDLESTATE; the wait still ends early when commState is RESETNOW. The temporary RET copy
	 * carries configData along with address, serial and vendor index.
	 */
	public static boolean launchSendConfigDataVDevice(){
		boolean commState = false;
		if(running){
			RETDevice vDevice = (RETDevice)AISGGUI.vDevice;
			AISGGUI.vDeviceTmpR = new RETDevice();
			AISGGUI.vDeviceTmpR.setAddressVal(vDevice.getAddressVal());
			AISGGUI.vDeviceTmpR.setSerialNoVal(vDevice.getSerialNoVal());
			AISGGUI.vDeviceTmpR.setVendorCodeIdx(vDevice.getVendorIdx());
			AISGGUI.vDeviceTmpR.setConfigData(AISGGUI.configData);
			byte netSN = vDevice.getSequenceNumberReceived();
			AISGGUI.responseToConfirm = new WaitingResponse(AISGGUI.vDeviceTmpR, "RET Send Configuration Data", 1000L, 0);
			AISGGUI.comndFrame = AISGCommResp.informationFrame(vDevice.getAddressVal(), vDevice.getSequenceNumberSend(), vDevice.getSequenceNumberReceived(), AISGCommResp.commandSendConfigData(AISGGUI.configData), true);
			AISGGUI.delayCounter = 0;	
			if(AISGGUI.checkDeviceWaitStatusBeforeSending("RET Send Configuration Data", vDevice)){
				

				while (AISGGUI.responseList.getSizeOfList() != 0  && AISGGUI.commState != RESETNOW){
			
					try {
						sleep(1*10);
					} catch (InterruptedException e) {
						System.out.println("Ocurred in launchSendConfigData");
						e.printStackTrace();
					}

					if(AISGGUI.delayCounter == (90)){
						byte[] receiveReady = AISGCommResp.receiveReady(vDevice.getAddressVal(), vDevice.getSequenceNumberReceived());
						if(AISGGUI.responseList.getSizeOfList() != 0){
							if(AISGGUI.commState != RESETNOW){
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
	 * Clears both long-operation flags, then sends Calibrate to a RET device and waits with 100 ms
	 * sleeps. Up to five receive-ready polls go out about 3.1 s apart; after that
	 * hasFailedLongOperation is set and false is returned. A drained list with no change in the
	 * sequence number sets hasFailedLongOperationTimeout instead.
	 */
	public static boolean launchCalibrateVDevice(){
		boolean commState = false;
	
		AISGGUI.hasFailedLongOperation = false;
		AISGGUI.hasFailedLongOperationTimeout = false;
		
		
		if(operation != RESETNOW && operation != IDLESTATE){
			
			RETDevice vDevice = (RETDevice)AISGGUI.vDevice;
			AISGGUI.vDeviceTmpR = new RETDevice();
			AISGGUI.vDeviceTmpR.setAddressVal(vDevice.getAddressVal());
			AISGGUI.vDeviceTmpR.setSerialNoVal(vDevice.getSerialNoVal());
			AISGGUI.vDeviceTmpR.setVendorCodeIdx(vDevice.getVendorIdx());
			
			byte netSN = vDevice.getSequenceNumberReceived();
			if(AISGGUI.vDevice.getVendorIdx() == Device.MATINDEX || AISGGUI.vDevice.getVendorIdx() == Device.JAYBEAMINDEX){
				// 1*60*1000 is 60000 ms for the two vendor indexes tested, against 240000 ms for
				// other vendors.
				AISGGUI.responseToConfirm = new WaitingResponse(AISGGUI.vDeviceTmpR, "RET Calibration", 1*60*1000, 0);
			}else{
				AISGGUI.responseToConfirm = new WaitingResponse(AISGGUI.vDeviceTmpR, "RET Calibration", 240000L, 0);
			}
			AISGGUI.comndFrame = AISGCommResp.informationFrame(vDevice.getAddressVal(), vDevice.getSequenceNumberSend(), vDevice.getSequenceNumberReceived(), AISGCommResp.commandCalibrate(), true);
			AISGGUI.delayCounter = 0;
			AISGGUI.delayResetConnectProcess = 0;
			
			if(AISGGUI.checkDeviceWaitStatusBeforeSending("RET Calibration", vDevice)){
			
		
			

				while (AISGGUI.responseList.getSizeOfList() != 0 && AISGGUI.commState != RESETNOW && !AISGGUI.hasFailedLongOperation){
					try {
						sleep(1*100);
					} catch (InterruptedException e) {
						System.out.println("Ocurred in launchCalibrate") ; 
						e.printStackTrace();
					}

					// give up after five unanswered receive-ready polls
					if (AISGGUI.delayResetConnectProcess < 5){
	
						if(AISGGUI.delayCounter == (30)){
							byte[] receiveReady = AISGCommResp.receiveReady(vDevice.getAddressVal(), vDevice.getSequenceNumberReceived());
							if(AISGGUI.responseList.getSizeOfList() != 0){
								if(AISGGUI.commState != RESETNOW){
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
				// The poll counter is reset before returning, so the next long operation starts
				// its count from zero.
				if (AISGGUI.hasFailedLongOperation){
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
	 * sleep resolves to the static Thread.sleep, so it pauses whichever thread calls it, not
	 * necessarily this one. An interrupt ends the pause early and is only reported on standard
	 * output.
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
	 * This includes the skip when operation is RESETNOW, IDLESTATE or RESETFROMVENDOR.
	 */
	public static boolean launchGetTiltVDevice(){
		// Waits with 10 ms sleeps and sends a receive-ready about every 0.91 s. vDevice is cast to
		// RETDevice before anything is sent, so a TMA device would throw ClassCastException.
		boolean commState = false;
		if(operation != RESETNOW && operation != IDLESTATE && operation != RESETFROMVENDOR){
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
				

				while (AISGGUI.responseList.getSizeOfList() != 0 && AISGGUI.commState != RESETNOW && AISGGUI.commState != RESETFROMVENDOR){

					try {
						sleep(10L); 
					} catch (InterruptedException e) {
						System.out.println("Ocurred in LAUNCHGETTILT"); 
						e.printStackTrace();
					}

					if(AISGGUI.delayCounter == (90)){
						byte[] receiveReady = AISGCommResp.receiveReady(vDevice.getAddressVal(), vDevice.getSequenceNumberReceived());
						if(AISGGUI.responseList.getSizeOfList() != 0){
							// RESETFROMVENDOR is checked as well as RESETNOW, matching the loop condition, so no
							// poll goes out once either state is set.
							if(AISGGUI.commState != RESETNOW && AISGGUI.commState != RESETFROMVENDOR){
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



  // process for setting the current tilt position
  public static boolean launchSetTiltVDevice(short tilt) {
		// Clears both long-operation flags, then sends Set Tilt with the value in tenths of a
		// degree prepared by startProcessSetTilt. The wait follows launchCalibrateVDevice: five
		// receive-ready polls about 3.1 s apart, then hasFailedLongOperation is set. A drained
		// list with no change in the sequence number sets hasFailedLongOperationTimeout.
		AISGGUI.hasFailedLongOperation = false;
		AISGGUI.hasFailedLongOperationTimeout=false;
		if((operation == IDLESTATE) || (operation == RESETNOW)){
			return false;
		}
			else
			{		
			RETDevice vDevice = (RETDevice)AISGGUI.vDevice;
			AISGGUI.vDeviceTmpR = new RETDevice();
			AISGGUI.vDeviceTmpR.setAddressVal (vDevice.getAddressVal ());
			AISGGUI.vDeviceTmpR.setSerialNoVal (vDevice.getSerialNoVal ());
			AISGGUI.vDeviceTmpR.setVendorCodeIdx (vDevice.getVendorIdx ());
			AISGGUI.vDeviceTmpR.setCurrentTilt (tilt);
			// Captured before the frame is built; only a change from this value counts as an
			// answer.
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
			AISGGUI.delayCounter = 0;
			AISGGUI.delayResetConnectProcess= 0;
			if (AISGGUI.checkDeviceWaitStatusBeforeSending("RET Set Tilt", vDevice)){	
					// Waits while responses are still pending and commState is not RESETNOW, sleeping 100
					// ms per pass.
					while ((AISGGUI.responseList.getSizeOfList() != 0) && (AISGGUI.commState != RESETNOW) && 
							(AISGGUI.hasFailedLongOperation == false) ){										
					try{Thread.sleep (100L);}catch (InterruptedException exception) {
						System.out.println("Ocurred in launchSetTilt");
						exception.printStackTrace(); }	

					// poll with a receive-ready frame, giving up after a limited number of polls
					if(AISGGUI.delayResetConnectProcess < 5)	{
						if (AISGGUI.delayCounter == 30) {
							byte[] devFrame = null;
							devFrame = AISGCommResp.receiveReady (vDevice.getAddressVal(), 
									vDevice.getSequenceNumberReceived());
							if ((AISGGUI.responseList.getSizeOfList() != 0) && (AISGGUI.commState != RESETNOW)){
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
	  // Reads gain from a TMA device; the cast throws ClassCastException for any other device
	  // type. Success means the received sequence number moved during the wait.
	  if((operation == IDLESTATE) || (operation == RESETNOW)){
		  return false;
	  }
		  else
		  {	     	
		  TMADevice vDevice = (TMADevice)AISGGUI.vDevice;
		  AISGGUI.vDeviceTmpT  = new TMADevice();
		  AISGGUI.vDeviceTmpT.setAddressVal (vDevice.getAddressVal ());
		  AISGGUI.vDeviceTmpT.setSerialNoVal (vDevice.getSerialNoVal ());
		  AISGGUI.vDeviceTmpT.setVendorCodeIdx (vDevice.getVendorIdx ());
		  byte snr = vDevice.getSequenceNumberReceived ();		

		  AISGGUI.responseToConfirm  = new WaitingResponse (AISGGUI.vDeviceTmpT, "Get TMA Gain", 1000L, 0);	

		  AISGGUI.comndFrame = AISGCommResp.informationFrame(vDevice.getAddressVal (), vDevice.getSequenceNumberSend(), 
				  vDevice.getSequenceNumberReceived (), AISGCommResp.commandGetGain (), true);
		  AISGGUI.delayCounter = 0;
		  if (AISGGUI.checkDeviceWaitStatusBeforeSending("Get TMA Gain", vDevice)){
			  // Unlike launchSetTiltVDevice, this loop has no poll limit and ends only when no
			  // response is pending or commState is RESETNOW. Each pass sleeps 10 ms.
			  while ((AISGGUI.responseList.getSizeOfList() != 0) && (AISGGUI.commState != RESETNOW)){
				  try { 
					  Thread.sleep (10L);
				  }
				  catch (InterruptedException exception) {
					  System.out.println("Ocurred in LAUNCHGETGAIN");
					  exception.printStackTrace( ); 
				  }
				  if (AISGGUI.delayCounter == 90) {
					  byte[] devFrame = null;
					  devFrame = AISGCommResp.receiveReady (vDevice.getAddressVal(), 
							  vDevice.getSequenceNumberReceived());
					  if ((AISGGUI.responseList.getSizeOfList() != 0) && (AISGGUI.commState != RESETNOW)){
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
	  // Sends the gain byte prepared by startProcessSetGain, which is the entered value times
	  // four; the temporary TMA copy carries it as its current gain. Waits with 10 ms sleeps and a
	  // receive-ready about every 0.91 s.
	  if((operation == IDLESTATE) || (operation == RESETNOW)){
		  return false;
	  }
		  else
		  {	     	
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
			  while ((AISGGUI.responseList.getSizeOfList() != 0) && (AISGGUI.commState != RESETNOW)){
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
					  if ((AISGGUI.responseList.getSizeOfList() != 0) && (AISGGUI.commState != RESETNOW)){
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
	  // The command name 'Get TMA Mode ' ends with a space and is passed in exactly that form to
	  // both WaitingResponse and checkDeviceWaitStatusBeforeSending.
	  if((operation == IDLESTATE) || (operation == RESETNOW)){
		  return false;
	  }
		  else
		  {	     	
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
			  while ((AISGGUI.responseList.getSizeOfList() != 0) && (AISGGUI.commState != RESETNOW)){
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
					  if ((AISGGUI.responseList.getSizeOfList() != 0) && (AISGGUI.commState != RESETNOW)){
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
	  // Sends the mode byte that startprocessSetTMAMode takes from configData[0]; the temporary
	  // TMA copy carries it as its mode.
	  if((operation == IDLESTATE) || (operation == RESETNOW)){
		  return false;
	  }
		  else
		  {	     	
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
			  while ((AISGGUI.responseList.getSizeOfList() != 0) && (AISGGUI.commState != RESETNOW)){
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
					  if ((AISGGUI.responseList.getSizeOfList() != 0) && (AISGGUI.commState != RESETNOW)){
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
	  // Null or empty data returns true without sending. Otherwise a temporary RET or TMA device
	  // is filled with vDevice's installation and type-specific fields, data is turned into
	  // sentData by getDataToSend, and Set Device Data is sent and awaited with a receive-ready
	  // about every 0.91 s.
	  if((operation == IDLESTATE) || (operation == RESETNOW)){
		  return false;
	  }
		  else
		  {	
		  if(data == null || data.length == 0){
			return true;   
		  }

		  Device vDevice;
		  byte snr;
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
		  // sentData is stored in a shared AISGGUI field and also passed to the frame builder.
		  AISGGUI.sentData = AISGGUI.getDataToSend(data);
		  AISGGUI.responseToConfirm  = new WaitingResponse (AISGGUI.vDeviceTmp, "Set Device Data", 1000L, 0);
		  AISGGUI.comndFrame = AISGCommResp.informationFrame(vDevice.getAddressVal (), vDevice.getSequenceNumberSend(), 
				  vDevice.getSequenceNumberReceived (), AISGCommResp.commandSetDeviceData(AISGGUI.sentData), true);
		  AISGGUI.delayCounter = 0;
		  if (AISGGUI.checkDeviceWaitStatusBeforeSending("Set Device Data", vDevice)){
			  while ((AISGGUI.responseList.getSizeOfList() != 0) && (AISGGUI.commState != RESETNOW)){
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
					  if ((AISGGUI.responseList.getSizeOfList() != 0) && (AISGGUI.commState != RESETNOW)){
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
	  // Requests the device data items whose identifiers are in data; startProcessConnectDevice
	  // passes its fixed lists here. No receive-ready polls are sent during the wait.
	  if((operation == IDLESTATE) || (operation == RESETNOW)){
		  return false;
	  }
		  else
		  {		     
		  byte snr;
		  Device vDevice = AISGGUI.vDevice;
		  AISGGUI.vDeviceTmp  = new Device();
		  AISGGUI.vDeviceTmp.setAddressVal (vDevice.getAddressVal ());
		  AISGGUI.vDeviceTmp.setSerialNoVal (vDevice.getSerialNoVal ());
		  AISGGUI.vDeviceTmp.setVendorCodeIdx (vDevice.getVendorIdx ());	
		  AISGGUI.responseToConfirm  = new WaitingResponse (AISGGUI.vDeviceTmp, "Get Device Data", 1000L, 0);		
		  AISGGUI.comndFrame = AISGCommResp.informationFrame(vDevice.getAddressVal (), vDevice.getSequenceNumberSend(), 
				  vDevice.getSequenceNumberReceived(), AISGCommResp.commandGetDeviceData(data), true);
		  snr = vDevice.getSequenceNumberReceived();
		  if (AISGGUI.checkDeviceWaitStatusBeforeSending("Get Device Data", vDevice)){
			  // This wait sends no receive-ready polls and has no limit; it only sleeps 10 ms per
			  // pass until no response is pending or commState is RESETNOW.
			  while ((AISGGUI.responseList.getSizeOfList() != 0) && (AISGGUI.commState != RESETNOW)){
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
