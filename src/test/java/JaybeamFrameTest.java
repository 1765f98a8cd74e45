/*
 * Runs single vendor commands through ProgramFixture.run against the connected jbRet, comparing
 * its fields, the program's Device copy and the frame's labels. Each test connects and holds
 * polling first and releases it after, so only the commands under test reach the device. The last
 * test reads the query count while held, then releases the hold itself.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * J21-J26: the Jaybeam/MAT frame's commands for a connected Jaybeam RET, and its auto check.
 */
public class JaybeamFrameTest
{
	static Device device;

	@BeforeClass
	public static void start() throws Exception
	{
		ProgramFixture.start();
	}

	@Before
	public void connectWithoutAutoCheck() throws Exception
	{
		device = ProgramFixture.connected(ProgramFixture.jbRet);
		// The auto check reads the same values; held, only the buttons do
		AISGGUI.holdPolling(true);
	}

	@After
	public void resume()
	{
		AISGGUI.holdPolling(false);
	}

	@Test
	public void setLvdtThenGetLvdt() throws Exception
	{
		// "3.25" arrives as 3250 on the device; zeroing the program's copy first shows GETLVDTVAL
		// read it back, displayed as "LVDT: 3.25".
		SwingUtilities.invokeAndWait(() -> AISGGUI.newLvdtTextField.setText("3.25"));
		ProgramFixture.run(CommunicationProcess.SETLVDTVAL);
		assertEquals(3250, ProgramFixture.jbRet.lvdt);
		device.setLvdt((short) 0);
		ProgramFixture.run(CommunicationProcess.GETLVDTVAL);
		assertEquals(3250, device.getLvdt());
		assertTrue(AISGGUI.jbValues.getText().contains("LVDT: 3.25"));
	}

	@Test
	public void aNonNumberLvdtIsRefused() throws Exception
	{
		// The old value is kept to show the refused text "half" left the device unchanged.
		short lvdt = ProgramFixture.jbRet.lvdt;
		ProgramFixture.takeDialogs();
		SwingUtilities.invokeAndWait(() -> AISGGUI.newLvdtTextField.setText("half"));
		ProgramFixture.run(CommunicationProcess.SETLVDTVAL);
		assertTrue(ProgramFixture.takeDialogs().contains("not a number"));
		assertEquals(lvdt, ProgramFixture.jbRet.lvdt);
	}

	@Test
	public void endSwitchMovesAreCountedAndCleared() throws Exception
	{
		// Clearing first makes the single move to switch 2 read back as exactly 1.
		ProgramFixture.run(CommunicationProcess.CLEARACTUATORMOVES);
		assertEquals(0, ProgramFixture.jbRet.moves);
		ProgramFixture.run(CommunicationProcess.MOVETOTWO);
		ProgramFixture.run(CommunicationProcess.GETACTUATORMOVES);
		assertEquals(1, device.getActuatorMoveCount());
		assertTrue(ProgramFixture.jbRet.sw2);
		assertTrue(device.getSw2());
		ProgramFixture.run(CommunicationProcess.MOVETOONE);
		assertTrue(device.getSw1());
		assertTrue(AISGGUI.jbValues.getText().contains("End switch 1: reached"));
	}

	@Test
	public void supplyTemperatureFrameErrorsAndTiltAreRead() throws Exception
	{
		// Each value is set on the device and read by its own command; -5 checks a negative
		// temperature comes back intact.
		ProgramFixture.jbRet.supplyVoltage = 27;
		ProgramFixture.jbRet.temperature = -5;
		ProgramFixture.jbRet.frameErrors = 4;
		ProgramFixture.jbRet.tilt = 33;
		ProgramFixture.run(CommunicationProcess.GETSUPPLYVOLTAGE);
		ProgramFixture.run(CommunicationProcess.GETTEMPERATURE);
		ProgramFixture.run(CommunicationProcess.GETFRAMEERRORCOUNT);
		ProgramFixture.run(CommunicationProcess.GETTILTVENDORSPECIFIC);
		assertEquals(27, device.getSupplyVoltage());
		assertEquals(-5, device.getTemperature());
		assertEquals(4, device.getFrameErrorCount());
		assertEquals(33, ((RETDevice) device).getCurrentTilt());
		ProgramFixture.run(CommunicationProcess.CLEARFRAMEERRORCOUNT);
		assertEquals(0, ProgramFixture.jbRet.frameErrors);
	}

	@Test
	public void abortStopsAMoveByResettingTheDevice() throws Exception
	{
		ProgramFixture.jbRet.sw2 = false;
		SwingUtilities.invokeAndWait(() -> AISGGUI.startOperation(CommunicationProcess.MOVETOTWO));
		// Waits up to three seconds for busy; after the reset and 1.5 s more, switch 2 must stay
		// unreached and the device not enabled.
		for (int i = 0; i < 30 && !ProgramFixture.jbRet.busy; i++)
			Thread.sleep(100);
		assertTrue(ProgramFixture.jbRet.busy);
		SwingUtilities.invokeAndWait(() -> AISGGUI.startOperation(CommunicationProcess.RESETFROMVENDOR));
		ProgramFixture.waitIdle();
		Thread.sleep(1500);
		assertFalse(ProgramFixture.jbRet.sw2);
		assertFalse(ProgramFixture.jbRet.enabled);
	}

	@Test
	public void memoryDumpFileHoldsTheDeviceMemory() throws Exception
	{
		// Byte i holds i*7 cut to a byte, so a shifted byte shows; the path follows " saved to "
		// (10 characters), and the file must equal the first 768 bytes.
		for (int i = 0; i < ProgramFixture.jbRet.memory.length; i++)
			ProgramFixture.jbRet.memory[i] = (byte) (i * 7);
		ProgramFixture.run(CommunicationProcess.READDEVICEMEM);
		String status = AISGGUI.jbStatusLabel.getText();
		File dump = new File(status.substring(status.indexOf(" saved to ") + 10));
		assertArrayEquals(Arrays.copyOf(ProgramFixture.jbRet.memory, 768), Files.readAllBytes(dump.toPath()));
		dump.delete();
	}

	@Test
	public void autoCheckQueriesTheDeviceUnlessHeld() throws Exception
	{
		// Three held seconds must add no LVDT query; six released seconds must add at least one.
		Thread.sleep(1000);
		int queries = ProgramFixture.jbRet.lvdtQueries;
		Thread.sleep(3000);
		assertEquals(queries, ProgramFixture.jbRet.lvdtQueries);
		AISGGUI.holdPolling(false);
		Thread.sleep(6000);
		assertTrue(ProgramFixture.jbRet.lvdtQueries > queries);
	}
}
