/**
 * Background thread that waits 150 ms after it starts and, unless stopChecking is called first,
 * drops the partly received frame through BusScanSerialConnection.resetReception, logs a possible
 * collision and ends.
 */
public class BusScanFrameTimer extends Thread
{
	private volatile boolean keepChecking;
	
	public BusScanFrameTimer()
	{
		keepChecking = true;
		this.start();
		
	}
	
	public void run()
	{
		while(keepChecking)
		{
			try
			{
				Thread.sleep(150);
			}
			catch (InterruptedException e)
			{
				System.out.println("Could not sleep FrameTimer Thread");
				e.printStackTrace();
			}
			if(keepChecking)
			{
				BusScanSerialConnection.resetReception();
				AISGGUI.cmdHistory.updateFrameHistoryMsg("Incomplete frame received, possible collision. If running a bus scan " +
														  "this might mean that multiple devices answered the scan.");
				keepChecking = false;				
			}
		}
	}
	
	public void stopChecking()
	{
		keepChecking = false;
	}
}
