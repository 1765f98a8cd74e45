import java.io.UnsupportedEncodingException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

import javax.swing.JTable;

public class AISGCommResp
{
	public static final int MAXFRAMESIZE = 100;	//max length of frame sent or received
	public static final int MAXLAYER7DATA = 73;
	public static final int MAXBASICIFIELDSIZE = 74;//max length of info field of a basic I-frame; remember that
													//info field includes control byte as well (namely the first)
	public static final int MAXBASICWINDOW = 1;	//max number of outstanding I-frames for basic frames
	public static final byte BROADCAST = (byte) 0xFF;	//broadcast address
	public static final byte PREINSTALL = (byte) 0x00;	//pre-install address
	public static final byte FLAG = (byte) 0x7E;	//frame delimiter
	public static final byte CTRLESC = (byte) 0x7D;	//control escape byte
	public static final byte INVERTER = (byte) 0x20;	//inverter byte
	public static final byte AISGVER = (byte) 0x01;	//AISG version
	// ***************	control field codes
	public static final int XID = 0xBF;
	public static final int SNRM = 0x93;
	public static final int DISC = 0x53;
	public static final int UI = 0x03;
	public static final int FRMR = 0x97;
	public static final int UA = 0x73;
	public static final int DM = 0x1F;
	public static final int RR = 0x11;
	public static final int RNR = 0x15;
	public static final int I = 0x00;
	// ***************	control field codes end
	public static final long POLLTIMEOUT = 900;			// in msecs
	public static final long STDTIMEOUT = 1000;			// in msecs
	public static final long EXTDTIMEOUT = 120000;		// in msecs
	public static final long EXTDTIMEOUTJB = 60000;		// in msecs
	public static final long ACTUATORTIMEOUT = 240000;
	public static final int STDRETRIES = 0;
	public static final int POLLRETRIES = 0;
	//	various return values for processResponseFrame
	public static final int PROCESSED = 0;
	public static final int DMRECEIVED = 1;
	public static final int ERRORSRECEIVED = 2;
	public static final int RESETRECEIVED = 3;
	public static final int ALARMRECEIVED = 4;
	public static final int DELAYRESPONSE = 5;
	public static final int DEVICESCANADDRESSMISMATCH = 6;
	public static final int UNSUPPORTEDCOMMAND = 7;
	public static final int OUTOFSEQUENCELAYER2 = 8;	//received address, version number, or sequence number
														//does not match expected values
	public static final int NEGATIVEACK = 9;
	public static final int INVALIDDEVSCANRESPONSE = 10;
	public static final int DEVICETYPECHANGED = 11;
	public static final int FRMRINFOINVALIDPROBLEM = 12;
	public static final int FRMRNRPROBLEM = 13;
	public static final int FRMRINFOSIZEPROBLEM = 14;
	public static final int FRMRGENERICPROBLEM = 15;
	public static final int TRANSFERPARAMETERRECEIVED = 16;
	public static final int JAYBEAMPROCESSED = 17;
	//	various XID commands
	public static final String CONNECTDEVICE = "Connect Device";
	public static final String DISCONNECTDEVICE = "Disconnect Device";
	public static final String ADDRESSASSIGN = "Address Assignment";
	public static final String DEVICESCAN = "Device Scan";
	public static final String PARAMETERDET = "Parameter Determination";
	//	various commands
	public static final String GETDEVTYPE = "Get Device Type";
	public static final String RESET = "Reset Software";
	public static final String GETERRORSTATUS = "Get Error Status";
	public static final String GETINFO = "Read HW and SW information";
	public static final String CLEARALARMS = "Clear Stored Alarms";
	public static final String ENABLE = "Enable Device";
	public static final String DISABLE = "Disable Device";
	public static final String SELFTEST = "Self Test";
	public static final String READMEMORY = "Read Memory";
	public static final String WRITEMEMORY = "Write Memory";
	public static final String GETBITRATES = "Get Supported Bit Rates";
	//	Set/Get device data command
	public static final String SETDEVICEDATA = "Set Device Data";
	public static final String GETDEVICEDATA = "Get Device Data";
	public static final String POLL = "Primary station poll";
	//	Firmware download commands
	public static final String DWNLDSTART = "Download Start";
	public static final String STORESTART = "Store Data Start";
	public static final String STOREBLOCKSEGMENT = "Store Data Block Segment";
	public static final String DWNLDEND = "Download End";
	//	RET commands
	public static final String CALIBRATE = "RET Calibration";
	public static final String SENDCONFIGDATA = "RET Send Configuration Data";
	public static final String SETTILT = "RET Set Tilt";
	public static final String GETTILT = "RET Get Tilt";
	//	TMA commands
	public static final String SETMODE = "Set TMA Mode";
	public static final String GETMODE = "Get TMA Mode ";
	public static final String SETGAIN = "Set TMA Gain";
	public static final String GETGAIN = "Get TMA Gain";
	//	vendor specific
	public static final String VENDORSPECIFIC = "Vendor Specific Command";
	//	Jaybeam commands
	public static final int MAXJAYBEAMPAYLOAD = 68;
	public static final String JAYBEAMGETLVDT = "Jaybeam Get LVDT";
	public static final String JAYBEAMSETLVDT = "Jaybeam Set LVDT";
	public static final String JAYBEAMMOVETOSWONE = "Jaybeam Go to End Switch 1";
	public static final String JAYBEAMMOVETOSWTO = "Jaybeam Go to End Switch 2";
	public static final String JAYBEAMGETSUPPLYVOLT = "Jaybeam Get Supply Voltage";
	public static final String JAYBEAMGETTEMPERATURE = "Jaybeam Get Temperature";
	public static final String JAYBEAMCLEARACTUATORMOVES = "Jaybeam Clear Actuator Moves count";
	public static final String JAYBEAMCLEARFRAMEERROR = "Jaybeam Clear Frame Error count";
	public static final String JAYBEAMGETACTUATORMOVES = "Jaybeam Get Actuator Moves count";
	public static final String JAYBEAMGETFRAMEERROR = "Jaybeam Get Frame Error count";

	private static DateFormat errorDateFormat = new SimpleDateFormat("MM.dd.yyyy HH:mm:ss.SSS");


	/**
	 * This method trims an array of bytes to the minimum specified
	 * @param byteStream array of bytes
	 * @param newLength trimmed size
	 * @return the new array of bytes or the original if newLength is above original length (exception)
	 */
	public static byte[] trimByteArray(byte[] byteStream, int newLength) {
		byte[] trimByteStream = new byte[newLength];
		
		if (newLength>byteStream.length) {
			trimByteStream = byteStream;
		} else {
			for (int i=0;i<newLength;i++) {
				trimByteStream[i] = byteStream[i];
			}
		}
		return (trimByteStream);
	}

	/**
	 * This method formats a value from 0 to 255 to a two digit hex byte
	 * @param byteValue an integer from 0 to 255
	 * @return a 2 characters long string showing the byte in hex
	 */
	public static String hexByteString(int byteValue) {
		String hexByte = new String();

		if (byteValue>15) {
			hexByte = Integer.toHexString(byteValue);
		} else {
			hexByte = "0".concat(Integer.toHexString(byteValue));
		}
		return (hexByte);
	}

	/**
	 * This method displays on System.out each byte in an array (formatted in hexadecimal)
	 * @param byteStream array of bytes
	 */
	public static void displayByteArray(byte[] byteStream) {
		for (int i=0;i<byteStream.length;i++) {
			System.out.print(hexByteString(byteStream[i]&0xFF) + " ");
		}
		System.out.println();
	}

	/**
	 * This method displays in a String (hexadecimal format) each byte in an array
	 * @param byteStream array of bytes
	 * @return a String containing the bytes values in hexadecimal format
	 */
	public static String displayByteArrayTxtArea(byte[] byteStream) {
		String byteMsg = new String();
		for (int i=0;i<byteStream.length;i++) {
			byteMsg = byteMsg.concat(hexByteString(byteStream[i]&0xFF) + " ");
		}
		return (byteMsg);
	}

	/**
	 * This method displays in a string (in decimal format) each byte in an array
	 * @param byteStream array of bytes
	 * @return a String containing the decimal value of bytes
	 */
	public static String displayByteArrayAsInt(byte[] byteStream) {
		String byteMsg = new String();
		for (int i=0;i<byteStream.length;i++) {
			byteMsg= byteMsg.concat(Integer.toString(byteStream[i]&0xFF));
			if (i!=byteStream.length-1)
				byteMsg= byteMsg.concat(", ");
		}
		return (byteMsg);
	}

	/**
	 * This method displays in a string (as double/10) each byte in an array
	 * @param byteStream array of bytes
	 * @return a String containing all the double/10 value of bytes
	 */
	public static String displayByteArrayAsDoubleOverTen(byte[] byteStream) {
		String byteMsg = new String();
		for (int i=0;i<byteStream.length;i++) {
			byteMsg= byteMsg.concat(Double.toString((byteStream[i]&0xFF)/10.0));
			if (i!=byteStream.length-1)
				byteMsg= byteMsg.concat(", ");
		}
		return (byteMsg);
	}

	/**
	 * This method builds an address assignment command.
	 * @param vdrIdx vendor code index in the list in Device.VDRCODE
	 * @param serialNo device serial number as specified in vendor device representation
	 * @param address address the device must be assigned to
	 * @return array of bytes representing the request to send
	 */
	public static byte[] addressAssignmentComm(int vdrIdx,byte[] serialNo,byte address) {
		int frameLen = 0;
		byte[] frame = new byte[MAXFRAMESIZE];

		frame[frameLen++] = BROADCAST;
		frame[frameLen++] = (byte) XID;
		frame[frameLen++] = (byte) 0x81;	//group header byte1
		frame[frameLen++] = (byte) 0xF0;	//group header byte2
		frame[frameLen++] = (byte) (2+serialNo.length+5);
		frame[frameLen++] = (byte) 0x01;	//type of the parameter Vendor/Device Representation
		frame[frameLen++] = (byte) (2+serialNo.length);	//length of the parameter in bytes
		frame[frameLen++] = (byte) Device.VDRCODE[vdrIdx].charAt(0);	//vendor code byte 0
		frame[frameLen++] = (byte) Device.VDRCODE[vdrIdx].charAt(1);	//vendor code byte 1
		for (int i=0;i<serialNo.length;i++)
			frame[frameLen++] = serialNo[i];	//serial number
		frame[frameLen++] = (byte) 0x02;	//type of the parameter Text
		frame[frameLen++] = (byte) 0x01;	//length of the parameter in bytes
		frame[frameLen++] = address;
		
		short fcs = FCSProcess.fcsTx(frame,frameLen);

		frameLen += 2;
		byte[] frameOut = trimByteArray(frame,frameLen);
		frameOut = FCSProcess.insertFCSBytes(frameOut,fcs);
		return (frameOut);
	}

	/**
	 * This method builds a device scan command
	 * @param minSerialNo first serial number to process
	 * @param maxSerialNo last serial number to process
	 * @return array of bytes representing the request to send
	 */
	public static byte[] deviceScanComm(byte[] minSerialNo,byte[] maxSerialNo) {
		int frameLen = 0;
		byte[] frame = new byte[MAXFRAMESIZE];

		frame[frameLen++] = BROADCAST;
		frame[frameLen++] = (byte) XID;
		frame[frameLen++] = (byte) 0x81;	//group header byte1
		frame[frameLen++] = (byte) 0xF0;	//group header byte2
		frame[frameLen++] = (byte) (minSerialNo.length+maxSerialNo.length+4);
		frame[frameLen++] = (byte) 0x01;	//type of the parameter Vendor and Device Serial Number
		frame[frameLen++] = (byte) minSerialNo.length;	//length of the parameter in bytes
		for (int i=0;i<minSerialNo.length;i++)
			frame[frameLen++] = minSerialNo[i];	//minimum serial number of device range
		frame[frameLen++] = (byte) 0x03;	//type of the parameter Vendor and Device Serial Number
		frame[frameLen++] = (byte) maxSerialNo.length;	//length of the parameter in bytes
		for (int i=0;i<maxSerialNo.length;i++)
			frame[frameLen++] = maxSerialNo[i];	//maximum serial number of device range
		
		short fcs = FCSProcess.fcsTx(frame,frameLen);

		frameLen += 2;
		byte[] frameOut = trimByteArray(frame,frameLen);
		frameOut = FCSProcess.insertFCSBytes(frameOut,fcs);
		return (frameOut);
	}

	/**
	 * This method builds a parameter determination command
	 * @param controlDevice address of control device
	 * @param txIframeSize maximum size of transmitted information frames
	 * @param txWindowSize maximum number of outstanding transmitted information frames
	 * @param rxIframeSize maximum size of received information frames
	 * @param rxWindowSize maximum number of outstanding received information frames
	 * @return array of bytes representing the request to send
	 */
	public static byte[] paramDeterminationComm(byte controlDevice,int txIframeSize,int txWindowSize,int rxIframeSize,int rxWindowSize) {
		int frameLen = 0;
		byte[] frame = new byte[MAXFRAMESIZE];

		frame[frameLen++] = controlDevice;
		frame[frameLen++] = (byte) XID;
		frame[frameLen++] = (byte) 0x81;	//group header byte1
		frame[frameLen++] = (byte) 0x80;	//group header byte2
		frame[frameLen++] = (byte) 14;
		frame[frameLen++] = (byte) 0x05;	//type of the parameter Maximum I frame size transmitted
		frame[frameLen++] = (byte) 0x02;	//length of the parameter in bytes
		frame[frameLen++] = (byte) txIframeSize;
		frame[frameLen++] = (byte) (txIframeSize>>8);
		frame[frameLen++] = (byte) 0x06;	//type of the parameter Maximum I frame size received
		frame[frameLen++] = (byte) 0x02;	//length of the parameter in bytes
		frame[frameLen++] = (byte) rxIframeSize;
		frame[frameLen++] = (byte) (rxIframeSize>>8);
		frame[frameLen++] = (byte) 0x07;	//type of the parameter Maximum I frame transmit window size
		frame[frameLen++] = (byte) 0x01;	//length of the parameter in bytes
		frame[frameLen++] = (byte) txWindowSize;
		frame[frameLen++] = (byte) 0x08;	//type of the parameter Maximum I frame receive window size
		frame[frameLen++] = (byte) 0x01;	//length of the parameter in bytes
		frame[frameLen++] = (byte) rxWindowSize;
		
		short fcs = FCSProcess.fcsTx(frame,frameLen);

		frameLen += 2;
		byte[] frameOut = trimByteArray(frame,frameLen);
		frameOut = FCSProcess.insertFCSBytes(frameOut,fcs);
		return (frameOut);
	}

	/**
	 * This method builds an unassigned acknowledge control frame
	 * @param address address to use for the response
	 * @return array of bytes representing the unassigned acknowledge control frame
	 */
	public static byte[] unassignedAcknowledge(byte address) {
		byte[] frame = new byte[4];

		frame[0] = address;
		frame[1] = (byte) UA;
		
		short fcs = FCSProcess.fcsTx(frame,2);

		byte[] frameOut = FCSProcess.insertFCSBytes(frame,fcs);
		return (frameOut);
	}

