/*
 * Drives main screen commands for the selected device, jbRet or tma, through ProgramFixture and
 * AISGGUI entry points, then checks both the device's fields and what the screen shows. Input goes
 * in with ProgramFixture.type and actions start on the event thread; waitIdle follows before the
 * checks. Tests that expect a message drain takeDialogs first, so the later call holds only new
 * texts. The exit test runs ProgramFixture as a separate java process and judges it by exit code
 * and output.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * J8-J20: the main screen's commands for the selected device.
 */
public class MainScreenTest
{
	@BeforeClass
	public static void start() throws Exception
	{
		ProgramFixture.start();
	}

	@Test
	public void disconnectThenConnectReadsTypeInfoAndTilt() throws Exception
	{
		// Tilt changes on the device only while disconnected, so reading 42 after reconnecting
		// shows connect fetched it; the screen shows a tenth, "Tilt: 4.2".
		ProgramFixture.connected(ProgramFixture.jbRet);
		ProgramFixture.run(CommunicationProcess.DISCONNECTINGVDEVICE);
		assertFalse(AISGGUI.vDevice.getComStatus());
		assertFalse(ProgramFixture.jbRet.linked);
		assertTrue(AISGGUI.deviceDescription.getText().contains("Connected: no"));
		ProgramFixture.jbRet.tilt = 42;
		ProgramFixture.run(CommunicationProcess.CONNECTINGVDEVICE);
		RETDevice device = (RETDevice) AISGGUI.vDevice;
		assertTrue(device.getComStatus() && ProgramFixture.jbRet.linked);
		assertEquals("SW 1.0", device.getSwVersion().trim());
		assertEquals(42, device.getCurrentTilt());
		assertEquals("Tilt: 4.2", AISGGUI.currentTiltTextArea.getText());
	}

	@Test
	public void setTiltThenGetTiltReturnsTheNewTilt() throws Exception
	{
		ProgramFixture.connected(ProgramFixture.jbRet);
		// "7.5" arrives as 75, ten times the entry; zeroing the program's copy first shows GETTILT
		// read 75 back.
		ProgramFixture.type(AISGGUI.tiltValueTextField, "7.5");
		ProgramFixture.run(CommunicationProcess.SETTILT);
		assertEquals(75, ProgramFixture.jbRet.tilt);
		((RETDevice) AISGGUI.vDevice).setCurrentTilt((short) 0);
		ProgramFixture.run(CommunicationProcess.GETTILT);
		assertEquals(75, ((RETDevice) AISGGUI.vDevice).getCurrentTilt());
		assertEquals("Tilt: 7.5", AISGGUI.currentTiltTextArea.getText());
	}

	@Test
	public void invalidInputIsRefusedBeforeSending() throws Exception
	{
		ProgramFixture.connected(ProgramFixture.jbRet);
		// Three inputs are refused and leave the device untouched: the tilt "steep", "north" in
		// field 0x25, and a 71-byte config, one over the 70 the message allows. config is nulled
		// first so any write would show.
		short tilt = ProgramFixture.jbRet.tilt;
		ProgramFixture.takeDialogs();
		ProgramFixture.type(AISGGUI.tiltValueTextField, "steep");
		ProgramFixture.run(CommunicationProcess.SETTILT);
		assertTrue(ProgramFixture.takeDialogs().contains("not a number"));
		assertEquals(tilt, ProgramFixture.jbRet.tilt);
		ProgramFixture.type((JTextField) AISGGUI.dataFields.get(0x25), "north");
		SwingUtilities.invokeAndWait(() -> AISGGUI.writeData(AISGGUI.OPERATORDATACODES,
				CommunicationProcess.WRITEOPERATORDATA));
		ProgramFixture.waitIdle();
		assertTrue(ProgramFixture.takeDialogs().contains("Device data field invalid"));
		File config = File.createTempFile("config", ".bin");
		Files.write(config.toPath(), new byte[71]);
		ProgramFixture.jbRet.config = null;
		SwingUtilities.invokeAndWait(() -> AISGGUI.sendConfig(config));
		ProgramFixture.waitIdle();
		assertTrue(ProgramFixture.takeDialogs().contains("1 to 70 bytes"));
		assertEquals(null, ProgramFixture.jbRet.config);
	}

