import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * J1 start, J6 polling, J7 logs, and the frame check and matching they rest on.
 */
public class StartAndLinkTest
{
	@BeforeClass
	public static void start() throws Exception
	{
		ProgramFixture.start();
	}

	@Test
	public void fcsIsCrc16X25SentLowByteFirst()
	{
		// The nine digits are the usual CRC check string, and the two trailing bytes only reserve
		// room for the FCS.
		byte[] frame = "123456789??".getBytes();
		// fcsTx covers the first 9 bytes, which gives the CRC-16/X.25 check value 0x906E.
		assertEquals((short) 0x906E, FCSProcess.fcsTx(frame, 9));
		FCSProcess.insertFCSBytes(frame, FCSProcess.fcsTx(frame, 9));
		// insertFCSBytes writes the low byte 0x6E before the high byte 0x90 into the last two
		// slots.
		assertArrayEquals(new byte[] {0x6E, (byte) 0x90}, new byte[] {frame[9], frame[10]});
		assertTrue(FCSProcess.fcsRx(frame));
		// Flipping a single bit of the data makes the received-frame check fail.
		frame[3] ^= 0x01;
		assertFalse(FCSProcess.fcsRx(frame));
		// The builders leave the two last slots for it
		assertTrue(FCSProcess.fcsRx(AISGCommResp.receiveReady((byte) 5, (byte) 3)));
	}

	@Test
	public void startOpensThePortAndPollsReachAConnectedDevice() throws Exception
	{
		Device device = ProgramFixture.connected(ProgramFixture.jbRet);
		assertTrue(device.getComStatus());
		int polls = ProgramFixture.jbRet.polls;
		Thread.sleep(3000);
		assertTrue(ProgramFixture.jbRet.polls > polls);
		File sent = new File(AISGGUI.cmdHistory.getLogFileName());
		assertEquals("logFiles", sent.getParentFile().getName());
		assertTrue(sent.length() > 0);
		assertTrue(new File(AISGGUI.responseHistory.getLogFileName()).length() > 0);
	}

	@Test
	public void pollTimeOutsMarkASilentDeviceNotConnected() throws Exception
	{
		Device device = ProgramFixture.connected(ProgramFixture.tma);
		int row = ProgramFixture.index(ProgramFixture.tma);
		ProgramFixture.standIn.devices.removeElement(ProgramFixture.tma);
		try
		{
			// This waits up to 300 times 100 ms, that is 30 s, for the poll time-outs to clear the
			// connection status.
			for (int i = 0; i < 300 && device.getComStatus(); i++)
				Thread.sleep(100);
			assertFalse(device.getComStatus());
			// Column 6 of the device table is the connection column, and its "NO " value keeps a
			// trailing space.
			assertEquals("NO ", AISGGUI.availableDevTableModel.getValueAt(row, 6));
		}
		finally
		{
			ProgramFixture.standIn.devices.addElement(ProgramFixture.tma);
		}
	}

	@Test
	public void aFrameWithABadFcsIsDropped() throws Exception
	{
		Device managed = listedAndAwaited((byte) 77, AISGCommResp.CONNECTDEVICE);
		try
		{
			byte[] answer = AISGCommResp.unassignedAcknowledge((byte) 77);
			// Flipping bit 0x40 of byte 2 breaks the FCS. The frame must then be dropped without
			// connecting the device and without consuming the awaited answer.
			answer[2] ^= 0x40;
			AISGGUI.drivenByPortInput(answer);
			assertFalse(managed.getComStatus());
			assertEquals(1, AISGGUI.responseList.getSizeOfList());
			// The intact frame is matched, so the device connects and the waiting list empties.
			AISGGUI.drivenByPortInput(AISGCommResp.unassignedAcknowledge((byte) 77));
			assertTrue(managed.getComStatus());
			assertEquals(0, AISGGUI.responseList.getSizeOfList());
		}
		finally
		{
			unlist(managed);
		}
	}

	@Test
	public void anUnknownDeviceDataElementEndsTheReading() throws Exception
	{
		Device managed = listedAndAwaited((byte) 78, AISGCommResp.GETDEVICEDATA);
		try
		{
			// The answer holds element 0x26 with value 5, followed by 0x30, which the test treats
			// as unknown.
			byte[] answer = AISGCommResp.informationFrame((byte) 78, (byte) 0, (byte) 0,
					AISGCommResp.responseGetDeviceDataOK(new byte[][] {{0x26, 5}, {0x30, 1}}), true);
			// The parsing runs on its own thread with a 5 s join, so the test can tell a finished
			// reading from one that never ends.
			Thread reading = new Thread(() -> AISGGUI.drivenByPortInput(answer));
			reading.setDaemon(true);
			reading.start();
			reading.join(5000);
			assertFalse(reading.isAlive());
			// The value read before the unknown element must still be stored.
			assertEquals(5, managed.getMechanicalTilt());
		}
		finally
		{
			unlist(managed);
		}
	}

	@Test
	public void aTimedOutParameterDeterminationOfAnUnlistedAddressIsDropped() throws Exception
	{
		Device unlisted = new Device();
		unlisted.setAddressVal((byte) 79);
		// The awaited answer times out after 100 ms, and no managed device has address 79.
		AISGGUI.responseList.addWaitResponse(new WaitingResponse(unlisted, AISGCommResp.PARAMETERDET, 100L, 0));
		// This waits up to 50 times 100 ms, that is 5 s, for the timed-out entry to be removed.
		for (int i = 0; i < 50 && AISGGUI.responseList.getSizeOfList() > 0; i++)
			Thread.sleep(100);
		assertEquals(0, AISGGUI.responseList.getSizeOfList());
	}

	/**
	 * A managed device at the address, with an answer to the command awaited from it.
	 */
	private static Device listedAndAwaited(byte address, String command)
	{
		// The awaited entry and the managed device are two separate Device objects that share one
		// address. The tests expect an answer to reach the managed one by that address.
		Device waiting = new Device();
		waiting.setAddressVal(address);
		Device managed = new Device();
		managed.setAddressVal(address);
		AISGGUI.managedDevices.addElement(managed);
		AISGGUI.responseList.addWaitResponse(new WaitingResponse(waiting, command, 10000L, 0));
		return managed;
	}

	private static void unlist(Device managed)
	{
		// Both the waiting list and the hand-made device are removed, and the table is redrawn so
		// it shows the program's own devices again.
		AISGGUI.responseList.clearWaitList();
		AISGGUI.managedDevices.removeElement(managed);
		AISGGUI.refreshDeviceTable();
	}

	@Test
	public void logMaintenanceDeletesWeekOldLogFilesOnly() throws Exception
	{
		File old = new File("logFiles", "AISG_SentCmds_19990101.log");
		File recent = new File("logFiles", "AISG_SentCmds_recent.log");
		old.getParentFile().mkdirs();
		old.createNewFile();
		recent.createNewFile();
		// The file is made 1 min older than LogTimer.WEEKLY, so it falls just past the week limit
		// while the other file stays recent.
		old.setLastModified(System.currentTimeMillis() - LogTimer.WEEKLY - 60000);
		// The test expects a new LogTimer to start checking by itself, since nothing else is
		// called before it waits for the deletion.
		LogTimer timer = new LogTimer("AISG");
		for (int i = 0; i < 50 && old.exists(); i++)
			Thread.sleep(100);
		timer.stopChecking();
		assertFalse(old.exists());
		assertTrue(recent.exists());
		// The recent file is deleted by hand so that the log directory is left as it was.
		recent.delete();
	}
}