	/**
	 * This method builds an unassigned acknowledge control frame for a device scan
	 * @param address address to use for the response
	 * @param serialNo device's serial number
	 * @param deviceType value sent in the device type parameter
	 * @return array of bytes representing the unassigned acknowledge control frame
	 */
	public static byte[] unassignedAcknowledgeDevScan(byte address,byte[] serialNo,byte deviceType) {
		int frameLen = 0;
		byte[] frame = new byte[MAXFRAMESIZE];

		frame[frameLen++] = address;
		frame[frameLen++] = (byte) UA;
		frame[frameLen++] = (byte) 0x81;	//group header byte1
		frame[frameLen++] = (byte) 0xF0;	//group header byte2
		frame[frameLen++] = (byte) (8+serialNo.length);
		frame[frameLen++] = (byte) 0x01;	//type of the parameter Vendor and Device Serial Number
		frame[frameLen++] = (byte) serialNo.length;	//length of the parameter in bytes
		for (int i=0;i<serialNo.length;i++)
			frame[frameLen++] = serialNo[i];	//serial number of device range
		frame[frameLen++] = (byte) 0x02;	//type of the parameter Text
		frame[frameLen++] = (byte) 0x01;	//length of the parameter in bytes
		frame[frameLen++] = address;
		frame[frameLen++] = (byte) 0x04;	//type of the parameter Device Type
		frame[frameLen++] = (byte) 0x01;	//length of the parameter in bytes
		frame[frameLen++] = deviceType;
		
		short fcs = FCSProcess.fcsTx(frame,frameLen);

		frameLen += 2;
		byte[] frameOut = trimByteArray(frame,frameLen);
		frameOut = FCSProcess.insertFCSBytes(frameOut,fcs);
		return (frameOut);
	}

	/**
	 * This method builds an unassigned acknowledge control frame for a parameter determination
	 * @param address address to use for the response
	 * @param txIframeSize maximum size of transmitted information frames
	 * @param txWindowSize maximum number of outstanding transmitted information frames
	 * @param rxIframeSize maximum size of received information frames
	 * @param rxWindowSize maximum number of outstanding received information frames
	 * @return array of bytes representing the unassigned acknowledge control frame
	 */
	public static byte[] unassignedAcknowledgeParamDetermination(byte address,int txIframeSize,int txWindowSize,int rxIframeSize,int rxWindowSize) {
		int frameLen = 0;
		byte[] frame = new byte[MAXFRAMESIZE];

		frame[frameLen++] = address;
		frame[frameLen++] = (byte) UA;
		frame[frameLen++] = (byte) 0x81;	//group header byte1
		frame[frameLen++] = (byte) 0x80;	//group header byte2
		frame[frameLen++] = (byte) 14;
		frame[frameLen++] = (byte) 0x05;	//type of the parameter Maximum I frame size transmitted
		frame[frameLen++] = (byte) 0x02;	//length of the parameter in bytes
		frame[frameLen++] = (byte) txIframeSize;
		frame[frameLen++] = (byte) (txIframeSize>>8);
		frame[frameLen++] = (byte) 0x06;	//type of the parameter Maximum I frame size received
		frame[frameLen++] = (byte) 0x02;	//length of the parameter in bytes
		frame[frameLen++] = (byte) rxIframeSize;
		frame[frameLen++] = (byte) (rxIframeSize>>8);
		frame[frameLen++] = (byte) 0x07;	//type of the parameter Maximum I frame transmit window size
		frame[frameLen++] = (byte) 0x01;	//length of the parameter in bytes
		frame[frameLen++] = (byte) txWindowSize;
		frame[frameLen++] = (byte) 0x08;	//type of the parameter Maximum I frame receive window size
		frame[frameLen++] = (byte) 0x01;	//length of the parameter in bytes
		frame[frameLen++] = (byte) rxWindowSize;
		
		short fcs = FCSProcess.fcsTx(frame,frameLen);

		frameLen += 2;
		byte[] frameOut = trimByteArray(frame,frameLen);
		frameOut = FCSProcess.insertFCSBytes(frameOut,fcs);
		return (frameOut);
	}

	/**
	 * This method builds an frame reject control frame 
	 * @param address address to use for the response
	 * @param rejFrameControl control field of frame causing the reject
	 * @param rsBitsAtReject N(S) bits of the remote slave at the time of the frame reject
	 * @param rrBitsAtReject N(R) bits value to send at the time of the reject
	 * @param finalBit True in case a final was received with the reject
	 * @param wrongControlField True if frame rejected was due to wrong control field 
	 * @param infoFieldNotPermitted True if frame rejected tried to transmit information frame not permitted
	 * @param infoFieldOverMax True if frame rejected tried to transmit information frame too long
	 * @param wrongSequenceNumber True if receive sequence number received was not proper
	 * @return array of bytes representing the frame reject control frame 
	 */
	public static byte[] frameRejectResponse(byte address,byte rejFrameControl,byte rsBitsAtReject,byte rrBitsAtReject,boolean finalBit,boolean wrongControlField,boolean infoFieldNotPermitted,boolean infoFieldOverMax,boolean wrongSequenceNumber) {
		byte[] frame = new byte[7];

		frame[0] = address;
		frame[1] = (byte) FRMR;
		frame[2] = rejFrameControl;
		frame[3] = (byte) (rrBitsAtReject<<5);
		if (finalBit) {
			frame[3] |= 0x10;
			frame[3] &= 0xF0;
		} else {
			frame[3] &= 0xE0;
		}
		frame[3] |= ((rsBitsAtReject<<1)&0x0E);
		frame[4] = 0x00;
		if (wrongControlField)
			frame[4] |= 0x01;
		if (infoFieldNotPermitted)
			frame[4] |= 0x02;
		if (infoFieldOverMax)
			frame[4] |= 0x04;
		if (wrongSequenceNumber)
			frame[4] |= 0x08;
		
		short fcs = FCSProcess.fcsTx(frame,5);

		byte[] frameOut = FCSProcess.insertFCSBytes(frame,fcs);
		return (frameOut);
	}

	/**
	 * This method builds a set normal response mode (connect device) command
	 * @param address address to use for the command
	 * @return array of bytes representing the request to send
	 */
	public static byte[] connectDeviceComm(byte address) {
		byte[] frame = new byte[4];

		frame[0] = address;
		frame[1] = (byte) SNRM;
		
		short fcs = FCSProcess.fcsTx(frame,2);

		byte[] requestFrame = FCSProcess.insertFCSBytes(frame,fcs);
		return (requestFrame);
	}

	/**
	 * This method builds a disconnect device mode command
	 * @param address address to use for the command
	 * @return array of bytes representing the request to send
	 */
	public static byte[] disconnectDeviceComm(byte address) {
		byte[] frame = new byte[4];

		frame[0] = address;
		frame[1] = (byte) DISC;
		
		short fcs = FCSProcess.fcsTx(frame,2);

		byte[] requestFrame = FCSProcess.insertFCSBytes(frame,fcs);
		return (requestFrame);
	}

	/**
	 * This method builds a disconnect mode response
	 * @param address address to use for the response
	 * @return array of bytes representing disconnect mode response
	 */
	public static byte[] disconnectModeResponse(byte address) {
		byte[] frame = new byte[4];

		frame[0] = address;
		frame[1] = (byte) DM;
		
		short fcs = FCSProcess.fcsTx(frame,2);

		byte[] requestFrame = FCSProcess.insertFCSBytes(frame,fcs);
		return (requestFrame);
	}

	/**
	 * This method builds a receive ready response
	 * @param address address to use for the response
	 * @param receiveSeq receive sequence variable to send
	 * @return array of bytes representing receive ready response
	 */
	public static byte[] receiveReady(byte address,byte receiveSeq) {
		byte[] frame = new byte[4];

		frame[0] = address;
		frame[1] = (byte) (RR|(receiveSeq<<5));
		
		short fcs = FCSProcess.fcsTx(frame,2);

		byte[] requestFrame = FCSProcess.insertFCSBytes(frame,fcs);
		return (requestFrame);
	}

	/**
	 * This method builds a receive not ready response
	 * @param address address to use for the response
	 * @param receiveSeq receive sequence variable to send
	 * @return array of bytes representing receive not ready response
	 */
	public static byte[] receiveNotReady(byte address,byte receiveSeq) {
		byte[] frame = new byte[4];

		frame[0] = address;
		frame[1] = (byte) (RNR|(receiveSeq<<5));
		
		short fcs = FCSProcess.fcsTx(frame,2);

		byte[] requestFrame = FCSProcess.insertFCSBytes(frame,fcs);
		return (requestFrame);
	}

	/**
	 * This method builds an I-frame (information frame)
	 * @param address address to use for the command
	 * @param sendSeq send sequence variable to send
	 * @param receiveSeq receive sequence variable to send
	 * @param infoBlock information to send
	 * @param finalBit True if frame sent is a final to the controlled device
	 * @return array of bytes representing the I-frame to send
	 */
	public static byte[] informationFrame(byte address,byte sendSeq,byte receiveSeq,byte[] infoBlock,boolean finalBit) {
		int frameLen = 0;
		byte[] frame = new byte[MAXFRAMESIZE];

		frame[frameLen++] = address;
		if (finalBit)
			frame[frameLen++] = (byte) (AISGCommResp.I|(receiveSeq<<5)|((sendSeq<<1)&0x0E)|0x10);
		else
			frame[frameLen++] = (byte) (AISGCommResp.I|(receiveSeq<<5)|((sendSeq<<1)&0x0E)|0x00);
		frame[frameLen++] = 0x01;
		System.arraycopy(infoBlock,0,frame,frameLen,infoBlock.length);
		frameLen += infoBlock.length;
		
		short fcs = FCSProcess.fcsTx(frame,frameLen);

		frameLen += 2;
		byte[] frameOut = trimByteArray(frame,frameLen);
		frameOut = FCSProcess.insertFCSBytes(frameOut,fcs);
		return (frameOut);
	}

	/**
	 * This method builds an I-frame (information frame) with user defined size information frame
	 * @param size max number of bytes this frame may contain (including address byte)
	 * @param address address to use for the command
	 * @param sendSeq send sequence variable to send
	 * @param receiveSeq receive sequence variable to send
	 * @param infoBlock information to send
	 * @param finalBit True if frame sent is a final to the controlled device
	 * @return array of bytes representing the I-frame to send
	 */
	public static byte[] informationFrameNonBasicSize(int size,byte address,byte sendSeq,byte receiveSeq,byte[] infoBlock,boolean finalBit) {
		int frameLen = 0;
		byte[] frame = new byte[size+4];

		frame[frameLen++] = address;
		if (finalBit)
			frame[frameLen++] = (byte) (AISGCommResp.I|(receiveSeq<<5)|((sendSeq<<1)&0x0E)|0x10);
		else
			frame[frameLen++] = (byte) (AISGCommResp.I|(receiveSeq<<5)|((sendSeq<<1)&0x0E)|0x00);
		frame[frameLen++] = 0x01;
		System.arraycopy(infoBlock,0,frame,frameLen,infoBlock.length);
		frameLen += infoBlock.length;
		
		short fcs = FCSProcess.fcsTx(frame,frameLen);

		frameLen += 2;
		byte[] frameOut = trimByteArray(frame,frameLen);
		frameOut = FCSProcess.insertFCSBytes(frameOut,fcs);
		return (frameOut);
	}
	//	layer 7 commands
	
	/**
	 * This method builds a get device type command
	 * @return array of bytes representing the request to send
	 */
	public static byte[] commandGetDevType() {
		int frameLen = 0;
		byte[] frame = new byte[MAXLAYER7DATA];

		frame[frameLen++] = 0x02;	//command identifier
		frame[frameLen++] = 0x00;	//parameter length lsb
		frame[frameLen++] = 0x00;	//parameter length msb
		
		byte[] frameOut = AISGCommResp.trimByteArray(frame,frameLen);
		return (frameOut);
	}


	/**
	 * This method builds a reset software command
	 * @return array of bytes representing the request to send
	 */
	public static byte[] commandReset() {
		int frameLen = 0;
		byte[] frame = new byte[MAXLAYER7DATA];

		frame[frameLen++] = 0x03;	//command identifier
		frame[frameLen++] = 0x00;	//parameter length lsb
		frame[frameLen++] = 0x00;	//parameter length msb
		
		byte[] frameOut = AISGCommResp.trimByteArray(frame,frameLen);
		return (frameOut);
	}


	/**
	 * This method builds a get error status command
	 * @return array of bytes representing the request to send
	 */
	public static byte[] commandGetErrorStatus() {
		int frameLen = 0;
		byte[] frame = new byte[MAXLAYER7DATA];

		frame[frameLen++] = 0x04;	//command identifier
		frame[frameLen++] = 0x00;	//parameter length lsb
		frame[frameLen++] = 0x00;	//parameter length msb
		
		byte[] frameOut = AISGCommResp.trimByteArray(frame,frameLen);
		return (frameOut);
	}


	/**
	 * This method builds a get device information command
	 * @return array of bytes representing the request to send
	 */
	public static byte[] commandGetInfo() {
		int frameLen = 0;
		byte[] frame = new byte[MAXLAYER7DATA];

		frame[frameLen++] = 0x05;	//command identifier
		frame[frameLen++] = 0x00;	//parameter length lsb
		frame[frameLen++] = 0x00;	//parameter length msb
		
		byte[] frameOut = AISGCommResp.trimByteArray(frame,frameLen);
		return (frameOut);
	}


	/**
	 * This method builds a clear alarms command
	 * @return array of bytes representing the request to send
	 */
	public static byte[] commandClearAlarms() {
		int frameLen = 0;
		byte[] frame = new byte[MAXLAYER7DATA];

		frame[frameLen++] = 0x06;	//command identifier
		frame[frameLen++] = 0x00;	//parameter length lsb
		frame[frameLen++] = 0x00;	//parameter length msb
		
		byte[] frameOut = AISGCommResp.trimByteArray(frame,frameLen);
		return (frameOut);
	}


	/**
	 * This method builds an enable device command
	 * @return array of bytes representing the request to send
	 */
	public static byte[] commandEnable() {
		int frameLen = 0;
		byte[] frame = new byte[MAXLAYER7DATA];

		frame[frameLen++] = 0x08;	//command identifier
		frame[frameLen++] = 0x00;	//parameter length lsb
		frame[frameLen++] = 0x00;	//parameter length msb
		
		byte[] frameOut = AISGCommResp.trimByteArray(frame,frameLen);
		return (frameOut);
	}


	/**
	 * This method builds a disable command
	 * @return array of bytes representing the request to send
	 */
	public static byte[] commandDisable() {
		int frameLen = 0;
		byte[] frame = new byte[MAXLAYER7DATA];

		frame[frameLen++] = 0x09;	//command identifier
		frame[frameLen++] = 0x00;	//parameter length lsb
		frame[frameLen++] = 0x00;	//parameter length msb
		
		byte[] frameOut = AISGCommResp.trimByteArray(frame,frameLen);
		return (frameOut);
	}


