/**
 * Contains all device data specific for TMA devices and overrides as well two
 * super class methods.
 */
public class TMADevice extends Device {
	// Define class specific constants
	public static final byte TYPEBYPASS = (byte) 1;
	public static final byte TYPEVSWR = (byte) 2;
	public static final byte TYPEUNDEFINED = (byte) 0;
	public static final int MAXBANDBYTES = 4;

	// States of TMA device
	public static final byte NORMALMODE = (byte) 0;
	public static final byte BYPASSMODE = (byte) 1;

	// Declare class specific data
	private byte[] tmaModelNumber;
	private byte[] tmaSerialNumber;
	private byte tmaType = 0;
	private byte[] tmaReceiveFreq;
	private byte[] tmaTransmitFreq;
	private byte maxGain = 0;
	private byte minGain = 0;
	private byte gainResolution = 0;
	private byte currentGain = 0;
	private byte tmaMode = 0;

	/**
	 * Empty TMADevice constructor. Will need to use setters to populate data of
	 * the device.
	 */
	public TMADevice() {
		super();
		// Allocate space for class specific data
		tmaModelNumber = new byte[15];
		tmaSerialNumber = new byte[17];
		tmaReceiveFreq = new byte[MAXBANDBYTES];
		tmaTransmitFreq = new byte[MAXBANDBYTES];

		// Initialize the class specific data default values
		tmaType = TYPEUNDEFINED;
		maxGain = 0;
		minGain = 0;
		gainResolution = 0;
		currentGain = 0;
		tmaMode = NORMALMODE;

		// Only need to clear these arrays
		for (int i = 0; i < MAXBANDBYTES; i++) {
			tmaReceiveFreq[i] = 0;
			tmaTransmitFreq[i] = 0;
		}
		for (int i = 0; i < 17; i++)
			tmaSerialNumber[i] = 0;
		for (int i = 0; i < 15; i++)
			tmaModelNumber[i] = 0;
	}

	/**
	 * Constructor to instantiate TMA when upgrading from plain superclass
	 * Device.
	 * 
	 * @param device
	 */
	public TMADevice(Device device) {
		// Set all Device super class data
		super.setAddressVal(device.getAddressVal());
		super.setDevType(device.getDevType());
		super.setVendorCodeIdx(device.getVendorIdx());
		super.setSerialNoVal(device.getSerialNoVal());
		super.setModelNoVal(device.getModelNoVal());
		// Service data
		super.setInstallDate(device.getInstallDate());
		super.setInstallerID(device.getInstallerID());
		super.setBaseStationID(device.getBaseStationID());
		super.setSectorID(device.getSectorID());
		// Electrical data
		super.setSupportedBitRates(device.getSupportedBitRates());
		super.setAntennaBearing(device.getAntennaBearing());
		super.setMechanicalTilt(device.getMechanicalTilt());
		super.setCurrentBitRate(device.getCurrentBitRate());
		// Status data
		super.setEnabledStatus(device.getEnabledStatus());
		super.setComStatus(device.getComStatus());
		super.setHwVersion(device.getHwVersion());
		super.setSwVersion(device.getSwVersion());
		super.updateResetReceived(device.isResetReceived());
		// Alarms data
		super.setMemorySection(device.getMemorySection());
		super.setErrors(device.getErrors());
		super.setAlarmLogPointer(device.getAlarmLogPointer());
		super.setAlarmLog(device.getAlarmLog());
		// Protocol data
		super.setSequenceNumberReceived(device.getSequenceNumberReceived());
		super.setSequenceNumberSend(device.getSequenceNumberSend());
		super.setFRMRCondition(device.getFRMRCondition());
		super.setOldBitRate(device.getOldBitRate());
		super.setRejectedFrame(device.getRejectedFrame());
		super.setIqueue(device.getIqueue());
		super.setRxIframeSize(device.getRxIframeSize());
		super.setRxWindowSize(device.getRxWindowSize());
		super.setTxIframeSize(device.getTxIframeSize());
		super.setTxWindowSize(device.getTxWindowSize());
		super.setDelayingResponse(device.isDelayingResponse());
		super.setPollTimeOuts(device.getPollTimeOuts());
		super.setFoundInBus(device.isFoundInBus());
		super.setShowMainValue(device.isShowMainValue());
		super.setStringArrayErrorLog(device.getStringArrayErrorLog());

		// Allocate space for TMA specific data
		tmaModelNumber = new byte[15];
		tmaSerialNumber = new byte[17];
		tmaReceiveFreq = new byte[MAXBANDBYTES];
		tmaTransmitFreq = new byte[MAXBANDBYTES];
		// Initialize the TMA specific data default values
		tmaType = TYPEUNDEFINED;
		maxGain = 0;
		minGain = 0;
		gainResolution = 0;
		currentGain = 0;
		tmaMode = NORMALMODE;
		// Only need to clear these arrays
		for (int i = 0; i < MAXBANDBYTES; i++) {
			tmaReceiveFreq[i] = 0;
			tmaTransmitFreq[i] = 0;
		}
		for (int i = 0; i < 17; i++)
			tmaSerialNumber[i] = 0;
		for (int i = 0; i < 15; i++)
			tmaModelNumber[i] = 0;
	}

