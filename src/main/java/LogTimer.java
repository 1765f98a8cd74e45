import java.io.File;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * LogTimer
 *
 * Creates the sent/received command logs and, every day at midnight, holds
 * polling, switches to new dated log files and deletes log files older
 * than a week.
 *
 */
public class LogTimer extends Thread
{

	// Millisecs for a week
	public static final long WEEKLY = 604800000;

	// RelativeDir to Log Files
	private static final String LOGPATH = "logFiles" + File.separator;

	private volatile boolean keepChecking;
	private DateFormat fileDateFormat = new SimpleDateFormat("yyyyMMdd");
	private DateFormat timeFormat = new SimpleDateFormat("HHmm");
	private String logName;

	public LogTimer(String logName)
	{
		this.keepChecking = true;
		this.logName = logName;
		// Both file names carry the start date in yyyyMMdd form.
		AISGGUI.cmdHistory = new FrameHistory(LOGPATH + this.logName + "_SentCmds_"
				+ this.fileDateFormat.format(new Date()) + ".log");
		AISGGUI.responseHistory = new FrameHistory(LOGPATH + this.logName + "_RcvdCmds_"
				+ this.fileDateFormat.format(new Date()) + ".log");
		this.start();
	}

	public void run()
	{
		// Old files are cleaned once at start, before the first minute has passed.
		this.maintenanceTask();
		while (this.keepChecking)
		{
			try
			{
				Thread.sleep(60000);
			}
			catch (InterruptedException err)
			{
				System.out.println("Could not sleep FrameTimer Thread");
			}
			
			// This is checked about once a minute, and "0000" matches only during the first minute
			// after midnight.
			if (this.timeFormat.format(new Date()).equals("0000"))
			{
				// Hold polling until the maintainance task below is done
				AISGGUI.holdPolling(true);
				
				// These notices are stored before the names change below, so they end up in the
				// previous day's files.
				AISGGUI.cmdHistory.updateFrameHistoryMsg
					("Device Polling on hold... maintainance is being executed");
				AISGGUI.responseHistory.updateFrameHistoryMsg
					("Device Polling on hold... maintainance is being executed");
				// Store both logs
				AISGGUI.cmdHistory.storeLog();
				AISGGUI.responseHistory.storeLog();
				
				// Change to new log-files
				AISGGUI.cmdHistory.setLogFileName(
						LOGPATH + this.logName + "_SentCmds_"
						+this.fileDateFormat.format(new Date())+".log");
				// The date is read after midnight, so the new names carry the new day.
				AISGGUI.responseHistory.setLogFileName(
						LOGPATH + this.logName + "_RcvdCmds_"
						+this.fileDateFormat.format(new Date())+".log");

				// Clean out log files older than a week
				this.maintenanceTask();
				
				// These notices are the first entries in the new day's files.
				AISGGUI.cmdHistory.updateFrameHistoryMsg("Polling restarted... maintainance finished");
				AISGGUI.responseHistory.updateFrameHistoryMsg("Polling restarted... maintainance finished");

				// Restart polling
				AISGGUI.holdPolling(false);
			}
		}
	}
	
	
	private void maintenanceTask()
	{
		File logDir;
		
		// Only getCanonicalPath can throw IOException here, and doing so ends the rest of the
		// cleanup pass.
		try
		{
			logDir = new File(LOGPATH);
			String[] names = logDir.list();

			// list() returns null if the log directory does not exist
			if (names == null)
			{
				return;
			}

			for (int i=0; i < names.length; i++)
			{
				File filetmp = new File(logDir.getPath(), names[i]);
				// The age is now minus the last change time. lastModified gives 0 for a file it
				// cannot read, which makes the age very large.
				long fileAge = new Date().getTime() - filetmp.lastModified();
				// WEEKLY is 7 * 24 * 60 * 60 * 1000 = 604800000 ms.
				if (fileAge >= WEEKLY)
				{
					if (!filetmp.delete())
					{
						System.out.println("Could not delete file"
								+filetmp.getCanonicalPath());
					}
				}
			}
		}
		catch(IOException err)
		{
			System.out.println("Exception in LogTimer MaintenanceTask");
			err.printStackTrace();
		}
	}


	public void stopChecking()
	{
		this.keepChecking = false;
	}
}
