/*
 * Opens a serial port through the gnu.io library, writes frames wrapped in flags with
 * control-escape stuffing, and rebuilds received frames from the byte stream in serialEvent.
 * Reception state is static because BusScanFrameTimer reaches it through the static
 * resetReception. A flag with no frame open starts a frame and a 150 ms BusScanFrameTimer. The
 * next flag stops the timer and hands the unescaped frame to BusScanProcess.drivenByPortInput.
 * Bytes outside any frame, frames of three bytes or fewer, and timed-out frames are reported as
 * INVALIDACTIVITY.
 */
import gnu.io.CommPortIdentifier;
import gnu.io.NoSuchPortException;
import gnu.io.PortInUseException;
import gnu.io.SerialPort;
import gnu.io.SerialPortEvent;
import gnu.io.SerialPortEventListener;
import gnu.io.UnsupportedCommOperationException;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.TooManyListenersException;

/**
 *  Serial connection used while scanning the bus; takes care of opening / closing
 *	the port and of the HDLC framing of sent and received XID frames
 */
public class BusScanSerialConnection implements SerialPortEventListener
{	
	private SerialParameters parameters;
	
	private byte[] inpBuff; //Serial Port input buffer
	/**
	 * Reset by every constructor call, so all instances share one receive buffer and its state.
	 */
	private static byte[] incomingFrame; //Holds the incoming frame, 100 byte max length
	/**
	 * The next write position in incomingFrame, which also becomes the frame length when the
	 * closing flag arrives.
	 */
	private static int idx;	
	private static boolean hasStarted;
	/**
	 * True right after a control escape byte inside a frame, so that the next byte is unescaped.
	 */
	private static boolean ctrlescFound;
	private static BusScanFrameTimer timeout;
	
	private OutputStream os;
	private InputStream is;
	private DataInputStream dis;
	private CommPortIdentifier portId;
	private SerialPort sPort;
		
	private boolean open;
	
	private int printer = 0;
	
	
	public BusScanSerialConnection(SerialParameters parameters)
	{
		this.parameters = parameters;	
		open = false;
		inpBuff = null;
		incomingFrame = new byte[AISGCommResp.MAXFRAMESIZE];
		idx = 0;
		hasStarted = false;
		ctrlescFound = false;		
	}
	
	public void openConnection() throws SerialConnectionException
	{
		try
		{		
			portId = CommPortIdentifier.getPortIdentifier(parameters.getPortName());
		}
		catch(NoSuchPortException e)
		{
		    throw new SerialConnectionException(e.getMessage());
		}
		try
		{	
			// Waits up to 2000 ms for the port before a PortInUseException is thrown.
			sPort = (SerialPort)portId.open("AISG Graphical User Interface", 2000); // gets the port or if fails after 2000 msec returns an exception
		}
		catch(PortInUseException e)
		{
			throw new SerialConnectionException(e.getMessage());
		}
		try
		{			
			setConnectionParameters();//set the port with the given parameters
		}
		catch(SerialConnectionException e)
		{	
			// Each later failure closes the port before rethrowing, so the port is not left held.
			sPort.close();
			throw e;
		}
		try
		{
			os = sPort.getOutputStream();
			is = sPort.getInputStream();
			dis = new DataInputStream(is);//Use a DataInputStream instead of a normal one for ease of reading
		}
		catch(IOException e)
		{	
			sPort.close();
			throw new SerialConnectionException("Error opening i/o streams");
		}
		try
		{
			sPort.addEventListener(this);
		}
		catch(TooManyListenersException e)
		{	
			sPort.close();
			throw new SerialConnectionException("Too many listeners added");
		}
		
		sPort.notifyOnDataAvailable(true);
		sPort.notifyOnBreakInterrupt(true);
		
		try
		{
			// Sets a 10 ms receive timeout; if that is unsupported, the port is used without one.
			sPort.enableReceiveTimeout(10);  
		}
		catch(UnsupportedCommOperationException e) {}
		
		open = true;//set connection to opened
	}
	
	public void setConnectionParameters() throws SerialConnectionException
	{
		// Save state of parameters before trying a set.
		int oldBaudRate = sPort.getBaudRate();
		int oldDatabits = sPort.getDataBits();
		int oldStopbits = sPort.getStopBits();
		int oldParity   = sPort.getParity();
	
		// Set connection parameters, if set fails return Parameter object to original state.
		try
		{
			sPort.setSerialPortParams(parameters.getBaudRate(),
										parameters.getDatabits(),
										parameters.getStopbits(),
										parameters.getParity());
		
		}catch(UnsupportedCommOperationException e)
		{
			// On failure the parameters object takes the port's current values, so it matches the
			// port again.
			parameters.setBaudRate(oldBaudRate);
			parameters.setDatabits(oldDatabits);
			parameters.setStopbits(oldStopbits);
			parameters.setParity(oldParity);
		throw new SerialConnectionException("Unsupported parameter");
		}

		// Set flow control.
		try
		{
			sPort.setFlowControlMode(parameters.getFlowControlIn() | parameters.getFlowControlOut());
			
		}catch(UnsupportedCommOperationException e)
		{
			throw new SerialConnectionException("Unsupported flow control");
		}
		
	}
	
