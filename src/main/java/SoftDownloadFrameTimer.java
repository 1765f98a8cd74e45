/**
 * One-shot frame watchdog thread that starts when constructed. If stopChecking is not called
 * within timerValue milliseconds, it resets frame reception in SoftDownloadSerialConnection once.
 */
public class SoftDownloadFrameTimer extends Thread
{
  private volatile boolean keepChecking;
  private long timerValue;

  public SoftDownloadFrameTimer(long timerValue)
  {
    this.timerValue = timerValue;
    keepChecking = true;
    start();
  }

  public void run()
  {
    while (keepChecking)
      {
	try
	  {
	    sleep(this.timerValue);
	  }
	catch (InterruptedException e)
	  {
	    System.out.println("Could not sleep FrameTimer Thread");
	    e.printStackTrace();
	  }
	
	// The volatile flag makes a stopChecking call from the receiving thread visible here.
	if (keepChecking)
	  {
	    // Reset the reception process
	    SoftDownloadSerialConnection.resetReception();
	    System.out.println("Incomplete frame received, possible collision...");
	    keepChecking = false;
	  }
      }
  }

  public void stopChecking()
  {
    keepChecking = false;
  }
}
