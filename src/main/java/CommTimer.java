/*
 * Watches a WaitResponseList on its own thread from construction until stopChecking. Every 100 ms
 * it takes at most one timed-out entry, logs it to the frame history and removes it. A timed-out
 * primary station poll is passed to the device with that address through pollTimedOut, and the GUI
 * is then refreshed. A timed-out parameter determination refreshes the transfer parameter fields
 * for that device.
 */
import java.util.Vector;

public class CommTimer extends Thread
{
	private WaitResponseList toVerify;
	private Vector devToVerify;
	private FrameHistory historicalUpdate;
	private volatile boolean keepChecking;
	
	public CommTimer(Vector devToVerify,WaitResponseList toVerify,FrameHistory historicalUpdate)
	{
		this.toVerify = toVerify;
		this.devToVerify = devToVerify;
		this.historicalUpdate = historicalUpdate;
		keepChecking = true;
		this.start();
		
	}
	
	public synchronized void run()
	{
		int pos;
		int devPos;
		byte addressVal = 0x00;
		Device device;
		String waiterCommand;
		while(keepChecking)
		{
			pos = toVerify.scanTimedOutWaitResponse();
			if(pos != -1)
			{					
				addressVal = toVerify.getWaiterDevice(pos).getAddressVal();
				waiterCommand = toVerify.getWaiterCommand(pos);
				historicalUpdate.updateFrameHistoryMsg("Command " + waiterCommand + " issued to Address " +(addressVal&0xFF)+ " has timed-out");
				if( waiterCommand.equals("Primary station poll") )
				{						
					devPos = Device.sweepManagedDevicesByAddress(devToVerify,addressVal);
					if( (devPos > -1) && (devPos < devToVerify.size()) ) //devPos is the index of an existing vector element!
					{
						//Timed-out poll, notify the device
						( (Device)(devToVerify.elementAt(devPos)) ).pollTimedOut();
						AISGGUI.updateDevDescription();
						AISGGUI.updateCommandButtonPanel();
		
					}
				}
				else if(waiterCommand.equals("Parameter Determination"))
				{
					devPos = Device.sweepManagedDevicesByAddress(devToVerify,addressVal);
					if(devPos > -1)
					{
						device = (Device)devToVerify.elementAt(devPos);
						AISGGUI.updateTransferParameterFields(device);
					}
				}
				// The entry is removed whatever the command, so each timeout is handled only once.
				toVerify.removeWaitResponse(pos);
			}
			try
			{
				Thread.sleep(100);
			}
			catch (InterruptedException e)
			{
				System.out.println("Occured in sleep thread on CommTimer");
				e.printStackTrace();
			}
		}
	}
	
	public void stopChecking()
	{
		keepChecking = false;
	}
}
