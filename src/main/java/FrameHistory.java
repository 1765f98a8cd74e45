/*
 * Builds timestamped log lines in a string buffer and appends them to a file. Each update method
 * adds one line and then calls storeLog, which writes the buffer and empties it, so the file gains
 * entries one at a time. Every method that touches the buffer is synchronized, so lines from
 * several threads don't interleave. The no-argument constructor writes to a fixed Windows path.
 */
import java.io.FileWriter;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class FrameHistory
{
    private int noLines;
    private String bufferHistory;
    private String logFileName;
    /**
     * SimpleDateFormat isn't thread-safe; it is only used inside synchronized methods.
     */
    private DateFormat logEntryFormat = new SimpleDateFormat(
        " EEE MMM dd yyyy HH:mm:ss.SSS z ");


    public FrameHistory()
    {
        this("C:\\temp\\logFile.log");
    }


    public FrameHistory(String logFileName)
    {
        this.noLines = 0;
        this.logFileName = logFileName;
        this.bufferHistory = "";
    }


    public void setLogFileName(String fileName)
    {
        this.logFileName = fileName;
    }


    public String getLogFileName()
    {
        return this.logFileName;
    }


    public synchronized void updateFrameHistory(byte[] history)
    {
        // Each entry reads "[ timestamp ] - text" and ends with a newline; the bytes are rendered
        // as text by AISGCommResp.
        this.bufferHistory = this.bufferHistory.concat
            ("[" + logEntryFormat.format(new Date()) + "] - "
            + AISGCommResp.displayByteArrayTxtArea(history)
            + "\n");
        this.storeLog();
        // storeLog has already reset the count to zero, so after any update it reads 1.
        this.noLines++;
    }


    public synchronized void updateFrameHistoryMsg(String msg)
    {
        this.bufferHistory = this.bufferHistory.concat
            ("[" + logEntryFormat.format(new Date()) + "] - "
            + msg
            + "\n");
        this.storeLog();
        this.noLines++;
    }


    public int getNoLines()
    {
        return noLines;
    }


    public synchronized String getBufferHistory()
    {
        return this.bufferHistory;
    }


    public synchronized void storeLog()
    {
        // Appending keeps earlier entries in the file across calls and restarts; the writer is
        // closed also when the write fails.
        try (FileWriter fw = new FileWriter(this.logFileName, true))
        {
            fw.write(this.bufferHistory);
        }
        catch (IOException err)
        {
            System.out.println("Problem opening log file "+this.logFileName);
            err.printStackTrace();
        }
        // The buffer is cleared even when the write failed, so those entries are lost rather than
        // retried.
        this.bufferHistory = "";
        this.noLines = 0;
    }
}
