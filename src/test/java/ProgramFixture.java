import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

/**
 * Starts the program once for all tests as its user does: the device stand-in on one end of a
 * socat pty pair, the program's link on the other. Message dialogs the program shows are
 * recorded and closed.
 */
public class ProgramFixture
{
	static DeviceStandIn standIn;
	static DeviceStandIn.Dev jbRet;
	static DeviceStandIn.Dev tma;
	static final Vector dialogs = new Vector();

	static synchronized void start() throws Exception
	{
		if (standIn != null)
			return;
		File dir = Files.createTempDirectory("aisg").toFile();
		File device = new File(dir, "device");
		File host = new File(dir, "host");
		Process socat = new ProcessBuilder("socat", "pty,raw,echo=0,link=" + device, "pty,raw,echo=0,link=" + host).start();
		Runtime.getRuntime().addShutdownHook(new Thread(socat::destroy));
		for (int i = 0; i < 100 && !(device.exists() && host.exists()); i++)
			Thread.sleep(50);
		System.setProperty("gnu.io.rxtx.SerialPorts", host.getCanonicalPath());
		standIn = new DeviceStandIn(device.getCanonicalPath());
		jbRet = standIn.add("JB", "00000000000000001", true);
		tma = standIn.add("KA", "00000000000000002", false);
		standIn.start();
		Thread watcher = new Thread(() -> {
			while (true)
			{
				for (Window w : Window.getWindows())
				{
					if (w instanceof JDialog && w.isShowing()
							&& ((JDialog) w).getContentPane().getComponent(0) instanceof JOptionPane)
					{
						JOptionPane pane = (JOptionPane) ((JDialog) w).getContentPane().getComponent(0);
						dialogs.addElement(String.valueOf(pane.getMessage()));
						SwingUtilities.invokeLater(() -> pane.setValue(JOptionPane.OK_OPTION));
					}
				}
				CommunicationProcess.hangOnABit(100);
			}
		});
		watcher.setDaemon(true);
		watcher.start();
		AISGGUI.main(new String[0]);
		assertTrue(AISGGUI.openPort(new SerialParameters(host.getCanonicalPath(), 9600, 0, 0, 8, 1, 0)));
	}

	/**
	 * Connects both devices, then exits as the Exit button does; ends with 1 if the program does not.
	 */
	public static void main(String[] args) throws Exception
	{
		try
		{
			start();
			connected(jbRet);
			connected(tma);
			SwingUtilities.invokeAndWait(() -> AISGGUI.startOperation(CommunicationProcess.DISCONNECTALL));
			Thread.sleep(60000);
		}
		finally
		{
			System.exit(1);
		}
	}

	/**
	 * Starts a command as the main screen does and waits until the program is idle again.
	 */
	static void run(int operation) throws Exception
	{
		SwingUtilities.invokeAndWait(() -> AISGGUI.startOperation(operation));
		waitIdle();
	}

	static void waitIdle() throws Exception
	{
		long idleSince = System.currentTimeMillis();
		for (long end = idleSince + 90000; System.currentTimeMillis() < end; Thread.sleep(50))
		{
			if (AISGGUI.commState != CommunicationProcess.IDLESTATE)
				idleSince = System.currentTimeMillis();
			else if (System.currentTimeMillis() - idleSince > 700)
				return;
		}
		throw new AssertionError("program still busy");
	}

	/**
	 * The managed device the stand-in device stands for, selected in the device table; created by
	 * hand (and so addressed) when not yet listed.
	 */
	static Device select(DeviceStandIn.Dev dev) throws Exception
	{
		start();
		if (index(dev) < 0)
		{
			SwingUtilities.invokeAndWait(() -> AISGGUI.createDevice(dev.vendorIdx,
					new String(dev.uid, 2, dev.uid.length - 2), dev.isRET()));
			waitIdle();
		}
		int row = index(dev);
		SwingUtilities.invokeAndWait(() -> AISGGUI.availableDevTable.setRowSelectionInterval(row, row));
		return AISGGUI.vDevice;
	}

	/**
	 * Selected and connected.
	 */
	static Device connected(DeviceStandIn.Dev dev) throws Exception
	{
		if (!select(dev).getComStatus() || !dev.linked)
			run(CommunicationProcess.CONNECTINGVDEVICE);
		return AISGGUI.vDevice;
	}

	static int index(DeviceStandIn.Dev dev)
	{
		for (int i = 0; i < AISGGUI.managedDevices.size(); i++)
			if (Arrays.equals(((Device) AISGGUI.managedDevices.elementAt(i)).getUniqueID(), dev.uid))
				return i;
		return -1;
	}

	/**
	 * Types into a field of the program's windows.
	 */
	static void type(JTextComponent field, String text) throws Exception
	{
		SwingUtilities.invokeAndWait(() -> field.setText(text));
	}

	/**
	 * Messages of the dialogs shown since the last call.
	 */
	static String takeDialogs()
	{
		String shown = dialogs.toString();
		dialogs.clear();
		return shown;
	}
}
