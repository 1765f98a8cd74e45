import java.awt.Color;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JProgressBar;

/**
 * Thread that runs one software download over a serial port. It sends Download Start, then Store
 * Data Start and windowed Store Data Block Segment frames for each block, then Download End and a
 * reset. Every response arrives through the static drivenByPortInput, which sends the next
 * command. run() only opens the port, sends the first frame and waits for isDone. All state is
 * static, so a new instance overwrites the state of any running one.
 */
public class SoftDownloadProcess extends Thread
{
   /**
    * Parameters of the serial port used for transferring firmware data to and from the device
    */
   private SerialParameters parameters;
   private static Device aDevice;
   private static SoftDownloadSerialConnection connection;
   private static FrameHistory cmdHistory;
   private static FrameHistory rspHistory;
   private static JProgressBar progressBar;
   private static JLabel downloadLabel;
   private static JButton cancelCloseButton;
   private static File inputFile;
   /**
    * Name of file to be downloaded
    */
   private static String filename;
   /**
    * Download file size
    */
   private static long fileSize;
   /**
    * Number of blocks in total
    */
   private static int blocks;
   /**
    * Number of segments in total
    */
   private static int segments;
   /**
    * Start time for transfer
    */
   private static long startTime;
   /**
    * End time for transfer
    */
   private static long endTime;
   /**
    * Total bytes read
    */
   private static long totalRead;
   /**
    * A stream for reading the file through and sending bytes to the device
    */
   private static FileInputStream fis;
   /**
    * Whether the process is abandoned or finished
    */
   private static volatile boolean isDone;
   /**
    * Space for one segment read from the file
    */
   private static byte [] readBuffer;
   /**
    * frames in circular buffer for handling of retransmission in case of multiple segments being wrong
   */
   private static byte [][] windowBuffer;
   
   /**
    * Number of frames sent before waiting for an answer, read from the device's receive window
    * size in run(). Must be at least 1.
    */
   private static int windowSize;
   /**
    * Last command used in the whole process
    */
   private static String lastCmdSent;

   /**
    * Zero-based index of the block being sent.
    */
   private static int currentBlock;
   
   /**
    * Length of every block except possibly the last. It must be non-zero because run() divides by
    * it.
    */
   private static int completeBlockLength;
   
   /**
    * Length of the block being sent; only the last block can be shorter than completeBlockLength.
    */
   private static int blockLength;
   
   /**
    * Segments in the current block, counting a short last segment.
    */
   private static int segmentsInBlock;

   /**
    * Zero-based index of the next segment to read; reset to 0 at the start of each block.
    */
   private static int currentSegment;

   private static int segmentSize;

   /**
    * Bytes in the last segment of the current block, or 0 when the block is a whole number of
    * segments.
    */
   private static int incompleteSegmentSize;

   /**
    * Bytes in the last block, or 0 when the file is a whole number of blocks.
    */
   private static int incompleteBlockSize;
   
   private static int segmentsPerBlock;

   /**
    * Bytes read into segments since Download Start was accepted; resent frames are not counted.
    */
   private static int accumulatedSize;

   /**
    * The max allowed number of segments per block
    */
   public static final int MAXSEGMENTSPERBLOCK = 256;
   /**
    * The max size of a block
    */
   public static final int MAXBLOCKSIZE = 65535;
   /**
    * max wait for sequence response frames
    */
   public static final long MAXFRAMEWAIT = 200;
   /**
    * max wait for response to any of the commands
    */
   public static final long MAXCOMMANDWAIT = 10000;
   /**
    * Value for Download start accepted.
    */
   public static final int STARTACCEPTED = 0;
   /**
    * Value for Store Data Start accepted.
    */
   public static final int STOREDATASTARTACCEPTED = 1;
   /**
    * Value for Block Segment accepted.
    */
   public static final int STOREDATABLOCKACCEPTED = 2;
   /**
    * Value for Download End accepted.
    */
   public static final int ENDACCEPTED = 3;
   /**
    * Value for Reset Received.
    */
   public static final int RESETRECEIVED = 4;
   /**
    * Value for Transfer parameter received.
    */
   public static final int TRANSFERPARAMETERRECEIVED = 5;
   /**
    * Value for Errors received.
    */
   public static final int ERRORSRECEIVED = 6;
   /**
    * Value for Alarm Received.
    */
   public static final int ALARMRECEIVED = 7;
   /**
    * Value to delay response.
    */
   public static final int DELAYRESPONSE = 8;
   /**
    * Value to inform DM Received.
    */
   public static final int DMRECEIVED = 9;
   /**
    * Value to abort procedure.
    */
   public static final int ABORT = 10;
   /**
    * Value for Negative Acknowledgment.
    */
   public static final int NEGATIVEACK = 11;