	/**
	 * This method builds a self test command
	 * @return array of bytes representing the request to send
	 */
	public static byte[] commandSelfTest() {
		int frameLen = 0;
		byte[] frame = new byte[MAXLAYER7DATA];

		frame[frameLen++] = 0x0A;	//command identifier
		frame[frameLen++] = 0x00;	//parameter length lsb
		frame[frameLen++] = 0x00;	//parameter length msb
		
		byte[] frameOut = AISGCommResp.trimByteArray(frame,frameLen);
		return (frameOut);
	}


	/**
	 * This method builds a read memory command
	 * @param start memory start address to read
	 * @param len number of bytes to read
	 * @return array of bytes representing the request to send
	 */
	public static byte[] commandReadMemory(int start,int len) {
		int frameLen = 0;
		byte[] frame = new byte[MAXLAYER7DATA];

		frame[frameLen++] = 0x0B;	//command identifier
		frame[frameLen++] = 0x05;	//parameter length lsb
		frame[frameLen++] = 0x00;	//parameter length msb
		for (int i=0;i<4;i++) {
			frame[frameLen++] = (byte) (start & 0xFF);	//start address of memory
			start >>= 8;
		}
		frame[frameLen++] = (byte) (len & 0xFF);
		
		byte[] frameOut = AISGCommResp.trimByteArray(frame,frameLen);
		return (frameOut);
	}


	/**
	 * This method builds a write memory command
	 * @param start memory start address to write
	 * @param data array of bytes to write
	 * @return array of bytes representing the request to send
	 */
	public static byte[] commandWriteMemory(int start,byte[] data) {
		int frameLen = 0;
		byte[] frame = new byte[MAXLAYER7DATA];

		frame[frameLen++] = 0x0C;	//command identifier
		frame[frameLen++] = (byte) ((4+data.length)&0xFF);	//parameter length lsb
		frame[frameLen++] = 0x00;	//parameter length msb
		for (int i=0;i<4;i++) {
			frame[frameLen++] = (byte) (start & 0xFF);	//start address of memory
			start >>= 8;
		}
		for (int i=0;i<data.length;i++)
			frame[frameLen++] = data[i];
		
		byte[] frameOut = AISGCommResp.trimByteArray(frame,frameLen);
		return (frameOut);
	}


	/**
	 * This method builds a get bit rate command
	 * @return array of bytes representing the request to send
	 */
	public static byte[] commandGetBitRates() {
		int frameLen = 0;
		byte[] frame = new byte[MAXLAYER7DATA];

		frame[frameLen++] = 0x0D;	//command identifier
		frame[frameLen++] = 0x00;	//parameter length lsb
		frame[frameLen++] = 0x00;	//parameter length msb
		
		byte[] frameOut = AISGCommResp.trimByteArray(frame,frameLen);
		return (frameOut);
	}


	/**
	 * This method builds a set device data command
	 * @param deviceData array containing the device data to send (dimension one - element, dimension two - data)
	 * @return array of bytes representing the request to send
	 */
	public static byte[] commandSetDeviceData(byte[][] deviceData) {
		int frameLen = 0;
		byte[] frame = new byte[MAXLAYER7DATA];

		frame[frameLen++] = 0x0E;	//command identifier
		int sumData = 0;
		for (int j=0;j<deviceData.length;j++) {
			sumData += deviceData[j].length;
		}
		frame[frameLen++] = (byte) sumData;	//parameter length lsb
		frame[frameLen++] = 0x00;	//parameter length msb
		for (int i=0;i<deviceData.length;i++) {
			for (int j=0;j<deviceData[i].length;j++)
				frame[frameLen++] = deviceData[i][j];
		}
		
		byte[] frameOut = AISGCommResp.trimByteArray(frame,frameLen);
		return (frameOut);
	}

	/**
	 * This method builds a get device data command
	 * @param elementCodes code of the elements to read device reports
	 * @return array of bytes representing the request to send
	 */
	public static byte[] commandGetDeviceData(byte[] elementCodes) {
		int frameLen = 0;
		byte[] frame = new byte[MAXLAYER7DATA];

		frame[frameLen++] = 0x0F;	//command identifier
		frame[frameLen++] = (byte) elementCodes.length;	//parameter length lsb
		frame[frameLen++] = 0x00;	//parameter length msb
		for (int i=0;i<elementCodes.length;i++)
			frame[frameLen++] = elementCodes[i];
		
		byte[] frameOut = AISGCommResp.trimByteArray(frame,frameLen);
		return (frameOut);
	}

	/**
	 * This method builds a set bit rate broadcast command
	 * @param bitRateCode bit rate escape code of the bit rate selected to set on all devices
	 * @return array of bytes representing the request to send
	 */
	public static byte[] setBitRateComm(byte bitRateCode) {
		int frameLen = 0;
		byte[] frame = new byte[9];

		frame[frameLen++] = (byte) 0xFF;	//broadcast address
		frame[frameLen++] = (byte) UI;
		frame[frameLen++] = (byte) AISGVER;
		frame[frameLen++] = (byte) 0x24;	//protocol identifier
		frame[frameLen++] = (byte) 0x01;	//protocol identifier length in nibbles
		frame[frameLen++] = (byte) 0x00;
		frame[frameLen++] = bitRateCode;
		
		short fcs = FCSProcess.fcsTx(frame,frameLen);

		frameLen += 2;
		byte[] frameOut = frame;
		frameOut = FCSProcess.insertFCSBytes(frameOut,fcs);
		return (frameOut);
	}

	//	RET specific commands

	/**
	 * This method builds a RET calibration parameter command
	 * @return array of bytes representing the request to send
	 */
	public static byte[] commandCalibrate() {
		int frameLen = 0;
		byte[] frame = new byte[MAXLAYER7DATA];

		frame[frameLen++] = 0x31;	//command identifier
		frame[frameLen++] = 0x00;	//parameter length lsb
		frame[frameLen++] = 0x00;	//parameter length msb
		
		byte[] frameOut = AISGCommResp.trimByteArray(frame,frameLen);
		return (frameOut);
	}

	/**
	 * This method builds a RET send configuration data command
	 * @param data an array of bytes containing the element code (first byte) followed by information for 
	 * the element to send
	 * @return array of bytes representing the request to send
	 */
	public static byte[] commandSendConfigData(byte[] data) {
		int frameLen = 0;
		byte[] frame = new byte[MAXLAYER7DATA];

		frame[frameLen++] = 0x32;	//command identifier
		frame[frameLen++] = (byte) data.length;	//parameter length lsb
		frame[frameLen++] = 0x00;	//parameter length msb
		for (int i=0;i<data.length;i++)
			frame[frameLen++] = data[i];
		
		byte[] frameOut = AISGCommResp.trimByteArray(frame,frameLen);
		return (frameOut);
	}

	/**
	 * This method builds a RET set tilt command
	 * @param tilt set tilt in tilt increments
	 * @return array of bytes representing the request to send
	 */
	public static byte[] commandSetTilt(short tilt) {
		int frameLen = 0;
		byte[] frame = new byte[MAXLAYER7DATA];

		frame[frameLen++] = 0x33;	//command identifier
		frame[frameLen++] = 0x02;	//parameter length lsb
		frame[frameLen++] = 0x00;	//parameter length msb
		frame[frameLen++] = (byte) (tilt & 0xFF);
		frame[frameLen++] = (byte) ((tilt>>8) & 0xFF);
		
		byte[] frameOut = AISGCommResp.trimByteArray(frame,frameLen);
		return (frameOut);
	}

	/**
	 * This method builds a RET get tilt command
	 * @return array of bytes representing the request to send
	 */
	public static byte[] commandGetTilt() {
		int frameLen = 0;
		byte[] frame = new byte[MAXLAYER7DATA];

		frame[frameLen++] = 0x34;	//command identifier
		frame[frameLen++] = 0x00;	//parameter length lsb
		frame[frameLen++] = 0x00;	//parameter length msb
		
		byte[] frameOut = AISGCommResp.trimByteArray(frame,frameLen);
		return (frameOut);
	}

	//	TMA specific commands
	
	/**
	 * This method builds a TMA set mode command
	 * @param mode set mode value
	 * @return array of bytes representing the request to send
	 */
	public static byte[] commandSetTmaMode(byte mode) {
		int frameLen = 0;
		byte[] frame = new byte[MAXLAYER7DATA];

		frame[frameLen++] = (byte) 0x40;	//command identifier
		frame[frameLen++] = 0x01;	//parameter length lsb
		frame[frameLen++] = 0x00;	//parameter length msb
		frame[frameLen++] = mode;
		
		byte[] frameOut = AISGCommResp.trimByteArray(frame,frameLen);
		return (frameOut);
	}

	/**
	 * This method builds a TMA get mode command
	 * @return array of bytes representing the request to send
	 */
	public static byte[] commandGetTmaMode() {
		int frameLen = 0;
		byte[] frame = new byte[MAXLAYER7DATA];

		frame[frameLen++] = (byte) 0x41;	//command identifier
		frame[frameLen++] = 0x00;	//parameter length lsb
		frame[frameLen++] = 0x00;	//parameter length msb
		
		byte[] frameOut = AISGCommResp.trimByteArray(frame,frameLen);
		return (frameOut);
	}

	/**
	 * This method builds a TMA set gain command
	 * @param gain set gain value
	 * @return array of bytes representing the request to send
	 */
	public static byte[] commandSetGain(byte gain) {
		int frameLen = 0;
		byte[] frame = new byte[MAXLAYER7DATA];

		frame[frameLen++] = (byte) 0x42;	//command identifier
		frame[frameLen++] = 0x01;	//parameter length lsb
		frame[frameLen++] = 0x00;	//parameter length msb
		frame[frameLen++] = gain;
		
		byte[] frameOut = AISGCommResp.trimByteArray(frame,frameLen);
		return (frameOut);
	}

	/**
	 * This method builds a TMA get gain command
	 * @return array of bytes representing the request to send
	 */
	public static byte[] commandGetGain() {
		int frameLen = 0;
		byte[] frame = new byte[MAXLAYER7DATA];

		frame[frameLen++] = (byte) 0x43;	//command identifier
		frame[frameLen++] = 0x00;	//parameter length lsb
		frame[frameLen++] = 0x00;	//parameter length msb
		
		byte[] frameOut = AISGCommResp.trimByteArray(frame,frameLen);
		return (frameOut);
	}

	//	firmware download commands
	
	/**
	 * This method builds a download start command
	 * @return array of bytes representing the request to send
	 */
	public static byte[] commandDownloadStart() {
		int frameLen = 0;
		byte[] frame = new byte[3];

		frame[frameLen++] = 0x2E;	//command identifier
		frame[frameLen++] = 0x00;	//parameter length lsb
		frame[frameLen++] = 0x00;	//parameter length msb
		
		byte[] frameOut = frame;
		return (frameOut);
	}

	/**
	 * This method builds a download start OK response
	 * @return array of bytes representing the response to send
	 */
	public static byte[] responseDownloadStartOK() {
		int frameLen = 0;
		byte[] frame = new byte[4];

		frame[frameLen++] = 0x2E;	//command identifier
		frame[frameLen++] = 0x01;	//parameter length lsb
		frame[frameLen++] = 0x00;	//parameter length msb
		frame[frameLen++] = 0x00;	//execution status NOK because (if NOK)
		
		byte[] frameOut = frame;
		return (frameOut);
	}

	/**
	 * This method builds a store data start command
	 * @param address start memory address where device will store data
	 * @param size size of download data
	 * @return array of bytes representing the request to send
	 */
	public static byte[] commandStoreDataStart(int address,int size) {
		int frameLen = 0;
		byte[] frame = new byte[7];

		frame[frameLen++] = 0x20;	//command identifier
		frame[frameLen++] = 0x04;	//parameter length lsb
		frame[frameLen++] = 0x00;	//parameter length msb
		frame[frameLen++] = (byte) address;
		frame[frameLen++] = (byte) (address>>8);
		frame[frameLen++] = (byte) size;
		frame[frameLen++] = (byte) (size>>8);
		
		byte[] frameOut = frame;
		return (frameOut);
	}

	/**
	 * This method builds a store data start OK response
	 * @param blockSize block size of the block to be send in pieces in the store data block segment
	 * @return array of bytes representing the response to send
	 */
	public static byte[] responseStoreDataStartOK(int blockSize) {
		int frameLen = 0;
		byte[] frame = new byte[6];

		frame[frameLen++] = 0x20;	//command identifier
		frame[frameLen++] = 0x03;	//parameter length lsb
		frame[frameLen++] = 0x00;	//parameter length msb
		frame[frameLen++] = 0x00;	//execution status NOK because (if NOK)
		frame[frameLen++] = (byte) blockSize;
		frame[frameLen++] = (byte) (blockSize>>8);
		
		byte[] frameOut = frame;
		return (frameOut);
	}

	/**
	 * This method builds a store data start NOK response
	 * @param status error code to be possibly sent
	 * @param data error data being sent
	 * @return array of bytes representing the response to send
	 */
	public static byte[] responseStoreDataStartNOK(int status,byte[] data) {
		int dataLen;

		if (data!=null) dataLen = data.length;
		else dataLen = 0;
		int frameLen = 0;
		byte[] frame = new byte[MAXLAYER7DATA];

		frame[frameLen++] = 0x20;	//command identifier
		frame[frameLen++] = (byte) (3+dataLen);	//parameter length lsb
		frame[frameLen++] = 0x00;	//parameter length msb
		frame[frameLen++] = 0x0B;	//execution status NOK because (if NOK)
		frame[frameLen++] = (byte) status;
		frame[frameLen++] = (byte) (status>>8);
		for (int i=0;i<dataLen;i++)
			frame[frameLen++] = data[i];
		
		byte[] frameOut = AISGCommResp.trimByteArray(frame,frameLen);
		return (frameOut);
	}

	/**
	 * This method builds a store data block segment command
	 * @param segmentAddress address within block where this segment of data is stored
	 * @param data data to store
	 * @return array of bytes representing the request to send
	 */
	public static byte[] commandStoreDataBlockSegment(int segmentAddress,byte[] data) {
		int frameLen = 0;
		//	+1 stands for segment address byte
		byte[] frame = new byte[3+data.length+1];

		frame[frameLen++] = 0x21;	//command identifier
		frame[frameLen++] = (byte) (data.length+1);	//parameter length
		frame[frameLen++] = (byte) ((data.length+1)>>8);
		frame[frameLen++] = (byte) segmentAddress;
		for (int i=0;i<data.length;i++)
			frame[frameLen++] = data[i];
		
		byte[] frameOut = AISGCommResp.trimByteArray(frame,frameLen);
		return (frameOut);
	}