	/**
	 * TMA specific method
	 * 
	 * @param modelNumber
	 */
	public void setTmaModelNumber(byte[] modelNumber) {
		// The caller's array is stored as it is, so later changes the caller makes to it show up
		// here. Its length may differ from the 15 bytes set up by the constructors.
		tmaModelNumber = modelNumber;
	}

	public byte[] getTmaModelNumber() {
		return tmaModelNumber;
	}

	/**
	 * TMA specific method
	 * 
	 * @param serialNumber
	 */
	public void setTmaSerialNumber(byte[] serialNumber) {
		// The caller's array is stored without copying. Its length may differ from the 17 bytes
		// set up by the constructors.
		tmaSerialNumber = serialNumber;
	}

	public byte[] getTmaSerialNumber() {
		return tmaSerialNumber;
	}

	/**
	 * Sets the TMA type, can be
	 * <ul>
	 * <li>0 undefined
	 * <li>1 bypass
	 * <li>2 VSWR monitored
	 * </ul>
	 * 
	 */
	public void setTmaType(byte type) {
		// Any byte is accepted. Only TYPEUNDEFINED, TYPEBYPASS and TYPEVSWR have named meanings.
		tmaType = type;
	}

	public byte getTmaType() {
		return tmaType;
	}

	public void setTmaReceiveFreq(byte[] rxFreq) {
		// The caller's array is stored without copying and may be longer or shorter than
		// MAXBANDBYTES.
		tmaReceiveFreq = rxFreq;
	}

	public byte[] getTmaReceiveFreq() {
		return tmaReceiveFreq;
	}

	public void setTmaTransmitFreq(byte[] txFreq) {
		tmaTransmitFreq = txFreq;
	}

	public byte[] getTmaTransmitFreq() {
		return tmaTransmitFreq;
	}

	public void setMaxGain(byte gain) {
		maxGain = gain;
	}

	public void setMinGain(byte gain) {
		minGain = gain;
	}

	public void setCurrentGain(byte gain) {
		currentGain = gain;
	}

	public byte getMaxGain() {
		return maxGain;
	}

	public byte getMinGain() {
		return minGain;
	}

	public byte getCurrentGain() {
		return currentGain;
	}

	public void setGainResolution(byte resolution) {
		gainResolution = resolution;
	}

	public byte getGainResolution() {
		return gainResolution;
	}

	/**
	 * Any byte is accepted. Only NORMALMODE and BYPASSMODE have named meanings.
	 */
	public void setTmaMode(byte mode) {
		tmaMode = mode;
	}

	public byte getTmaMode() {
		return tmaMode;
	}

	/**
	 * Override of super class method, converts ALL data to a string that lists
	 * all TMA specific data.
	 * 
	 * @see Device.toStringAllAttributes
	 */
	public String toStringAllAttributes() {
		// Convert all the super class attributes
		String tmaString = super.toStringAllAttributes() + "\n";
		// Fields are appended one per line in a fixed order. The last one has no trailing newline,
		// so anything that splits this text relies on that order.
		tmaString = tmaString + AISGCommResp.displayByteArrayTxtArea(tmaModelNumber) + "\n";
		tmaString = tmaString + AISGCommResp.displayByteArrayTxtArea(tmaSerialNumber) + "\n";
		// The mask prints each byte as unsigned, so a stored (byte) 0xFF shows as 255 rather than
		// -1.
		tmaString = tmaString + (Integer.toString(((int) tmaType & 0x000000FF))) + "\n";
		tmaString = tmaString + AISGCommResp.displayByteArrayTxtArea(tmaReceiveFreq) + "\n";
		tmaString = tmaString + AISGCommResp.displayByteArrayTxtArea(tmaTransmitFreq) + "\n";
		tmaString = tmaString + (Integer.toString(((int) maxGain & 0x000000FF))) + "\n";
		tmaString = tmaString + (Integer.toString(((int) minGain & 0x000000FF))) + "\n";
		tmaString = tmaString + (Integer.toString(((int) gainResolution & 0x000000FF))) + "\n";
		tmaString = tmaString + (Integer.toString(((int) currentGain & 0x000000FF))) + "\n";
		tmaString = tmaString + (Integer.toString(((int) tmaMode & 0x000000FF)));
		return tmaString;
	}

	/**
	 * Override of super class method. It adds the TMA model number.
	 * @see Device.toStringArray
	 */
	public String[] toStringArray() {
		String[] deviceString = super.toStringArray();
		// Slot 3 of the superclass array is replaced by the TMA model number, so the superclass
		// array must have at least four entries. trim() also strips the trailing zero bytes of the
		// 15 byte buffer, because it removes every char up to and including the space.
		deviceString[3] = new String(tmaModelNumber).trim();
		return deviceString;
	}

}