	@Test
	public void operatorDataAndUserCommentsAreReadBackOnConnect() throws Exception
	{
		ProgramFixture.connected(ProgramFixture.jbRet);
		// Field 0x23 reaches the device zero-padded to 12 bytes and the comment to 65 bytes at
		// memory 512 to 576; blanking the fields and memory section before reconnecting means only
		// the connect can refill them.
		ProgramFixture.type((JTextField) AISGGUI.dataFields.get(0x23), "BS-17");
		ProgramFixture.type((JTextField) AISGGUI.dataFields.get(0x25), "270");
		ProgramFixture.type(AISGGUI.userCommentsTextArea, "Mast 3, upper");
		SwingUtilities.invokeAndWait(() -> AISGGUI.writeData(AISGGUI.OPERATORDATACODES,
				CommunicationProcess.WRITEOPERATORDATA));
		ProgramFixture.waitIdle();
		assertArrayEquals(Arrays.copyOf("BS-17".getBytes(), 12), (byte[]) ProgramFixture.jbRet.data.get(0x23));
		assertArrayEquals(Arrays.copyOf("Mast 3, upper".getBytes(), 65), Arrays.copyOfRange(ProgramFixture.jbRet.memory, 512, 577));
		ProgramFixture.type((JTextField) AISGGUI.dataFields.get(0x23), "");
		ProgramFixture.type(AISGGUI.userCommentsTextArea, "");
		AISGGUI.vDevice.setMemorySection(null);
		ProgramFixture.run(CommunicationProcess.DISCONNECTINGVDEVICE);
		ProgramFixture.run(CommunicationProcess.CONNECTINGVDEVICE);
		assertEquals("BS-17", ((JTextField) AISGGUI.dataFields.get(0x23)).getText());
		assertEquals("270", ((JTextField) AISGGUI.dataFields.get(0x25)).getText());
		assertEquals("Mast 3, upper", AISGGUI.userCommentsTextArea.getText());
	}

	@Test
	public void deviceSpecificDataAndConfigurationReachTheDevice() throws Exception
	{
		ProgramFixture.connected(ProgramFixture.jbRet);
		// "ANT-9" is stored zero-padded to 15 bytes and "65, 33" as 65, 33, 0; the four config
		// bytes must arrive unchanged.
		ProgramFixture.type((JTextField) AISGGUI.dataFields.get(0x01), "ANT-9");
		ProgramFixture.type((JTextField) AISGGUI.dataFields.get(0x04), "65, 33");
		SwingUtilities.invokeAndWait(() -> AISGGUI.writeData(AISGGUI.RETDATACODES,
				CommunicationProcess.WRITEDEVICESPECIFICDATA));
		ProgramFixture.waitIdle();
		assertArrayEquals(Arrays.copyOf("ANT-9".getBytes(), 15), (byte[]) ProgramFixture.jbRet.data.get(0x01));
		assertArrayEquals(new byte[] {65, 33, 0}, (byte[]) ProgramFixture.jbRet.data.get(0x04));
		File config = File.createTempFile("config", ".bin");
		Files.write(config.toPath(), new byte[] {1, 2, 3, 0x7E});
		SwingUtilities.invokeAndWait(() -> AISGGUI.sendConfig(config));
		ProgramFixture.waitIdle();
		assertArrayEquals(new byte[] {1, 2, 3, 0x7E}, ProgramFixture.jbRet.config);
	}

	@Test
	public void tmaSetGainAndModeThenGetThem() throws Exception
	{
		ProgramFixture.connected(ProgramFixture.tma);
		// "12.5" arrives as 50, four times the entry; gain and mode are reset in the program
		// before reading, so "Gain: 12.5 dB" and "Mode: bypass" must come from the device.
		ProgramFixture.type(AISGGUI.gainValueTextField, "12.5");
		ProgramFixture.run(CommunicationProcess.SETGAIN);
		assertEquals(50, ProgramFixture.tma.gain);
		SwingUtilities.invokeAndWait(() -> AISGGUI.setTmaMode(TMADevice.BYPASSMODE));
		ProgramFixture.waitIdle();
		assertEquals(TMADevice.BYPASSMODE, ProgramFixture.tma.mode);
		TMADevice device = (TMADevice) AISGGUI.vDevice;
		device.setCurrentGain((byte) 0);
		device.setTmaMode(TMADevice.NORMALMODE);
		ProgramFixture.run(CommunicationProcess.GETGAIN);
		ProgramFixture.run(CommunicationProcess.GETTMAMODE);
		assertEquals(50, device.getCurrentGain());
		assertEquals(TMADevice.BYPASSMODE, device.getTmaMode());
		assertTrue(AISGGUI.deviceDescription.getText().contains("Mode: bypass"));
		assertEquals("Gain: 12.5 dB", AISGGUI.currentTiltTextArea.getText());
	}