	/**
	 * This method builds a store data block segment OK response
	 * @param segmentAddress address within block where this segment of data is stored
	 * @return array of bytes representing the response to send
	 */
	public static byte[] responseStoreDataBlockSegmentOK(int segmentAddress) {
		int frameLen = 0;
		byte[] frame = new byte[5];

		frame[frameLen++] = 0x21;	//command identifier
		frame[frameLen++] = 0x02;	//parameter length lsb
		frame[frameLen++] = 0x00;	//parameter length msb
		frame[frameLen++] = 0x00;	//execution status NOK (if NOK)
		frame[frameLen++] = (byte) segmentAddress;
		
		byte[] frameOut = frame;
		return (frameOut);
	}

	/**
	 * This method builds a store data block segment NOK response
	 * @param status error code to be possibly sent
	 * @param data error data being sent
	 * @return array of bytes representing the response to send
	 */
	public static byte[] responseStoreDataBlockSegmentNOK(int status,byte[] data) {
		int dataLen;

		if (data!=null) dataLen = data.length;
		else dataLen = 0;
		int frameLen = 0;
		byte[] frame = new byte[MAXLAYER7DATA];

		frame[frameLen++] = 0x21;	//command identifier
		frame[frameLen++] = (byte) (2+dataLen);	//parameter length lsb
		frame[frameLen++] = 0x00;	//parameter length msb
		frame[frameLen++] = 0x0B;	//execution status NOK because (if NOK)
		frame[frameLen++] = (byte) status;
		for (int i=0;i<dataLen;i++)
			frame[frameLen++] = data[i];
		
		byte[] frameOut = trimByteArray(frame,frameLen);
		return (frameOut);
	}

	/**
	 * This method builds a download end command
	 * @return array of bytes representing the request to send
	 */
	public static byte[] commandDownloadEnd() {
		int frameLen = 0;
		byte[] frame = new byte[3];

		frame[frameLen++] = 0x22;	//command identifier
		frame[frameLen++] = 0x00;	//parameter length lsb
		frame[frameLen++] = 0x00;	//parameter length msb
		
		byte[] frameOut = frame;
		return (frameOut);
	}
	
	/**
	 * This method builds a download end OK response
	 * @return array of bytes representing the response to send
	 */
	public static byte[] responseDownloadEndOK() {
		int frameLen = 0;
		byte[] frame = new byte[4];

		frame[frameLen++] = 0x22;	//command identifier
		frame[frameLen++] = 0x01;	//parameter length lsb
		frame[frameLen++] = 0x00;	//parameter length msb
		frame[frameLen++] = 0x00;	//execution status NOK because (if NOK)
		
		byte[] frameOut = frame;
		return (frameOut);
	}

	/**
	 * This method builds a device response NOK
	 * @param commandId code identifier of the command to answer
	 * @param data error data being sent
	 * @return array of bytes representing the response to send
	 */
	public static byte[] responseNOK(byte commandId,byte[] data) {
		int dataLen;

		if (data!=null) dataLen = data.length;
		else dataLen = 0;
		int frameLen = 0;
		byte[] frame = new byte[MAXLAYER7DATA];

		frame[frameLen++] = commandId;	//command identifier
		frame[frameLen++] = (byte) (1+dataLen);	//parameter length lsb
		frame[frameLen++] = 0x00;	//parameter length msb
		frame[frameLen++] = 0x0B;	//execution status NOK because (if NOK)
		for (int i=0;i<dataLen;i++)
			frame[frameLen++] = data[i];
		
		byte[] frameOut = trimByteArray(frame,frameLen);
		return (frameOut);
	}

	/**
	 * This method builds a Get Device Type OK response
	 * @param vendorCodeIdx index of vendor code in Device.VDRCODE array
	 * @param deviceType the value of the device type
	 * @return array of bytes representing the response to send
	 */
	public static byte[] responseGetDevTypeOK(int vendorCodeIdx,byte deviceType) {
		int frameLen = 0;
		byte[] frame = new byte[MAXLAYER7DATA];

		frame[frameLen++] = 0x02;	//command identifier
		frame[frameLen++] = 0x04;	//parameter length lsb
		frame[frameLen++] = 0x00;	//parameter length msb
		frame[frameLen++] = 0x00;	//execution status OK (if OK)
		frame[frameLen++] = (byte) Device.VDRCODE[vendorCodeIdx].charAt(0);	//vendor code byte 0
		frame[frameLen++] = (byte) Device.VDRCODE[vendorCodeIdx].charAt(1);	//vendor code byte 1
		frame[frameLen++] = deviceType;
		
		byte[] frameOut = AISGCommResp.trimByteArray(frame,frameLen);
		return (frameOut);
	}

	/**
	 * This method builds a Reset software OK response
	 * @return array of bytes representing the response to send
	 */
	public static byte[] responseResetOK() {
		int frameLen = 0;
		byte[] frame = new byte[MAXLAYER7DATA];

		frame[frameLen++] = 0x03;	//command identifier
		frame[frameLen++] = 0x01;	//parameter length lsb
		frame[frameLen++] = 0x00;	//parameter length msb
		frame[frameLen++] = 0x00;	//execution status (0==OK)
		
		byte[] frameOut = trimByteArray(frame,frameLen);
		return (frameOut);
	}

	/**
	 * This method builds a Get Error Status OK response
	 * @param errors array of error bytes 
	 * @return array of bytes representing the response to send
	 */
	public static byte[] responseGetErrorStatusOK(byte[] errors) {
		int frameLen = 0;
		byte[] frame = new byte[MAXLAYER7DATA];

		frame[frameLen++] = 0x04;	//command identifier
		frame[frameLen++] = (byte) (1+errors.length);	//compute parameter length lsb
		frame[frameLen++] = 0x00;	//parameter length msb
		frame[frameLen++] = 0x00;	//execution status (0==OK)
		for (int i=0;i<errors.length;i++)
			frame[frameLen++] = errors[i];
		
		byte[] frameOut = trimByteArray(frame,frameLen);
		return (frameOut);
	}

	/**
	 * This method builds a get info OK response
	 * @param hardVerMajor hardware major version
	 * @param hardVerMinor hardware minor version
	 * @param manufDateParam manufacturing date parameter value of Date List Parameter
	 * @param manufDateValue manufacturing date value of Date List Parameter
	 * @return array of bytes representing the response to send
	 */
	public static byte[] responseGetInfoOK(byte[] hardVerMajor,byte[] hardVerMinor,String manufDateParam,String manufDateValue) {
		int frameLen = 0;
		byte[] frame = new byte[MAXLAYER7DATA];

		frame[frameLen++] = 0x05;	//command identifier
		int manufDateParamLen = manufDateParam.length();
		int manufDateValueLen = manufDateValue.length();
		frame[frameLen++] = (byte) (20+hardVerMinor.length+manufDateParamLen+manufDateValueLen);	//compute parameter length lsb
		frame[frameLen++] = 0x00;	//parameter length msb
		frame[frameLen++] = 0x00;	//execution status (0==OK)
		frame[frameLen++] = 0x0F;	//Element code
		
		//	write hardware major version field 
		for (int i=0;i<hardVerMajor.length;i++)
			frame[frameLen++] = hardVerMajor[i];	//element data

		//	write hardware minor version field 
		frame[frameLen++] = (byte) hardVerMinor.length;	//element length
		for (int i=0;i<hardVerMinor.length;i++)
			frame[frameLen++] = hardVerMinor[i];	//element data

		//	write manufacturing date parameter 
		frame[frameLen++] = (byte) manufDateParamLen;	//element length
		for (int i=0;i<manufDateParamLen;i++)
			frame[frameLen++] = (byte) manufDateParam.charAt(i);	//element data
		//	write manufacturing date value 
		frame[frameLen++] = (byte) manufDateValueLen;	//element length
		for (int i=0;i<manufDateValueLen;i++)
			frame[frameLen++] = (byte) manufDateValue.charAt(i);	//element data
		
		byte[] frameOut = trimByteArray(frame,frameLen);
		return (frameOut);
	}

	/**
	 * This method builds a clear alarms OK response
	 * @return array of bytes representing the response to send
	 */
	public static byte[] responseClearAlarmsOK() {
		int frameLen = 0;
		byte[] frame = new byte[MAXLAYER7DATA];

		frame[frameLen++] = 0x06;	//command identifier
		frame[frameLen++] = 0x01;	//compute parameter length lsb
		frame[frameLen++] = 0x00;	//parameter length msb
		frame[frameLen++] = 0x00;	//execution status (0==OK)
		
		byte[] frameOut = trimByteArray(frame,frameLen);
		return (frameOut);
	}

	/**
	 * This method builds an Alarm report response
	 * @param errors array of error bytes
	 * @return array of bytes representing the response to send
	 */
	public static byte[] responseAlarmReport(byte[] errors) {
		int errorsLen;

		if (errors==null) errorsLen = 0;
		else errorsLen = errors.length;
		int frameLen = 0;
		byte[] frame = new byte[MAXLAYER7DATA];

		frame[frameLen++] = 0x07;	//command identifier
		frame[frameLen++] = (byte) errorsLen;	//compute parameter length lsb
		frame[frameLen++] = 0x00;	//parameter length msb
		for (int i=0;i<errorsLen;i++)
			frame[frameLen++] = errors[i];
		
		byte[] frameOut = trimByteArray(frame,frameLen);
		return (frameOut);
	}

	/**
	 * This method builds an Enable device OK response
	 * @return array of bytes representing the response to send
	 */
	public static byte[] responseEnableOK() {
		int frameLen = 0;
		byte[] frame = new byte[MAXLAYER7DATA];

		frame[frameLen++] = 0x08;	//command identifier
		frame[frameLen++] = 0x01;	//compute parameter length lsb
		frame[frameLen++] = 0x00;	//parameter length msb
		frame[frameLen++] = 0x00;	//execution status (0==OK)
		
		byte[] frameOut = trimByteArray(frame,frameLen);
		return (frameOut);
	}

	/**
	 * This method builds a Disable device OK response
	 * @return array of bytes representing the response to send
	 */
	public static byte[] responseDisableOK() {
		int frameLen = 0;
		byte[] frame = new byte[MAXLAYER7DATA];

		frame[frameLen++] = 0x09;	//command identifier
		frame[frameLen++] = 0x01;	//compute parameter length lsb
		frame[frameLen++] = 0x00;	//parameter length msb
		frame[frameLen++] = 0x00;	//execution status (0==OK)
		
		byte[] frameOut = trimByteArray(frame,frameLen);
		return (frameOut);
	}

	/**
	 * This method builds a Self test OK response
	 * @param testResult array containing the result of various tests
	 * @return array of bytes representing the response to send
	 */
	public static byte[] responseSelfTestOK(byte[] testResult) {
		int frameLen = 0;
		byte[] frame = new byte[MAXLAYER7DATA];

		frame[frameLen++] = 0x0A;	//command identifier
		frame[frameLen++] = (byte) (1+testResult.length);	//compute parameter length lsb
		frame[frameLen++] = 0x00;	//parameter length msb
		frame[frameLen++] = 0x00;	//execution status (0==OK)
		for (int i=0;i<testResult.length;i++)
			frame[frameLen++] = testResult[i];
		
		byte[] frameOut = trimByteArray(frame,frameLen);
		return (frameOut);
	}

	/**
	 * This method builds a Read memory OK response
	 * @param start start address to read
	 * @param data the retrieved byte data
	 * @return array of bytes representing the response to send
	 */
	public static byte[] responseReadMemoryOK(int start,byte[] data) {
		int frameLen = 0;
		byte[] frame = new byte[MAXLAYER7DATA];

		frame[frameLen++] = 0x0B;	//command identifier
		frame[frameLen++] = (byte) ((5+data.length)&0xFF);	//parameter length lsb
		frame[frameLen++] = 0x00;	//parameter length msb
		frame[frameLen++] = 0x00;	//execution status - 0==OK
		for (int i=0;i<4;i++) {
			frame[frameLen++] = (byte) (start & 0xFF);	//start address of memory
			start >>= 8;
		}
		for (int i=0;i<data.length;i++)
			frame[frameLen++] = data[i];
		
		byte[] frameOut = AISGCommResp.trimByteArray(frame,frameLen);
		return (frameOut);
	}

	/**
	 * This method builds a Write memory OK response
	 * @return array of bytes representing the response to send
	 */
	public static byte[] responseWriteMemoryOK() {
		int frameLen = 0;
		byte[] frame = new byte[MAXLAYER7DATA];

		frame[frameLen++] = 0x0C;	//command identifier
		frame[frameLen++] = 0x01;	//compute parameter length lsb
		frame[frameLen++] = 0x00;	//parameter length msb
		frame[frameLen++] = 0x00;	//execution status (0==OK)
		
		byte[] frameOut = trimByteArray(frame,frameLen);
		return (frameOut);
	}

	/**
	 * This method builds a Get Bit rates OK response
	 * @param data an array of bytes containing bit rates escape codes supported
	 * @return array of bytes representing the response to send
	 */
	public static byte[] responseGetBitRatesOK(byte[] data) {
		int frameLen = 0;
		byte[] frame = new byte[MAXLAYER7DATA];

		frame[frameLen++] = 0x0D;	//command identifier
		frame[frameLen++] = (byte) (1+data.length);	//compute parameter length lsb
		frame[frameLen++] = 0x00;	//parameter length msb
		frame[frameLen++] = 0x00;	//execution status (0==OK)
		for (int i=0;i<data.length;i++)
			frame[frameLen++] = data[i];
		
		byte[] frameOut = trimByteArray(frame,frameLen);
		return (frameOut);
	}

	/**
	 * This method builds a Set Device Data ok response
	 * @return array of bytes representing the response to send
	 */
	public static byte[] responseSetDeviceDataOK() {
		int frameLen = 0;
		byte[] frame = new byte[MAXLAYER7DATA];

		frame[frameLen++] = 0x0E;	//command identifier
		frame[frameLen++] = 0x01;	//compute parameter length lsb
		frame[frameLen++] = 0x00;	//parameter length msb
		frame[frameLen++] = 0x00;	//execution status (0==OK)
		
		byte[] frameOut = trimByteArray(frame,frameLen);
		return (frameOut);
	}

	/**
	 * This method builds a Get Device Data ok response; null elements are skipped
	 * @param data array of array bytes representing the data read
	 * @return array of bytes representing the response to send
	 */
	public static byte[] responseGetDeviceDataOK(byte[][] data) {
		int frameLen = 0;
		byte[] frame = new byte[MAXLAYER7DATA];

		frame[frameLen++] = 0x0F;	//command identifier
		int dataSum = 1;
		for (int i=0;i<data.length;i++) {
			if (data[i]!=null)
				dataSum +=data[i].length;
		}
		frame[frameLen++] = (byte) dataSum;	//compute parameter length lsb
		frame[frameLen++] = 0x00;	//parameter length msb
		frame[frameLen++] = 0x00;	//execution status (0==OK)
		for (int i=0;i<data.length;i++) {
			if (data[i]!=null) {
				for (int j=0;j<data[i].length;j++)
					frame[frameLen++] = data[i][j];
			}
		}
		
		byte[] frameOut = trimByteArray(frame,frameLen);
		return (frameOut);
	}


