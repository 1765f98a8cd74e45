/**
 * One-shot command watchdog thread that starts when constructed. After sleeping timerValue
 * milliseconds, unless stopChecking was called, it removes the waiting command from
 * SoftDownloadProcess once.
 */
public class SoftDownloadCommTimer extends Thread
{
  private volatile boolean keepChecking;
  private long timerValue;
  private String cmd;

  public SoftDownloadCommTimer(long timerValue, String cmd)
  {
    this.timerValue = timerValue;
    keepChecking = true;
    this.cmd = cmd;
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
	    System.out.println("Could not sleep commandtimer in softdownload Thread");
	    e.printStackTrace();
	  }
	
	// A stopChecking call made during the sleep skips the removal. An interrupt does not cancel
	// it.
	if (keepChecking)
	  {
	    // Remove current command from the sent commands
	    SoftDownloadProcess.removeWaitingCommand();
	    keepChecking = false;
	  }
      }
  }

  public void stopChecking()
  {
    keepChecking = false;
  }
}
