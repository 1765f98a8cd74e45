/*
 * Runs a bus scan on its own thread at 9600 baud. For each known vendor it sends one scan frame
 * that constrains only the vendor code, and if anything answers within the wait it narrows the
 * serial number one digit at a time. Replies arrive on the serial event thread through
 * drivenByPortInput. That method sets the static volatile flags scanThroughBranch and collision,
 * which the scan thread reads after each sleep and then clears. Valid scan replies are decoded
 * into RET or TMA devices and added to the shared device vector and list model. skipCurrentVendor
 * and goBackVendor steer the vendor loop, and cancelProcedure ends the scan by closing the port.
 */
import java.awt.Color;
import java.nio.charset.StandardCharsets;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

public class BusScanProcess extends Thread
{
	public static final byte[] INVALIDACTIVITY = {(byte)(0xCA),(byte)(0xFE)};
	private static final byte SWITCHOFF = 0;
	private static final byte[] VENDORMASK = {(byte)(0xFF),(byte)(0xFF)};
	
	/**
	 * The wait after every scan frame equals the GUI's interframe delay, read once when the class
	 * is initialised.
	 */
	public static final long WAITFORRESPONSE = AISGGUI.InterframeDelay; 
	/**
	 * The wait notice swaps colour once more than this many frames have been sent, which is every
	 * third frame.
	 */
	public static final int CHANGECOLOUR = 2;
	private static final Color COLOR_1 = new Color(204,0,0);
	private static final Color COLOR_2 = new Color(255,255,0);
	private static final Color BGND = new Color(204,204,204);
	
	
	
	/**
	 * Set by drivenByPortInput whenever anything is received. It is cleared by the scan thread
	 * after reading it, or by a skip or back request so that the current branch is not deep
	 * scanned.
	 */
	private static volatile boolean scanThroughBranch = false;
	

	private SerialParameters parameters;
	/**
	 * These static fields are written by the constructor so that the static processValidFrame,
	 * running on the serial event thread, can reach the device vector, the list and the response
	 * history.
	 */
	private static Vector deviceVector;
	private BusScanSerialConnection connection;
	private FrameHistory cmdHistory;
	private static FrameHistory rspHistory;
	private static DefaultListModel devListModel;
	private static JList devList;	
	private JLabel progressLabel;
	private JProgressBar progressBar;
	private JLabel subTitle;
	private JLabel howMany;
	private JButton cancelButton;
	private JButton skipButton;
	private JButton backButton;
	private JLabel vdrSelection;
	private JLabel waitNotice;
	private long startTime = 0L;
	private long endTime = 0L;
	
	/**
	 * Counts only devices that were not already in the device vector; it is reset at the start of
	 * run.
	 */
	private static int devFound = 0;
	private int sentFrames = 0;
	private int oldBaudRate;
	
	/**
	 * Set from outside the scan thread. They stop serialNumberActivitySearch at its next position
	 * and steer the vendor loop in run.
	 */
	private static volatile boolean skipFlag = false;
	private static volatile boolean backFlag = false;
	/**
	 * Set when a frame fails the FCS check and cleared before every serial number probe, so it
	 * reflects only replies to that probe.
	 */
	private static volatile boolean collision = false;
		
	
	public BusScanProcess(SerialParameters parameters,Vector deviceVector,DefaultListModel devListModel,JList devList,
						  JLabel progressLabel,JProgressBar progressBar,FrameHistory cmdHistory,FrameHistory rspHistory,
						  JButton cancelButton,JButton skipButton,JButton backButton,JLabel vdrSelection,
						  JLabel subTitle,JLabel howMany,JLabel waitNotice)
	{
		this.parameters = parameters;
		this.deviceVector = deviceVector;
		this.devListModel = devListModel;
		this.devList = devList;
		this.progressLabel = progressLabel;
		this.progressBar = progressBar;
		this.cmdHistory = cmdHistory;
		this.rspHistory = rspHistory;
		this.subTitle = subTitle;
		this.howMany = howMany;
		this.waitNotice = waitNotice;
		this.cancelButton = cancelButton;
		this.skipButton = skipButton;
		this.backButton = backButton;
		this.vdrSelection = vdrSelection;
		this.progressBar.setStringPainted(true);
		// Restored when run ends, also after a stop or a port that does not open; the scan itself
		// runs at 9600 baud.
		this.oldBaudRate = this.parameters.getBaudRate();
		this.parameters.setBaudRate(9600);
		
		// The thread starts as soon as the object is built, so the parameters and every widget
		// must be ready before the constructor is called.
		start();
	}
	
