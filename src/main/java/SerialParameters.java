/**
 * Settings of a serial link: port name, bit rate, and the gnu.io SerialPort constants for data
 * bits, stop bits, parity and flow control.
 */
public class SerialParameters
{
	/**
	 * Port name and both flow-control values have only getters, so they stay as constructed; bit
	 * rate, data bits, stop bits and parity also have setters and can be changed in place by any
	 * holder of this object.
	 */
	private String portName;
	private int baudRate;
	private int flowControlIn;
	private int flowControlOut;
	private int databits;
	private int stopbits;
	private int parity;

	/**
	 * Values are stored unchecked, in the order flow control in, flow control out, data bits, stop
	 * bits, parity.
	 */
	public SerialParameters(String portName, int baudRate, int flowControlIn, int flowControlOut,
							int databits, int stopbits, int parity)
	{
		this.portName = portName;
		this.baudRate = baudRate;
		this.flowControlIn = flowControlIn;
		this.flowControlOut = flowControlOut;
		this.databits = databits;
		this.stopbits = stopbits;
		this.parity = parity;
	}

	public String getPortName() { return portName; }
	public int getBaudRate() { return baudRate; }
	public void setBaudRate(int baudRate) { this.baudRate = baudRate; }
	public int getFlowControlIn() { return flowControlIn; }
	public int getFlowControlOut() { return flowControlOut; }
	public int getDatabits() { return databits; }
	public void setDatabits(int databits) { this.databits = databits; }
	public int getStopbits() { return stopbits; }
	public void setStopbits(int stopbits) { this.stopbits = stopbits; }
	public int getParity() { return parity; }
	public void setParity(int parity) { this.parity = parity; }
}
