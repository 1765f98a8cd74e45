/**
 * To be used with WaitResponseList as a synchronized list of devices that got
 * a command issued and are still waiting to respond. The time when the
 * command was issued is also saved for timeout examination. The timeout can
 * be different for each command issued.
 */
public class WaitingResponse {
	private Device dev;
	private String issuedCommand;
	private long sendTime;
	private long timeOut;
	private int retries;

	/**
	 * Creates an empty entry
	 */
	public WaitingResponse() {
		// An empty entry gets its own Device, so toString and getDevice never see null for it.
		dev = new Device();
		issuedCommand = "";
		sendTime = 0;
		timeOut = 0;
		retries = 0;
	}

	/**
	 * Notice! Send time will not be set, setSendTime must be called
	 * explicitly!
	 * 
	 * @param newDev
	 * @param newCommand
	 * @param newTimeOut
	 * @param newRetries
	 */
	public WaitingResponse(Device newDev, String newCommand, long newTimeOut, int newRetries) {
		dev = newDev;
		issuedCommand = newCommand;
		// A send time of 0 makes an entry look long overdue to any timeout check.
		// WaitResponseList.addWaitResponse sets the real time.
		sendTime = 0;
		timeOut = newTimeOut;
		retries = newRetries;
	}

	/**
	 * Notice! Send time will not be set, setSendTime must be called
	 * explicitly!
	 * 
	 * @param newDev
	 * @param newCommand
	 * @param newTimeOut
	 * @param newRetries
	 */
	public WaitingResponse(RETDevice newDev, String newCommand, long newTimeOut, int newRetries) {
		// The RETDevice overload stores the device in the same Device field as the other
		// constructors, so getDevice returns it as a plain Device.
		dev = newDev;
		issuedCommand = newCommand;
		sendTime = 0;
		timeOut = newTimeOut;
		retries = newRetries;
	}

	/**
	 * Notice! Send time will not be set, setSendTime must be called
	 * explicitly!
	 * 
	 * @param newDev
	 * @param newCommand
	 * @param newTimeOut
	 * @param newRetries
	 */
	public WaitingResponse(TMADevice newDev, String newCommand, long newTimeOut, int newRetries) {
		dev = newDev;
		issuedCommand = newCommand;
		sendTime = 0;
		timeOut = newTimeOut;
		retries = newRetries;
	}

	/**
	 * Possibility to reassign the current issued command.
	 * 
	 * @param newCommand
	 */
	public void setIssuedCommand(String newCommand) {
		issuedCommand = newCommand;
	}

	/**
	 * Sets the last time this device was sent a command.
	 * 
	 * @param newTimeVal
	 */
	public void setSendTime(long newTimeVal) {
		// Timeout checks measure from this value in milliseconds, so it must come from
		// System.currentTimeMillis().
		sendTime = newTimeVal;
	}

	/**
	 * Sets the maximum timeout for the last issued command. This value can be
	 * different for each issued command.
	 * 
	 * @param newTimeOutVal
	 */
	public void setTimeOut(long newTimeOutVal) {
		timeOut = newTimeOutVal;
	}

	/**
	 * Decrements the retries counter for the last issued command, stopping at
	 * zero
	 */
	public void decreaseRetries() {
		// The counter stops at zero instead of going negative when the retries start at zero or
		// above.
		if (retries != 0) {
			retries--;
		}
	}

	/**
	 * Returns the last issued command
	 * 
	 * @return
	 */
	public String getIssuedCommand() {
		return issuedCommand;
	}

	/**
	 * Returns the last time this device was sent a command
	 * 
	 * @return
	 */
	public long getSendTime() {
		return sendTime;
	}

	/**
	 * Returns the maximum timeout for the last issued command. This value can be
	 * different for each issued command.
	 * 
	 * @return
	 */
	public long getTimeOut() {
		return timeOut;
	}

	/**
	 * Returns the current number of retries for the last issued command
	 * 
	 * @return
	 */
	public int getRetries() {
		return retries;
	}

	/**
	 * Returns the Device that has been issued command
	 * 
	 * @return
	 */
	public Device getDevice() {
		return dev;
	}
	
	/**
	 * Return a string representation of this object
	 */
	public String toString() {
		// The mask prints the address as unsigned, 0 to 255.
		String data = "Addr: " + (dev.getAddressVal() & 0x000000FF);
		data = data + ", Cmd: " + issuedCommand;
		return data;
	}

}
