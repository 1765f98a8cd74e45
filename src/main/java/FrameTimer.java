/**
 * FrameTimer
 *
 * This class is called when a frame is being received over the RS485 link. This happens
 * whenever the first frame character is received. All subsequent characters must
 * arrive within a specified time frame in order for the complete frame to be
 * received and deemed valid. If the time runs out, reception is reset.
 *
 */
public class FrameTimer extends Thread
{

	private volatile boolean keepChecking = true;
	private long waitTime;

	/**
	 * Example: frameLength 20 gives 10 * 2 * 24 / 9600 * 1000 = 50 ms.
	 */
	public FrameTimer(int frameLength)
	{
		// Get the frame length, which has 4 bytes surplus originally from
		// DLE SOH ... DLE ETX, and compute the time needed to receive it
		// at 9600 baud (10 bits per byte), doubled as a safety margin.
		this.waitTime =
			(long) (10 * 2.0 * (4 + frameLength) / 9600 * 1000);
		// Started here, so the countdown begins as soon as the timer is created.
		this.start();
	}

	public void run()
	{
		while (this.keepChecking)
		{
			try
			{
				Thread.sleep(this.waitTime);
			}
			catch (InterruptedException err)
			{
				System.out.println("Could not sleep FrameTimer Thread");
			}
			// Rechecked after the sleep so that a stopChecking call during the wait prevents the
			// reset. An interrupt also reaches this check early. After one reset the loop ends, so
			// a timer fires at most once.
			if (this.keepChecking)
			{
				SerialConnection.resetReception();
				this.keepChecking = false;
			}
		}
	}

	public void stopChecking()
	{
		this.keepChecking = false;
	}
}
