/**
 * Keeps a list of commands issued to devices whose responses are currently
 * waited for. Used to track which devices have a command outstanding and to
 * determine timeouts of each device waited for response.
 */
public class WaitResponseList {
	/**
	 * 0x00FE allows at most 254 outstanding commands.
	 */
	public static final int MAXCOMMANDSISSUED = 0x00FE;
	private WaitingResponse[] respList;
	private int index;

	/**
	 * Default constructor for the class
	 */
	public WaitResponseList() {
		respList = new WaitingResponse[MAXCOMMANDSISSUED];
		index = 0;
	}

	/**
	 * Retrieves the current size of this list
	 * 
	 * @return
	 */
	public synchronized int getSizeOfList() {
		return index;
	}

	/**
	 * Adds a wait response item to this list and sets its send time
	 * 
	 * @param waitResp
	 */
	public synchronized void addWaitResponse(WaitingResponse waitResp) {
		// When the list is full the entry is dropped without any notice. Its send time is then
		// never set.
		if (index < MAXCOMMANDSISSUED) {
			respList[index] = waitResp;
			respList[index].setSendTime(System.currentTimeMillis());
			index++;
		}
	}

	public synchronized void clearWaitList() {
		index = 0;
		respList = new WaitingResponse[MAXCOMMANDSISSUED];
	}

	/**
	 * Shrinks the list and overwrites the waiting list item
	 * 
	 * @param position
	 */
	public synchronized void removeWaitResponse(int position) {
		// Later entries shift down one place to keep the list compact, so positions taken before
		// the removal point to different entries afterwards. A position out of range is ignored.
		if (position > -1 && position < index) {
			// Here we know that the wanted position is within bound
			for (int j = position; j < index - 1; j++) {
				respList[j] = respList[j + 1];
			}
			index--;
		}
	}

	/**
	 * Resets the send time on a waiting response device
	 * 
	 * @param position
	 */
	public synchronized void resetWaitResponse(int position) {
		// Only the upper bound is checked, so a negative position is not guarded here.
		if (position < index) {
			respList[position].setSendTime(System.currentTimeMillis());
		}
	}

	/**
	 * Checks if a specific entry has timed out
	 * 
	 * @param position
	 * @return
	 */
	public synchronized boolean isTimedOutWaitResponse(int position) {
		// The position must be below the list size, because slots at or above it are null or no
		// longer live. The test is strictly greater, so with a send time of 1000 and a timeout of
		// 500 the entry times out at 1501.
		return ((System.currentTimeMillis() - respList[position].getSendTime()) > respList[position].getTimeOut());
	}

	/**
	 * Checks if any waiting entry has timed out and if so returns its
	 * position. Observe that we break out when first found!
	 * 
	 * @return
	 */
	public synchronized int scanTimedOutWaitResponse() {
		// Entries are scanned in insertion order, so the earliest added entry that has timed out
		// is returned first.
		for (int i = 0; i < index; i++) {
			if ((System.currentTimeMillis() - respList[i].getSendTime()) > respList[i].getTimeOut()) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Finds address in list and if found returns its position
	 * 
	 * @return
	 */
	public synchronized int isWaitResponseInList(byte address) {
		// The first matching entry is returned. Later entries for the same address are not
		// reported.
		for (int i = 0; i < index; i++) {
			if ((respList[i].getDevice().getAddressVal() == address)) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Returns true if the device's address is in the waiting list and the
	 * given command name is "Address Assignment"
	 * 
	 * @param device
	 * @return
	 */
	public synchronized boolean isWaitingAddressAssign(Device device, String command) {
		boolean retVal = false;
		
		for (int i = 0; i < index; i++) {
			// The result is true only when the command equals "Address Assignment" and the
			// device's address is in the list. With any other command it is false.
			if ((respList[i].getDevice().getAddressVal() == device.getAddressVal()) && command.equals("Address Assignment")) {
				retVal = true;
				break;
			}
		}
		return retVal;
	}

	/**
	 * Get the device at specified position
	 * 
	 * @param position
	 * @return
	 */
	public synchronized Device getWaiterDevice(int position) {
		return respList[position].getDevice();
	}

	/**
	 * Get the command name at specified position
	 * 
	 * @param position
	 * @return
	 */
	public synchronized String getWaiterCommand(int position) {
		return respList[position].getIssuedCommand();
	}

	public synchronized WaitingResponse elementAt(int position) {
		return respList[position];
	}

	/**
	 * Returns all elements for display.
	 * 
	 * @return
	 */
	public synchronized String listDump() {
		String stringToDisplay = "";
		for (int i = 0; i < index; i++) {
			stringToDisplay = stringToDisplay.concat(i + "\t" 
					+ (respList[i].getDevice().getAddressVal() & 0x000000FF) + "\t"
					+ respList[i].getIssuedCommand() + "\t" 
					+ (System.currentTimeMillis() - respList[i].getSendTime()) + 
					" mS\n");
		}
		return stringToDisplay;
	}

}
