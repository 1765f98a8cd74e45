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
 * SerialConnection contains function to open, close, send and receive
 * information on the serialPort
 */
public class SoftDownloadSerialConnection implements SerialPortEventListener
{
	private SerialParameters parameters;
	private byte[] inpBuff; // To hold the bytes read from the port
	/**
	 * Static like the other reception state, so every instance shares one frame in progress, and
	 * the constructor resets it for all of them.
	 */
	private static byte[] incomingFrame; // To hold the received frame from
											// dispatcher
	private static int idx; // Index used to read from dispatcher
	private static int maxFrameSize; // The max size of a received frame
	private static boolean hasStarted; // Flag to signal first byte of frame
	private static boolean ctrlescFound; // Flag set true if a ctrl_esc received
	/**
	 * resetReception calls stopChecking on this unchecked, so it may only run after an opening
	 * flag has created a timer. serialEvent calls it only while a frame has started.
	 */
	private static SoftDownloadFrameTimer timeout;
	private static SoftDownloadFrameTimer commandTimeout;
	private OutputStream os; // Stream used when writing to the port
	private InputStream is; // Stream used when reading from the port
	private DataInputStream dis; // Dispatcher stream
	private CommPortIdentifier portId; // An identifier to the port used
	private SerialPort sPort; // The port used
	private boolean open; // A flag used to signal if the port is open
	/**
	 * Alternates between 0 and 1, so only every other printed flag gets a timestamp.
	 */
	private int printer;

	/**
	 * Constructor
	 * 
	 * @param SerialParameters
	 *            parameters - The parameters used to determine the settings of
	 *            the connection
	 * @param int
	 *            maxPayload - The maximum payload sent from the PC, This value
	 *            is used to set the receive buffer used for receiving
	 *            information from the port
	 */
	public SoftDownloadSerialConnection( SerialParameters parameters, int maxPayload )
	{
		printer = 0;
		this.parameters = parameters;
		open = false;
		inpBuff = null;
		// Example: maxPayload 64 gives a 68-byte receive buffer.
		maxFrameSize = maxPayload + 4;
		incomingFrame = new byte[ maxFrameSize ];
		idx = 0;
		hasStarted = false;
		ctrlescFound = false;
	}

	/**
	 * Attempts to open the connection using the parameters
	 * 
	 * @throws SerialConnectionException
	 */
	public void openConnection() throws SerialConnectionException
	{
		try
		{
			portId = CommPortIdentifier.getPortIdentifier( parameters
					.getPortName() );
		}
		catch ( NoSuchPortException e )
		{
			throw new SerialConnectionException( e.getMessage() );
		}

		try
		{
			sPort = (SerialPort) portId.open( "AISG Graphical User Interface",
					2000 );
		}
		catch ( PortInUseException e )
		{
			throw new SerialConnectionException( e.getMessage() );
		}

		try
		{
			// Closing before the rethrow keeps a failed open from leaving the port owned.
			setConnectionParameters();
		}
		catch ( SerialConnectionException e )
		{
			sPort.close();
			throw e;
		}

		// Open the input and output streams
		try
		{
			os = sPort.getOutputStream();
			is = sPort.getInputStream();
			dis = new DataInputStream( is );
		}
		catch ( IOException e )
		{
			sPort.close();
			throw new SerialConnectionException( "Error opening i/o streams" );
		}

		// Add this object as an event listener for the serial port
		try
		{
			sPort.addEventListener( this );
		}
		catch ( TooManyListenersException e )
		{
			sPort.close();
			throw new SerialConnectionException( "Too many listeners added" );
		}

		// Set notifyOnDateAvailable to true to allow event driven input
		sPort.notifyOnDataAvailable( true );

		// Set notifyOnBreakInterrupt to allow event driven break handling
		sPort.notifyOnBreakInterrupt( true );

		// Set receive timeout to allow break handling
		try
		{
			// If unsupported, the connection still opens, without a receive timeout.
			sPort.enableReceiveTimeout( 10 ); // Set to 10 milliseconds, needed
												// to handle break
		}
		catch ( UnsupportedCommOperationException e )
		{
		}

		open = true;
	}

