/*
 * Runs the device list operations (bus scan, hand-made device, list check, re-addressing) from
 * AISGGUI's own entry points, then checks them against the ProgramFixture entries jbRet and tma.
 * Work on AISGGUI state goes through SwingUtilities.invokeAndWait, and the tests then poll with
 * sleeps until the port reopens or the list settles. The list is shared across tests, so a test
 * that needs a known start first removes or selects its devices. forget deletes the same index
 * from the device vector and the table so the two stay aligned.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;

import javax.swing.JButton;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * J2 bus scan, J3 create a device by hand, J4 verify the list, J5 re-address all.
 */
public class DeviceListTest
{
	@BeforeClass
	public static void start() throws Exception
	{
		ProgramFixture.start();
	}

	@Test
	public void busScanFindsBothDevicesAndReopensThePort() throws Exception
	{
		// Both devices are taken off first, so the indexes found below can only come from what the
		// scan itself listed.
		forget(ProgramFixture.jbRet);
		forget(ProgramFixture.tma);
		SwingUtilities.invokeAndWait(AISGGUI::openBusScan);
		// Just after the scan starts, the connection must be closed; the loop then waits up to
		// 1200 × 100 ms, about two minutes, for it to reopen.
		assertFalse(AISGGUI.connection.isOpen());
		for (int i = 0; i < 1200 && !AISGGUI.connection.isOpen(); i++)
			Thread.sleep(100);
		assertTrue(AISGGUI.connection.isOpen());
		int jb = ProgramFixture.index(ProgramFixture.jbRet);
		int tma = ProgramFixture.index(ProgramFixture.tma);
		assertTrue(jb > -1 && tma > -1);
		assertTrue(AISGGUI.managedDevices.elementAt(jb) instanceof RETDevice);
		assertTrue(AISGGUI.managedDevices.elementAt(tma) instanceof TMADevice);
		// The pause gives the table time to match managedDevices before row and list counts are
		// compared; column 1 of the tma row must read "TMA" once trimmed.
		Thread.sleep(500);
		assertEquals(AISGGUI.managedDevices.size(), AISGGUI.availableDevTableModel.getRowCount());
		assertEquals("TMA", AISGGUI.availableDevTableModel.getValueAt(tma, 1).toString().trim());
	}

	@Test
	public void aStoppedScanEndsAndKeepsTheLinkBitRate() throws Exception
	{
		// A rate other than 9600 shows whether stopping keeps the link's rate; the finally block
		// restores 9600 for later tests.
		AISGGUI.parameters.setBaudRate(38400);
		try
		{
			SwingUtilities.invokeAndWait(AISGGUI::openBusScan);
			JButton stop = null;
			for (Window w : Window.getWindows())
				if (w.isShowing() && stop == null)
					stop = button(w, "Stop");
			Thread.sleep(1000);
			// After a second of scanning Stop is clicked; the port must reopen within ten seconds,
			// 38400 must remain, and the same button, now labelled Close, is clicked once more.
			SwingUtilities.invokeAndWait(stop::doClick);
			for (int i = 0; i < 100 && !AISGGUI.connection.isOpen(); i++)
				Thread.sleep(100);
			assertTrue(AISGGUI.connection.isOpen());
			assertEquals(38400, AISGGUI.parameters.getBaudRate());
			assertEquals("Close", stop.getText());
			SwingUtilities.invokeAndWait(stop::doClick);
		}
		finally
		{
			AISGGUI.parameters.setBaudRate(9600);
		}
	}

	@Test
	public void aHandMadeDeviceGetsAnAddress() throws Exception
	{
		// tma is removed first so the device select returns is listed afresh; it must be a
		// TMADevice with the fixture's nonzero address.
		forget(ProgramFixture.tma);
		Device device = ProgramFixture.select(ProgramFixture.tma);
		assertNotEquals(0, device.getAddressVal());
		assertEquals(ProgramFixture.tma.address, device.getAddressVal());
		assertTrue(device instanceof TMADevice);
	}

	@Test
	public void aDeviceTheBusDoesNotAnswerIsRemoved() throws Exception
	{
		ProgramFixture.start();
		int listed = AISGGUI.managedDevices.size();
		// Earlier dialog texts are drained so the later takeDialogs holds only what createDevice
		// raised.
		ProgramFixture.takeDialogs();
		// No device answers this serial number, so "No device matches" must appear, the list and
		// table keep their size, and the create frame stays visible until the test hides it.
		SwingUtilities.invokeAndWait(() -> AISGGUI.createDevice(Device.JAYBEAMINDEX, "00000000000000099", true));
		ProgramFixture.waitIdle();
		assertTrue(ProgramFixture.takeDialogs().contains("No device matches"));
		assertEquals(listed, AISGGUI.managedDevices.size());
		assertEquals(listed, AISGGUI.availableDevTableModel.getRowCount());
		assertTrue(AISGGUI.createDeviceFrame.isVisible());
		SwingUtilities.invokeAndWait(() -> AISGGUI.createDeviceFrame.setVisible(false));
	}

	@Test
	public void checkListAndReaddressGiveDistinctAddresses() throws Exception
	{
		ProgramFixture.select(ProgramFixture.jbRet);
		ProgramFixture.select(ProgramFixture.tma);
		// The same checks follow each operation: each device found on the bus, holding the
		// fixture's nonzero address, the two addresses distinct.
		for (int operation : new int[] {CommunicationProcess.CHECKDEVLIST,
			CommunicationProcess.ASSIGNADDRESSESTOINVALID})
		{
			ProgramFixture.run(operation);
			Device jb = (Device) AISGGUI.managedDevices.elementAt(ProgramFixture.index(ProgramFixture.jbRet));
			Device tma = (Device) AISGGUI.managedDevices.elementAt(ProgramFixture.index(ProgramFixture.tma));
			assertNotEquals(0, jb.getAddressVal());
			assertNotEquals(jb.getAddressVal(), tma.getAddressVal());
			assertEquals(ProgramFixture.jbRet.address, jb.getAddressVal());
			assertEquals(ProgramFixture.tma.address, tma.getAddressVal());
			assertTrue(jb.isFoundInBus() && tma.isFoundInBus());
		}
	}

	/**
	 * The button of that text in the window, or null.
	 */
	private static JButton button(Container in, String text)
	{
		for (Component c : in.getComponents())
		{
			// Searches depth first and returns the first match in component order; a child that is
			// not a matching button is searched as a Container.
			JButton found = (c instanceof JButton && text.equals(((JButton) c).getText())) ? (JButton) c
					: button((Container) c, text);
			if (found != null)
				return found;
		}
		return null;
	}

	/**
	 * Takes the device off the program's list, as if it had never been listed.
	 */
	private static void forget(DeviceStandIn.Dev dev) throws Exception
	{
		// Runs on the event thread so the vector and table change together; an unlisted device
		// (index -1) changes nothing.
		SwingUtilities.invokeAndWait(() -> {
			int i = ProgramFixture.index(dev);
			if (i > -1)
			{
				AISGGUI.managedDevices.removeElementAt(i);
				AISGGUI.availableDevTableModel.removeRow(i);
			}
		});
	}
}