	public void closeConnection()
	{
		if(open)
		{
			if(sPort != null)
		    {
		    	try
		    	{
		    		os.close();
		    		is.close();
		    		dis.close();
		    	}
		    	catch(IOException e) { 
		    		System.out.println("Error closing associated streams in busscanserialconnection" + e.getMessage() );
		    		e.printStackTrace();
		    	}
		    	sPort.close();
		    }
			
			open = false;
		}
		
	}
	
	public boolean isOpen()
	{
		return open;
	}
	
	public void serialEvent(SerialPortEvent event)
	{	
		switch(event.getEventType())
		{		
		case SerialPortEvent.BI: //reset client state upon break interrupt
			if(timeout != null)
			{
				timeout.stopChecking();
			}
			incomingFrame = new byte[AISGCommResp.MAXFRAMESIZE];
			hasStarted = false;
			ctrlescFound = false;
			idx = 0;
		break;
		case SerialPortEvent.DATA_AVAILABLE: 
			
			int amount = 0,k;
			try
			{
				// Reads exactly the bytes reported as available; on any read error amount is 0 and
				// the chunk is ignored.
				amount = dis.available();
				
				inpBuff = new byte[amount];
				dis.readFully(inpBuff,0,amount);
				
			}
			catch(Exception e) 
			{ 
				System.out.println("Problem while reading data from port: " + e.getMessage() );
				amount = 0; // nothing read is used
			}
			
			
			if(amount > 0)
			{
				
				// Debug output of every received byte, with frame flags marked.
				for(k=0;k<amount;k++)
				{
					if(inpBuff[k] == AISGCommResp.FLAG)
					{
						if(printer == 0)
						{
							System.out.print("RXFLAG " + System.currentTimeMillis() + " ");
							printer++;
						}
						else
						{
							System.out.print("RXFLAG ");
							printer = 0;
						}
					}
					System.out.print( AISGCommResp.hexByteString(inpBuff[k]&0xFF)  + " ");
				}
			}
			
			for(k=0;k<amount;k++)
			{		
				if(!ctrlescFound)
				{		
					if(inpBuff[k] == AISGCommResp.FLAG) //frame delimiter flag
					{	
						if(!hasStarted)
						{
							hasStarted = true;
							timeout = new BusScanFrameTimer();
						}
						else
						{
							timeout.stopChecking();
							// The frame is trimmed to the idx bytes stored between the flags.
							incomingFrame = AISGCommResp.trimByteArray(incomingFrame, idx); //truncate to received length
							
							if(incomingFrame.length > 3) //shorter frames only count as activity
							{
								
								BusScanProcess.drivenByPortInput( incomingFrame ); //respond to received frame
							}
							else
							{
								BusScanProcess.drivenByPortInput( BusScanProcess.INVALIDACTIVITY );
							}
							
							
							incomingFrame = new byte[AISGCommResp.MAXFRAMESIZE];
							hasStarted = false;
							idx = 0;		
	
						}
						
					}
					else
					{
						if(inpBuff[k] == AISGCommResp.CTRLESC) //control escape
						{
							// An escape byte outside a frame is dropped.
							if(hasStarted)
							{
								ctrlescFound = true;
							}
							
						}
						else
						{
							if(hasStarted)
							{
								// Bytes past MAXFRAMESIZE are dropped, so the start of the frame
								// is kept.
								if(idx < incomingFrame.length)
								{
									incomingFrame[idx++] = inpBuff[k];
								}
							}
							else
							{
								BusScanProcess.drivenByPortInput( BusScanProcess.INVALIDACTIVITY );
							}
							
						}
					}
				}
				else
				{	
					if(idx < incomingFrame.length)
					{
						// The byte after an escape is restored by an XOR with INVERTER, which
						// undoes what sendFrame does.
						incomingFrame[idx++] = (byte)(inpBuff[k] ^ AISGCommResp.INVERTER);
					}
					ctrlescFound = false;
				}
			}
		}
	}
	
	/**
	 * Called by the frame timer when no closing flag came in time. It reports activity to the scan
	 * first, then drops the partial frame.
	 */
	public static void resetReception()
	{
		BusScanProcess.drivenByPortInput( BusScanProcess.INVALIDACTIVITY );
		
		hasStarted = false;
		ctrlescFound = false;
		idx = 0;
		incomingFrame = new byte[AISGCommResp.MAXFRAMESIZE];
		
		timeout.stopChecking();
		
	}
	
	/**
	 * Writes FLAG, then the body with each FLAG or CTRLESC byte replaced by CTRLESC followed by
	 * that byte XOR INVERTER, then FLAG. An IOException ends the send without notice.
	 */
	public synchronized void sendFrame(byte[] frame)
	{
		int i;
		try
		{
			os.write(AISGCommResp.FLAG);
			System.out.print("\n" + System.currentTimeMillis() + " TXST ");
			for(i=0;i<frame.length;i++)
			{
				if( (frame[i] == AISGCommResp.FLAG) ||	(frame[i] == AISGCommResp.CTRLESC) )
				{
					os.write(AISGCommResp.CTRLESC);
					os.write( frame[i] ^ AISGCommResp.INVERTER );
					System.out.print(  "ESC " + AISGCommResp.hexByteString( frame[i]&0xFF ) );
				}
				else
				{
					os.write(frame[i]);
					System.out.print(  " " + AISGCommResp.hexByteString( frame[i]&0xFF )  );
				}
			}
			os.write(AISGCommResp.FLAG);
			System.out.println(" TXEND");
		}
		catch(IOException e) { return; }
	}
}
