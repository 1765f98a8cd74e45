/*
 * Plays RET and TMA devices on the far end of the socat pty. run() strips the 0x7E flags and
 * undoes the 0x7D escapes. handle() drops any frame that fails the FCS or is shorter than 4 bytes,
 * counting a frame error on every device, and passes the rest to each device by XID or by address.
 * Answers are built with the program's own AISGCommResp and escaped again in send(). The device
 * state, sequence numbers and delays are kept by this class itself, so its answers do not show how
 * the program's real devices behave.
 */
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

/**
 * DeviceStandIn - a stand-in for real antenna-line devices, not a device itself.
 * <p/>
 * It plays one or more RET or TMA devices on the far end of a pseudo-terminal pair made by socat,
 * keeps each device's state (address, link, sequence numbers, tilt, gain, mode, device data,
 * memory, LVDT, counters, errors and alarms, downloaded firmware) and answers the program's frames
 * from that state, building its answers with the program's own AISGCommResp and FCSProcess.
 * Long operations are answered after LONGDELAY; polls meanwhile get RR.
 * <p/>
 * java DeviceStandIn &lt;pty&gt; &lt;vendor code&gt;:&lt;17-digit serial&gt;:&lt;RET|TMA&gt; ...
 */
public class DeviceStandIn extends Thread
{
	static final int FLASHSIZE = 8192;
	static final long LONGDELAY = 1500L;
	static final int MAXIFRAME = 140;
	static final int MAXWINDOW = 3;
	static final short LVDTMIN = 0;
	static final short LVDTMAX = 9000;
	// Device data elements and their lengths
	static final int[] CODES = {0x01, 0x02, 0x03, 0x04, 0x05, 0x06, 0x07, 0x11, 0x12, 0x13, 0x14,
		0x15, 0x16, 0x17, 0x18, 0x21, 0x22, 0x23, 0x24, 0x25, 0x26};
	static final int[] LENGTHS = {15, 17, 2, 3, 3, 2, 2, 15, 17, 1, 4, 4, 1, 1, 1, 6, 5, 12, 4, 2, 1};

	static class Dev
	{
		byte[] uid;
		int vendorIdx;
		byte type;
		byte address;
		boolean linked;
		boolean enabled;
		boolean busy;
		int vs;
		int vr;
		short tilt;
		byte gain;
		byte mode;
		short lvdt = 4500;
		boolean sw1;
		boolean sw2;
		int moves;
		int frameErrors;
		int lvdtQueries;
		int polls;
		int lose; // download segments still to lose
		byte supplyVoltage = 24;
		byte temperature = 25;
		byte[] config;
		byte[] memory = new byte[2048];
		Hashtable data = new Hashtable();
		Vector errors = new Vector();
		Vector alarmLog = new Vector();
		Vector pendingAlarms = new Vector();
		ByteArrayOutputStream flash = new ByteArrayOutputStream();

		boolean isRET()
		{
			return type == Device.RET;
		}
	}

	final Vector devices = new Vector();
	private final InputStream in;
	private final OutputStream out;
	private final Timer timer = new Timer(true);

	public DeviceStandIn(String pty) throws IOException
	{
		in = new FileInputStream(pty);
		out = new FileOutputStream(pty);
		setDaemon(true);
	}

	public static void main(String[] args) throws Exception
	{
		DeviceStandIn standIn = new DeviceStandIn(args[0]);
		for (int i = 1; i < args.length; i++)
		{
			String[] device = args[i].split(":");
			standIn.add(device[0], device[1], device[2].equals("RET"));
		}
		standIn.start();
		standIn.join();
	}

	/**
	 * Adds an unaddressed device to the bus.
	 */
	public synchronized Dev add(String vendorCode, String serial, boolean ret)
	{
		Dev d = new Dev();
		d.uid = (vendorCode + serial).getBytes();
		d.vendorIdx = Arrays.asList(Device.VDRCODE).indexOf(vendorCode);
		d.type = ret ? Device.RET : Device.TMA;
		for (int i = 0; i < CODES.length; i++)
			d.data.put(CODES[i], new byte[LENGTHS[i]]);
		if (ret)
		{
			// Tilt range 0.0 to 15.0 degrees; the RET starts not calibrated
			d.data.put(0x06, new byte[] {(byte) 150, 0});
			raise(d, Device.NOTCALIBRATED, true);
			d.pendingAlarms.clear();
		}
		else
			d.data.put(0x16, new byte[] {(byte) 120}); // gain 0 to 30 dB in quarter dB
		devices.addElement(d);
		log(d, "added " + new String(d.uid) + (ret ? " RET" : " TMA"));
		return d;
	}

