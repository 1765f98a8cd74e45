/**
 * Thrown when a serial port can not be opened or set up.
 */
public class SerialConnectionException extends Exception
{
	public SerialConnectionException(String message)
	{
		super(message);
	}
}