	/**
	 * Sets the connection parameters to the setting in the CommPort object. If
	 * called after a port is already opened, and the port changes the
	 * parameters are reestablished
	 * 
	 * @throws SerialConnectionException
	 */
	public void setConnectionParameters() throws SerialConnectionException
	{
		// Save the old parameter values
		int oldBaudRate = sPort.getBaudRate();
		int oldDataBits = sPort.getDataBits();
		int oldStopBits = sPort.getStopBits();
		int oldParity = sPort.getParity();
		// Set connection parameters, if unsupported parameters throws exception
		// and resets the parameters to their values before method was called
		try
		{
			sPort.setSerialPortParams( parameters.getBaudRate(), parameters
					.getDatabits(), parameters.getStopbits(), parameters
					.getParity() );
		}
		catch ( UnsupportedCommOperationException e )
		{
			// Rewrites parameters with the port's current settings so both agree after the
			// failure.
			parameters.setBaudRate( oldBaudRate );
			parameters.setDatabits( oldDataBits );
			parameters.setStopbits( oldStopBits );
			parameters.setParity( oldParity );
			throw new SerialConnectionException( "Unsupported parameter" );
		}

		// Set flow control. Throws exception if unsupported flow control mode
		try
		{
			sPort.setFlowControlMode( parameters.getFlowControlIn()
					| parameters.getFlowControlOut() );
		}
		catch ( UnsupportedCommOperationException e )
		{
			// The port parameters set above stay applied when flow control fails.
			throw new SerialConnectionException( "Unsupported flow control" );
		}
	}

	/**
	 * Close the serial connection and its streams.
	 */
	public void closeConnection()
	{
		// If not open don't bother
		if ( !open )
		{
			return;
		}

		if ( sPort != null )
		{
			// Close the i/o streams
			try
			{
				// If one close throws, the remaining streams stay open, but the port is still
				// closed.
				os.close();
				is.close();
				dis.close();
			}
			catch ( IOException e )
			{
				System.out
						.println( "Error closing associated port streams on SoftDownload Serial Connection)"
								+ e.getMessage() );
			}

			// Close the port
			sPort.close();
		}

		open = false; // Signal that the port is no longer open
	}

	/**
	 * Used to check the status of the port, if the port has been opened or
	 * closed since last modification
	 * 
	 * @return boolean - If true, the port is still open
	 */
	public boolean isOpen()
	{
		return open;
	}