	public synchronized void run()
	{
		devFound = 0;
		sentFrames = 0;
		waitNotice.setForeground(COLOR_1);
	
		subTitle.setText("Searching for devices from " + Device.VDRCODE.length + " known vendors");
		progressLabel.setText("");
		howMany.setText("");
		progressBar.setValue(0);
		skipButton.setVisible(true);
		backButton.setVisible(true);
		vdrSelection.setVisible(true);
		cancelButton.setText("Stop");
				
		connection = new BusScanSerialConnection(parameters);
		
	    	//serial communication try catch
		    		    
		    try
		    {
		    	connection.openConnection();
		    }
		    catch(SerialConnectionException e)
		    {
		    	System.out.println("Error on Serial Communications! BusScanSerialConnection couldn't be opened");
		    	e.printStackTrace();
		    	subTitle.setText("Serial port " + parameters.getPortName() + " could not be opened");
		    	waitNotice.setForeground(BGND);
		    	skipButton.setVisible(false);
		    	backButton.setVisible(false);
		    	vdrSelection.setVisible(false);
		    	cancelButton.setText("Close");
		    	// The baud rate is restored here as well, because the restore at the end of run is
		    	// not reached on this path.
		    	this.parameters.setBaudRate(oldBaudRate);
		    	return;
		    }
		    
		    // startTime and endTime stay 0 when the port does not open, so getSearchDuration then
		    // reports NA.
		    startTime = System.currentTimeMillis();
			vendors:
			for(int i=0;i<Device.VDRCODE.length;i++)
			{
				// The flags are cleared for each vendor, so a skip or back request only affects
				// the vendor being scanned when it arrives.
				skipFlag = false;
				backFlag = false;
				int j;
				byte[] vendorCode = new byte[2];
				for(j=0;j<vendorCode.length;j++)
				{
					// The first two characters of each vendor code become the two vendor bytes of
					// the scan frame.
					vendorCode[j] = (byte)( Device.VDRCODE[i].charAt(j) );
				}	
								
				progressLabel.setText(Device.VDRNAME[i]);
				howMany.setText("No device from this vendor has been detected");
			
				switch(vendorActivitySearch(vendorCode))
				{
					case 1: //scan of this vendor done
					 	// Going back subtracts two because the loop's i++ adds one again. From
					 	// vendor 3 this gives 1, so the next pass scans vendor 2. From vendor 0, i
					 	// falls to -2, is clamped to -1, and vendor 0 is scanned again.
					 	if(backFlag)
						{
							i--;
							i--;
							if(i<0)
							{
								i = -1;
							}
							cmdHistory.updateFrameHistoryMsg("Scanning bus for devices from " + Device.VDRNAME[i+1] );
						}
						else
						{
							cmdHistory.updateFrameHistoryMsg("Finished scanning bus for devices from " + Device.VDRNAME[i] );
						}
					break;
					 case 2: //Connection to port is lost (or the scan was stopped): end the scan
					 	break vendors;
					 default:
					break;
				}
				// Progress is set from the vendor index rather than accumulated. For example, with
				// 20 vendors it is (4+1)*5 = 25 after vendor index 4.
				progressBar.setValue((int)((i+1)*(100.0/Device.VDRCODE.length)));				
			}
			endTime = System.currentTimeMillis();
			subTitle.setText("Network scan finished!");
			progressLabel.setText("Search duration: " + getSearchDuration() + "\"");
			howMany.setText("Result: " + devPlural());
			waitNotice.setForeground(BGND);
			skipButton.setVisible(false);
			backButton.setVisible(false);
			vdrSelection.setVisible(false);
			cancelButton.setText("Close");
			// The port is closed and the baud rate restored both after the last vendor and after a
			// result of 2.
			connection.closeConnection();
			this.parameters.setBaudRate(oldBaudRate);
	}
	