	public void run()
	{
		ByteArrayOutputStream frame = null;
		boolean escape = false;
		try
		{
			for (int b = in.read(); b >= 0; b = in.read())
			{
				if (b == 0x7E)
				{
					if (frame != null && frame.size() > 0)
					{
						handle(frame.toByteArray());
						frame = null;
					}
					else
						frame = new ByteArrayOutputStream();
					escape = false;
				}
				else if (frame != null && b == 0x7D)
					escape = true;
				else if (frame != null)
				{
					frame.write(escape ? b ^ 0x20 : b);
					escape = false;
				}
			}
		}
		catch (IOException e)
		{
			System.out.println("stand-in: " + e.getMessage());
		}
	}

	synchronized void handle(byte[] f)
	{
		if (!FCSProcess.fcsRx(f) || f.length < 4)
		{
			for (int i = 0; i < devices.size(); i++)
				((Dev) devices.elementAt(i)).frameErrors++;
			return;
		}
		for (int i = 0; i < devices.size(); i++)
		{
			Dev d = (Dev) devices.elementAt(i);
			if ((f[1] & 0xFF) == AISGCommResp.XID)
				xid(d, f);
			else if (d.address != 0 && f[0] == d.address)
				addressed(d, f);
		}
	}

	private void xid(Dev d, byte[] f)
	{
		// Parameters: id, length, value; from index 5 on
		byte[][] p = new byte[9][];
		for (int i = 5; i + 1 < f.length - 2; i += 2 + (f[i + 1] & 0xFF))
			if ((f[i] & 0xFF) < p.length)
				p[f[i]] = Arrays.copyOfRange(f, i + 2, Math.min(i + 2 + (f[i + 1] & 0xFF), f.length - 2));
		if (f[3] == (byte) 0xF0 && p[1] != null && p[3] != null && matches(d.uid, p[1], p[3]))
		{
			log(d, "device scan answered");
			send(AISGCommResp.unassignedAcknowledgeDevScan(d.address, d.uid, d.type));
		}
		else if (f[3] == (byte) 0xF0 && p[1] != null && p[2] != null && Arrays.equals(d.uid, p[1]))
		{
			d.address = p[2][0];
			log(d, "address assigned");
			send(AISGCommResp.unassignedAcknowledge(d.address));
		}
		else if (f[3] == (byte) 0x80 && f[0] == d.address && d.address != 0)
		{
			int tx = Math.min(number(p[5], 0, 2), MAXIFRAME);
			int rx = Math.min(number(p[6], 0, 2), MAXIFRAME);
			int txWindow = Math.min(number(p[7], 0, 1), MAXWINDOW);
			int rxWindow = Math.min(number(p[8], 0, 1), MAXWINDOW);
			log(d, "transfer parameters " + tx + " " + rx + " " + txWindow + " " + rxWindow);
			send(AISGCommResp.unassignedAcknowledgeParamDetermination(d.address, tx, txWindow, rx, rxWindow));
		}
	}

	private static boolean matches(byte[] uid, byte[] value, byte[] mask)
	{
		if (value.length != uid.length || mask.length != uid.length)
			return false;
		for (int i = 0; i < uid.length; i++)
			if ((uid[i] & mask[i]) != (value[i] & mask[i]))
				return false;
		return true;
	}

