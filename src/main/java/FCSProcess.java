/**
 * HDLC frame check sequence (FCS-16, CRC-16/X.25): initial value 0xFFFF, reflected polynomial
 * 0x8408, result complemented and sent low byte first.
 */
public class FCSProcess
{
	/**
	 * Computes the FCS over bytes [0, len) of frame.
	 */
	public static short fcsTx(byte[] frame, int len)
	{
		int fcs = 0xFFFF;
		for (int i = 0; i < len; i++)
		{
			fcs ^= frame[i] & 0xFF;
			for (int bit = 0; bit < 8; bit++)
				fcs = ((fcs & 1) != 0) ? (fcs >>> 1) ^ 0x8408 : fcs >>> 1;
		}
		return (short) ~fcs;
	}

	/**
	 * Writes fcs into the last two slots of frame, low byte first, and returns frame.
	 */
	public static byte[] insertFCSBytes(byte[] frame, short fcs)
	{
		frame[frame.length - 2] = (byte) fcs;
		frame[frame.length - 1] = (byte) (fcs >> 8);
		return frame;
	}

	/**
	 * True when the last two bytes of a received frame are the FCS of the bytes before them.
	 */
	public static boolean fcsRx(byte[] frame)
	{
		if (frame.length < 3)
			return false;
		short fcs = fcsTx(frame, frame.length - 2);
		return frame[frame.length - 2] == (byte) fcs && frame[frame.length - 1] == (byte) (fcs >> 8);
	}
}