	public static void skipCurrentVendor()
	{
		skipFlag = true;
		scanThroughBranch = false;
	}
	public static void goBackVendor()
	{
		backFlag = true;
		scanThroughBranch = false;
	}
	public String getSearchDuration()
	{
		// Returns NA until both timestamps exist, otherwise the elapsed seconds; for example,
		// 12345 ms becomes "12.345".
		if( (startTime == 0) || (endTime == 0) ) return "NA";
		return Double.toString( (endTime - startTime)/1000.0 );
	}
	public int getNumberFound()
	{
		return devFound;
	}
	
	private String devPlural()
	{
		switch(devFound)
		{
			case 0:
				return "no devices found.";
			case 1:
				return "1 device found.";
			default:
				return ""+devFound+" devices found.";
		}
				
	}
	
	/**
	 * Only closes an open connection; the scanning thread then sees it closed and ends the scan
	 * through result 2.
	 */
	public void cancelProcedure()
	{		
		if( (connection != null) && (connection.isOpen()) )
		{
			connection.closeConnection();
			waitNotice.setForeground(BGND);
			JOptionPane.showMessageDialog(null,"Process stopped, " + devPlural(), "Scan stopped",JOptionPane.INFORMATION_MESSAGE);
		}
	}
	
	
	private int vendorActivitySearch(byte[] vendorCode)
	{
		int startProgress = progressBar.getValue();
		int snLength = 17;
		// Only the two vendor bytes get an 0xFF mask. All 17 serial number bytes have data and
		// mask 0, so this first probe constrains only the vendor code.
		byte[] frameData = new byte[2+snLength]; //vendor code + 17 digit serial number
		byte[] frameMask = new byte[2+snLength];
		
		System.arraycopy(vendorCode,0,frameData,0,vendorCode.length);
		System.arraycopy(VENDORMASK,0,frameMask,0,VENDORMASK.length);
		
		//wipe out serial number
		for(int i=0;i<snLength;i++)
		{
			frameData[i + vendorCode.length] = 0x00;
			frameMask[i + vendorCode.length] = 0x00;
		}		
				
		byte[] scanFrame = AISGCommResp.deviceScanComm(frameData,frameMask);
	
		// A result of 2 makes run stop the whole scan, for example after cancelProcedure has
		// closed the port.
		if((connection == null) || (!connection.isOpen()))
		{
			return 2;
		}
		
		connection.sendFrame(scanFrame);
		
		sentFrames++;
		if(sentFrames > CHANGECOLOUR)
		{
			sentFrames = 0;
			if(waitNotice.getForeground() == COLOR_1)
			{
				waitNotice.setForeground(COLOR_2);
			}
			else
			{
				waitNotice.setForeground(COLOR_1);
			}
		}
		try
		{
			// Replies arrive on the serial event thread during this sleep. drivenByPortInput sets
			// scanThroughBranch for any of them, whether valid, corrupted or mere activity.
			Thread.sleep(WAITFORRESPONSE);
		}
		catch (InterruptedException e)
		{
			System.out.println("Occured in sleep thread on vendoractivitysearch");
			e.printStackTrace();
		}
		
		//No activity means no devices of this vendor exist
		
		if(scanThroughBranch)
		{
			scanThroughBranch = false;
			howMany.setText("Activity detected! Deep scanning vendor branch");
			cmdHistory.updateFrameHistory(scanFrame);
			// Passing the full 19-byte length makes the deep search start at the last serial
			// number byte.
			switch( serialNumberActivitySearch(frameData, frameMask, frameData.length) )
			{
				case 2: //Connection to port is lost we must terminate
					return 2;
				default:
				break;
			}
		}
		// Each vendor adds 100/N percent, truncated, to the value read at entry; for example, 5
		// with 20 vendors. run then overwrites the value.
		int newProgress = startProgress + ((int)( snLength*100.0 / (snLength*Device.VDRCODE.length) ));
		progressBar.setValue(newProgress);
		return 1; 
	}
	