	//	RET specific commands
	
	/**
	 * This method builds a RET Calibrate OK response
	 * @return array of bytes representing the response to send
	 */
	public static byte[] responseCalibrateOK() {
		int frameLen = 0;
		byte[] frame = new byte[MAXLAYER7DATA];

		frame[frameLen++] = 0x31;	//command identifier
		frame[frameLen++] = 0x01;	//compute parameter length lsb
		frame[frameLen++] = 0x00;	//parameter length msb
		frame[frameLen++] = 0x00;	//execution status (0==OK)
		
		byte[] frameOut = trimByteArray(frame,frameLen);
		return (frameOut);
	}

	/**
	 * This method builds a RET send configuration data OK response
	 * @return array of bytes representing the response to send
	 */
	public static byte[] responseSendConfigDataOK() {
		int frameLen = 0;
		byte[] frame = new byte[MAXLAYER7DATA];

		frame[frameLen++] = 0x32;	//command identifier
		frame[frameLen++] = 0x01;	//compute parameter length lsb
		frame[frameLen++] = 0x00;	//parameter length msb
		frame[frameLen++] = 0x00;	//execution status (0==OK)
		
		byte[] frameOut = trimByteArray(frame,frameLen);
		return (frameOut);
	}

	/**
	 * This method builds a RET set tilt OK response
	 * @return array of bytes representing the response to send
	 */
	public static byte[] responseSetTiltOK() {
		int frameLen = 0;
		byte[] frame = new byte[MAXLAYER7DATA];

		frame[frameLen++] = 0x33;	//command identifier
		frame[frameLen++] = 0x01;	//compute parameter length lsb
		frame[frameLen++] = 0x00;	//parameter length msb
		frame[frameLen++] = 0x00;	//execution status (0==OK)
		
		byte[] frameOut = trimByteArray(frame,frameLen);
		return (frameOut);
	}

	/**
	 * This method builds a RET get tilt OK response
	 * @param tilt tilt value (in tilt increments)
	 * @return array of bytes representing the response to send
	 */
	public static byte[] responseGetTiltOK(short tilt) {
		int frameLen = 0;
		byte[] frame = new byte[MAXLAYER7DATA];

		frame[frameLen++] = 0x34;	//command identifier
		frame[frameLen++] = 0x03;	//compute parameter length lsb
		frame[frameLen++] = 0x00;	//parameter length msb
		frame[frameLen++] = 0x00;	//execution status (0==OK)
		frame[frameLen++] = (byte) (tilt & 0xFF);
		frame[frameLen++] = (byte) ((tilt>>8) & 0xFF);
		
		byte[] frameOut = trimByteArray(frame,frameLen);
		return (frameOut);
	}

	//	TMA specific commands
	
	/**
	 * This method builds a TMA set mode OK response
	 * @return array of bytes representing the response to send
	 */
	public static byte[] responseSetTmaModeOK() {
		int frameLen = 0;
		byte[] frame = new byte[MAXLAYER7DATA];

		frame[frameLen++] = 0x40;	//command identifier
		frame[frameLen++] = 0x01;	//compute parameter length lsb
		frame[frameLen++] = 0x00;	//parameter length msb
		frame[frameLen++] = 0x00;	//execution status (0==OK)
		
		byte[] frameOut = trimByteArray(frame,frameLen);
		return (frameOut);
	}

	/**
	 * This method builds a TMA get mode OK response
	 * @param mode current mode value
	 * @return array of bytes representing the response to send
	 */
	public static byte[] responseGetTmaModeOK(byte mode) {
		int frameLen = 0;
		byte[] frame = new byte[MAXLAYER7DATA];

		frame[frameLen++] = 0x41;	//command identifier
		frame[frameLen++] = 0x02;	//compute parameter length lsb
		frame[frameLen++] = 0x00;	//parameter length msb
		frame[frameLen++] = 0x00;	//execution status (0==OK)
		frame[frameLen++] = mode;
		
		byte[] frameOut = trimByteArray(frame,frameLen);
		return (frameOut);
	}

	/**
	 * This method builds a TMA set gain OK response
	 * @return array of bytes representing the response to send
	 */
	public static byte[] responseSetGainOK() {
		int frameLen = 0;
		byte[] frame = new byte[MAXLAYER7DATA];

		frame[frameLen++] = 0x42;	//command identifier
		frame[frameLen++] = 0x01;	//compute parameter length lsb
		frame[frameLen++] = 0x00;	//parameter length msb
		frame[frameLen++] = 0x00;	//execution status (0==OK)
		
		byte[] frameOut = trimByteArray(frame,frameLen);
		return (frameOut);
	}

	/**
	 * This method builds a TMA get gain OK response
	 * @param gain gain value
	 * @return array of bytes representing the response to send
	 */
	public static byte[] responseGetGainOK(byte gain) {
		int frameLen = 0;
		byte[] frame = new byte[MAXLAYER7DATA];

		frame[frameLen++] = 0x43;	//command identifier
		frame[frameLen++] = 0x02;	//compute parameter length lsb
		frame[frameLen++] = 0x00;	//parameter length msb
		frame[frameLen++] = 0x00;	//execution status (0==OK)
		frame[frameLen++] = gain;
		
		byte[] frameOut = trimByteArray(frame,frameLen);
		return (frameOut);
	}

	//	vendor specific command
	
	/**
	 * This method builds an vendor specific command and/or response
	 * @param vendorCodeIndex index of vendor code in Device.VDRCODE array
	 * @param data array of bytes representing the data to send
	 * @return array of bytes representing the response to send
	 */
	public static byte[] cmdRespVendorSpecific(int vendorCodeIndex,byte[] data) {
		int frameLen = 0;
		byte[] frame = new byte[MAXLAYER7DATA];

		frame[frameLen++] = (byte) 0xFF;	//vendor specific Command Identifier
		frame[frameLen++] = (byte) (2+data.length);	//parameter length
		frame[frameLen++] = (byte) 0x00;	//parameter length
		frame[frameLen++] = (byte) Device.VDRCODE[vendorCodeIndex].charAt(0);	//vendor code byte 0
		frame[frameLen++] = (byte) Device.VDRCODE[vendorCodeIndex].charAt(1);	//vendor code byte 1
		for (int i=0;i<data.length;i++)
			frame[frameLen++] = data[i];
		
		byte[] frameOut = AISGCommResp.trimByteArray(frame,frameLen);
		return (frameOut);
	}

	/**
	 * This method builds an vendor specific command and/or response without vendor code
	 * @param data array of bytes representing the data to send
	 * @return array of bytes representing the response to send
	 */
	public static byte[] cmdRespVendorSpecificRaw(byte[] data) {
		int frameLen = 0;
		byte[] frame = new byte[MAXLAYER7DATA];

		frame[frameLen++] = (byte) 0xFF;	//vendor specific Command Identifier
		frame[frameLen++] = (byte) data.length;	//parameter length
		frame[frameLen++] = (byte) 0x00;	//parameter length
		for (int i=0;i<data.length;i++)
			frame[frameLen++] = data[i];
		
		byte[] frameOut = AISGCommResp.trimByteArray(frame,frameLen);
		return (frameOut);
	}

	//	Jaybeam commands
	
	/**
	 * This method builds a Jaybeam get TMA LVDT setting command
	 * @return array of bytes representing the response to send (without AISG required information)
	 */
	public static byte[] jaybeamCommandGetLVDT() {
		int frameLen = 0;
		byte[] frame = new byte[1];

		frame[frameLen++] = 0x10;	//Jaybeam command identifier
		
		byte[] frameOut = frame;
		return (frameOut);
	}

	/**
	 * This method builds a Jaybeam set TMA LVDT setting command
	 * @param newLVDT new LVDT setting to send
	 * @return array of bytes representing the response to send (without AISG required information)
	 */
	public static byte[] jaybeamCommandSetLVDT(short newLVDT) {
		int frameLen = 0;
		byte[] frame = new byte[3];

		frame[frameLen++] = 0x11;	//Jaybeam command identifier
		frame[frameLen++] = (byte) newLVDT;
		frame[frameLen++] = (byte) (newLVDT>>8);
		
		byte[] frameOut = frame;
		return (frameOut);
	}

	/**
	 * This method builds a Jaybeam move to end switch 1 command
	 * @return array of bytes representing the response to send (without AISG required information)
	 */
	public static byte[] jaybeamCommandMoveToSWOne() {
		int frameLen = 0;
		byte[] frame = new byte[1];

		frame[frameLen++] = 0x14;	//Jaybeam command identifier
		
		byte[] frameOut = frame;
		return (frameOut);
	}

	/**
	 * This method builds a Jaybeam move to end switch 2 command
	 * @return array of bytes representing the response to send (without AISG required information)
	 */
	public static byte[] jaybeamCommandMoveToSWTwo() {
		int frameLen = 0;
		byte[] frame = new byte[1];

		frame[frameLen++] = 0x15;	//Jaybeam command identifier
		
		byte[] frameOut = frame;
		return (frameOut);
	}

	/**
	 * This method builds a Jaybeam get supply voltage command
	 * @return array of bytes representing the response to send (without AISG required information)
	 */
	public static byte[] jaybeamCommandGetSupplyVoltage() {
		int frameLen = 0;
		byte[] frame = new byte[1];

		frame[frameLen++] = 0x20;	//Jaybeam command identifier
		
		byte[] frameOut = frame;
		return (frameOut);
	}

	/**
	 * This method builds a Jaybeam get temperature command
	 * @return array of bytes representing the response to send (without AISG required information)
	 */
	public static byte[] jaybeamCommandGetTemperature() {
		int frameLen = 0;
		byte[] frame = new byte[1];

		frame[frameLen++] = 0x25;	//Jaybeam command identifier
		
		byte[] frameOut = frame;
		return (frameOut);
	}

	/**
	 * This method builds a Jaybeam get frame error count command
	 * @return array of bytes representing the response to send (without AISG required information)
	 */
	public static byte[] jaybeamCommandGetFrameErrorCount() {
		int frameLen = 0;
		byte[] frame = new byte[1];

		frame[frameLen++] = 0x23;	//Jaybeam command identifier
		
		byte[] frameOut = frame;
		return (frameOut);
	}

	/**
	 * This method builds a Jaybeam clear frame error count command
	 * @return array of bytes representing the response to send (without AISG required information)
	 */
	public static byte[] jaybeamCommandClearFrameErrorCount() {
		int frameLen = 0;
		byte[] frame = new byte[1];

		frame[frameLen++] = 0x24;	//Jaybeam command identifier
		
		byte[] frameOut = frame;
		return (frameOut);
	}

	/**
	 * This method builds a Jaybeam get actuator moves count command
	 * @return array of bytes representing the response to send (without AISG required information)
	 */
	public static byte[] jaybeamCommandGetActuatorMoves() {
		int frameLen = 0;
		byte[] frame = new byte[1];

		frame[frameLen++] = 0x21;	//Jaybeam command identifier
		
		byte[] frameOut = frame;
		return (frameOut);
	}

	/**
	 * This method builds a Jaybeam clear actuator moves count command
	 * @return array of bytes representing the response to send (without AISG required information)
	 */
	public static byte[] jaybeamCommandClearActuatorMoves() {
		int frameLen = 0;
		byte[] frame = new byte[1];

		frame[frameLen++] = 0x22;	//Jaybeam command identifier
		
		byte[] frameOut = frame;
		return (frameOut);
	}

	public static int processJaybeamFrame(byte[] frame,Device managedDevice,Device receivedDevice,String command) {
		int result = JAYBEAMPROCESSED;

		switch (frame[0]) {
		case 0x10:	//response to Jaybeam Get LVDT
			if (frame[1]==0x00) {
				managedDevice.setLvdt((short) ((frame[3]<<8)|(frame[2]&0xFF)));
			} else {
				result = processErrorStatusVendor(managedDevice,frame,command);
			}
			AISGGUI.responseHistory.updateFrameHistoryMsg("JB Specific Get LVDT output acknowledged");
			break;
		case 0x11:	//response to Jaybeam Set LVDT
			if (frame[1]==0x00) {
				managedDevice.setLvdt(receivedDevice.getLvdt());
			} else {
				result = processErrorStatusVendor(managedDevice,frame,command);
			}
			AISGGUI.responseHistory.updateFrameHistoryMsg("JB Specific Set LVDT output acknowledged");
			break;
		case 0x14:	//response to Jaybeam Move to Switch 1
			if (frame[1]==0x00) {
				managedDevice.setSw1(true);
				result = processErrorStatusVendor(managedDevice,frame,command);
			} else {
				managedDevice.setSw1(false);
				result = processErrorStatusVendor(managedDevice,frame,command);
			}
			AISGGUI.responseHistory.updateFrameHistoryMsg("JB Specific Move to Switch One acknowledged");
			break;
		case 0x15:	//response to Jaybeam Move to Switch 2
			if (frame[1]==0x00) {
				managedDevice.setSw2(true);
				result = processErrorStatusVendor(managedDevice,frame,command);
			} else {
				managedDevice.setSw2(false);
				result = processErrorStatusVendor(managedDevice,frame,command);
			}
			AISGGUI.responseHistory.updateFrameHistoryMsg("JB Specific Move to Switch Two acknowledged");
			break;
		case 0x20:	//response to Jaybeam Get Supply voltage
			if (frame[1]==0x00) {
				managedDevice.setSupplyVoltage((byte) frame[2]);
			} else {
				result = processErrorStatusVendor(managedDevice,frame,command);
			}
			AISGGUI.responseHistory.updateFrameHistoryMsg("JB Specific Get Supply Voltage acknowledged");
			break;
		case 0x21:	//response to Jaybeam Get Actuator Moves
			if (frame[1]==0x00) {
				managedDevice.setActuatorMoveCount((short) ((((short) frame[3])<<8)|(frame[2]&0xFF)));
			} else {
				result = processErrorStatusVendor(managedDevice,frame,command);
			}
			AISGGUI.responseHistory.updateFrameHistoryMsg("JB Specific Get Actuator Moves acknowledged");
			break;
		case 0x22:	//response to Jaybeam Clear Actuator Moves
			if (frame[1]==0x00) {
				managedDevice.setActuatorMoveCount((short) 0);
			} else {
				result = processErrorStatusVendor(managedDevice,frame,command);
			}
			AISGGUI.responseHistory.updateFrameHistoryMsg("JB Specific Clear Actuator Moves acknowledged");
			break;
		case 0x23:	//response to Jaybeam Get Error Count
			if (frame[1]==0x00) {
				managedDevice.setFrameErrorCount((short) ((((short) frame[3])<<8)|(frame[2]&0xFF)));
			} else {
				result = processErrorStatusVendor(managedDevice,frame,command);
			}
			AISGGUI.responseHistory.updateFrameHistoryMsg("JB Specific Get Error Count acknowledged");
			break;
		case 0x24:	//response to Jaybeam Clear Error Count
			if (frame[1]==0x00) {
				managedDevice.setFrameErrorCount((short) 0);
			} else {
				result = processErrorStatusVendor(managedDevice,frame,command);
			}
			AISGGUI.responseHistory.updateFrameHistoryMsg("JB Specific Clear Error Count acknowledged");
			break;
		case 0x25:	//response to Jaybeam Get Temperature
			if (frame[1]==0x00) {
				managedDevice.setTemperature((byte) frame[2]);
			} else {
				result = processErrorStatusVendor(managedDevice,frame,command);
			}
			AISGGUI.responseHistory.updateFrameHistoryMsg("JB Specific Get Temperature acknowledged");
			break;
		}
		
		return (result);
	}