   /**
    * Value for a request to resend buffered segments from the frame the device names.
    */
   public static final int RETRANSMISSION = 12;
   /**
    * Time keeper in case command goes on for too long
    */
   private static SoftDownloadCommTimer lastCmdTimer;
   /**
    * simpleDateFormat for errors
    */
   private static DateFormat errorDateFormat = new SimpleDateFormat("MM.dd.yyyy HH:mm:ss.SSS");
   /**
    * Creates a download process and sets the corresponding flags
    * @param parameters - for the serial connection port
    * @param aDevice - the device to be downloaded
    * @param progressBar - the progressbar used in the GUI to show percentage of download completed
    * @param downloadLabel - the label in the gui to print status messages about status of download
    * @param cancelCloseButton - the button for closing the GUI in the softDownload menu
    * @param cmdHistory - the table and place of the commands, reused from GUI parent
    * @param rspHistory - the table and place of the responses, reused from GUI parent
    * @param filename - the file to be used for the download
    * @param completeBlockLength - the max block length parameter
    * @param segments - the segments to be downloaded
    */
   public SoftDownloadProcess(SerialParameters parameters, Device aDevice, JProgressBar progressBar, JLabel downloadLabel, JButton cancelCloseButton,
     FrameHistory cmdHistory, FrameHistory rspHistory, String filename, int completeBlockLength, int segments)
   {
      this.parameters = parameters;
      this.cancelCloseButton = cancelCloseButton;
      this.aDevice = aDevice;
      this.progressBar = progressBar;
      this.downloadLabel = downloadLabel;
      this.cmdHistory = cmdHistory;
      this.rspHistory = rspHistory;
      this.filename = filename;
      this.inputFile = new File(filename);
      this.fileSize = inputFile.length();
      this.totalRead = 0;
      this.blocks = 0;
      this.segments = segments;
      this.startTime = 0;
      this.endTime = 0;
      this.currentBlock = 0;
      this.isDone = false;
      this.completeBlockLength = completeBlockLength;
      this.currentSegment = 0;
      this.windowSize = 1;
      // The thread starts from the constructor, so every field above must be assigned before this
      // call.
      this.start();
   }
   /**
    * Method that delivers all the commands and starts each process, also handles errors and completion
    */
   public synchronized void run()
   {
      // Initialize progress bar and label
      progressBar.setValue(0);
      downloadLabel.setText("Download in progress, please wait...");
      downloadLabel.setForeground(AISGGUI.BLUE);
      cancelCloseButton.setText("Cancel");

      /* Branch to download with frame */
      int rxIframeSize = aDevice.getRxIframeSize();
      connection = new SoftDownloadSerialConnection(parameters, rxIframeSize);

      // Download bits
      int maxSegmentSize = aDevice.getRxIframeSize() - 5;
      // Window size of the device being targeted in the softdownload
      windowSize = aDevice.getRxWindowSize();
      // completeBlockLength must be non-zero, and fileSize is narrowed to int before dividing.
      // Example: 150000 bytes with 65535-byte blocks gives 2 full blocks plus 18930 bytes, so 3
      // blocks.
      blocks = (int)fileSize/completeBlockLength;
      // Incomplete Block size
      incompleteBlockSize = (int)fileSize % completeBlockLength;
      // Otherwise, there is one more block
      if (incompleteBlockSize != 0)
      {
         blocks++;
      }
      // Set the segment size
      segmentSize = maxSegmentSize;
      cmdHistory.updateFrameHistoryMsg("Downloading file "+filename+
                                       " to Device with address " + aDevice.getAddressVal() + ". " +
                                       fileSize + " total bytes to transfer in "+blocks + " blocks.");
      // Take three frames delay.
      hangOnABit(3 * AISGGUI.DownloadInterframeDelay);
      // Open only when we can actually send stuff.
      try
      {
         connection.openConnection();
      }
      catch (SerialConnectionException e)
      {
         System.out.println("Error on Serial Communications! SoftDownloadSerialConnection couldn't be opened");
         downloadLabel.setText("Please open Serial Port");
         cancelCloseButton.setText("Close");
         return;
      }
      // Reset all counters as necessary
      currentBlock = 0;
      currentSegment = 0;
      windowBuffer = null;
      // If there are 0 blocks, i.e. there no file to send
      if (blocks == 0)
      {
         progressBar.setValue(0);
         downloadLabel.setText("File is empty, nothing to send.");
         isDone = true;
      }
      else
      {
         byte [] frame = AISGCommResp.informationFrame(aDevice.getAddressVal(),
                                                       aDevice.getSequenceNumberSend(),
                                                       aDevice.getSequenceNumberReceived(),
                                                       AISGCommResp.commandDownloadStart(), true);
         // Start the procedure
         if (connection != null && connection.isOpen())
         {
            connection.sendFrame(frame);
            // The send counter advances only after the frame has been built with the old value.
            aDevice.incrementSequenceNumberSend();
            lastCmdSent = "Download Start";
            lastCmdTimer = new SoftDownloadCommTimer(MAXCOMMANDWAIT, lastCmdSent);
            cmdHistory.updateFrameHistory(frame);
            isDone = false;
         }
         else
         {
            downloadLabel.setText("Please open Serial Port");
            isDone = true;
         }
      }
      // In the meantime, take the start time for time measurements
      startTime = System.currentTimeMillis();
      // Done will be raised only when finished, and this loop enclosed the whole procedure
      while (!isDone)
      {
         try
         {
            Thread.sleep(10);
         }
         catch(InterruptedException e)
         {
            System.out.println("Occured in sleep thread on run softdownloadprocess");
            e.printStackTrace();
         }
      }
      /* CLEANUP OF SOFT DOWNLOAD */
      endTime = System.currentTimeMillis();
      // segments is the count passed to the constructor minus the segments of each finished block.
      // It is nonzero when the caller's count disagrees with the file or the transfer stopped
      // early.
      cmdHistory.updateFrameHistoryMsg("Blocks sent: " + blocks + " Segments remaining: " + segments);
      cancelCloseButton.setText("Close");
      // Close the connection
      if (connection != null)
      {
         connection.closeConnection();
      }
   }
   /**
    * Hangs the thread while a command is running or delaying
    * @param time - to sleep the thread
    */
   public static void hangOnABit(long time)
   {
      try
      {
         Thread.sleep(time);
      }
      catch (InterruptedException e)
      {
         System.out.println("Error while hanging on a bit on soft dwld process");
      }
   }
   /**
    * Method to update the buffer with file contents and advance a position into the file for reading the buffer
    * @param tempSize - allowed segment length to fill up buffer
    * @param offset - index into file pointing to the next byte to be read
    * @return the buffer filled with file contents or null of reading failed
    */
   private static byte[] updateBuffer(int tempSize, int offset)
   {
      fis = null;
      long skipped = 0;
      try
      {
         // A new stream is opened per segment and skipped to the offset, so each read stands
         // alone. fis is static so cancelProcedure can close a read in progress.
         fis = new FileInputStream(inputFile);
         skipped = 0;
      }
      catch (IOException e)
      {
         downloadLabel.setText("File not available");
         return null;
      }
      try
      {
         skipped = fis.skip(offset & 0xFFFFFFFF);
      }
      catch (IOException skip)
      {
         downloadLabel.setText("File reading failed: Can't reach offset");
         return null;
      }
      // A short skip means the offset lies past the end of the file; the caller then ends the
      // process.
      if (skipped != (offset & 0xFFFFFFFF))
      {
         downloadLabel.setText("File reading failed: End reached!");
         return null;
      }
      byte[] temp = new byte[tempSize];
      int bytesRead = -1;
      try
      {
         bytesRead = fis.read(temp);
      }
      catch (IOException e)
      {
         downloadLabel.setText("File reading failed");
         return null;
      }

      // A read of -1 means the offset is exactly at the end of the file; only the progress bar
      // reacts.
      if (bytesRead == -1)
      {
         progressBar.setValue(100);
      }
      else if (bytesRead != tempSize)
      {
         // A short read is trimmed so the segment carries only the bytes read.
         temp = AISGCommResp.trimByteArray(temp, bytesRead);
      }
      try
      {
         fis.close();
      }
      catch (IOException e)
      {
         System.out.println("Couldn't close input file!");
      }
      return temp;
   }
   /**
    * Cancels a soft download in case of an error during the process or when the user wishes to cancel, cleanly
    * abandons the process.
    * Note: The two-three delays are due to timing and order, so that the exact shutdown sequence happens in
    * a non-compromising way.
    */
   public void cancelProcedure()
   {
      // The timer is stopped before the port closes, so no timeout is reported for a command cut
      // off by the cancel.
      if (lastCmdTimer != null)
      {
         lastCmdTimer.stopChecking();
      }
      if (connection != null && connection.isOpen())
      {
         // Closes the port, flushes the histories and their arrays.
         connection.closeConnection();
         // Give it time for the queues to flush
         hangOnABit(6 * AISGGUI.DownloadInterframeDelay);
         try
         {
            if (fis != null)
            {
               fis.close();
            }
         }
         catch(IOException e)
         {
            System.out.println("Couldn't close input file from cancel!");
            e.printStackTrace();
         }
         hangOnABit(5 * AISGGUI.DownloadInterframeDelay);
      }
      hangOnABit(4 * AISGGUI.DownloadInterframeDelay);
      if (lastCmdSent != null)
      {
         lastCmdSent = null;
      }
      // isDone is set last so run() leaves its wait loop only after the port and file are closed.
      // run() then calls closeConnection again on the same object.
      if (!isDone)
      {
         isDone = true;
      }
   }
   /**
    * Removes a waiting command in case timer goes past maxCommandWait
    */
   public static void removeWaitingCommand()
   {
      // Ends the process after a command timeout. The pending command's name is logged before it
      // is cleared, and isDone lets run() close the port.
      cmdHistory.updateFrameHistoryMsg("Command " + lastCmdSent + " Timed out.  Software download was not successfull, device has not responded correctly.");
      downloadLabel.setText("Fail! "+lastCmdSent+" timed out.");
      lastCmdSent = null;
      isDone = true;
   }
   /**
    * Command passing facility for commands
    * @param frame - to be sent as a command
    * @param lastCmdSent - last command sent as a string for identification purposes
    * @return whether the send of the command was successful or not
    */
   public static boolean sendCommand(byte[] frame, String lastCmdSent)
   {
      // Every command waits three interframe delays before it is sent, including each segment of a
      // window.
      hangOnABit(3 * AISGGUI.DownloadInterframeDelay);
       // Send it off
      if (connection != null && connection.isOpen())
      {
         connection.sendFrame(frame);
         // Record it to the frame history
         cmdHistory.updateFrameHistory(frame);
         // Increment Send Sequence
         aDevice.incrementSequenceNumberSend();
         // Stop and restart command timer
         if (lastCmdTimer != null)
         {
            lastCmdTimer.stopChecking();
         }
         // The parameter shadows the static field, so the class name is needed to store it.
         SoftDownloadProcess.lastCmdSent = lastCmdSent;
         // Each send replaces the timer. Callers that send a burst stop it again after each
         // non-final frame.
         lastCmdTimer = new SoftDownloadCommTimer(MAXCOMMANDWAIT, SoftDownloadProcess.lastCmdSent);
         return true;
      }
      else
      {
         cmdHistory.updateFrameHistoryMsg("Command "+lastCmdSent+" could not be sent because serial port was not available");
         downloadLabel.setText("Fail! "+lastCmdSent+" could not be sent");
         // On failure the pending command is cleared and false is returned; every caller then sets
         // isDone.
         SoftDownloadProcess.lastCmdSent  = null;
         return false;
      }
   }
   /**
    * Events coming from the port when frames arrive, synchronized for data race protection
    * @param data - a valid frame, FCS validated, which is to be processed accordingly
    */
   public static synchronized void drivenByPortInput(byte[] data)
   {
      // A frame failing its FCS check ends the process. It is not reported to the response history
      // as a frame.
      if (FCSProcess.fcsRx(data))
      {
         rspHistory.updateFrameHistory(data);
         // Now response must be processed, command must be sent back and escape must be triggered.
         // Handle this thru case branching since it doesnt matter which command is in place, only the
         // response command matters.
         int frameType = processSoftDownloadFrame(data);
         // Handling of the response will be done here in here again, since it's condition driven
         // Switch depending on type of data
         if (frameType == STARTACCEPTED)
         {
            windowBuffer = null;
            currentBlock = 0;
            currentSegment = 0;
            // A single-block file uses the short length when the file is not a multiple of the
            // block length. Otherwise the first block is always full.
            if (blocks == 1)
            {
              if (incompleteBlockSize != 0)
              {
                 blockLength = incompleteBlockSize;
              }
              else
              {
                 blockLength = completeBlockLength;
              }
            }
            else
            {
              blockLength = completeBlockLength;
            }
            // Example: a 65535-byte block in 69-byte segments gives 949 full segments plus 54
            // bytes, so 950 segments with the last one 54 bytes long.
            segmentsInBlock = blockLength/segmentSize;
            incompleteSegmentSize = blockLength%segmentSize;
            if (incompleteSegmentSize != 0)
            {
               segmentsInBlock += 1;
            }
            accumulatedSize = 0;
            // Make sure nothing gets hinky.
            if (segmentsInBlock == 0)
            {
               downloadLabel.setText("File is empty, Transfer aborted!");
               isDone = true;
               return;
            }
            if (!sendCommand(AISGCommResp.informationFrame(aDevice.getAddressVal(),
                                                           aDevice.getSequenceNumberSend(),
                                                           aDevice.getSequenceNumberReceived(),
                                                           AISGCommResp.commandStoreDataStart(currentBlock, blockLength), true),
                                                           "Store Data Start"))
            {
               isDone=true;
            }
         }
         else if (frameType == STOREDATASTARTACCEPTED)
         {
             //Send in the segment serie
            if (segmentsInBlock > windowSize)
            {
               // The buffer holds every frame of the burst, so windowBackToNr can resend from any
               // of them.
               windowBuffer = new byte[windowSize][];
               for (int i=0; i < (windowSize-1); i++)
               {
                  // Example offset: block 2, segment 5, blocks of 65535 and segments of 69 gives
                  // 131070 + 345 = 131415.
                  int offset = ((currentBlock*completeBlockLength) + (currentSegment*segmentSize));
                  // Only the last segment of the block takes the short length; every other segment
                  // is full size.
                  if(currentSegment == (segmentsInBlock - 1))
                  {
                     if (incompleteSegmentSize != 0)
                     {
                        readBuffer = updateBuffer(incompleteSegmentSize, offset);
                     }
                     else
                     {
                        readBuffer = updateBuffer(segmentSize, offset);
                     }
                  }
                  else
                  {
                     readBuffer = updateBuffer(segmentSize, offset);
                  }
                  if (readBuffer != null)
                  {
                     //Rx does not set P/F since it is nonbasicsize
                     byte[] frame =  AISGCommResp.informationFrameNonBasicSize(aDevice.getRxIframeSize(),
                                                                               aDevice.getAddressVal(),
                                                                               aDevice.getSequenceNumberSend(),
                                                                               aDevice.getSequenceNumberReceived(),
                                                                               AISGCommResp.commandStoreDataBlockSegment(currentSegment, readBuffer),
                                                                               false);
                     if (!sendCommand(frame, "Store Data Block Segment"))
                     {
                        isDone=true;
                        return;
                     }
                     // Only the final segment of the window keeps its command timer
                     if(lastCmdTimer != null)
                     {
                        // Only the last frame of a burst stays timed, so a lost burst is detected
                        // once, after its final frame.
                        lastCmdTimer.stopChecking();
                     }
                     accumulatedSize += readBuffer.length;
                     currentSegment++;
                     windowBuffer[i] = frame;
                  }
                  else
                  {
                     isDone=true;
                     return;
                  }
                  try
                  {
                     // Segments are paced 50 ms apart inside the handler, so the next port event
                     // waits until the burst is out.
                     Thread.sleep(50);
                  }
                  catch (Exception ex)
                  {
                     System.out.println("couldn't sleep thread to send a segment - first segment");
                     ex.printStackTrace();
                  }
              }
            }
            else
            {
               // Window buffer includes the segments to be sent plus the final segment
               windowBuffer = new byte[segmentsInBlock][];
               for (int i=0; i < (segmentsInBlock-1); i++)
               {
                  int offset = ((currentBlock*completeBlockLength) + (currentSegment*segmentSize));
                  if(currentSegment == (segmentsInBlock - 1))
                  {
                     if (incompleteSegmentSize != 0)
                     {
                        readBuffer = updateBuffer(incompleteSegmentSize, offset);
                     }
                     else
                     {
                        readBuffer = updateBuffer(segmentSize, offset);
                     }
                  }
                  else
                  {
                     readBuffer = updateBuffer(segmentSize, offset);
                  }
                  if (readBuffer != null)
                  {
                     byte[] frame =  AISGCommResp.informationFrameNonBasicSize(aDevice.getRxIframeSize(),
                                                                               aDevice.getAddressVal(),
                                                                               aDevice.getSequenceNumberSend(),
                                                                               aDevice.getSequenceNumberReceived(),
                                                                               AISGCommResp.commandStoreDataBlockSegment(currentSegment, readBuffer),
                                                                               false);
                     if (!sendCommand(frame, "Store Data Block Segment"))
                     {
                        isDone=true;
                        return;
                     }
                     // Only the final segment of the window keeps its command timer
                     if(lastCmdTimer != null)
                     {
                        lastCmdTimer.stopChecking();
                     }
                     accumulatedSize += readBuffer.length;
                     currentSegment++;
                     windowBuffer[i] = frame;
                  }
                  else
                  {
                     isDone=true;
                     return;
                  }
                  try
                  {
                     Thread.sleep(50);
                  }
                  catch (Exception ex)
                  {
                     System.out.println("couldn't sleep thread to send a segment - first segment");
                     ex.printStackTrace();
                  }
              }
            }
            // Take care of the final segment
            int offset = ((currentBlock*completeBlockLength) + (currentSegment*segmentSize));
            if(currentSegment == (segmentsInBlock - 1))
            {
               if (incompleteSegmentSize != 0)
               {
                  readBuffer = updateBuffer(incompleteSegmentSize, offset);
               }
               else
               {
                  readBuffer = updateBuffer(segmentSize, offset);
               }
            }
            else
            {
               readBuffer = updateBuffer(segmentSize, offset);
            }
            if (readBuffer != null)
            {
               // The final frame sets the poll flag; the device answers the whole burst once,
               // after it.
               byte[] frame =  AISGCommResp.informationFrameNonBasicSize(aDevice.getRxIframeSize(),
                                                                         aDevice.getAddressVal(),
                                                                         aDevice.getSequenceNumberSend(),
                                                                         aDevice.getSequenceNumberReceived(),
                                                                         AISGCommResp.commandStoreDataBlockSegment(currentSegment, readBuffer),
                                                                         true);
               if (!sendCommand(frame, "Store Data Block Segment"))
               {
                  isDone=true;
                  return;
               }
               accumulatedSize += readBuffer.length;
               windowBuffer[windowBuffer.length-1] = frame;
               currentSegment++;
            }
            else
            {
               isDone=true;
               return;
            }
         }
         else if(frameType == STOREDATABLOCKACCEPTED)
         {
            // Verify the send is correct
            // Verify if there is more stuff being sent. If there is.
            int segmentsLeft = segmentsInBlock - currentSegment;
            // Segments left means the block is not finished: the ack starts the next burst of the
            // same block.
            if (segmentsLeft > 0)
            {
               // Progress is the byte offset of the next segment over the file size. Example:
               // block 1, segment 100, blocks of 65535, segments of 69, file of 150000: (65535 +
               // 6900) * 100 / 150000 = 48.
               progressBar.setValue((int)(((currentBlock*completeBlockLength) + (currentSegment*segmentSize))
                                          * 100L / fileSize));
               // Send in the segment serie
               if (segmentsLeft > windowSize)
               {
                  windowBuffer = new byte[windowSize][];
                   for (int i=0; i < (windowSize-1); i++)
                  {
                     int offset = ((currentBlock*completeBlockLength) + (currentSegment*segmentSize));
                     if(currentSegment == (segmentsInBlock - 1))
                     {
                        if (incompleteSegmentSize != 0)
                        {
                           readBuffer = updateBuffer(incompleteSegmentSize, offset);
                        }
                        else
                        {
                           readBuffer = updateBuffer(segmentSize, offset);
                        }
                     }
                     else
                     {
                        readBuffer = updateBuffer(segmentSize, offset);
                     }
                     if (readBuffer != null)
                     {
                        //Rx does not set P/F since it is nonbasicsize
                        byte[] frame =  AISGCommResp.informationFrameNonBasicSize(aDevice.getRxIframeSize(),
                                                                                  aDevice.getAddressVal(),
                                                                                  aDevice.getSequenceNumberSend(),
                                                                                  aDevice.getSequenceNumberReceived(),
                                                                                  AISGCommResp.commandStoreDataBlockSegment(currentSegment, readBuffer),
                                                                                  false);
                        if (!sendCommand(frame, "Store Data Block Segment"))
                        {
                           isDone=true;
                           return;
                        }
                        // Only the final segment of the window keeps its command timer
                        if(lastCmdTimer != null)
                        {
                           lastCmdTimer.stopChecking();
                        }
                        accumulatedSize += readBuffer.length;
                        currentSegment++;
                        windowBuffer[i] = frame;
                     }
                     else
                     {
                        isDone=true;
                        return;
                     }
                     try
                     {
                        Thread.sleep(50);
                     }
                     catch (Exception ex)
                     {
                        System.out.println("couldn't sleep thread to send a segment - first segment");
                        ex.printStackTrace();
                     }
                 }
               }
               else
               {
                  // Window buffer includes the segments to be sent plus the final segment
                  windowBuffer = new byte[segmentsLeft][];
                  for (int i=0; i < (segmentsLeft-1); i++)
                  {
                     int offset = ((currentBlock*completeBlockLength) + (currentSegment*segmentSize));
                     if(currentSegment == (segmentsInBlock - 1))
                     {
                        if (incompleteSegmentSize != 0)
                        {
                           readBuffer = updateBuffer(incompleteSegmentSize, offset);
                        }
                        else
                        {
                           readBuffer = updateBuffer(segmentSize, offset);
                        }
                     }
                     else
                     {
                        readBuffer = updateBuffer(segmentSize, offset);
                     }
                     if (readBuffer != null)
                     {
                        byte[] frame =  AISGCommResp.informationFrameNonBasicSize(aDevice.getRxIframeSize(),
                                                                                  aDevice.getAddressVal(),
                                                                                  aDevice.getSequenceNumberSend(),
                                                                                  aDevice.getSequenceNumberReceived(),
                                                                                  AISGCommResp.commandStoreDataBlockSegment(currentSegment, readBuffer),
                                                                                  false);
                        if (!sendCommand(frame, "Store Data Block Segment"))
                        {
                           isDone=true;
                           return;
                        }
                        // Only the final segment of the window keeps its command timer
                        if(lastCmdTimer != null)
                        {
                           lastCmdTimer.stopChecking();
                        }
                        accumulatedSize += readBuffer.length;
                        currentSegment++;
                        windowBuffer[i] = frame;
                     }
                     else
                     {
                        isDone=true;
                        return;
                     }
                     try
                     {
                        Thread.sleep(50);
                     }
                     catch (Exception ex)
                     {
                        System.out.println("couldn't sleep thread to send a segment - first segment");
                        ex.printStackTrace();
                     }
                 }
               }
               // Take care of the final segment
               int offset = ((currentBlock*completeBlockLength) + (currentSegment*segmentSize));
               if(currentSegment == (segmentsInBlock - 1))
               {
                  if (incompleteSegmentSize != 0)
                  {
                     readBuffer = updateBuffer(incompleteSegmentSize, offset);
                  }
                  else
                  {
                     readBuffer = updateBuffer(segmentSize, offset);
                  }
               }
               else
               {
                  readBuffer = updateBuffer(segmentSize, offset);
               }
               if (readBuffer != null)
               {
                  byte[] frame =  AISGCommResp.informationFrameNonBasicSize(aDevice.getRxIframeSize(),
                                                                            aDevice.getAddressVal(),
                                                                            aDevice.getSequenceNumberSend(),
                                                                            aDevice.getSequenceNumberReceived(),
                                                                            AISGCommResp.commandStoreDataBlockSegment(currentSegment, readBuffer),
                                                                            true);
                  if (!sendCommand(frame, "Store Data Block Segment"))
                  {
                     isDone=true;
                     return;
                  }
                  accumulatedSize += readBuffer.length;
                  windowBuffer[windowBuffer.length-1] = frame;
                  currentSegment++;
               }
               else
               {
                  isDone=true;
               }
               // The return skips the block-finished branch below, which only runs when no
               // segments are left.
               return;
            }
            else
            {
               // All segments belonging to block i received. Either send store data start or end
               windowBuffer = null;
               // Block finished: the block counter moves on, and the next block starts with Store
               // Data Start or the transfer ends with Download End.
               currentBlock++;
               segments -= segmentsInBlock;
               if ((blocks - currentBlock) > 0)
               {
                  // More blocks to upload. Update progress bar
                  progressBar.setValue((int)(currentBlock * completeBlockLength * 100L / fileSize));
                  // Reset segment counter for a new block
                  currentSegment = 0;
                  // Determine if the block is the last block, if so, see if it is complete
                  if (currentBlock == (blocks - 1))
                  {
                     if (incompleteBlockSize != 0)
                     {
                        blockLength = incompleteBlockSize;
                     }
                     else
                     {
                        blockLength = completeBlockLength;
                     }
                  }
                  else
                  {
                     blockLength = completeBlockLength;
                  }
                  // Determine new block information for more blocks
                  segmentsInBlock = blockLength/segmentSize;
                  incompleteSegmentSize = blockLength%segmentSize;
                  if (incompleteSegmentSize != 0)
                  {
                     segmentsInBlock += 1;
                  }
                  // Make sure that a block with 0 segments doesn't cause trouble
                  boolean emptyBlock = false;
                  // A block of 0 segments ends the download with Download End instead of
                  // announcing an empty block.
                  if (segmentsInBlock == 0)
                  {
                     emptyBlock = true;
                  }
                  if (!emptyBlock)
                  {
                     // Send Store Data Start with new block length
                     if (!sendCommand(AISGCommResp.informationFrame(aDevice.getAddressVal(),
                                                                    aDevice.getSequenceNumberSend(),
                                                                    aDevice.getSequenceNumberReceived(),
                                                                    AISGCommResp.commandStoreDataStart(currentBlock, blockLength), true),
                                                                    "Store Data Start"))
                     {
                        isDone=true;
                     }
                  }
                  else
                  {
                     if (!sendCommand(AISGCommResp.informationFrame(aDevice.getAddressVal(),
                                                                   aDevice.getSequenceNumberSend(),
                                                                   aDevice.getSequenceNumberReceived(),
                                                                   AISGCommResp.commandDownloadEnd(), true), "Download End"))
                     {
                        isDone=true;
                     }
                  }
               }
               else
               {
                  // Last block completed, send Download End
                  progressBar.setValue(100);
                  if (!sendCommand(AISGCommResp.informationFrame(aDevice.getAddressVal(),
                                                                 aDevice.getSequenceNumberSend(),
                                                                 aDevice.getSequenceNumberReceived(),
                                                                 AISGCommResp.commandDownloadEnd(), true), "Download End"))
                  {
                     isDone=true;
                  }
               }
            }
         }
         else if(frameType == ENDACCEPTED)
         {
            // An accepted Download End is always followed by the reset command; the reset response
            // ends the process.
            if (!sendCommand(AISGCommResp.informationFrame(aDevice.getAddressVal(),
                                                           aDevice.getSequenceNumberSend(),
                                                           aDevice.getSequenceNumberReceived(),
                                                           AISGCommResp.commandReset(), true), "Reset Software"))
            {
               isDone = true;
            }
         }
         else if(frameType == RESETRECEIVED)
         {
            cmdHistory.updateFrameHistoryMsg("Address " + (data[0] & 0xFF) + " acknowledged RESET");
            // Send the RNR, the device is in listening mode as per AISG spec.
            // Build Receive Not Ready
            byte [] RNR = AISGCommResp.receiveNotReady(aDevice.getAddressVal(), aDevice.getSequenceNumberReceived());
            // The receive not ready frame bypasses sendCommand, so no timer is armed and the send
            // counter is not advanced.
            connection.sendFrame(RNR);
            cmdHistory.updateFrameHistory(RNR);
            // Reset some parameters manually
            aDevice.resetSoftwareProcedure();
            // Initialize default transfer parameters, it is advertised to the user that the
            // device won't communicate unless cycled
            cmdHistory.updateFrameHistoryMsg("Restoring default transfer parameters for Address " + aDevice.getAddressVal());
            // These values replace whatever was negotiated with the device, and the GUI fields are
            // refreshed to show them.
            aDevice.setTxIframeSize(74);
            aDevice.setRxIframeSize(74);
            aDevice.setTxWindowSize(1);
            aDevice.setRxWindowSize(1);
            // Update transfer parameters in GUI
            AISGGUI.updateTransferParameterFields(aDevice);
            downloadLabel.setText("Download finished, device has been reset.");
            isDone = true;
         }
         else if(frameType == ERRORSRECEIVED)
         {
            AISGGUI.listDevErrorsButton.setBackground(new Color(153, 0, 0));
            // Convey to user that there are protocol errors in the response. Terminate the process.
            downloadLabel.setText("Process Stopped, Errors received.");
            downloadLabel.setForeground(AISGGUI.RED);
            isDone=true;
         }
         else if(frameType == ALARMRECEIVED)
         {
            byte [] receiver = AISGCommResp.receiveReady(aDevice.getAddressVal(), aDevice.getSequenceNumberReceived());
            // Command not has been executed, continue operation normally receive ready to receiver cycle
            if (connection != null && connection.isOpen() && lastCmdSent != null)
            {
               connection.sendFrame(receiver);
               cmdHistory.updateFrameHistory(receiver);
            }
         }
         else if (frameType == DELAYRESPONSE)
         {
            // Command not yet processed
            long time = 500;
            if (lastCmdSent != null)
            {
               // Build Receive Ready
               byte [] RR = AISGCommResp.receiveReady(aDevice.getAddressVal(), aDevice.getSequenceNumberReceived());
               // Give the device a little while before polling again
               try
               {
                  Thread.sleep(time);
               }
               catch (InterruptedException se)
               {
                  System.out.println("Occured in sleep thread on drivenbyportinput of download, delayresponse case");
                  se.printStackTrace();
               }
               if (connection != null && connection.isOpen() && lastCmdSent != null)
               {
                  connection.sendFrame(RR);
                  cmdHistory.updateFrameHistory(RR);
               }
            }
         }
         else if (frameType == DMRECEIVED)
         {
            isDone = true;
         }
         else if (frameType == ABORT)
         {
            isDone = true;
         }
         else if (frameType == RETRANSMISSION)
         {
            // Retransmission resends the buffered burst and does not advance the block or segment
            // counters.
            windowBackToNr();
         }
         else if (frameType == NEGATIVEACK)
         {
            isDone = true;
         }
      }
      else
      {
         // Invalid Frame!!! Revert to initial conditions we guess.
         rspHistory.updateFrameHistoryMsg("Invalid Frame!");
         downloadLabel.setText("Checksum failed!");
         isDone = true;
      }
   }
   /**
    * Method to send the window buffer back to nr segment in case of failed segments
    */
   private static void windowBackToNr()
   {
      // Buffered Retransmission logic.
      //P stays the same, Ns changed, Nr resent from the thingy.
      if (windowBuffer != null)
      {
         int min = -1;
         for (int i=0; i<windowBuffer.length; i++)
         {
            // Finds the first buffered frame whose send number (bits 1-3 of its control byte)
            // equals the send counter. processSoftDownloadFrame has just moved that counter to the
            // number the device asked for. Earlier frames in the buffer count as received and are
            // not sent again.
            if (((windowBuffer[i][1] >> 1)&0x07) == aDevice.getSequenceNumberSend())
            {
               min = i;
               break;
            }
         }
         // With no matching frame nothing is resent, yet the buffer is still dropped below. The
         // pending command's timer then decides what happens.
         if (min != -1)
         {
            // The last frame is sent separately below
            for (int i=min; i < windowBuffer.length-1; i++)
            {
               // Rebuilds the control byte from the current counters: send number in bits 1-3,
               // receive number in bits 5-7, bit 0x10 cleared. Example: send 3, receive 2 gives
               // 0x06 | 0x40 = 0x46. sendCommand then bumps the send counter, so each resent frame
               // gets the next number.
               byte sendControl = (byte) ((((aDevice.getSequenceNumberSend() << 1) & 0x0E) |
                                                   ((aDevice.getSequenceNumberReceived() << 5) & 0xE0)) & 0xEF);
               sendControl = (byte) (sendControl | (windowBuffer[i][1] & 0x10));
               windowBuffer[i][1] = sendControl;
               // A new control byte needs a new FCS
               FCSProcess.insertFCSBytes(windowBuffer[i], FCSProcess.fcsTx(windowBuffer[i], windowBuffer[i].length - 2));
               if (!sendCommand(windowBuffer[i], "Store Data Block Segment"))
               {
                  isDone=true;
                  return;
               }
               // Only the final segment of the window keeps its command timer
               if(lastCmdTimer != null)
               {
                  // Every resent frame but the last stops its own timer. The whole resend is timed
                  // once, from the final frame.
                  lastCmdTimer.stopChecking();
               }
               try
               {
                  Thread.sleep(50);
               }
               catch (Exception ex)
               {
                  System.out.println("couldn't sleep thread to resend a segment - first segment");
                  ex.printStackTrace();
               }
            }
            // Send with poll
             byte sendControl = (byte) ((((aDevice.getSequenceNumberSend() << 1) & 0x0E) |
                                                ((aDevice.getSequenceNumberReceived() << 5) & 0xE0)) & 0xEF);
            // The last frame of the buffer is always sent, even when the match was that frame
            // itself.
            sendControl = (byte) (sendControl | (windowBuffer[windowBuffer.length-1][1] & 0x10));
            windowBuffer[windowBuffer.length-1][1] = sendControl;
            FCSProcess.insertFCSBytes(windowBuffer[windowBuffer.length-1],
                                      FCSProcess.fcsTx(windowBuffer[windowBuffer.length-1], windowBuffer[windowBuffer.length-1].length - 2));
            if (!sendCommand(windowBuffer[windowBuffer.length-1], "Store Data Block Segment"))
            {
               isDone=true;
               return;
            }
         }
         // After one resend the buffer is null. A further request for the same burst is then
         // answered as NEGATIVEACK by the receive ready and receive not ready branches, which ends
         // the process.
         windowBuffer = null;
      }
   }
   /**
    * Processess error status coming from the device
    * @param activeDevice - parameter of device needed for reference
    * @param data - the frame containing the error
    */
   private static int processErrorStatus(Device activeDevice, byte[] data)
   {
      // Error bytes start at index 7, their count is the info length minus one
      int errtxtlen = (data[4] & 0xFF) - 1;
      int counter = 7;
      errtxtlen = boundedLength(data, counter, errtxtlen);
      byte[] errdata = new byte[errtxtlen];
      System.arraycopy(data, counter, errdata, 0, errtxtlen);
      // Add them to the device
      activeDevice.setErrors(errdata);
      // Add entry log with the date
      String err = "" + errorDateFormat.format(new Date()) + " " +
                          lastCmdSent + " return codes:\n";
      if (errtxtlen == 0)
      {
         activeDevice.addEntryErrorLog(err+"No errors");
      }
      else
      {
         activeDevice.addEntryErrorLog(err+activeDevice.getErrorsText());
      }
      // Always inform user about errors processed and errors dialog can be read easily.
      return ERRORSRECEIVED;
   }
   /**
    * Processess error status coming from block failure
    * @param activeDevice - parameter of device needed for reference
    * @param data - the frame containing the error
    */
   private static int processErrorStatusBlockFail(Device activeDevice, byte[] data)
   {
      // Error bytes start at index 9, their count is the info length minus three
      int errtxtlen = (data[4] & 0xFF) - 3;
      int counter = 9;
      errtxtlen = boundedLength(data, counter, errtxtlen);
      byte[] errdata = new byte[errtxtlen];
      System.arraycopy(data, counter, errdata, 0, errtxtlen);
      // Add them to the device
      activeDevice.setErrors(errdata);
      // Add entry log with the date
      String err = "" + errorDateFormat.format(new Date()) + " " +
                          lastCmdSent + " return codes:\n";
      if (errtxtlen == 0)
      {
         activeDevice.addEntryErrorLog(err+"No errors");
      }
      else
      {
         activeDevice.addEntryErrorLog(err+activeDevice.getErrorsText());
      }
      // Always inform user about errors processed and errors dialog can be read easily.
      return ERRORSRECEIVED;
   }
   /**
    * Processess error status coming from segment failure
    * @param activeDevice - parameter of device needed for reference
    * @param data - the frame containing the error
    */
   private static int processErrorStatusSegmentFail(Device activeDevice, byte[] data)
   {  
      // Error bytes start at index 8, their count is the info length minus two
      int errtxtlen = (data[4] & 0xFF) - 2;
      int counter = 8;
      errtxtlen = boundedLength(data, counter, errtxtlen);
      byte[] errdata = new byte[errtxtlen];
      System.arraycopy(data, counter, errdata, 0, errtxtlen);
      // Add them to the device
      activeDevice.setErrors(errdata);
      // Add entry log with the date
      String err = "" + errorDateFormat.format(new Date()) + " " +
                          lastCmdSent + " return codes:\n";
      if (errtxtlen == 0)
      {
         activeDevice.addEntryErrorLog(err+"No errors");
      }
      else
      {
         activeDevice.addEntryErrorLog(err+activeDevice.getErrorsText());
      }
      // Always inform user about errors processed and errors dialog can be read easily.
      return ERRORSRECEIVED;
   }
   /**
    * Processes responses in the softdownload process case and flow
    * @param data - the byte array containing the frame received that is to be processed
    */
   public static int processSoftDownloadFrame(byte[] data)
   {
      // data[1] is the control byte. It is kept sign-extended, so the byte compares mask it with
      // 0xFF. The exact compare against 0x1F is unaffected because 0x1F is positive.
      int control = data[1];
      int frameType;
      if ((control & 0xFF) == 0x97)
      {
         aDevice.setComStatus(false);
         // Only the low four bits of byte 4 choose the message. Every outcome of this branch is
         // ABORT.
         int tempInfo = data[4] & 0x0F;
         if ((tempInfo & 0x01) == 0x01 || (tempInfo & 0x02) == 0x02)
         {
            downloadLabel.setText("Fail! Invalid Info Field in command " + lastCmdSent);
            cmdHistory.updateFrameHistoryMsg("Fail! Invalid Info Field in command " + lastCmdSent);
            frameType = ABORT;
         }
         else if ((tempInfo & 0x04) == 0x04)
         {
            downloadLabel.setText("Fail! Invalid Size in Info Field of command " + lastCmdSent);
            cmdHistory.updateFrameHistoryMsg("Fail! Invalid Size in Info Field of command " + lastCmdSent);
            frameType = ABORT;
         }
         else if ((tempInfo & 0x08) == 0x08)
         {
            downloadLabel.setText("Fail! Invalid sequence numbering " + lastCmdSent);
            cmdHistory.updateFrameHistoryMsg("Fail! Invalid sequence numbering " + lastCmdSent);
            frameType = ABORT;
         }
         else
         {
             downloadLabel.setText("Fail! Rejection of command " + lastCmdSent);
             cmdHistory.updateFrameHistoryMsg("Fail! Rejection of command " + lastCmdSent);
             frameType = ABORT;
         }
         if (lastCmdTimer != null)
         {
            lastCmdTimer.stopChecking();
         }
         lastCmdSent = null;
      }
      // Check Frame Type
      else if ((control & 0x01) == 0x00)
      {
         boolean valid = true;
         boolean retransmission = false;
         // Check the P/F bit of the received frame
         if ((control & 0x10) == 0x10)
         {
            valid = true;
         }
         else
         {
            valid = false;
         }
         // Get Nr and Ns of received frame
         byte Nr = (byte) ((control >> 1) & 0x07);
         // Bits 1-3 are compared with the receive counter and bits 5-7 with the send counter. This
         // is the mirror of the layout used when building frames in windowBackToNr.
         byte Ns = (byte) ((control >> 5) & 0x07);
         // Validate Nr
         if (Nr == aDevice.getSequenceNumberReceived())
         {
            if (Ns != aDevice.getSequenceNumberSend())
            {
               // The device's number wins. The send counter is moved to it, so the next frame or
               // resend continues from where the device says it is.
               aDevice.setSequenceNumberSend(Ns);
               if (windowBuffer != null)
               {
                  retransmission = true;
               }
            }
            // The receive counter advances for every in-sequence response, before the payload is
            // checked. A rejected command still consumes a receive number.
            aDevice.incrementSequenceNumberReceived();
            // data[3] selects the command being answered and data[6] is its status; 0x00 means
            // accepted. Any other status goes to the error parsers, which all return
            // ERRORSRECEIVED.
            if ((data[3] & 0xFF) == 0x2E)
            {
               // Download Start - check if an error is returned
                if (data[6] == 0x00)
                {
                   frameType = STARTACCEPTED;
                }
                else
                {
                   frameType = processErrorStatus(aDevice, data);
                }
            }
            else if ((data[3] & 0xFF) == 0x20)
            {
               // Store Data Start - handle negative acknowledgment
               int blockAck = (((data[8] & 0xFF) << 8) | (data[7] & 0xFF));
               // No errors found - data[6]
               if (data[6] == 0x00)
               {
                  cmdHistory.updateFrameHistoryMsg("Address " + aDevice.getAddressVal()  + " acknowledged up to block number "
                                                   + blockAck);
                  frameType = STOREDATASTARTACCEPTED;
               }
               // There is an error
               else
               {
                  cmdHistory.updateFrameHistoryMsg("Address " + aDevice.getAddressVal()
                                                   + " rejected block number " + blockAck);
                  downloadLabel.setText("Fail! Block number " + blockAck + " was rejected");
                  frameType = processErrorStatusBlockFail(aDevice, data);
               }
            }
            else if ((data[3] & 0xFF) == 0x21)
            {
               // Send data segment - get the segment that was last successful. Error count controlled in previous method.
               int acknowledged = (data[7] & 0xFF);
               if(data[6] == 0x00)
               {
                  cmdHistory.updateFrameHistoryMsg("Address " + aDevice.getAddressVal()
                                                   + " acknowledged up to segment number " + acknowledged);
                  frameType = STOREDATABLOCKACCEPTED;
               }
               else
               {
                  cmdHistory.updateFrameHistoryMsg("Address " + aDevice.getAddressVal() + " rejected segment number " +
                                                   acknowledged + " in block " + currentBlock);
                  downloadLabel.setText("Fail! Segment no. " + acknowledged + " in block " +
                                        currentBlock + " was rejected");
                  frameType = processErrorStatusSegmentFail(aDevice, data);
               }
            }
            else if ((data[3] & 0xFF) == 0x22)
            {
               // Download End. Sending command reset.
               if (data[6] == 0x00)
               {
                  frameType = ENDACCEPTED;
               }
               else
               {
                  frameType = processErrorStatus(aDevice, data);
               }
            }
            else if ((data[3] & 0xFF) == 0x07)
            {
                // Handle alarms.
               int alarmlength = boundedLength(data, 6, (data[4] & 0xFF));
               byte [] alarms = new byte[alarmlength];
               System.arraycopy(data, 6, alarms, 0, alarms.length);
               aDevice.appendToAlarmLog(alarms);
               // Alarms come in pairs: the error code followed by its state
               for (int i=0; i+1<alarms.length; i+=2)
               {
                  // A state byte of 0x00 removes the error code and any other value inserts it. An
                  // odd trailing byte is ignored by the i+1 bound.
                  if (alarms[i+1] == 0x00)
                  {
                     aDevice.removeError(alarms[i]);
                  }
                  else
                  {
                     aDevice.insertError(alarms[i]);
                  }
               }
               frameType = ALARMRECEIVED;
            }
            else if ((data[3] & 0xFF) == 0x03)
            {
               // Reset Software response - initial communication cycle reset.
               if (data[6] == 0x00)
               {
                  aDevice.setEnabledStatus(false);
                  aDevice.setComStatus(false);
                  frameType = RESETRECEIVED;
               }
               else
               {
                  frameType = processErrorStatus(aDevice, data);
               }
            }
            else
            {
               // Unexpected response, wrap up the process
               aDevice.setComStatus(false);
               progressBar.setValue(0);
               downloadLabel.setText("Fail! Invalid response to command " + lastCmdSent);
               cmdHistory.updateFrameHistoryMsg("Fail! Invalid response to command " + lastCmdSent);
               frameType = ABORT;
            }
         }
         // Wrong Nr
         else
         {
            aDevice.setComStatus(false);
            progressBar.setValue(0);
            downloadLabel.setText("Fail! Frame out of sequence " + lastCmdSent);
            cmdHistory.updateFrameHistoryMsg("Fail! Frame out of sequence " + lastCmdSent);
            frameType = ABORT;
         }
         // A sequence change while a burst is buffered overrides whatever response type was parsed
         // above. The process then resends instead of advancing, but only when the 0x10 bit is
         // set.
         if (retransmission && valid)
         {
           cmdHistory.updateFrameHistoryMsg("Retransmission: Device requested layer 2 frame: " + Ns + ", " +
                                             aDevice.getSequenceNumberSend() + " is the current sent variable in primary. Restoring send sequence.");
           frameType = RETRANSMISSION;
         }
         // Only a response with the 0x10 bit set ends the pending command: its timer stops and
         // lastCmdSent is cleared. Without that bit the command stays pending and its timer keeps
         // running. Alarms are excluded so an alarm that arrives mid-command does not end the
         // command it interrupted.
         if (valid && frameType != ALARMRECEIVED)
         {
            // Clear command timer
            if (lastCmdTimer != null)
            {
               lastCmdTimer.stopChecking();
            }
            lastCmdSent = null;
         }
         
      }
      // Reaches here for DM in error sequence.
      else if (control == 0x1F)
      {
         aDevice.setComStatus(false);
         progressBar.setValue(0);
         downloadLabel.setText("Fail! " + lastCmdSent + ", device is disconnected");
         cmdHistory.updateFrameHistoryMsg("Fail! " + lastCmdSent + ", device is disconnected");
         frameType = ABORT;
         if (lastCmdTimer != null)
         {
            lastCmdTimer.stopChecking();
         }
         lastCmdSent = null;
      }
      // Receive Ready reached
      else if ((control & 0x1F) == 0x11)
      {
         boolean equal = true;
         // Received RR, must resume reception.
         byte Ns = (byte) ((control >> 5) & 0x07);
         // The send counter is compared with bits 5-7. A match means the device only wants to be
         // polled again. A mismatch resends the buffered burst, or ends the process with
         // NEGATIVEACK when nothing is buffered.
         if (Ns != aDevice.getSequenceNumberSend())
         {
            aDevice.setSequenceNumberSend(Ns);
            equal = false;
         }
         if (equal)
         {
            frameType = DELAYRESPONSE;
         }
         else
         {
            if (windowBuffer != null)
            {
               cmdHistory.updateFrameHistoryMsg("Retransmission: Device requested layer 2 frame: " + Ns + ", " +
                                                 aDevice.getSequenceNumberSend() + " is the current sent variable in primary. Restoring send sequence.");
               frameType = RETRANSMISSION;
            }
            else
            {
               frameType = NEGATIVEACK;
            }
         }
      }
      else if ((control & 0x1F) == 0x15)
      {
         boolean equal = true;
         // Receive Not Ready arrived, let's see what's up.
         byte Ns = (byte) ((control >> 5) & 0x07);
         // Same rule as receive ready, except the send counter is only moved when the numbers
         // differ.
         if (Ns != aDevice.getSequenceNumberSend())
         {
            equal = false;
         }
         if (equal)
         {
            frameType = DELAYRESPONSE;
         }
         else
         {
            aDevice.setSequenceNumberSend(Ns);
            if (windowBuffer != null)
            {
               cmdHistory.updateFrameHistoryMsg("Retransmission: Device requested layer 2 frame: " + Ns + ", " +
                                                 aDevice.getSequenceNumberSend() + " is the current sent variable in primary. Restoring send sequence.");
               frameType = RETRANSMISSION;
            }
            else
            {
               frameType = NEGATIVEACK;
            }
         }
      }
      // Either frame type was bum.
      else
      {
         // Invalid Frame!!! Revert to initial conditions we guess.
         aDevice.setComStatus(false);
         progressBar.setValue(0);
         downloadLabel.setText("Fail! Invalid response to " + lastCmdSent);
         cmdHistory.updateFrameHistoryMsg("Fail! Invalid response to " + lastCmdSent);
         frameType = ABORT;
      }
      return frameType;
   }
   /**
    * Utility for array equality - both arrays contain the same elements?
    * @param x - first array to be compared
    * @param y - second array to be compared
    * @return a boolean with the truth value of equality of the two arrays
    */
   private static boolean arrayEquals(byte [] x, byte [] y)
   {
      boolean result = true;
      // Arrays of different length are never equal. The first differing byte returns false right
      // away. Neither array may be null.
      if (x.length == y.length)
      {
         for (int i=0; i<x.length; i++)
         {
            if (x[i] != y[i])
            {
               return false;
            }
         }
      }
      else
      {
         result = false;
      }
      return result;
   }
   /**
    * Limits a length announced in a frame to the bytes actually present after the given offset
    * @param data - the frame holding the bytes
    * @param offset - index of the first byte to be copied
    * @param length - the announced length
    * @return a length between zero and the number of bytes available from offset
    */
   private static int boundedLength(byte[] data, int offset, int length)
   {
      // Example: a 10-byte frame, offset 7, announced length 6 gives min(6, 3) = 3. An offset past
      // the end gives 0, and a negative length is raised to 0.
      int available = Math.max(0, data.length - offset);
      return Math.max(0, Math.min(length, available));
   }
}