	private int serialNumberActivitySearch(byte[] prefix, byte[] mask, int length)
	{
		byte[] digits= {0x30,0x31,0x32,0x33,0x34,0x35,0x36,0x37,0x38,0x39}; //ASCII symbols from '0'-'9'
		int result = 1;
		int i;
		byte[] curData = new byte[prefix.length];
		byte[] curMask = new byte[mask.length];
		System.arraycopy(prefix,0,curData,0,prefix.length);
		System.arraycopy(mask,0,curMask,0,mask.length);	
		int ignoreStartSerialNoPos = 0;
		int ignoreEndSerialNoPos = 1;
		
		int pos = length;
		// Walks positions length-1 down to 3, masking one serial byte at a time, and stops early
		// when a skip or back is requested. With length 19 the first probe fixes index 18.
		while( (pos-- > 3) && (!skipFlag) && (!backFlag) )
		{ //retrieve in reverse
			
			curMask[pos] = (byte)(0xFF);
			
			for(i=0;i<digits.length;i++)
			{	
				// Each of the ten ASCII digits is tried at this position while the lower positions
				// stay unmasked.
				curData[pos] = digits[i];	
				System.out.println("\nbefore: " + collision);		
				// Cleared before the probe so that only a corrupted reply to this probe counts.
				collision = false;
				byte[] scanFrame = AISGCommResp.deviceScanComm(curData,curMask);
				if( (connection != null) && (connection.isOpen()) )
				{
					connection.sendFrame(scanFrame);
					sentFrames++;
					if(sentFrames > CHANGECOLOUR)
					{
						sentFrames = 0;
						if(waitNotice.getForeground() == COLOR_1)
						{
							waitNotice.setForeground(COLOR_2);
						}
						else
						{
							waitNotice.setForeground(COLOR_1);
						}
					}
					try
					{
						Thread.sleep(WAITFORRESPONSE);
					}
					catch (InterruptedException e)
					{
						System.out.println("Occured in sleep thread on serialnumberactivitysearch");
						e.printStackTrace();
					}
					if(collision) // several devices answered, scan deeper from the next masked digit
					{
						// The lowest masked index from 3 upward is pos itself, because the lower
						// positions are still unmasked. The recursive call therefore keeps this
						// digit fixed and searches the positions below it.
						int next = 2;
						while( (curMask[++next] == 0)&&(next<curMask.length));
						serialNumberActivitySearch(curData,curMask,next);
					}
					
					System.out.println("\nafter: " + collision);		
					
					// Any reply logs the probe frame. A valid reply from a single device has
					// already been decoded by processValidFrame.
					if(scanThroughBranch)
					{
						scanThroughBranch = false;	
						cmdHistory.updateFrameHistory(scanFrame);
					}
				}
				else
				{
					// With the port closed, the remaining probes of this call send nothing and the
					// call returns 2. When this happens in the top-level call,
					// vendorActivitySearch ends the scan.
					result = 2;
				}
			}
			// Clearing this byte before moving down means the next position is probed with this
			// one unmasked again.
			curData[pos] = 0;
			curMask[pos] = 0;			
		}
		return result;
	}
	
