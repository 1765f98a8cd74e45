import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * J27 memory frame, J28 vendor raw payload frame.
 */
public class MemoryAndPayloadTest
{
	@BeforeClass
	public static void start() throws Exception
	{
		ProgramFixture.start();
	}

	@Test
	public void writeMemoryThenReadItBack() throws Exception
	{
		ProgramFixture.connected(ProgramFixture.jbRet);
		ProgramFixture.type(AISGGUI.memAddressTextField, "0x300");
		ProgramFixture.type(AISGGUI.memDataTextField, "01 7E 7D FF");
		run(AISGGUI::writeMemory);
		// The test expects the program to report the write's outcome in the bytes-to-read field.
		assertEquals("OK", AISGGUI.devMemBytesToReadTextField.getText());
		byte[] written = {1, 0x7E, 0x7D, (byte) 0xFF};
		assertArrayEquals(written, Arrays.copyOfRange(ProgramFixture.jbRet.memory, 0x300, 0x304));
		ProgramFixture.type(AISGGUI.devMemBytesToReadTextField, "4");
		run(AISGGUI::readMemory);
		// The expected text is built with the program's own formatter, so the check does not
		// depend on how that formatter spaces or wraps bytes.
		assertTrue(AISGGUI.devMemDumpTextArea.getText().contains(AISGCommResp.displayByteArrayTxtArea(written)));
	}

	@Test
	public void theMemoryFrameClosesWhenTheDeviceIsGone() throws Exception
	{
		Device device = ProgramFixture.connected(ProgramFixture.tma);
		SwingUtilities.invokeAndWait(() -> AISGGUI.devMemoryFrame.setVisible(true));
		ProgramFixture.standIn.devices.removeElement(ProgramFixture.tma);
		try
		{
			// Polls time out first
			for (int i = 0; i < 300 && device.getComStatus(); i++)
				Thread.sleep(100);
			ProgramFixture.type(AISGGUI.memAddressTextField, "0");
			ProgramFixture.type(AISGGUI.devMemBytesToReadTextField, "8");
			run(AISGGUI::readMemory);
			// The test expects a read from a device that no longer answers to close the memory
			// frame.
			assertFalse(AISGGUI.devMemoryFrame.isVisible());
		}
		finally
		{
			// The same Dev object goes back on the list with its address and link state unchanged,
			// so later tests can connect it again.
			ProgramFixture.standIn.devices.addElement(ProgramFixture.tma);
		}
	}

	@Test
	public void aRawVendorPayloadGetsItsAnswerShown() throws Exception
	{
		ProgramFixture.connected(ProgramFixture.jbRet);
		// Vendor sub-id 0x10 answers 10 00, then the LVDT value low byte first, so 0x1234 shows as
		// 10 00 34 12.
		ProgramFixture.jbRet.lvdt = 0x1234;
		ProgramFixture.type(AISGGUI.payloadTextField, "4A 42 10");
		run(AISGGUI::sendVendorPayload);
		assertEquals("OK", AISGGUI.byteCountTextField.getText());
		assertTrue(AISGGUI.rawAnswerArea.getText().contains(AISGCommResp.displayByteArrayTxtArea(
				new byte[] {0x10, 0, 0x34, 0x12})));
		ProgramFixture.type(AISGGUI.payloadTextField, "4A 42 77");
		run(AISGGUI::sendVendorPayload);
		assertTrue(AISGGUI.rawAnswerArea.getText().contains("NOK"));
	}

	@Test
	public void abortOfARawPayloadResetsTheDevice() throws Exception
	{
		ProgramFixture.connected(ProgramFixture.jbRet);
		ProgramFixture.type(AISGGUI.payloadTextField, "4A 42 14");
		SwingUtilities.invokeAndWait(AISGGUI::sendVendorPayload);
		for (int i = 0; i < 30 && !ProgramFixture.jbRet.busy; i++)
			Thread.sleep(100);
		assertTrue(ProgramFixture.jbRet.busy);
		SwingUtilities.invokeAndWait(() -> AISGGUI.startOperation(CommunicationProcess.RESETFROMVENDORRAW));
		ProgramFixture.waitIdle();
		assertFalse(ProgramFixture.jbRet.busy);
		assertEquals("Command aborted, the device was reset.", AISGGUI.rawAnswerArea.getText());
	}

	@Test
	public void malformedHexIsRefused() throws Exception
	{
		ProgramFixture.connected(ProgramFixture.jbRet);
		// Dialogs recorded before this point are discarded here, so only the messages from this
		// test are checked.
		ProgramFixture.takeDialogs();
		ProgramFixture.type(AISGGUI.payloadTextField, "4A 4G");
		ProgramFixture.type(AISGGUI.memDataTextField, "100");
		// Each field is malformed, so each action is expected to show its own refusal dialog.
		run(AISGGUI::sendVendorPayload);
		run(AISGGUI::writeMemory);
		String shown = ProgramFixture.takeDialogs();
		assertTrue(shown.contains("The payload must be hex bytes"));
		assertTrue(shown.contains("data hex bytes"));
	}

	private static void run(Runnable button) throws Exception
	{
		// invokeAndWait returns once the action has run on the event thread. waitIdle then
		// requires the program to stay idle for more than 700 ms and gives up after 90 s.
		SwingUtilities.invokeAndWait(button);
		ProgramFixture.waitIdle();
	}
}