	@Test
	public void readErrorsListsThemAndClearAlarmsEmptiesTheLog() throws Exception
	{
		ProgramFixture.connected(ProgramFixture.jbRet);
		// With the jam error raised, READERRORS must turn the button RED and fill the error log;
		// lowered again, CLEARALARMS must empty the device's alarm log.
		ProgramFixture.standIn.raise(ProgramFixture.jbRet, Device.ACTUATORJAMPERMANENT, true);
		ProgramFixture.run(CommunicationProcess.READERRORS);
		assertEquals(AISGGUI.RED, AISGGUI.listDevErrorsButton.getBackground());
		assertTrue(AISGGUI.vDevice.readErrorLog().length() > 0);
		ProgramFixture.standIn.raise(ProgramFixture.jbRet, Device.ACTUATORJAMPERMANENT, false);
		ProgramFixture.run(CommunicationProcess.CLEARALARMS);
		assertTrue(ProgramFixture.jbRet.alarmLog.isEmpty());
	}

	@Test
	public void resetCalibrateAndSelfTest() throws Exception
	{
		ProgramFixture.connected(ProgramFixture.jbRet);
		// enabled is set so RESETNOW visibly clears it, and the device is reconnected after the
		// reset; calibration must clear NOTCALIBRATED with no dialog, so the drained list prints
		// "[]".
		ProgramFixture.jbRet.enabled = true;
		ProgramFixture.run(CommunicationProcess.RESETNOW);
		assertFalse(ProgramFixture.jbRet.enabled);
		ProgramFixture.connected(ProgramFixture.jbRet);
		ProgramFixture.standIn.raise(ProgramFixture.jbRet, Device.NOTCALIBRATED, true);
		ProgramFixture.takeDialogs();
		ProgramFixture.run(CommunicationProcess.CALIBRATION);
		ProgramFixture.run(CommunicationProcess.SELFTEST);
		assertFalse(ProgramFixture.jbRet.errors.contains(Device.NOTCALIBRATED));
		assertEquals("[]", ProgramFixture.takeDialogs());
	}

	@Test
	public void abortOfALongOperationResetsAndReconnects() throws Exception
	{
		ProgramFixture.connected(ProgramFixture.jbRet);
		// With NOTCALIBRATED raised the device must be busy 700 ms into calibration; RESETNOW must
		// then keep the flag and leave both sides linked.
		ProgramFixture.standIn.raise(ProgramFixture.jbRet, Device.NOTCALIBRATED, true);
		SwingUtilities.invokeAndWait(() -> AISGGUI.startOperation(CommunicationProcess.CALIBRATION));
		Thread.sleep(700);
		assertTrue(ProgramFixture.jbRet.busy);
		SwingUtilities.invokeAndWait(() -> AISGGUI.startOperation(CommunicationProcess.RESETNOW));
		ProgramFixture.waitIdle();
		assertTrue(ProgramFixture.jbRet.errors.contains(Device.NOTCALIBRATED));
		assertTrue(ProgramFixture.jbRet.linked);
		assertTrue(AISGGUI.vDevice.getComStatus());
	}

	@Test
	public void exitDisconnectsEveryDeviceAndEndsTheProgram() throws Exception
	{
		// Exit ends the program, so it runs in a program of its own
		Process program = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
				System.getProperty("java.class.path"), "ProgramFixture").redirectErrorStream(true).start();
		// All output is read before waitFor, so the child never blocks on a full pipe; exit code 0
		// is asserted with the output as message, and both devices must print a disconnected line.
		String output = new String(program.getInputStream().readAllBytes());
		assertEquals(output, 0, program.waitFor());
		assertTrue(output.contains("JB00000000000000001 @1: disconnected"));
		assertTrue(output.contains("KA00000000000000002 @2: disconnected"));
	}
}