	/**
	 * Called by the serial connection for each received frame or activity marker; it is
	 * synchronized so that frames are handled one at a time. INVALIDACTIVITY skips decoding, but
	 * every call, including that marker, sets scanThroughBranch.
	 */
	public static synchronized void drivenByPortInput(byte[] frame)
	{
		if(!arrayEquals(frame,INVALIDACTIVITY))
		{
			if(FCSProcess.fcsRx(frame))
			{	
				processValidFrame(frame);
			}
			else //A frame failing the FCS check is treated as a collision
			{
				collision = true;
				String s = new String(frame, StandardCharsets.ISO_8859_1);
				if (frame.length > 25)
				{
					// Printing needs at least 26 bytes for substring(7,26).
					System.out.println("COLLISION?: " + s.substring(7,26));
				}
			}	
		}
		scanThroughBranch = true;
	}
	
	private static void processValidFrame(byte[] frame)
	{
			int i,p,len;
			
			// Only frames whose bytes 1 to 3 are 0x73, 0x81 and 0xF0 are decoded; byte 0 holds the
			// replying address.
			if( (frame[1] == 0x73) && (frame[2] == (byte)0x81) && 
				(frame[3] == (byte)0xF0) )
			{				
				rspHistory.updateFrameHistory(frame);
				
				Device device = new Device();
				int typeOneIdx = 0x00;
				int typeTwoIdx = 0x00;
				int typeFourIdx = 0x00;
				int addressPos = 4;
				p = addressPos;
				
				if(frame.length <= addressPos)
				{
					return;
				}
					
				// Byte 4 gives the length of the parameter group counted from byte 5. For example,
				// 0x10 gives len 16+5 = 21, clipped to the frame length.
				len = (frame[p++]&(0xFF)) + p;
				if(len > frame.length)
				{
					len = frame.length;
				}
				
				// Each parameter is an id byte, a length byte and that many value bytes, and the
				// index of the last parameter with id 1, 2 or 4 is kept. For example, id 1 at
				// index 5 with length 19 moves p to 26.
				while(p + 1 < len)
				{
					switch(frame[p])
					{
						case 1:
							typeOneIdx = p;
						break;
						case 2:
							typeTwoIdx = p;
						break;
						case 4:
							typeFourIdx = p;
						break;
						default:
							System.out.println("Warning, unknown parameter in XID DevScan Response: "+ (frame[p]&0xFF) );
						break;
					}
					p += (frame[p + 1]&0xFF) + 2; //Skip parameter id, length byte and parameter value
				}
				
				if( (typeOneIdx != 0x00) && (typeTwoIdx != 0x00) && (typeTwoIdx + 2 < frame.length) ) //we need to make sure we are resilient in case some parameter is missing
				{
					//A mismatch between the address and the one in the type two parameter means a collision
					if(frame[0] == frame[typeTwoIdx + 2])
					{
						device.setAddressVal(frame[0]); //Address is at pos 0
						p = typeOneIdx + 1;
						// Parameter 1 holds two vendor bytes followed by the serial number, so its
						// length must be at least 2 and must fit in the frame.
						int snLen = (frame[p++]&(0xFF));
						if( (snLen < 2) || (p + snLen > frame.length) )
						{
							return;
						}
						
						byte[] vdrBytes = new byte[2];
						System.arraycopy(frame,p,vdrBytes,0,vdrBytes.length);
						p += vdrBytes.length;
						String vdrStr = new String(vdrBytes);
	
						// i ends at VDRCODE.length when the code matches no known vendor, and that
						// index is stored as it is.
						for(i=0;i<Device.VDRCODE.length;i++) //Is this a known vendor?
						{
							if(Device.VDRCODE[i].equals(vdrStr))
							{
								break;
							}
						}
						
						
						byte[] serial = new byte[snLen - 2];
						System.arraycopy(frame,p,serial,0,serial.length);
						device.setVendorCodeIdx(i);
						device.setSerialNoVal(serial);
						
						if( (typeFourIdx != 0x00) && (typeFourIdx + 2 < frame.length) )
						{
							device.setDevType(frame[typeFourIdx + 2]); //Dev code is after length byte (+2 for us to get to it), Equip type parameter
						}
						device.setFoundInBus(true);
	
						// Looks the device up by serial number and vendor index; -1 means it is
						// new to the device vector.
						i = Device.sweepManagedDevicesByUniqueID(deviceVector,serial,i);
						
						if(i == -1)
						{
							//DEVICE not found check address and add to bus Device Vector
							devFound++;
							i = Device.sweepManagedDevicesByAddress(deviceVector,device.getAddressVal());
							if(i != -1)
							{
								rspHistory.updateFrameHistoryMsg("Warning: Received a response from an unknown device with known address. " +
																 "New Device inserted with address 0x00");
								device.setAddressVal(SWITCHOFF); //another device already has this address
							}
							if( device.isRET() )
							{	
								RETDevice realDevice = new RETDevice(device);
								deviceVector.addElement(realDevice);
								// The Swing list model is updated on the event dispatch thread,
								// since this method runs on the serial event thread.
								SwingUtilities.invokeLater(() -> devListModel.addElement( realDevice.getUniqueIDString() ));
							}
							else
							{
								TMADevice realDevice = new TMADevice(device);
								deviceVector.addElement(realDevice);
								SwingUtilities.invokeLater(() -> devListModel.addElement( realDevice.getUniqueIDString() ));
							}
							String s = new String(frame, StandardCharsets.ISO_8859_1);
							if (frame.length > 25)
							{
								System.out.println("\nDevice FOUND: " + s.substring(7,26));
							}
						}
						else
						{
							String s = new String(frame, StandardCharsets.ISO_8859_1);
							if (frame.length > 25)
							{
								System.out.println("\nALREADY FOUND: " + s.substring(7,26));
							}
							if(!((Device)deviceVector.elementAt(i)).isFoundInBus()) 
							{
								( (Device)deviceVector.elementAt(i) ).setFoundInBus(true);
							}
							// A stored address of 0 is left at 0; any other stored address takes
							// the address from the reply.
							if(((Device)deviceVector.elementAt(i)).getAddressVal() != 0)
							{
								((Device)deviceVector.elementAt(i)).setAddressVal(device.getAddressVal());
							}
							if( (((Device)deviceVector.elementAt(i)).isRET()) ) //IF checked device was an RET and device now isn't value has changed
							{	
								if(!device.isRET())
								{
									// The element is replaced by the other subtype only when the
									// reply's device type no longer matches; otherwise the
									// existing object is kept.
									deviceVector.setElementAt(new TMADevice(device), i);	
								} 
							}
							else
							{
								if( device.isRET() )
								{	
									deviceVector.setElementAt(new RETDevice(device) , i);								
								}							
							}							
						}						
					}//A collision that has not been detected otherwise, ignore it
					else
					{
						String s = new String(frame);
						if (frame.length > 25)
						{
							System.out.println("\nCOLLISION?: " + s.substring(7,26));
						}
					}				
				}					
				//Type one or 2 are missing invalid device response
				
			}//Any other frame is dropped
			else
			{
				String s = new String(frame);
				if (frame.length > 25)
				{
					System.out.println("\n-1: " + s.substring(7,26));
				}
			}		
	}
	
	/**
	 * True only when both arrays have the same length and the same bytes in order.
	 */
	private static boolean arrayEquals(byte[] a,byte[] b)
	{
		boolean same = true;
		int i;
		if(a.length == b.length)
		{
			for(i=0;i<a.length;i++)
			{
				if(a[i] != b[i]) 
				{
					same = false;
					break;
				}
			}
		}
		else
		{
			same = false;
		}
		return same;
	}
	
}