	private void addressed(Dev d, byte[] f)
	{
		int control = f[1] & 0xFF;
		boolean poll = (control & 0x10) != 0;
		if (control == AISGCommResp.SNRM)
		{
			d.linked = true;
			d.busy = false;
			d.vs = 0;
			d.vr = 0;
			log(d, "connected");
			send(AISGCommResp.unassignedAcknowledge(d.address));
		}
		else if (control == AISGCommResp.DISC)
		{
			d.linked = false;
			d.busy = false;
			log(d, "disconnected");
			send(AISGCommResp.unassignedAcknowledge(d.address));
		}
		else if (!d.linked)
		{
			if (poll)
				send(AISGCommResp.disconnectModeResponse(d.address));
		}
		else if ((control & 0x0F) == AISGCommResp.RR - 0x10)
		{
			d.polls++;
			log(d, "poll" + (d.busy ? ", busy" : ""));
			if (!d.busy && !d.pendingAlarms.isEmpty())
			{
				byte[] alarms = new byte[d.pendingAlarms.size()];
				for (int i = 0; i < alarms.length; i++)
					alarms[i] = ((Byte) d.pendingAlarms.elementAt(i)).byteValue();
				d.pendingAlarms.clear();
				reply(d, AISGCommResp.responseAlarmReport(alarms));
			}
			else
				send(AISGCommResp.receiveReady(d.address, (byte) d.vr));
		}
		else if ((control & 0x01) == 0)
		{
			int next = ((control >> 1) + 1) & 7;
			int command = f[3] & 0xFF;
			byte[] p = Arrays.copyOfRange(f, 6, f.length - 2);
			log(d, "command " + AISGCommResp.hexByteString(command));
			if (command == 0x21 && (d.lose > 0 || ((control >> 1) & 7) != d.vr))
			{
				// A lost segment and those after it are not taken; the poll asks for it again
				if (((control >> 1) & 7) == d.vr)
					d.lose--;
				if (poll)
					reply(d, AISGCommResp.responseStoreDataBlockSegmentOK(p[0]));
			}
			else if (!longOperation(d, next, command, p))
			{
				d.vr = next;
				byte[] answer = answer(d, command, p, poll);
				if (answer != null)
					reply(d, answer);
				if (command == 0x03)
					d.linked = false;
			}
		}
	}

	/**
	 * Calibration, self test, tilt setting and the vendor moves take LONGDELAY; the answer comes
	 * then, and until then polls get RR without acknowledging the command.
	 */
	private boolean longOperation(final Dev d, final int next, int command, final byte[] p)
	{
		final byte[] answer;
		final short value = (short) number(p, command == 0xFF ? 3 : 0, 2);
		if (command == 0x0A)
			answer = AISGCommResp.responseSelfTestOK(new byte[0]);
		else if (command == 0x31 && d.isRET())
			answer = AISGCommResp.responseCalibrateOK();
		else if (command == 0x33 && d.isRET() && value >= number(d, 0x07) && value <= number(d, 0x06))
			answer = AISGCommResp.responseSetTiltOK();
		else if (command == 0xFF && vendorCommand(d, p) && (p[2] == 0x11 || p[2] == 0x14 || p[2] == 0x15))
			answer = AISGCommResp.cmdRespVendorSpecific(d.vendorIdx, new byte[] {p[2], 0});
		else
			return false;
		d.busy = true;
		timer.schedule(new TimerTask()
		{
			public void run()
			{
				synchronized (DeviceStandIn.this)
				{
					// A reset or a new link drops the operation
					if (!d.busy)
						return;
					d.busy = false;
					d.vr = next;
					if (answer[0] == 0x31)
						raise(d, Device.NOTCALIBRATED, false);
					else if (answer[0] == 0x33)
						d.tilt = value;
					else if (answer[0] == (byte) 0xFF)
					{
						d.moves++;
						d.lvdt = (p[2] == 0x11) ? value : (p[2] == 0x14) ? LVDTMIN : LVDTMAX;
						d.sw1 = (p[2] == 0x14);
						d.sw2 = (p[2] == 0x15);
					}
					reply(d, answer);
				}
			}
		}, LONGDELAY);
		return true;
	}