	/**
	 * This method is called when there is an event on the port
	 * 
	 * @Override The method from SerialPortEventListener
	 * @param SerialPortEvent
	 *            event - The event which has occurred
	 */
	public void serialEvent( SerialPortEvent event )
	{
		switch ( event.getEventType() )
		{
			// A break discards any partial frame and waits for a new opening flag.
			case SerialPortEvent.BI: // Eventtype 10: Break Interrupt
				// Reset reception of this frame
				if ( timeout != null )
					timeout.stopChecking();

				incomingFrame = new byte[ maxFrameSize ];

				hasStarted = false;
				ctrlescFound = false;
				idx = 0;
				break;

			case SerialPortEvent.DATA_AVAILABLE: // Eventtype 1: Data available
				int nrRead = 0;
				// Read the data from the port
				try
				{
					nrRead = dis.available();
					inpBuff = new byte[ nrRead ];
					dis.readFully( inpBuff, 0, nrRead );
				}
				catch ( Exception e )
				{
					System.out.println( "Problem while reading data from port: "
							+ e.getMessage() );
					nrRead = 0; // nothing read is used
				}
				if ( nrRead > 0 )
				{
					// Incoming frame display
					for ( int i = 0; i < nrRead; i++ )
					{
						if ( inpBuff[ i ] == AISGCommResp.FLAG )
						{
							if ( printer == 0 )
							{
								System.out.print( "RXFLAG "
										+ System.currentTimeMillis() + " " );
								printer++;
							}
							else
							{
								System.out.print( "RXFLAG " );
								printer = 0;
							}
						}
						System.out.print( AISGCommResp.hexByteString( inpBuff[ i ] &0xff) + " " );
					}
				}

				// Add each valid received byte to dispatcher array, rescape
				// where necessary
				for ( int i = 0; i < nrRead; i++ )
				{
					// A 0x7e opens a frame and the next unescaped 0x7e closes it; bytes outside a
					// frame are skipped. 0x7d is dropped and the next byte is XORed with 0x20,
					// e.g. 7d 5e gives 7e.
					if ( !ctrlescFound )
					{
						if ( inpBuff[ i ] == AISGCommResp.FLAG )
						{
							// The closing flag does not open the next frame, so each frame needs
							// its own opening flag.
							if ( !hasStarted )
							{
								// The frame must close within 200 ms of its opening flag, or the
								// timer resets reception.
								hasStarted = true; // Signal that frame has
													// actually started (first
													// byte found)
								// Spawn a frametimer thread, and let it count
								// down
								timeout = new SoftDownloadFrameTimer( 200L );
							}
							else
							{
								// Disable the timeout timer
								timeout.stopChecking();
								// If it has reached here frame should be full
								incomingFrame = AISGCommResp.trimByteArray(
										incomingFrame, idx );
								// Frames of three bytes or fewer are discarded without notice.
								if ( incomingFrame.length > 3 )
								{
									SoftDownloadProcess
											.drivenByPortInput( incomingFrame );
								}
								// Reset for new frame reception
								incomingFrame = new byte[ maxFrameSize ];
								hasStarted = false;
								idx = 0;
							}
						}
						else if ( inpBuff[ i ] == AISGCommResp.CTRLESC )
						{
							if ( hasStarted ) // Only set flag if other start
												// flag found.
								ctrlescFound = true;// Control escape byte found
						}
						else
						// Normal incoming information
						{
							// Bytes are only stored once the start flag has
							// been found
							if ( hasStarted )
							{
								// Overflow drops the partial frame and this byte, and storing
								// resumes only after the next opening flag.
								if ( idx >= incomingFrame.length )
								{
									resetReception();
									continue;
								}
								incomingFrame[ idx ] = inpBuff[ i ];
								idx = idx + 1;
							}
						}
					}
					else
					// Ctrl escape was found, next byte with first bit toggled
					// is sent for interpretation
					{
						if ( idx >= incomingFrame.length )
						{
							resetReception();
							continue;
						}
						// A flag right after an escape is stored as 0x5e and does not end the
						// frame.
						incomingFrame[ idx ] = (byte) ( inpBuff[ i ] ^ AISGCommResp.INVERTER );
						ctrlescFound = false; // Reset flag
						idx = idx + 1;
					}
				}
				break;

			default:
				break;
		}
	}

	/**
	 * Resets all variables used in the reception of a frame
	 */
	public static void resetReception()
	{
		hasStarted = false;
		ctrlescFound = false;
		idx = 0;
		incomingFrame = new byte[ maxFrameSize ];
		timeout.stopChecking();
	}

	/**
	 * Send a frame to the serial port using the output stream
	 * 
	 * @param frame -
	 *            An array holding the frame to be sent, should not include
	 *            delimiters
	 */
	public synchronized void sendFrame( byte[] frame )
	{
		try
		{
			os.write( AISGCommResp.FLAG ); // Start delimiter
			System.out.print( "\n" + System.currentTimeMillis() + " TXST " );
		}
		catch ( IOException e )
		{
			return;
		}

		for ( int i = 0; i < frame.length; i++ )
		{
			try
			{
				// Escaped on the wire as 0x7d plus the byte XORed with 0x20, e.g. 0x7d becomes 7d
				// 5d. An IOException stops sending silently, possibly before the end flag.
				if ( frame[ i ] == AISGCommResp.FLAG || frame[ i ] == AISGCommResp.CTRLESC )
				{
					os.write( AISGCommResp.CTRLESC );
					os.write( frame[ i ] ^ AISGCommResp.INVERTER );
					System.out.print( "ESC "
							+ AISGCommResp.hexByteString( frame[ i ] &0xff ) );
				}
				else
				{
					os.write( frame[ i ] );
					System.out.print( " "
							+ AISGCommResp.hexByteString( frame[ i ] &0xff) );
				}
			}
			catch ( IOException e )
			{
				return;
			}
		}

		try
		{
			os.write( AISGCommResp.FLAG ); // End delimiter
			System.out.println( " TXEND" );
		}
		catch ( IOException e )
		{
		}
	}
}
