import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Random;

import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * J29: software download and the transfer parameters.
 */
public class DownloadTest
{
	@BeforeClass
	public static void start() throws Exception
	{
		ProgramFixture.start();
	}

	@Test
	public void aFileOfSeveralBlocksIsDownloaded() throws Exception
	{
		byte[] firmware = new byte[1000];
		// Seed 7 makes the bytes repeatable; 1000 bytes in 300-byte blocks is four blocks, the
		// last 100 bytes, and the flash must equal the file.
		new Random(7).nextBytes(firmware);
		assertEquals("Download finished, device has been reset.", download(firmware, 300));
		assertArrayEquals(firmware, ProgramFixture.jbRet.flash.toByteArray());
	}

	@Test
	public void aLostSegmentIsSentAgain() throws Exception
	{
		byte[] firmware = new byte[1000];
		new Random(8).nextBytes(firmware);
		// With a receive window of 3 and lose set to 1, the file goes as a single 1000-byte block
		// and must still arrive intact.
		ProgramFixture.connected(ProgramFixture.jbRet).setRxWindowSize(3);
		ProgramFixture.jbRet.lose = 1;
		assertEquals("Download finished, device has been reset.", download(firmware, 1000));
		assertArrayEquals(firmware, ProgramFixture.jbRet.flash.toByteArray());
	}

	@Test
	public void aRefusedBlockStopsTheDownload() throws Exception
	{
		// One byte over FLASHSIZE, sent as one block, must end with the error message.
		assertEquals("Process Stopped, Errors received.", download(new byte[DeviceStandIn.FLASHSIZE + 1],
				DeviceStandIn.FLASHSIZE + 1));
	}

	@Test
	public void parameterDeterminationUpdatesTheDeviceSizes() throws Exception
	{
		Device device = ProgramFixture.connected(ProgramFixture.jbRet);
		// The first four fields are set to 200, 100, 5 and 2; once the receive I-frame size
		// reaches 100, the transmit sizes must equal the device maxima, and field 0 must then read
		// 140.
		String[] asked = {"200", "100", "5", "2"};
		SwingUtilities.invokeAndWait(() -> {
			for (int i = 0; i < asked.length; i++)
				AISGGUI.transferFields[i].setText(asked[i]);
			AISGGUI.determineParameters();
		});
		for (int i = 0; i < 50 && device.getRxIframeSize() != 100; i++)
			Thread.sleep(100);
		assertEquals(DeviceStandIn.MAXIFRAME, device.getTxIframeSize());
		assertEquals(100, device.getRxIframeSize());
		assertEquals(DeviceStandIn.MAXWINDOW, device.getTxWindowSize());
		assertEquals(2, device.getRxWindowSize());
		Thread.sleep(200);
		assertEquals("140", AISGGUI.transferFields[0].getText());
	}

	/**
	 * Downloads the bytes to the Jaybeam RET from the download window; its last message.
	 */
	private static String download(byte[] firmware, int blockLength) throws Exception
	{
		ProgramFixture.connected(ProgramFixture.jbRet);
		File file = File.createTempFile("firmware", ".bin");
		Files.write(file.toPath(), firmware);
		SwingUtilities.invokeAndWait(() -> {
			AISGGUI.downloadLabel.setText(" ");
			AISGGUI.startDownload(file, blockLength);
		});
		// The sleep sits in the update clause, so the first check runs at once; two minutes
		// without a final message throws AssertionError.
		for (int i = 0; i < 1200; i++, Thread.sleep(100))
		{
			String shown = AISGGUI.downloadLabel.getText();
			if (AISGGUI.connection.isOpen() && !shown.equals(" ") && !shown.startsWith("Download in progress"))
				return shown;
		}
		throw new AssertionError("download still running");
	}
}