	private byte[] answer(Dev d, int command, byte[] p, boolean poll)
	{
		byte[] fail = {Device.DATAERROR};
		switch ((d.isRET() ? 0x100 : 0x200) | command)
		{
		case 0x102: case 0x202:
			return AISGCommResp.responseGetDevTypeOK(d.vendorIdx, d.type);
		case 0x103: case 0x203:
			d.enabled = false;
			d.busy = false;
			return AISGCommResp.responseResetOK();
		case 0x104: case 0x204:
			byte[] errors = new byte[d.errors.size()];
			for (int i = 0; i < errors.length; i++)
				errors[i] = ((Byte) d.errors.elementAt(i)).byteValue();
			return AISGCommResp.responseGetErrorStatusOK(errors);
		case 0x105: case 0x205:
			return AISGCommResp.responseGetInfoOK(Arrays.copyOf((d.isRET() ? "STANDIN RET" : "STANDIN TMA").getBytes(), 15),
					Arrays.copyOfRange(d.uid, 2, d.uid.length), "HW 1.0", "SW 1.0");
		case 0x106: case 0x206:
			d.alarmLog.clear();
			return AISGCommResp.responseClearAlarmsOK();
		case 0x108: case 0x208:
			d.enabled = true;
			return AISGCommResp.responseEnableOK();
		case 0x109: case 0x209:
			d.enabled = false;
			return AISGCommResp.responseDisableOK();
		case 0x10B: case 0x20B:
			int start = number(p, 0, 4);
			int length = p[4] & 0xFF;
			if (start < 0 || start + length > d.memory.length || length > 65)
				return AISGCommResp.responseNOK((byte) command, fail);
			return AISGCommResp.responseReadMemoryOK(start, Arrays.copyOfRange(d.memory, start, start + length));
		case 0x10C: case 0x20C:
			start = number(p, 0, 4);
			if (start < 0 || start + p.length - 4 > d.memory.length)
				return AISGCommResp.responseNOK((byte) command, fail);
			System.arraycopy(p, 4, d.memory, start, p.length - 4);
			return AISGCommResp.responseWriteMemoryOK();
		case 0x10D: case 0x20D:
			return AISGCommResp.responseGetBitRatesOK(new byte[] {Device.BR9_6, Device.BR38_4, Device.BR115_2});
		case 0x10E: case 0x20E:
			Hashtable values = new Hashtable();
			for (int i = 0; i < p.length;)
			{
				int element = Arrays.binarySearch(CODES, p[i]);
				if (element < 0 || i + 1 + LENGTHS[element] > p.length || (p[i] < 0x10 ? !d.isRET() : p[i] < 0x20 && d.isRET()))
					return AISGCommResp.responseNOK((byte) command, fail);
				values.put(CODES[element], Arrays.copyOfRange(p, i + 1, i + 1 + LENGTHS[element]));
				i += 1 + LENGTHS[element];
			}
			d.data.putAll(values);
			return AISGCommResp.responseSetDeviceDataOK();
		case 0x10F: case 0x20F:
			byte[][] rows = new byte[p.length][];
			for (int i = 0; i < p.length; i++)
			{
				byte[] value = (byte[]) d.data.get((int) p[i]);
				if (value == null)
					return AISGCommResp.responseNOK((byte) command, fail);
				rows[i] = new byte[value.length + 1];
				rows[i][0] = p[i];
				System.arraycopy(value, 0, rows[i], 1, value.length);
			}
			return AISGCommResp.responseGetDeviceDataOK(rows);
		case 0x132:
			d.config = p;
			return AISGCommResp.responseSendConfigDataOK();
		case 0x133:
			return AISGCommResp.responseNOK((byte) command, new byte[] {Device.OUTOFRANGE});
		case 0x134:
			return AISGCommResp.responseGetTiltOK(d.tilt);
		case 0x240:
			d.mode = p[0];
			return AISGCommResp.responseSetTmaModeOK();
		case 0x241:
			return AISGCommResp.responseGetTmaModeOK(d.mode);
		case 0x242:
			if ((p[0] & 0xFF) < number(d, 0x17) || (p[0] & 0xFF) > number(d, 0x16))
				return AISGCommResp.responseNOK((byte) command, new byte[] {Device.GAINOUTOFRANGE});
			d.gain = p[0];
			return AISGCommResp.responseSetGainOK();
		case 0x243:
			return AISGCommResp.responseGetGainOK(d.gain);
		case 0x1FF: case 0x2FF:
			return vendor(d, p);
		case 0x12E: case 0x22E:
			d.flash.reset();
			return AISGCommResp.responseDownloadStartOK();
		case 0x120: case 0x220:
			if (d.flash.size() + number(p, 2, 2) > FLASHSIZE)
				return AISGCommResp.responseStoreDataStartNOK(number(p, 0, 2), new byte[] {Device.FLASHERROR});
			return AISGCommResp.responseStoreDataStartOK(number(p, 2, 2));
		case 0x121: case 0x221:
			d.flash.write(p, 1, p.length - 1);
			return poll ? AISGCommResp.responseStoreDataBlockSegmentOK(p[0]) : null;
		case 0x122: case 0x222:
			log(d, "download of " + d.flash.size() + " bytes ended");
			return AISGCommResp.responseDownloadEndOK();
		default:
			return AISGCommResp.responseNOK((byte) command, new byte[] {Device.UNKNOWNCMD});
		}
	}