	/**
	 * This method limits a length read from a frame to the bytes actually available in it
	 * @param frame received frame
	 * @param start index of the first byte the length applies to
	 * @param length length as read from the frame
	 * @return the length, never negative and never beyond the end of the frame
	 */
	private static int boundedLength(byte[] frame,int start,int length) {
		int available = Math.max(frame.length-start,0);
		return (Math.max(Math.min(length,available),0));
	}

	private static int processErrorStatus(Device managedDevice,byte[] frame,String command) {
		int result = ERRORSRECEIVED;

		int errorLength = frame[4]&0xFF;
		//	- accounts for Execution status
		errorLength--;
		errorLength = boundedLength(frame,7,errorLength);
		byte[] errors = new byte[errorLength];
		System.arraycopy(frame,7,errors,0,errorLength);
		managedDevice.setErrors(errors);
		
		String timeStampedErrors = errorDateFormat.format(new Date());
		timeStampedErrors = timeStampedErrors.concat(" " + command + " return codes:\n");
		if (errorLength==0) {
			timeStampedErrors = timeStampedErrors.concat("No errors retrieved");
			managedDevice.addEntryErrorLog(timeStampedErrors);
			result = PROCESSED;
		} else {
			timeStampedErrors = timeStampedErrors.concat(managedDevice.getErrorsText());
			managedDevice.addEntryErrorLog(timeStampedErrors);
		}
		return (result);
	}

	private static int processErrorStatusVendor(Device managedDevice,byte[] frame,String command) {
		int result = ERRORSRECEIVED;

		int errorLength = frame.length-2;
		if (errorLength>0) {
			byte[] errors = new byte[errorLength];
			System.arraycopy(frame,2,errors,0,errorLength);
			managedDevice.setErrors(errors);
			
			String timeStampedErrors = errorDateFormat.format(new Date());
			timeStampedErrors = timeStampedErrors.concat(" " + command + " return codes:\n");
			timeStampedErrors = timeStampedErrors.concat(managedDevice.getErrorsText());
			managedDevice.addEntryErrorLog(timeStampedErrors);
		} else {
			//	no errors returned
			managedDevice.setErrors(null);
			result = JAYBEAMPROCESSED;
		}
		return (result);
	}