	private static boolean vendorCommand(Dev d, byte[] p)
	{
		return d.isRET() && (d.vendorIdx == Device.JAYBEAMINDEX || d.vendorIdx == Device.MATINDEX)
				&& p.length > 2 && p[0] == d.uid[0] && p[1] == d.uid[1];
	}

	/**
	 * Jaybeam/MAT vendor commands: sub-id, then status 0 and the data.
	 */
	private byte[] vendor(Dev d, byte[] p)
	{
		byte[] data;
		switch (vendorCommand(d, p) ? p[2] : -1)
		{
		case 0x10:
			d.lvdtQueries++;
			data = new byte[] {0x10, 0, (byte) d.lvdt, (byte) (d.lvdt >> 8)};
			break;
		case 0x20:
			data = new byte[] {0x20, 0, d.supplyVoltage};
			break;
		case 0x21:
			data = new byte[] {0x21, 0, (byte) d.moves, (byte) (d.moves >> 8)};
			break;
		case 0x22:
			d.moves = 0;
			data = new byte[] {0x22, 0};
			break;
		case 0x23:
			data = new byte[] {0x23, 0, (byte) d.frameErrors, (byte) (d.frameErrors >> 8)};
			break;
		case 0x24:
			d.frameErrors = 0;
			data = new byte[] {0x24, 0};
			break;
		case 0x25:
			data = new byte[] {0x25, 0, d.temperature};
			break;
		default:
			return AISGCommResp.responseNOK((byte) 0xFF, new byte[] {Device.UNKNOWNCMD});
		}
		return AISGCommResp.cmdRespVendorSpecific(d.vendorIdx, data);
	}

	/**
	 * Sets or clears an error and reports it as an alarm at the next poll.
	 */
	synchronized void raise(Dev d, byte error, boolean on)
	{
		if (on && !d.errors.contains(error))
			d.errors.addElement(error);
		if (!on)
			d.errors.removeElement(error);
		byte[] pair = {error, (byte) (on ? 1 : 0)};
		for (int i = 0; i < pair.length; i++)
		{
			d.alarmLog.addElement(pair[i]);
			d.pendingAlarms.addElement(pair[i]);
		}
	}

	private static int number(Dev d, int code)
	{
		byte[] value = (byte[]) d.data.get(code);
		return (value.length == 1) ? value[0] & 0xFF : (short) number(value, 0, 2);
	}

	/**
	 * Little-endian number of length bytes from offset; 0 where the bytes are missing.
	 */
	private static int number(byte[] p, int offset, int length)
	{
		int value = 0;
		for (int i = length - 1; i >= 0; i--)
			value = (value << 8) | ((p != null && offset + i < p.length) ? p[offset + i] & 0xFF : 0);
		return value;
	}

	private void reply(Dev d, byte[] info)
	{
		send(AISGCommResp.informationFrame(d.address, (byte) d.vs, (byte) d.vr, info, true));
		d.vs = (d.vs + 1) & 7;
	}

	private synchronized void send(byte[] frame)
	{
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		bytes.write(0x7E);
		for (int i = 0; i < frame.length; i++)
		{
			if (frame[i] == 0x7E || frame[i] == 0x7D)
			{
				bytes.write(0x7D);
				bytes.write(frame[i] ^ 0x20);
			}
			else
				bytes.write(frame[i]);
		}
		bytes.write(0x7E);
		try
		{
			out.write(bytes.toByteArray());
			out.flush();
		}
		catch (IOException e)
		{
			System.out.println("stand-in: " + e.getMessage());
		}
	}

	private static void log(Dev d, String what)
	{
		System.out.println("stand-in " + new String(d.uid) + " @" + (d.address & 0xFF) + ": " + what);
	}
}