	/**
	 * This method checks received buffer for relevant responses for command waiting for responses
	 * @param frame response frame to process
	 * @param commandWaiting commands waiting for response list object
	 * @param deviceList list of devices managed by the control device
	 * @param listModel JTable list model for standard controller table
	 * @param listOfDevices GUI object of standard controller table
	 * @return an integer value informing on the nature of the response received. Possible values are:
	 * <br>ERRORSRECEIVED - in case an error is received as a response to a command
	 * <br>PROCESSED - only if a successful command was processed on a response
	 * <br>DMRECEIVED - for a disconnect mode response
	 * <br>RESETRECEIVED - a response to a reset software command
	 * <br>ALARMRECEIVED - an alarm was received (and appended to alarm log)
	 * <br>DELAYRESPONSE - in case the response sent back was an RR and the I-frame was expected
	 * <br>DEVICESCANADDRESSMISMATCH - during a device scan a response to a XID command with mismatch between
	 * address sent and received
	 * <br>UNSUPPORTEDCOMMAND - command received cannot be processed
	 * <br>OUTOFSEQUENCELAYER2 - received address, version number, or sequence number does not match 
	 * expected values
	 * <br>NEGATIVEACK - a negative acknowledge of received sequence numbers
	 * <br>INVALIDDEVSCANRESPONSE - invalid XID response
	 * <br>DEVICETYPECHANGED - device type has been changed by device
	 */
	public static int processResponseFrame(byte[] frame,WaitResponseList commandWaiting,Vector deviceList,CustomTableModel listModel,JTable listOfDevices) {
		int result = PROCESSED;	//assume preferred case
		int listIndex;
		int deviceListIndex;
		boolean expectedReceiveSequence;

		if ((listIndex=commandWaiting.isWaitResponseInList(frame[0]))!=-1) {
			String originCommand = commandWaiting.getWaiterCommand(listIndex);
			Device waiterDevice = commandWaiting.getWaiterDevice(listIndex);

			if (frame[1]==(byte) FRMR) {	//frame reject
				deviceListIndex = Device.sweepManagedDevicesByAddress(deviceList,waiterDevice.getAddressVal());
				if (deviceListIndex!=-1) {
					((Device) deviceList.elementAt(deviceListIndex)).setComStatus(false);
					//	low nibble of byte 4 holds the reject reason bits
					int FRMRreason = frame[4]&0xF;
					if (((FRMRreason&0x2)==0x2)||((FRMRreason&0x1)==0x1))
						result = AISGCommResp.FRMRINFOINVALIDPROBLEM;
					else {
						if ((FRMRreason&0x4)==0x4)
							result = AISGCommResp.FRMRINFOSIZEPROBLEM;
						else {
							if ((FRMRreason&0x8)==0x8)
								result = AISGCommResp.FRMRNRPROBLEM;
							else
								result = AISGCommResp.FRMRGENERICPROBLEM;
						}
					}
				}
				commandWaiting.removeWaitResponse(listIndex);
				//	from there on control frames
			} else if (frame[1]==(byte) UA) {	//Unassigned Acknowledge (Ctrl)
				deviceListIndex = Device.sweepManagedDevicesByUniqueID(deviceList,waiterDevice.getSerialNoVal(),waiterDevice.getVendorIdx());
				if (deviceListIndex!=-1) {
					if (originCommand.equals(AISGCommResp.ADDRESSASSIGN)) {
						//	process Address Assignment command response
						((Device) deviceList.elementAt(deviceListIndex)).setAddressVal(frame[0]);
					} else {
						if (originCommand.equals(AISGCommResp.CONNECTDEVICE)) {
							((Device) deviceList.elementAt(deviceListIndex)).setComStatus(true);
							((Device) deviceList.elementAt(deviceListIndex)).setSequenceNumberSend((byte) 0);
							((Device) deviceList.elementAt(deviceListIndex)).setSequenceNumberReceived((byte) 0);
						} else {
							if (originCommand.equals(AISGCommResp.DISCONNECTDEVICE)) {
								((Device) deviceList.elementAt(deviceListIndex)).setComStatus(false);
								((Device) deviceList.elementAt(deviceListIndex)).setEnabledStatus(false);
							} else {
								if (originCommand.equals(AISGCommResp.PARAMETERDET)) {
									if ((frame[2]==((byte) 0x81))&&(frame[3]==((byte) 0x80))) {
										//	pass through group header
										int p_length = frame[4]&0xFF;
										int i_offset = 5;	//starting here parameters are defined
										int endOfParameters = i_offset + p_length;
										int txIframePara=0;
										int rxIframePara=0;
										int txWindowPara=0;
										int rxWindowPara=0;
										while (i_offset<endOfParameters) {
											switch (frame[i_offset]) {
											case 0x05:
												txIframePara=i_offset;
												break;
											case 0x06:
												rxIframePara=i_offset;
												break;
											case 0x07:
												txWindowPara=i_offset;
												break;
											case 0x08:
												rxWindowPara=i_offset;
												break;
											default: 
												//	not expected parameter is a warning not an error
												//	just disregard the parameter
												System.out.println("Warning, unknown parameter in XID frame: " + (frame[i_offset]&0xFF) + " address: " + frame[0]);
											}
											//	+2 to move beyond parameter type and length fields
											i_offset += frame[i_offset+1] + 2;
										}
										if (txIframePara!=0) {
											//	+1 to start on length field (ignore parameter type)
											int valueLength = frame[txIframePara+1]&0xFF;
											//	+1 to start on byte following length field
											int lsbStart = txIframePara+1+1;
											int agreedValue = 0;
											for (int b_offset=0;b_offset<valueLength;b_offset++) {
												agreedValue |= (frame[lsbStart+b_offset]&0xFF)<<(8*b_offset);
											}
											if (agreedValue>65535) agreedValue = 65535;
											((Device) deviceList.elementAt(deviceListIndex)).setTxIframeSize(agreedValue);
										}
										if (rxIframePara!=0) {
											//	+1 to start on length field (ignore parameter type)
											int valueLength = frame[rxIframePara+1]&0xFF;
											//	+1 to start on byte following length field
											int lsbStart = rxIframePara+1+1;
											int agreedValue = 0;
											for (int b_offset=0;b_offset<valueLength;b_offset++) {
												agreedValue |= (frame[lsbStart+b_offset]&0xFF)<<(8*b_offset);
											}
											if (agreedValue>65535) agreedValue = 65535;
											((Device) deviceList.elementAt(deviceListIndex)).setRxIframeSize(agreedValue);
										}
										if (txWindowPara!=0) {
											//	+1 to start on length field (ignore parameter type)
											int valueLength = frame[txWindowPara+1]&0xFF;
											//	+1 to start on byte following length field
											int lsbStart = txWindowPara+1+1;
											int agreedValue = 0;
											for (int b_offset=0;b_offset<valueLength;b_offset++) {
												agreedValue |= (frame[lsbStart+b_offset]&0xFF)<<(8*b_offset);
											}
											if (agreedValue>7) agreedValue = 7;
											((Device) deviceList.elementAt(deviceListIndex)).setTxWindowSize(agreedValue);
										}
										if (rxWindowPara!=0) {
											//	+1 to start on length field (ignore parameter type)
											int valueLength = frame[rxWindowPara+1]&0xFF;
											//	+1 to start on byte following length field
											int lsbStart = rxWindowPara+1+1;
											int agreedValue = 0;
											for (int b_offset=0;b_offset<valueLength;b_offset++) {
												agreedValue |= (frame[lsbStart+b_offset]&0xFF)<<(8*b_offset);
											}
											if (agreedValue>7) agreedValue = 7;
											((Device) deviceList.elementAt(deviceListIndex)).setRxWindowSize(agreedValue);
										}
									}
									result = AISGCommResp.TRANSFERPARAMETERRECEIVED;
								}
							}
						}
					}
				}
				commandWaiting.removeWaitResponse(listIndex);
			} else if ((frame[1]&0x01)==0x00) {	//information frame
				deviceListIndex = Device.sweepManagedDevicesByAddress(deviceList,waiterDevice.getAddressVal());
				boolean pollFinalInResponse = false;
				if ((frame[1]&0x10)==0x10) pollFinalInResponse = true;
				if (deviceListIndex!=-1) {
					byte responseSendSequence = (byte) ((frame[1]>>1)&0x7);
					byte responseReceiveSequence = (byte) ((frame[1]>>5)&0x7);
					if (responseSendSequence==((Device) deviceList.elementAt(deviceListIndex)).getSequenceNumberReceived()) {
						if (responseReceiveSequence!=((Device) deviceList.elementAt(deviceListIndex)).getSequenceNumberSend()) {
							((Device) deviceList.elementAt(deviceListIndex)).setSequenceNumberSend(responseReceiveSequence);
						}
						((Device) deviceList.elementAt(deviceListIndex)).incrementSequenceNumberReceived();
						//	both send and receive sequence numbers have been updated
						//	now process function of the layer 7 command
						if (frame[3]==(byte) 0x02) {	//get device type
							if (frame[6]==0x00) {
								if (((Device) deviceList.elementAt(deviceListIndex)).getDevType()!=frame[9]) {
									if ((frame[9]==0x01)||(frame[9]==0x03)) {
										RETDevice auxRETDevice = new RETDevice((Device) deviceList.elementAt(deviceListIndex));
										auxRETDevice.setDevType(frame[9]);
										deviceList.setElementAt(auxRETDevice,deviceListIndex);
									} else {
										TMADevice auxTMADevice = new TMADevice((Device) deviceList.elementAt(deviceListIndex));
										auxTMADevice.setDevType(frame[9]);
										deviceList.setElementAt(auxTMADevice,deviceListIndex);
									}
									result = AISGCommResp.DEVICETYPECHANGED;
								}
							} else {
								result = processErrorStatus(((Device)deviceList.elementAt(deviceListIndex)),frame,originCommand);
							}
						} else if (frame[3]==(byte) 0x03) {	//reset software
							if (frame[6]==0x00) {
								((Device) deviceList.elementAt(deviceListIndex)).setEnabledStatus(false);
								((Device) deviceList.elementAt(deviceListIndex)).setComStatus(false);
								result = AISGCommResp.RESETRECEIVED;
							} else {
								result = processErrorStatus(((Device)deviceList.elementAt(deviceListIndex)),frame,originCommand);
							}
						} else if (frame[3]==(byte) 0x04) {	//get error status
							if (frame[6]==0x00) {
								result = processErrorStatus(((Device)deviceList.elementAt(deviceListIndex)),frame,originCommand);
							} else {
								result = processErrorStatus(((Device)deviceList.elementAt(deviceListIndex)),frame,originCommand);
							}
						} else if (frame[3]==(byte) 0x05) {	//get device information
							if (frame[6]==0x00) {
								int pos = 7;
								int length = frame[pos++]&0xFF;
								length = boundedLength(frame,pos,length);
								byte[] modelNo = new byte[length];
								System.arraycopy(frame,pos,modelNo,0,length);
								pos+=length;
								((Device) deviceList.elementAt(deviceListIndex)).setModelNoVal(modelNo);
								//	skip the field following the model number
								pos += (frame[pos]&0xFF)+1;
								length = frame[pos++]&0xFF;
								try {
									((Device) deviceList.elementAt(deviceListIndex)).setHwVersion(new String(frame,pos,length,"US-ASCII"));
								} catch (UnsupportedEncodingException uee) {
									((Device) deviceList.elementAt(deviceListIndex)).setHwVersion("na");
								} catch (IndexOutOfBoundsException ioobe) {
									//	in case the frame is not well formatted
									//	for instance data is marked valid and no information record is present
									((Device) deviceList.elementAt(deviceListIndex)).setHwVersion("na");
								}
								pos+=length;
								length = frame[pos++]&0xFF;
								try {
									((Device) deviceList.elementAt(deviceListIndex)).setSwVersion(new String(frame,pos,length,"US-ASCII"));
								} catch (UnsupportedEncodingException uee) {
									((Device) deviceList.elementAt(deviceListIndex)).setSwVersion("na");
								} catch (IndexOutOfBoundsException ioobe) {
									//	in case the frame is not well formatted
									//	for instance data is marked valid and no information record is present
									((Device) deviceList.elementAt(deviceListIndex)).setSwVersion("na");
								}
							} else {
								result = processErrorStatus(((Device)deviceList.elementAt(deviceListIndex)),frame,originCommand);
							}
						} else if (frame[3]==(byte) 0x06) {	//clear stored alarms
							if (frame[6]!=0x00) {
								result = processErrorStatus(((Device)deviceList.elementAt(deviceListIndex)),frame,originCommand);
							}
						} else if (frame[3]==(byte) 0x07) {	//alarm report
							byte[] alarms = new byte[boundedLength(frame,6,frame[4]&0xFF)];
							System.arraycopy(frame,6,alarms,0,alarms.length);
							((Device) deviceList.elementAt(deviceListIndex)).appendToAlarmLog(alarms);
							for (int i=0;i+1<alarms.length;i+=2) {
								if (alarms[i+1]==(byte) 0x00) {
									//	alarm signals resolved
									((Device) deviceList.elementAt(deviceListIndex)).removeError(alarms[i]);
								} else {
									((Device) deviceList.elementAt(deviceListIndex)).insertError(alarms[i]);
								}
							}
							result = ALARMRECEIVED;
						} else if (frame[3]==(byte) 0x08) {	//enable device
							if (frame[6]==0x00) {
								((Device) deviceList.elementAt(deviceListIndex)).setEnabledStatus(true);
							} else {
								result = processErrorStatus(((Device)deviceList.elementAt(deviceListIndex)),frame,originCommand);
							}
						} else if (frame[3]==(byte) 0x09) {	//disable device
							if (frame[6]==0x00) {
								((Device) deviceList.elementAt(deviceListIndex)).setEnabledStatus(false);
							} else {
								result = processErrorStatus(((Device)deviceList.elementAt(deviceListIndex)),frame,originCommand);
							}
						} else if (frame[3]==(byte) 0x0A) {	//self test
							if (frame[6]==0x00) {
								result = processErrorStatus(((Device)deviceList.elementAt(deviceListIndex)),frame,originCommand);
							} else {
								result = processErrorStatus(((Device)deviceList.elementAt(deviceListIndex)),frame,originCommand);
							}
						} else if (frame[3]==(byte) 0x0B) {	//read memory
							if (frame[6]==0x00) {
								int offset = 0;
								for (int i=10;i>7;i--) {
									offset = (offset | (frame[i]&0xFF))<<8;
								}
								offset |= (offset | (frame[7]&0xFF));
								int memLength = boundedLength(frame,11,(frame[4]&0xFF)-5);
								byte[] dataRead = new byte[memLength];
								System.arraycopy(frame,11,dataRead,0,memLength);
								if (AISGGUI.commState==CommunicationProcess.READDEVICEMEM) {
									//	capture full memory map 
									if (offset==0) {
										//	first read start
										AISGGUI.memDump = new byte[65];
										System.arraycopy(dataRead,0,AISGGUI.memDump,0,Math.min(65,dataRead.length));
									} else {
										AISGGUI.appendMemDump(dataRead);
									}
								} else {
									//	display memory
									AISGGUI.updateDevMemView(((Device) deviceList.elementAt(deviceListIndex)).toString(),offset,memLength,dataRead);
									//	take section out to read
									if (((Device)deviceList.elementAt(deviceListIndex)).getVendorIdx()==Device.JAYBEAMINDEX || ((Device)deviceList.elementAt(deviceListIndex)).getVendorIdx()==Device.MATINDEX) {
										if (((Device) deviceList.elementAt(deviceListIndex)).getMemorySection()==null)
											((Device) deviceList.elementAt(deviceListIndex)).setMemorySection(new byte[195]);
										if ((offset>0x1FF) && (offset<0x2C3)) {
											int startMemSec = offset-0x200;
											int memSecLen = 0x2C3-0x200-startMemSec;
											if (memSecLen>dataRead.length) {
												memSecLen = dataRead.length;
											}
											//	0x200 is the start of this block
											System.arraycopy(dataRead, 0, ((Device) deviceList.elementAt(deviceListIndex)).getMemorySection(), startMemSec, memSecLen);
										}
									}
								}
							} else {
								result = processErrorStatus(((Device)deviceList.elementAt(deviceListIndex)),frame,originCommand);
							}
						} else if (frame[3]==(byte) 0x0C) {	//write memory
							if (frame[6]==0x00) {
								//	Jaybeam and MAT devices only
								if (((Device)deviceList.elementAt(deviceListIndex)).getVendorIdx()==Device.JAYBEAMINDEX || ((Device)deviceList.elementAt(deviceListIndex)).getVendorIdx()==Device.MATINDEX) {
									((Device) deviceList.elementAt(deviceListIndex)).setMemorySection(AISGGUI.userComments);
								}
							} else {
								result = processErrorStatus(((Device)deviceList.elementAt(deviceListIndex)),frame,originCommand);
							}
						} else if (frame[3]==(byte) 0x0D) {	//get bit rates
							if (frame[6]==0x00) {
								byte[] bitRates = new byte[boundedLength(frame,7,(frame[4]&0xFF)-1)];
								System.arraycopy(frame,7,bitRates,0,bitRates.length);
								((Device) deviceList.elementAt(deviceListIndex)).setSupportedBitRates(bitRates);
							} else {
								result = processErrorStatus(((Device)deviceList.elementAt(deviceListIndex)),frame,originCommand);
							}
						} else if (frame[3]==(byte) 0x0E) {	//set device data
							if (frame[6]==0x00) {
								if (((Device)deviceList.elementAt(deviceListIndex)).isRET()) {
									((RETDevice) deviceList.elementAt(deviceListIndex)).setAntennaModelNumber(((RETDevice) waiterDevice).getAntennaModelNumber());
									((RETDevice) deviceList.elementAt(deviceListIndex)).setAntennaSerialNumber(((RETDevice) waiterDevice).getAntennaSerialNumber());
									((RETDevice) deviceList.elementAt(deviceListIndex)).setFrequencyBands(((RETDevice) waiterDevice).getFrequencyBands());
									((RETDevice) deviceList.elementAt(deviceListIndex)).setBeamWidthBand(((RETDevice) waiterDevice).getBeamWidthBand());
									((RETDevice) deviceList.elementAt(deviceListIndex)).setGainBand(((RETDevice) waiterDevice).getGainBand());
									((RETDevice) deviceList.elementAt(deviceListIndex)).setMaxTilt(((RETDevice) waiterDevice).getMaxTilt());
									((RETDevice) deviceList.elementAt(deviceListIndex)).setMinTilt(((RETDevice) waiterDevice).getMinTilt());
								} else {
									((TMADevice) deviceList.elementAt(deviceListIndex)).setTmaModelNumber(((TMADevice) waiterDevice).getTmaModelNumber());
									((TMADevice) deviceList.elementAt(deviceListIndex)).setTmaSerialNumber(((TMADevice) waiterDevice).getTmaSerialNumber());
									((TMADevice) deviceList.elementAt(deviceListIndex)).setTmaType(((TMADevice) waiterDevice).getTmaType());
									((TMADevice) deviceList.elementAt(deviceListIndex)).setTmaReceiveFreq(((TMADevice) waiterDevice).getTmaReceiveFreq());
									((TMADevice) deviceList.elementAt(deviceListIndex)).setTmaTransmitFreq(((TMADevice) waiterDevice).getTmaTransmitFreq());
									((TMADevice) deviceList.elementAt(deviceListIndex)).setMaxGain(((TMADevice) waiterDevice).getMaxGain());
									((TMADevice) deviceList.elementAt(deviceListIndex)).setMinGain(((TMADevice) waiterDevice).getMinGain());
									((TMADevice) deviceList.elementAt(deviceListIndex)).setGainResolution(((TMADevice) waiterDevice).getGainResolution());
								}
								((Device) deviceList.elementAt(deviceListIndex)).setInstallDate(waiterDevice.getInstallDate());
								((Device) deviceList.elementAt(deviceListIndex)).setInstallerID(waiterDevice.getInstallerID());
								((Device) deviceList.elementAt(deviceListIndex)).setBaseStationID(waiterDevice.getBaseStationID());
								((Device) deviceList.elementAt(deviceListIndex)).setSectorID(waiterDevice.getSectorID());
								((Device) deviceList.elementAt(deviceListIndex)).setAntennaBearing(waiterDevice.getAntennaBearing());
								((Device) deviceList.elementAt(deviceListIndex)).setMechanicalTilt(waiterDevice.getMechanicalTilt());
								AISGGUI.updateDeviceDataFields();
							} else {
								result = processErrorStatus(((Device)deviceList.elementAt(deviceListIndex)),frame,originCommand);
							}
						} else if (frame[3]==(byte) 0x0F) {	//get device data
							if (frame[6]==0x00) {
								int i_frame = 7;
								int dataLength = frame[4]+6;	//add 6 because overall length relative to beginning of frame
								while (i_frame<dataLength) {
									switch (frame[i_frame]) {
									case 0x01:	//antenna model number
										byte[] antennaModelNumber = new byte[15];
										System.arraycopy(frame,i_frame+1,antennaModelNumber,0,15);
										if (((Device) deviceList.elementAt(deviceListIndex)).isRET()) {
											((RETDevice) deviceList.elementAt(deviceListIndex)).setAntennaModelNumber(antennaModelNumber);
										}
										i_frame += 15+1;
										break;
									case 0x02:	//antenna serial number
										byte[] antennaSerialNumber = new byte[17];
										System.arraycopy(frame,i_frame+1,antennaSerialNumber,0,17);
										if (((Device) deviceList.elementAt(deviceListIndex)).isRET()) {
											((RETDevice) deviceList.elementAt(deviceListIndex)).setAntennaSerialNumber(antennaSerialNumber);
										}
										i_frame += 17+1;
										break;
									case 0x03:	//frequency bands
										short frequencyBands = (short) ((frame[i_frame+1]&0xFF)|((frame[i_frame+2]&0xFF)<<8));
										if (((Device) deviceList.elementAt(deviceListIndex)).isRET()) {
											((RETDevice) deviceList.elementAt(deviceListIndex)).setFrequencyBands(frequencyBands);
										}
										i_frame += 3;
										break;
									case 0x04:	//beam width per band
										byte[] beamWidthBand = new byte[3];
										System.arraycopy(frame,i_frame+1,beamWidthBand,0,3);
										if (((Device) deviceList.elementAt(deviceListIndex)).isRET()) {
											((RETDevice) deviceList.elementAt(deviceListIndex)).setBeamWidthBand(beamWidthBand);
										}
										i_frame += 3+1;
										break;
									case 0x05:	//gain per band
										byte[] gainBand = new byte[3];
										System.arraycopy(frame,i_frame+1,gainBand,0,3);
										if (((Device) deviceList.elementAt(deviceListIndex)).isRET()) {
											((RETDevice) deviceList.elementAt(deviceListIndex)).setGainBand(gainBand);
										}
										i_frame += 3+1;
										break;
									case 0x06:	//maximum tilt
										short maxTilt = (short) ((frame[i_frame+1]&0xFF)|((frame[i_frame+2]&0xFF)<<8));
										if (((Device) deviceList.elementAt(deviceListIndex)).isRET()) {
											((RETDevice) deviceList.elementAt(deviceListIndex)).setMaxTilt(maxTilt);
										}
										i_frame += 3;
										break;
									case 0x07:	//minimum tilt
										short minTilt = (short) ((frame[i_frame+1]&0xFF)|((frame[i_frame+2]&0xFF)<<8));
										if (((Device) deviceList.elementAt(deviceListIndex)).isRET()) {
											((RETDevice) deviceList.elementAt(deviceListIndex)).setMinTilt(minTilt);
										}
										i_frame += 3;
										break;
									case 0x11:	//TMA model number
										byte[] tmaModelNumber = new byte[15];
										System.arraycopy(frame,i_frame+1,tmaModelNumber,0,15);
										if (!((Device) deviceList.elementAt(deviceListIndex)).isRET()) {
											((TMADevice) deviceList.elementAt(deviceListIndex)).setTmaModelNumber(tmaModelNumber);
										}
										i_frame += 15+1;
										break;
									case 0x12:	//TMA serial number
										byte[] tmaSerialNumber = new byte[17];
										System.arraycopy(frame,i_frame+1,tmaSerialNumber,0,17);
										if (!((Device) deviceList.elementAt(deviceListIndex)).isRET()) {
											((TMADevice) deviceList.elementAt(deviceListIndex)).setTmaSerialNumber(tmaSerialNumber);
										}
										i_frame += 17+1;
										break;
									case 0x13:	//TMA type
										if (!((Device) deviceList.elementAt(deviceListIndex)).isRET()) {
											((TMADevice) deviceList.elementAt(deviceListIndex)).setTmaType(frame[i_frame+1]);
										}
										i_frame += 2;
										break;
									case 0x14:	//TMA receive frequency
										byte[] tmaReceiveFreq = new byte[4];
										System.arraycopy(frame,i_frame+1,tmaReceiveFreq,0,4);
										if (!((Device) deviceList.elementAt(deviceListIndex)).isRET()) {
											((TMADevice) deviceList.elementAt(deviceListIndex)).setTmaReceiveFreq(tmaReceiveFreq);
										}
										i_frame += 4+1;
										break;
									case 0x15:	//TMA transmit frequency
										byte[] tmaTransmitFreq = new byte[4];
										System.arraycopy(frame,i_frame+1,tmaTransmitFreq,0,4);
										if (!((Device) deviceList.elementAt(deviceListIndex)).isRET()) {
											((TMADevice) deviceList.elementAt(deviceListIndex)).setTmaTransmitFreq(tmaTransmitFreq);
										}
										i_frame += 4+1;
										break;
									case 0x16:	//TMA maximum gain
										if (!((Device) deviceList.elementAt(deviceListIndex)).isRET()) {
											((TMADevice) deviceList.elementAt(deviceListIndex)).setMaxGain(frame[i_frame+1]);
										}
										i_frame += 2;
										break;
									case 0x17:	//TMA minimum gain
										if (!((Device) deviceList.elementAt(deviceListIndex)).isRET()) {
											((TMADevice) deviceList.elementAt(deviceListIndex)).setMinGain(frame[i_frame+1]);
										}
										i_frame += 2;
										break;
									case 0x18:	//TMA gain resolution
										if (!((Device) deviceList.elementAt(deviceListIndex)).isRET()) {
											((TMADevice) deviceList.elementAt(deviceListIndex)).setGainResolution(frame[i_frame+1]);
										}
										i_frame += 2;
										break;
									case 0x21:	//installation date
										byte[] installDate = new byte[6];
										System.arraycopy(frame,i_frame+1,installDate,0,6);
										((Device) deviceList.elementAt(deviceListIndex)).setInstallDate(installDate);
										i_frame += 6+1;
										break;
									case 0x22:	//installer ID
										byte[] installerID = new byte[5];
										System.arraycopy(frame,i_frame+1,installerID,0,5);
										((Device) deviceList.elementAt(deviceListIndex)).setInstallerID(installerID);
										i_frame += 5+1;
										break;
									case 0x23:	//base station ID
										byte[] basestationID = new byte[12];
										System.arraycopy(frame,i_frame+1,basestationID,0,12);
										((Device) deviceList.elementAt(deviceListIndex)).setBaseStationID(basestationID);
										i_frame += 12+1;
										break;
									case 0x24:	//sector ID
										byte[] sectorID = new byte[4];
										System.arraycopy(frame,i_frame+1,sectorID,0,4);
										((Device) deviceList.elementAt(deviceListIndex)).setSectorID(sectorID);
										i_frame += 4+1;
										break;
									case 0x25:	//antenna bearing
										short antennaBearing = (short) ((frame[i_frame+1]&0xFF)|((frame[i_frame+2]&0xFF)<<8));
										((Device) deviceList.elementAt(deviceListIndex)).setAntennaBearing(antennaBearing);
										i_frame += 3;
										break;
									case 0x26:	//mechanical tilt
										((Device) deviceList.elementAt(deviceListIndex)).setMechanicalTilt(frame[i_frame+1]);
										i_frame += 2;
										break;
									default:	//unknown element: its length is unknown, so reading ends here
										i_frame = dataLength;
										break;
									}
								}
								AISGGUI.updateDeviceDataFields();
							} else {
								result = processErrorStatus(((Device)deviceList.elementAt(deviceListIndex)),frame,originCommand);
							}
							//	RET commands from here on
						} else if (frame[3]==(byte) 0x31) {	//Calibrate
							if (frame[6]==0x00) {
								if (((Device)deviceList.elementAt(deviceListIndex)).isRET()) {
									//	no calibration data received from RCU (RET)
								}
							} else {
								result = processErrorStatus(((Device)deviceList.elementAt(deviceListIndex)),frame,originCommand);
							}
						} else if (frame[3]==(byte) 0x32) {	//Send Config Data
							if (frame[6]==0x00) {
								if (((Device)deviceList.elementAt(deviceListIndex)).isRET()) {
									((RETDevice) deviceList.elementAt(deviceListIndex)).setConfigData(((RETDevice) waiterDevice).getConfigData());
								}
							} else {
								result = processErrorStatus(((Device)deviceList.elementAt(deviceListIndex)),frame,originCommand);
							}
						} else if (frame[3]==(byte) 0x33) {	//Set Tilt
							if (frame[6]==0x00) {
								if (((Device)deviceList.elementAt(deviceListIndex)).isRET()) {
									((RETDevice) deviceList.elementAt(deviceListIndex)).setCurrentTilt(((RETDevice) waiterDevice).getCurrentTilt());
								}
							} else {
								AISGGUI.currentTiltTextArea.setForeground(AISGGUI.WHITE);
								result = processErrorStatus(((Device)deviceList.elementAt(deviceListIndex)),frame,originCommand);
							}
						} else if (frame[3]==(byte) 0x34) {	//Get Tilt
							if (frame[6]==0x00) {
								if (((Device)deviceList.elementAt(deviceListIndex)).isRET()) {
									short tiltReceived = (short) ((frame[7]&0xFF)|((frame[8]&0xFF)<<8));
									((RETDevice) deviceList.elementAt(deviceListIndex)).setCurrentTilt(tiltReceived);
									((RETDevice)deviceList.elementAt(deviceListIndex)).setShowMainValue(true);
								}
							} else {
								((RETDevice)deviceList.elementAt(deviceListIndex)).setShowMainValue(false);
								result = processErrorStatus(((Device)deviceList.elementAt(deviceListIndex)),frame,originCommand);
							}
							//	TMA commands from here on
						} else if (frame[3]==(byte) 0x40) {	//Set TMA Mode
							if (frame[6]==0x00) {
								if (!((Device)deviceList.elementAt(deviceListIndex)).isRET()) {
									((TMADevice) deviceList.elementAt(deviceListIndex)).setTmaMode(((TMADevice) waiterDevice).getTmaMode());
								}
							} else {
								result = processErrorStatus(((Device)deviceList.elementAt(deviceListIndex)),frame,originCommand);
							}
						} else if (frame[3]==(byte) 0x41) {	//Get TMA Mode
							if (frame[6]==0x00) {
								if (!((Device)deviceList.elementAt(deviceListIndex)).isRET()) {
									((TMADevice)deviceList.elementAt(deviceListIndex)).setTmaMode(frame[7]);
								}
							} else {
								result = processErrorStatus(((Device)deviceList.elementAt(deviceListIndex)),frame,originCommand);
							}
						} else if (frame[3]==(byte) 0x42) {	//Set TMA Gain
							if (frame[6]==0x00) {
								if (!((Device)deviceList.elementAt(deviceListIndex)).isRET()) {
									((TMADevice) deviceList.elementAt(deviceListIndex)).setCurrentGain(((TMADevice) waiterDevice).getCurrentGain());
								}
							} else {
								result = processErrorStatus(((Device)deviceList.elementAt(deviceListIndex)),frame,originCommand);
							}
						} else if (frame[3]==(byte) 0x43) {	//Get TMA Gain
							if (frame[6]==0x00) {
								if (!((Device)deviceList.elementAt(deviceListIndex)).isRET()) {
									((TMADevice) deviceList.elementAt(deviceListIndex)).setCurrentGain(frame[7]);
									((TMADevice)deviceList.elementAt(deviceListIndex)).setShowMainValue(true);
								}
							} else {
								((TMADevice)deviceList.elementAt(deviceListIndex)).setShowMainValue(false);
								result = processErrorStatus(((Device)deviceList.elementAt(deviceListIndex)),frame,originCommand);
							}
							//	vendor specific command response handled here
						} else if (frame[3]==(byte) 0xFF) {
							if (frame[6]==0x0B) {
								//	vendor command answered with NOK
								result = processErrorStatus(((Device)deviceList.elementAt(deviceListIndex)),frame,originCommand);
								AISGGUI.dumpErrorFromVendor(false);
							} else {
								byte[] vendorPayload = new byte[boundedLength(frame,8,(frame[4]&0xFF)-2)];
								byte[] vendorCodeHeader = new byte[2];
								System.arraycopy(frame,6,vendorCodeHeader,0,2);
								System.arraycopy(frame,8,vendorPayload,0,vendorPayload.length);
								AISGGUI.dumpVendorPayload(vendorCodeHeader,vendorPayload);
								if (Device.VDRCODE[Device.JAYBEAMINDEX].equals(new String(vendorCodeHeader)) || 
									Device.VDRCODE[Device.MATINDEX].equals(new String(vendorCodeHeader))) {
									//	call method to process Jaybeam specific frame
									result = processJaybeamFrame(vendorPayload,(Device) deviceList.elementAt(deviceListIndex),waiterDevice,originCommand);
								}
							}
						} else {
							//	unknown command, do nothing
							result = UNSUPPORTEDCOMMAND;
						}
					} else {
						//	no match sequence not right force reconnect
						((Device) deviceList.elementAt(deviceListIndex)).setComStatus(false);
						result = OUTOFSEQUENCELAYER2;
					}
				} //	unknown device, do nothing
				if (pollFinalInResponse==false) {
					commandWaiting.resetWaitResponse(listIndex);
				} else {
					boolean commandRemoved = true;
					//	if any response except alarm message arrived remove command
					//	if polling and alarm message removed, if not keep for another poll
					if ((result==ALARMRECEIVED)&&(!originCommand.equals(AISGCommResp.POLL))) {
						commandRemoved = false;
					}
					if (commandRemoved) commandWaiting.removeWaitResponse(listIndex);
				}
				//	now accounting for supervisory control RR and RNR
			} else if (frame[1]==((byte) DM)) {	//disconnect mode
				deviceListIndex = Device.sweepManagedDevicesByAddress(deviceList,waiterDevice.getAddressVal());
				if (deviceListIndex!=-1) {
					((Device) deviceList.elementAt(deviceListIndex)).setComStatus(false);
					result = DMRECEIVED;
					commandWaiting.removeWaitResponse(listIndex);
				}
			} else if (((byte) (frame[1]&0x1F))==((byte) RR)) {	//receive ready
				deviceListIndex = Device.sweepManagedDevicesByAddress(deviceList,waiterDevice.getAddressVal());
				expectedReceiveSequence = true;
				if (deviceListIndex!=-1) {
					byte responseReceiveSequence = (byte) ((frame[1]>>5)&0x7);
					if (responseReceiveSequence!=((Device) deviceList.elementAt(deviceListIndex)).getSequenceNumberSend()) {
						((Device) deviceList.elementAt(deviceListIndex)).setSequenceNumberSend(responseReceiveSequence);
						expectedReceiveSequence = false;
					}
					if (originCommand.equals(AISGCommResp.POLL)) {
						commandWaiting.removeWaitResponse(listIndex);
					} else if (expectedReceiveSequence) {
						result = AISGCommResp.DELAYRESPONSE;
					} else {
						result = AISGCommResp.NEGATIVEACK;
					}
				}
			} else if (((byte) (frame[1]&0x1F))==((byte) RNR)) {	//receive not ready
				deviceListIndex = Device.sweepManagedDevicesByAddress(deviceList,waiterDevice.getAddressVal());
				expectedReceiveSequence = true;
				if (deviceListIndex!=-1) {
					byte responseReceiveSequence = (byte) ((frame[1]>>5)&0x7);
					if (responseReceiveSequence!=((Device) deviceList.elementAt(deviceListIndex)).getSequenceNumberSend()) {
						((Device) deviceList.elementAt(deviceListIndex)).setSequenceNumberSend(responseReceiveSequence);
						expectedReceiveSequence = false;
					}
					if (originCommand.equals(AISGCommResp.POLL)) {
						commandWaiting.removeWaitResponse(listIndex);
					} else if (expectedReceiveSequence) {
						result = AISGCommResp.DELAYRESPONSE;
					} else {
						result = AISGCommResp.NEGATIVEACK;
					}
				}
			}
		} else {
			if ((listIndex=commandWaiting.isWaitResponseInList((byte) BROADCAST))!=-1) {
				String originCommand = commandWaiting.getWaiterCommand(listIndex);
				if (originCommand.equals(AISGCommResp.DEVICESCAN)) {
					if ((frame[1]==(byte) UA)&&(frame[2]==((byte) 0x81))&&(frame[3]==((byte) 0xF0))) {
						Device auxDevice = new Device();
						int pos = 4;	//starting here parameters are defined
						int numberOfParameters = frame[pos++]&0xFF;
						int vendorDeviceSerial=0;
						int addressPara=0;
						int devTypePara=0;
						int endOfParameters = pos + numberOfParameters;
						while (pos<endOfParameters) {
							switch (frame[pos]) {
							case (byte) 0x01:	//vendor & device representation
								vendorDeviceSerial=pos;
								break;
							case (byte) 0x02:	//text parameter with address in the third byte
								addressPara=pos;
								break;
							case (byte) 0x04:	//device type parameter
								devTypePara=pos;
								break;
							default:
								//		not expected parameter is a warning not an error
								//		just disregard the parameter
								System.out.println("Warning, unknown parameter in XID DevScan Response: " + (frame[pos]&0xFF) + " from address " + frame[0]);
							}
							//	+2 to move beyond parameter type and length fields
							pos += (frame[pos+1]+2);
						}
						if (vendorDeviceSerial==0||addressPara==0) {
							//	no vendor data received, insufficient information for device scan
							return (AISGCommResp.INVALIDDEVSCANRESPONSE);
						} else {
							if (frame[0]==frame[addressPara+2]) {
								//	process valid device scan response
								auxDevice.setAddressVal(frame[0]);
								if (devTypePara!=0) {
									auxDevice.setDevType(frame[devTypePara+2]);
								}
								pos = vendorDeviceSerial+1;
								int lengthOfVendorSerialPara = frame[pos]&0xFF;
								pos += 1;
								byte[] vendorCode = new byte[2];
								System.arraycopy(frame,pos,vendorCode,0,2);
								pos += vendorCode.length;
								String vendorCodeString = new String(vendorCode);
								int vendorIdx;
								for (vendorIdx=0;vendorIdx<Device.VDRCODE.length;vendorIdx++) {
									if (Device.VDRCODE[vendorIdx].equals(vendorCodeString)) {
										break;
									}
								}
								byte[] serialNo = new byte[boundedLength(frame,pos,lengthOfVendorSerialPara-2)];
								System.arraycopy(frame,pos,serialNo,0,serialNo.length);
								auxDevice.setVendorCodeIdx(vendorIdx);
								auxDevice.setSerialNoVal(serialNo);
								auxDevice.setFoundInBus(true);	//flag it as found on bus
								deviceListIndex = Device.sweepManagedDevicesByUniqueID(deviceList,serialNo,vendorIdx);
								if (deviceListIndex==-1) {
									//	not there so build up the class
									//	check if address already used, thus it has to be reset
									if (Device.sweepManagedDevicesByAddress(deviceList,auxDevice.getAddressVal())!=-1) {
										//	meaning this address is in use
										auxDevice.setAddressVal((byte) 0);
									}
									if (auxDevice.isRET()) {
										RETDevice refAuxDevice = new RETDevice(auxDevice);
										deviceList.addElement(refAuxDevice);
										listModel.addRow(refAuxDevice.toStringArray());
										listOfDevices.setRowSelectionInterval(deviceList.size()-1,deviceList.size()-1);
									} else {
										TMADevice refAuxDevice = new TMADevice(auxDevice);
										deviceList.addElement(refAuxDevice);
										listModel.addRow(refAuxDevice.toStringArray());
										listOfDevices.setRowSelectionInterval(deviceList.size()-1,deviceList.size()-1);
									}
								} else {
									//	device already in list, update in case any changes were made
									if (!((Device)deviceList.elementAt(deviceListIndex)).isFoundInBus()) {
										((Device)deviceList.elementAt(deviceListIndex)).setFoundInBus(true);
									}
									if (((Device)deviceList.elementAt(deviceListIndex)).getAddressVal()!=0) {
										((Device)deviceList.elementAt(deviceListIndex)).setAddressVal(auxDevice.getAddressVal());
									}
									if (((Device)deviceList.elementAt(deviceListIndex)).isRET()) {
										if (!auxDevice.isRET()) {
											//	the device joining corresponds to a TMA device
											TMADevice refAuxDevice = new TMADevice(auxDevice);
											deviceList.setElementAt(refAuxDevice,deviceListIndex);
										}
									} else {
										if (auxDevice.isRET()) {
											//	the device joining corresponds to a RET device
											RETDevice refAuxDevice = new RETDevice(auxDevice);
											deviceList.setElementAt(refAuxDevice,deviceListIndex);
										}
									}
									listOfDevices.setRowSelectionInterval(deviceListIndex,deviceListIndex);
								}
							} else {
								//	mismatch between address sent in parameter and address of responding device
								return (AISGCommResp.DEVICESCANADDRESSMISMATCH);
							}
						}
					}
				}
				commandWaiting.removeWaitResponse(listIndex);
			}
		}
		return (result);
	}


}
