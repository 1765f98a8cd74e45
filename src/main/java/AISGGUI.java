/*
 * Swing front end of the primary station, tied to the communication threads through the public
 * static fields that CommunicationProcess, the polling thread and the auto-check threads read and
 * write. main shows only the link settings window, and a successful openPort opens the
 * SerialConnection, creates the timer, polling and communication objects, builds every window and
 * shows the device list. Most buttons first check their input and put it into static fields such
 * as comndFrame, memToWrite, configData or fields, then call startOperation. drivenByPortInput
 * handles each frame the connection receives: it checks the FCS, logs the frame, hands it to
 * AISGCommResp and refreshes the views. Bus scan and software download close the shared port, use
 * it from their own threads, and have it reopened once those threads end.
 */
import gnu.io.CommPortIdentifier;
import gnu.io.SerialPort;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;

/**
 * AISGGUI
 * <p/>
 * Starts the primary station and holds its windows: the link settings window, the device list
 * ("screen two") and the main screen around the device table, and the frames for creating a
 * device, scanning the bus, the Jaybeam/MAT commands, device memory, raw vendor payloads and
 * software download. Its static members are shared with the communication threads.
 */
public class AISGGUI
{
	public static final Color WHITE = Color.WHITE;
	/**
	 * RED with WHITE text marks the List Errors button once errors or an alarm arrive; BLUE is the
	 * text colour of the tilt or gain readout.
	 */
	public static final Color RED = new Color(153, 0, 0);
	public static final Color BLUE = new Color(0, 0, 153);
	// Wait for answers on the bus scan and the pause between download frames, in ms
	public static long InterframeDelay = 100L;
	public static long DownloadInterframeDelay = 20L;

	// State shared with CommunicationProcess and the other threads
	public static Device vDevice;
	/**
	 * Scratch devices for a command in flight: determineParameters and writeData build vDeviceTmp,
	 * and getDataToSend stores the values it is about to write on it.
	 */
	public static Device vDeviceTmp;
	public static RETDevice vDeviceTmpR;
	public static TMADevice vDeviceTmpT;
	public static FrameHistory cmdHistory;
	public static FrameHistory responseHistory;
	public static int commState = CommunicationProcess.IDLESTATE;
	public static int delayCounter;
	public static int delayResetConnectProcess;
	public static int devIdx;
	public static int memAddress;
	public static int memNBytes;
	public static byte addr;
	/**
	 * Frame that checkDeviceWaitStatusBeforeSending sends, together with responseToConfirm, which
	 * it adds to responseList in the same locked step.
	 */
	public static byte[] comndFrame;
	public static byte[] userComments;
	public static byte[] configData;
	/**
	 * Element codes of the current write, set by writeData only after its input check passes;
	 * userComments is then the 195-byte comment block or null.
	 */
	public static byte[] fields;
	public static byte[] memToWrite;
	/**
	 * Grown by appendMemDump, which copies it, so it must already hold an array, even an empty
	 * one, before the first append.
	 */
	public static byte[] memDump;
	public static byte[][] sentData;
	public static WaitingResponse responseToConfirm;
	/**
	 * Locking responseList in checkDeviceWaitStatusBeforeSending allows at most one answer to be
	 * pending when a new frame goes out from there.
	 */
	public static WaitResponseList responseList = new WaitResponseList();
	public static Vector managedDevices = new Vector();
	public static boolean hasFailedLongOperation;
	public static boolean hasFailedLongOperationTimeout;
	public static SerialParameters parameters;
	public static SerialConnection connection;
	public static PollingThread pollThread;
	public static CommunicationProcess commProcess;
	private static CommTimer commTimer;
	private static LogTimer logTimer;
	/**
	 * Indexed by the unsigned address value, so 256 entries cover every byte; true means handed
	 * out by getAddressFromPool and not yet returned.
	 */
	private static boolean[] addressPool = new boolean[256];
	// One LvdtQueryThread per connected Jaybeam/MAT RET, keyed by the device
	private static Hashtable autoChecks = new Hashtable();
	/**
	 * False while a command runs; updateCommandButtonPanel ANDs it with whether each button fits
	 * the selected device.
	 */
	private static boolean buttonsEnabled = true;

	// Windows and the components the other classes use
	public static JFrame mainFrame;
	public static JFrame createDeviceFrame;
	public static JFrame devMemoryFrame;
	public static JFrame vendorRawPayloadFrame;
	public static JFrame jbFrame;
	public static JFrame downloadFrame;
	private static JFrame portFrame;
	private static JDialog waitScreen;
	private static CardLayout cards = new CardLayout();
	/**
	 * Holds the device list under the name "two" and the main screen under "main"; cards.show must
	 * be given these same names.
	 */
	private static JPanel cardPanel = new JPanel(cards);
	public static CustomTableModel availableDevTableModel = new CustomTableModel();
	public static JTable availableDevTable = new JTable(availableDevTableModel);
	public static JLabel executingCommandLabel = new JLabel(" ");
	public static JLabel executionLabel = new JLabel(" ");
	public static JProgressBar executionProgressBar = new JProgressBar(0, 100);
	public static JTextField tiltValueTextField = new JTextField(6);
	public static JTextField gainValueTextField = new JTextField(6);
	public static JTextField newLvdtTextField = new JTextField(6);
	public static JTextField devMemBytesToReadTextField = new JTextField(6);
	public static JTextField byteCountTextField = new JTextField(6);
	public static JTextArea devMemDumpTextArea = new JTextArea(10, 50);
	public static JTextArea currentTiltTextArea = new JTextArea(1, 14);
	public static JButton listDevErrorsButton;
	static JTextArea deviceDescription = new JTextArea(5, 40);
	static JTextArea userCommentsTextArea = new JTextArea(4, 40);
	static JTextArea jbValues = new JTextArea(8, 30);
	static JTextField memAddressTextField = new JTextField(8);
	static JTextField memDataTextField = new JTextField(30);
	static JTextField payloadTextField = new JTextField(30);
	static JTextArea rawAnswerArea = new JTextArea(5, 40);
	static JLabel jbStatusLabel = new JLabel(" ");
	private static JButton abortButton;
	/**
	 * Order is Tx I-frame size, Rx I-frame size, Tx window, Rx window; determineParameters and
	 * updateTransferParameterFields both index them that way.
	 */
	static JTextField[] transferFields = new JTextField[4];
	static JProgressBar downloadProgressBar = new JProgressBar(0, 100);
	static JLabel downloadLabel = new JLabel(" ");
	/**
	 * Its text decides what it does: while it reads "Cancel" and the download thread is alive it
	 * cancels the download, otherwise it hides the window.
	 */
	private static JButton downloadCloseButton = new JButton("Close");
	private static SoftDownloadProcess download;
	/**
	 * Maps each main-screen command button to its kind, 0 to 3, read by updateCommandButtonPanel.
	 */
	private static Hashtable commandButtons = new Hashtable();
	private static Vector jbButtons = new Vector();
	private static JTabbedPane dataTabs = new JTabbedPane();

	// Device data elements: code, name, length in bytes and kind (T text, N number, L list)
	private static final int[] DATACODES = {0x21, 0x22, 0x23, 0x24, 0x25, 0x26, 0x01, 0x02, 0x03,
		0x04, 0x05, 0x06, 0x07, 0x11, 0x12, 0x13, 0x14, 0x15, 0x16, 0x17, 0x18};
	/**
	 * DATACODES, DATANAMES, DATALENGTHS and DATAKINDS are parallel arrays, where index i describes
	 * one element, so an element must be added at the same index in all four. Indexes 0 to 5 are
	 * operator data, 6 to 12 RET data and 13 to 20 TMA data, the ranges passed to dataPanel.
	 */
	private static final String[] DATANAMES = {"Installation date", "Installer ID",
		"Base station ID", "Sector ID", "Antenna bearing", "Mechanical tilt", "Antenna model",
		"Antenna serial", "Frequency bands", "Beam width per band", "Gain per band",
		"Maximum tilt", "Minimum tilt", "TMA model", "TMA serial", "TMA type",
		"Receive frequencies", "Transmit frequencies", "Maximum gain", "Minimum gain",
		"Gain resolution"};
	/**
	 * Fixed byte lengths: getDataToSend pads or cuts every value to this size, so a two-byte
	 * element such as Antenna bearing always goes out as exactly two bytes.
	 */
	private static final int[] DATALENGTHS = {6, 5, 12, 4, 2, 1, 15, 17, 2, 3, 3, 2, 2, 15, 17, 1,
		4, 4, 1, 1, 1};
	/**
	 * One letter per index, 21 in all; 'N' values of length 1 are shown unsigned and those of
	 * length 2 as a signed little-endian short.
	 */
	private static final String DATAKINDS = "TTTTNNTTNLLNNTTNLLNNN";
	/**
	 * Keys are the Integer boxes of DATACODES entries; a lookup with a byte would box to Byte and
	 * find nothing, which is why every lookup goes through DATACODES[i].
	 */
	static Hashtable dataFields = new Hashtable();
	/**
	 * The element codes each write command covers, as bytes; getDataToSend matches them against
	 * the int DATACODES. TMADATACODES 17 to 24 are 0x11 to 0x18.
	 */
	public static final byte[] OPERATORDATACODES = {0x21, 0x22, 0x23, 0x24, 0x25, 0x26};
	public static final byte[] RETDATACODES = {1, 2, 3, 4, 5, 6, 7};
	public static final byte[] TMADATACODES = {17, 18, 19, 20, 21, 22, 23, 24};

	/**
	 * Creates the log folder before LogTimer starts, then opens only the link settings window; no
	 * other window exists until a port opens.
	 */
	public static void main(String[] args)
	{
		// The log files go to logFiles in the working folder
		new File("logFiles").mkdirs();
		logTimer = new LogTimer("AISG");
		openPortWindow();
	}

	/**
	 * First window: the serial port among those gnu.io lists, and the link settings.
	 */
	private static void openPortWindow()
	{
		final JComboBox ports = new JComboBox();
		// Only serial ports are listed; with none found the combo stays empty and Connect returns
		// without doing anything.
		Enumeration portIds = CommPortIdentifier.getPortIdentifiers();
		while (portIds.hasMoreElements())
		{
			CommPortIdentifier id = (CommPortIdentifier) portIds.nextElement();
			if (id.getPortType() == CommPortIdentifier.PORT_SERIAL)
				ports.addItem(id.getName());
		}
		final JComboBox baud = new JComboBox(new Integer[] {9600, 38400, 115200});
		final JComboBox dataBits = new JComboBox(new Integer[] {8, 7, 6, 5});
		// Indexes follow the gnu.io constants: STOPBITS_1 = 1, STOPBITS_2 = 2, STOPBITS_1_5 = 3
		final JComboBox stopBits = new JComboBox(new String[] {"1", "2", "1.5"});
		// PARITY_NONE = 0, PARITY_ODD = 1, PARITY_EVEN = 2, PARITY_MARK = 3, PARITY_SPACE = 4
		final JComboBox parity = new JComboBox(new String[] {"None", "Odd", "Even", "Mark", "Space"});
		final JComboBox flow = new JComboBox(new String[] {"None", "RTS/CTS", "XON/XOFF"});
		// One row per flow choice, in the combo's order: the input flag, then the output flag,
		// both passed to SerialParameters.
		final int[][] flowModes = {{SerialPort.FLOWCONTROL_NONE, SerialPort.FLOWCONTROL_NONE},
			{SerialPort.FLOWCONTROL_RTSCTS_IN, SerialPort.FLOWCONTROL_RTSCTS_OUT},
			{SerialPort.FLOWCONTROL_XONXOFF_IN, SerialPort.FLOWCONTROL_XONXOFF_OUT}};
		JPanel settings = new JPanel(new GridLayout(0, 2, 4, 4));
		row(settings, "Serial port", ports);
		row(settings, "Bit rate", baud);
		row(settings, "Data bits", dataBits);
		row(settings, "Stop bits", stopBits);
		row(settings, "Parity", parity);
		row(settings, "Flow control", flow);
		JPanel buttons = new JPanel();
		button(buttons, "Connect", e -> {
			if (ports.getSelectedItem() == null)
				return;
			// The stop-bit index plus one gives the gnu.io value, so "1.5" at index 2 becomes 3,
			// while the parity index is passed unchanged.
			int f = flow.getSelectedIndex();
			openPort(new SerialParameters((String) ports.getSelectedItem(),
					(Integer) baud.getSelectedItem(), flowModes[f][0], flowModes[f][1],
					(Integer) dataBits.getSelectedItem(), stopBits.getSelectedIndex() + 1,
					parity.getSelectedIndex()));
		});
		button(buttons, "Exit", e -> System.exit(0));
		portFrame = frame("AISG GUI - Link settings", settings, buttons);
		// Closing this window ends the program, since no threads run yet.
		portFrame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		portFrame.setVisible(true);
	}

	/**
	 * Opens the link and starts the threads that serve it, then the device list screen.
	 */
	public static boolean openPort(SerialParameters linkParameters)
	{
		parameters = linkParameters;
		// parameters and connection stay in static fields because releasePort, reopenPortAfter,
		// the bus scan and the download reuse them. If opening fails, a dialog appears, false is
		// returned and the link window stays open for another try.
		connection = new SerialConnection(parameters);
		try
		{
			connection.openConnection();
		}
		catch (SerialConnectionException e)
		{
			JOptionPane.showMessageDialog(null, "Could not open " + parameters.getPortName() + ": "
					+ e.getMessage(), "Serial port error", JOptionPane.ERROR_MESSAGE);
			return false;
		}
		cmdHistory.updateFrameHistoryMsg("Port " + parameters.getPortName() + " opened at "
				+ parameters.getBaudRate() + " bit/s");
		// Timer and threads are created only after the port is open, and polling is told straight
		// away that the connection is up.
		commTimer = new CommTimer(managedDevices, responseList, cmdHistory);
		pollThread = new PollingThread(managedDevices, responseList, cmdHistory, connection);
		pollThread.connectionUpdated(true);
		commProcess = new CommunicationProcess();
		// The link window is disposed only on success; buildWindows must run before openScreenTwo,
		// because it creates mainFrame and the card panel.
		if (portFrame != null)
			portFrame.dispose();
		buildWindows();
		openScreenTwo();
		return true;
	}

	/**
	 * Starts a command of CommunicationProcess.
	 */
	public static void startOperation(int operation)
	{
		// commState is set before the process is told, so code that reads it, such as
		// answersRawPayload, already sees the new operation.
		commState = operation;
		commProcess.setOperationState(operation);
	}

	private static void buildWindows()
	{
		availableDevTableModel.setColumnIdentifiers(new String[] {"Address", "Type", "Vendor",
			"Model", "Base station", "Sector", "Connected", "Errors"});
		availableDevTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// Adjusting events and rows past the end of managedDevices are ignored, since
		// refreshDeviceTable only overwrites or adds rows and never removes one. A valid pick
		// makes that row's device vDevice and refreshes the description, buttons, data fields,
		// transfer fields and vendor frame.
		availableDevTable.getSelectionModel().addListSelectionListener(e -> {
			int row = availableDevTable.getSelectedRow();
			if (!e.getValueIsAdjusting() && row > -1 && row < managedDevices.size())
			{
				vDevice = (Device) managedDevices.elementAt(row);
				updateDevDescription();
				updateCommandButtonPanel();
				updateDeviceDataFields();
				updateTransferParameterFields(vDevice);
				updateJBSpecificFrame(true);
			}
		});

		// Device list screen
		JPanel screenTwo = new JPanel();
		// Continue has CommunicationProcess check the device list; Exit here and on the main
		// screen goes through DISCONNECTALL instead of ending the program at once.
		button(screenTwo, "Bus Scan", e -> openBusScan());
		button(screenTwo, "Create Device", e -> createDeviceFrame.setVisible(true));
		button(screenTwo, "Continue", e -> startOperation(CommunicationProcess.CHECKDEVLIST));
		button(screenTwo, "Exit", e -> startOperation(CommunicationProcess.DISCONNECTALL));

		// Main screen
		JPanel commands = new JPanel(new GridLayout(0, 6, 2, 2));
		// The third argument of command is the kind read by updateCommandButtonPanel: 0 any
		// device, 1 RET, 2 TMA, 3 Jaybeam/MAT RET.
		command(commands, "Connect", 0, e -> startOperation(CommunicationProcess.CONNECTINGVDEVICE));
		command(commands, "Disconnect", 0, e -> startOperation(CommunicationProcess.DISCONNECTINGVDEVICE));
		command(commands, "Reset", 0, e -> startOperation(CommunicationProcess.RESETNOW));
		command(commands, "Self Test", 0, e -> startOperation(CommunicationProcess.SELFTEST));
		command(commands, "Read Errors", 0, e -> startOperation(CommunicationProcess.READERRORS));
		listDevErrorsButton = command(commands, "List Errors", 0, e -> {
			// Opening the error log resets the red and white colouring that drivenByPortInput sets
			// when errors or an alarm arrive.
			listDevErrorsButton.setBackground(null);
			listDevErrorsButton.setForeground(null);
			JOptionPane.showMessageDialog(mainFrame, vDevice.readErrorLog(), "Device errors",
					JOptionPane.INFORMATION_MESSAGE);
		});
		command(commands, "Clear Alarms", 0, e -> startOperation(CommunicationProcess.CLEARALARMS));
		command(commands, "Write Operator Data", 0, e -> writeData(OPERATORDATACODES,
				CommunicationProcess.WRITEOPERATORDATA));
		// The code set is chosen at click time from the selected device's class, RET codes 1 to 7
		// or TMA codes 0x11 to 0x18.
		command(commands, "Write Device Data", 0, e -> writeData(vDevice.isRET() ? RETDATACODES
				: TMADATACODES, CommunicationProcess.WRITEDEVICESPECIFICDATA));
		command(commands, "Calibrate", 1, e -> startOperation(CommunicationProcess.CALIBRATION));
		command(commands, "Get Tilt", 1, e -> startOperation(CommunicationProcess.GETTILT));
		command(commands, "Set Tilt", 1, e -> startOperation(CommunicationProcess.SETTILT));
		commands.add(tiltValueTextField);
		command(commands, "Send Config File", 1, e -> sendConfigFile());
		command(commands, "Get TMA Mode", 2, e -> startOperation(CommunicationProcess.GETTMAMODE));
		command(commands, "Set Normal Mode", 2, e -> setTmaMode(TMADevice.NORMALMODE));
		command(commands, "Set Bypass Mode", 2, e -> setTmaMode(TMADevice.BYPASSMODE));
		command(commands, "Get Gain", 2, e -> startOperation(CommunicationProcess.GETGAIN));
		command(commands, "Set Gain", 2, e -> startOperation(CommunicationProcess.SETGAIN));
		commands.add(gainValueTextField);
		command(commands, "Vendor Commands", 3, e -> {
			updateJBSpecificFrame(true);
			jbFrame.setVisible(true);
		});
		command(commands, "Memory", 0, e -> devMemoryFrame.setVisible(true));
		command(commands, "Vendor Payload", 0, e -> vendorRawPayloadFrame.setVisible(true));
		command(commands, "Software Download", 0, e -> downloadFrame.setVisible(true));
		command(commands, "Re-address All", 0, e -> startOperation(CommunicationProcess.ASSIGNADDRESSESTOINVALID));
		command(commands, "Exit", 0, e -> startOperation(CommunicationProcess.DISCONNECTALL));

		// One text field per element code, created before dataPanel places them on the tabs.
		for (int i = 0; i < DATACODES.length; i++)
			dataFields.put(DATACODES[i], new JTextField(18));
		dataTabs.addTab("Operator data", dataPanel(0, 6));
		dataTabs.addTab("RET data", dataPanel(6, 13));
		dataTabs.addTab("TMA data", dataPanel(13, 21));
		dataTabs.addTab("User comments", new JScrollPane(userCommentsTextArea));
		userCommentsTextArea.setLineWrap(true);

		JPanel status = new JPanel(new FlowLayout(FlowLayout.LEFT));
		status.add(executingCommandLabel);
		// Abort resets the device; it stays hidden until showAbortCommandInfo(true).
		abortButton = button(status, "Abort", e -> startOperation(CommunicationProcess.RESETNOW));
		abortButton.setVisible(false);
		deviceDescription.setEditable(false);
		currentTiltTextArea.setEditable(false);
		currentTiltTextArea.setBackground(new Color(204, 204, 204));
		JPanel description = new JPanel(new BorderLayout());
		description.add(deviceDescription, BorderLayout.CENTER);
		description.add(currentTiltTextArea, BorderLayout.EAST);
		JPanel mainScreen = new JPanel();
		mainScreen.setLayout(new BoxLayout(mainScreen, BoxLayout.Y_AXIS));
		mainScreen.add(description);
		mainScreen.add(commands);
		mainScreen.add(dataTabs);
		mainScreen.add(status);

		cardPanel.add(screenTwo, "two");
		cardPanel.add(mainScreen, "main");
		mainFrame = frame("AISG GUI", new JScrollPane(availableDevTable), cardPanel);
		// Closing the main window does not exit; it starts DISCONNECTALL, and killEverything is
		// what ends the program.
		mainFrame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		mainFrame.addWindowListener(new WindowAdapter()
		{
			public void windowClosing(WindowEvent e)
			{
				startOperation(CommunicationProcess.DISCONNECTALL);
			}
		});

		// Wait screen of the list operations; Cancel stops them quietly
		JPanel waitPanel = new JPanel(new GridLayout(0, 1));
		waitPanel.add(executionLabel);
		waitPanel.add(executionProgressBar);
		executionProgressBar.setStringPainted(true);
		JPanel waitButtons = new JPanel();
		button(waitButtons, "Cancel", e -> startOperation(CommunicationProcess.IDLESTATE));
		// Non-modal, so the event thread keeps running and Cancel can put the process back to
		// IDLESTATE.
		waitScreen = new JDialog(mainFrame, "Please wait", false);
		waitScreen.add(waitPanel, BorderLayout.CENTER);
		waitScreen.add(waitButtons, BorderLayout.SOUTH);
		waitScreen.pack();

		// The secondary frames are built after mainFrame, and each is shown only on demand.
		buildCreateDeviceFrame();
		buildJBFrame();
		buildMemoryFrames();
		buildDownloadFrame();
	}

	private static void buildCreateDeviceFrame()
	{
		final JComboBox vendor = new JComboBox(Device.VDRNAME);
		// Jaybeam is preselected by its index in Device.VDRNAME, the same list whose index becomes
		// the vendor code index.
		vendor.setSelectedIndex(Device.JAYBEAMINDEX);
		final JTextField serial = new JTextField(17);
		final JComboBox type = new JComboBox(new String[] {"RET", "TMA"});
		JPanel p = new JPanel(new GridLayout(0, 2, 4, 4));
		row(p, "Vendor", vendor);
		row(p, "Serial number", serial);
		row(p, "Device type", type);
		JPanel buttons = new JPanel();
		button(buttons, "Create", e -> createDevice(vendor.getSelectedIndex(), serial.getText().trim(),
				type.getSelectedIndex() == 0));
		button(buttons, "Close", e -> createDeviceFrame.setVisible(false));
		createDeviceFrame = frame("Create device", p, buttons);
	}

	/**
	 * Adds a device given by hand to the list and gives it an address.
	 */
	static void createDevice(int vendorIndex, String serial, boolean ret)
	{
		// An empty serial number is refused before any device object is created.
		if (serial.length() == 0)
		{
			refuse("Enter the serial number");
			return;
		}
		// A TMADevice also gets the TMA type set explicitly; a RETDevice keeps the type it is
		// constructed with.
		Device device = ret ? new RETDevice() : new TMADevice();
		if (!ret)
			device.setDevType(Device.TMA);
		device.setVendorCodeIdx(vendorIndex);
		device.setSerialNoVal(serial.getBytes());
		// Adding to managedDevices and to the table together keeps row i matching element i.
		// Selecting the new last row fires the selection listener, and vDevice is also set
		// directly before the address assignment starts.
		managedDevices.addElement(device);
		availableDevTableModel.addRow(device.toStringArray());
		availableDevTable.setRowSelectionInterval(managedDevices.size() - 1, managedDevices.size() - 1);
		vDevice = device;
		createDeviceFrame.setVisible(false);
		startOperation(CommunicationProcess.ASSIGNADDRESSTOVDEVICE);
	}

	private static void buildJBFrame()
	{
		// Every button here except Abort goes through jbButton, so updateJBSpecificFrame enables
		// or disables them together while Abort stays usable.
		JPanel p = new JPanel(new GridLayout(0, 3, 2, 2));
		jbButton(p, "Get LVDT", CommunicationProcess.GETLVDTVAL);
		jbButton(p, "Set LVDT", CommunicationProcess.SETLVDTVAL);
		p.add(newLvdtTextField);
		jbButton(p, "Move to End Switch 1", CommunicationProcess.MOVETOONE);
		jbButton(p, "Move to End Switch 2", CommunicationProcess.MOVETOTWO);
		jbButton(p, "Get Tilt", CommunicationProcess.GETTILTVENDORSPECIFIC);
		jbButton(p, "Get Supply Voltage", CommunicationProcess.GETSUPPLYVOLTAGE);
		jbButton(p, "Get Temperature", CommunicationProcess.GETTEMPERATURE);
		jbButton(p, "Dump Memory", CommunicationProcess.READDEVICEMEM);
		jbButton(p, "Get Actuator Moves", CommunicationProcess.GETACTUATORMOVES);
		jbButton(p, "Clear Actuator Moves", CommunicationProcess.CLEARACTUATORMOVES);
		p.add(new JLabel());
		jbButton(p, "Get Frame Errors", CommunicationProcess.GETFRAMEERRORCOUNT);
		jbButton(p, "Clear Frame Errors", CommunicationProcess.CLEARFRAMEERRORCOUNT);
		button(p, "Abort", e -> startOperation(CommunicationProcess.RESETFROMVENDOR));
		jbValues.setEditable(false);
		JPanel values = new JPanel(new BorderLayout());
		values.add(jbValues, BorderLayout.CENTER);
		values.add(jbStatusLabel, BorderLayout.SOUTH);
		jbFrame = frame("Vendor commands", p, values);
	}

	private static void buildMemoryFrames()
	{
		JPanel p = new JPanel(new GridLayout(0, 2, 4, 4));
		row(p, "Start address", memAddressTextField);
		row(p, "Bytes to read", devMemBytesToReadTextField);
		row(p, "Bytes to write (hex)", memDataTextField);
		button(p, "Read", e -> readMemory());
		button(p, "Write", e -> writeMemory());
		devMemDumpTextArea.setEditable(false);
		devMemoryFrame = frame("Device memory", p, new JScrollPane(devMemDumpTextArea));

		JPanel r = new JPanel(new GridLayout(0, 2, 4, 4));
		row(r, "Payload (hex: vendor code, data)", payloadTextField);
		row(r, "Result", byteCountTextField);
		byteCountTextField.setEditable(false);
		button(r, "Send", e -> sendVendorPayload());
		button(r, "Abort", e -> startOperation(CommunicationProcess.RESETFROMVENDORRAW));
		rawAnswerArea.setEditable(false);
		vendorRawPayloadFrame = frame("Vendor payload", r, new JScrollPane(rawAnswerArea));
	}

	static void readMemory()
	{
		try
		{
			// Integer.decode accepts decimal, "0x" or "#" hex and leading-zero octal: "0x100"
			// gives 256 and "010" gives 8. On a parse failure a message appears and no operation
			// starts.
			memAddress = Integer.decode(memAddressTextField.getText().trim());
			memNBytes = Integer.decode(devMemBytesToReadTextField.getText().trim());
		}
		catch (NumberFormatException err)
		{
			refuse("Start address and byte count must be numbers");
			return;
		}
		startOperation(CommunicationProcess.READMEMORY);
	}

	static void writeMemory()
	{
		try
		{
			memAddress = Integer.decode(memAddressTextField.getText().trim());
			// The address is decoded before the hex data; either failing refuses the input and
			// starts nothing.
			memToWrite = parseHex(memDataTextField.getText());
		}
		catch (NumberFormatException err)
		{
			refuse("Start address must be a number and data hex bytes, such as 0A 1B");
			return;
		}
		startOperation(CommunicationProcess.WRITEMEMORY);
	}

	static void sendVendorPayload()
	{
		try
		{
			// The whole payload, vendor code bytes included, goes into memToWrite for
			// SENDVENDORSPECIFIC.
			memToWrite = parseHex(payloadTextField.getText());
		}
		catch (NumberFormatException err)
		{
			refuse("The payload must be hex bytes, such as 4A 42 10");
			return;
		}
		startOperation(CommunicationProcess.SENDVENDORSPECIFIC);
	}

	private static void buildDownloadFrame()
	{
		final JTextField file = new JTextField(25);
		// The default block length is the largest one startDownload accepts in its message.
		final JTextField blockLength = new JTextField("65535", 6);
		JPanel p = new JPanel(new GridLayout(0, 2, 4, 4));
		row(p, "Firmware file", file);
		button(p, "Browse...", e -> {
			JFileChooser chooser = new JFileChooser();
			if (chooser.showOpenDialog(downloadFrame) == JFileChooser.APPROVE_OPTION)
				file.setText(chooser.getSelectedFile().getPath());
		});
		p.add(new JLabel());
		row(p, "Block length", blockLength);
		String[] names = {"Tx I-frame size", "Rx I-frame size", "Tx window", "Rx window"};
		for (int i = 0; i < transferFields.length; i++)
			row(p, names[i], transferFields[i] = new JTextField(6));
		button(p, "Parameter Determination", e -> determineParameters());
		button(p, "Start Download", e -> {
			int length;
			try
			{
				length = Integer.parseInt(blockLength.getText().trim());
			}
			catch (NumberFormatException err)
			{
				// Text that does not parse becomes 0, which startDownload then refuses.
				length = 0;
			}
			startDownload(new File(file.getText().trim()), length);
		});
		downloadCloseButton.addActionListener(e -> {
			if (download != null && download.isAlive() && downloadCloseButton.getText().equals("Cancel"))
				new Thread(download::cancelProcedure).start();
			else
				downloadFrame.setVisible(false);
		});
		JPanel bottom = new JPanel(new GridLayout(0, 1));
		bottom.add(downloadProgressBar);
		bottom.add(downloadLabel);
		bottom.add(downloadCloseButton);
		downloadProgressBar.setStringPainted(true);
		downloadFrame = frame("Software download", p, bottom);
	}

	/**
	 * Downloads the firmware file to the selected device in blocks of blockLength bytes.
	 */
	static void startDownload(File firmware, int blockLength)
	{
		// A missing file or a block length outside 1 to MAXBLOCKSIZE is refused before the port is
		// touched.
		if (!firmware.isFile() || blockLength < 1 || blockLength > SoftDownloadProcess.MAXBLOCKSIZE)
		{
			refuse("Choose a firmware file and a block length from 1 to 65535");
			return;
		}
		// Each segment carries the device's Rx I-frame size less 5 bytes, and the count is full
		// blocks times segments per block plus segments for the last partial block. With a
		// 150000-byte file, 65535-byte blocks and a segment of 250: 2 blocks times 263 segments is
		// 526, and the remaining 18930 bytes need 76, so 602 in all.
		int segment = vDevice.getRxIframeSize() - 5;
		int segments = (int) (firmware.length() / blockLength) * ((blockLength + segment - 1) / segment)
				+ (int) ((firmware.length() % blockLength + segment - 1) / segment);
		// The port is released before the download is created, and reopenPortAfter reopens it only
		// when the download thread ends.
		releasePort();
		download = new SoftDownloadProcess(parameters, vDevice, downloadProgressBar, downloadLabel,
				downloadCloseButton, cmdHistory, responseHistory, firmware.getPath(), blockLength, segments);
		reopenPortAfter(download);
	}

	/**
	 * Negotiates the transfer parameters given in the download window with the selected device.
	 */
	static void determineParameters()
	{
		final int[] values = new int[4];
		try
		{
			for (int i = 0; i < values.length; i++)
				values[i] = Integer.parseInt(transferFields[i].getText().trim());
		}
		catch (NumberFormatException e)
		{
			refuse("Transfer parameters must be numbers");
			return;
		}
		// Runs on its own thread because checkDeviceWaitStatusBeforeSending can keep looping while
		// an answer is pending.
		new Thread()
		{
			public void run()
			{
				// The temporary device copies the address, serial and vendor of the selected
				// device, which responseToConfirm needs to match the answer.
				vDeviceTmp = new Device();
				vDeviceTmp.setAddressVal(vDevice.getAddressVal());
				vDeviceTmp.setSerialNoVal(vDevice.getSerialNoVal());
				vDeviceTmp.setVendorCodeIdx(vDevice.getVendorIdx());
				responseToConfirm = new WaitingResponse(vDeviceTmp, AISGCommResp.PARAMETERDET, 1000L, 0);
				// Arguments go in the order Tx I-frame, Tx window, Rx I-frame, Rx window, so the
				// fields are taken as 0, 2, 1, 3.
				comndFrame = AISGCommResp.paramDeterminationComm(vDevice.getAddressVal(), values[0],
						values[2], values[1], values[3]);
				if (!checkDeviceWaitStatusBeforeSending(AISGCommResp.PARAMETERDET))
					cmdHistory.updateFrameHistoryMsg("Parameter Determination failed: serial communications failure");
			}
		}.start();
	}

	static void openBusScan()
	{
		// A new scan window is made on each call, and the port is released before BusScanProcess
		// is given the same parameters.
		final JFrame scanFrame = new JFrame("Bus scan");
		DefaultListModel listModel = new DefaultListModel();
		JList list = new JList(listModel);
		JLabel subTitle = new JLabel(" ");
		JLabel progressLabel = new JLabel(" ");
		JLabel howMany = new JLabel(" ");
		JLabel waitNotice = new JLabel("Scanning, please wait...");
		JLabel vdrSelection = new JLabel("Vendor:");
		JProgressBar progress = new JProgressBar(0, 100);
		final JButton cancel = new JButton("Stop");
		JButton skip = new JButton("Skip");
		JButton back = new JButton("Back");
		skip.addActionListener(e -> BusScanProcess.skipCurrentVendor());
		back.addActionListener(e -> BusScanProcess.goBackVendor());
		releasePort();
		final BusScanProcess scan = new BusScanProcess(parameters, managedDevices, listModel, list,
				progressLabel, progress, cmdHistory, responseHistory, cancel, skip, back, vdrSelection,
				subTitle, howMany, waitNotice);
		reopenPortAfter(scan);
		cancel.addActionListener(e -> {
			// While the scan is alive and the button reads "Stop", it cancels the scan; otherwise
			// it closes the window.
			if (scan.isAlive() && cancel.getText().equals("Stop"))
				scan.cancelProcedure();
			else
				scanFrame.dispose();
		});
		JPanel top = new JPanel(new GridLayout(0, 1));
		top.add(subTitle);
		top.add(progressLabel);
		top.add(progress);
		top.add(howMany);
		top.add(waitNotice);
		JPanel buttons = new JPanel();
		buttons.add(vdrSelection);
		buttons.add(back);
		buttons.add(skip);
		buttons.add(cancel);
		scanFrame.add(top, BorderLayout.NORTH);
		scanFrame.add(new JScrollPane(list), BorderLayout.CENTER);
		scanFrame.add(buttons, BorderLayout.SOUTH);
		scanFrame.pack();
		scanFrame.setVisible(true);
	}

	/**
	 * Bus scan and download open the port themselves: hold polling and auto check, close it.
	 */
	private static void releasePort()
	{
		// Polling and auto checks are held first, so they stop sending before the connection
		// closes under them.
		holdPolling(true);
		connection.closeConnection();
	}

	/**
	 * Reopens the same connection once the thread that owns the port has ended.
	 */
	private static void reopenPortAfter(final Thread owner)
	{
		new Thread()
		{
			public void run()
			{
				try
				{
					// Waits for the owner thread to end. A failure, including an interrupted wait,
					// is only logged, and polling resumes either way.
					owner.join();
					connection.openConnection();
				}
				catch (Exception e)
				{
					cmdHistory.updateFrameHistoryMsg("Could not reopen " + parameters.getPortName()
							+ ": " + e.getMessage());
				}
				holdPolling(false);
				updateDevDescription();
			}
		}.start();
	}

	static void writeData(byte[] codes, int operation)
	{
		try
		{
			// A trial run refuses fields that do not read as numbers before anything is sent
			vDeviceTmp = vDevice.isRET() ? (Device) new RETDevice() : new TMADevice();
			getDataToSend(codes);
		}
		catch (NumberFormatException e)
		{
			refuse("Device data field invalid: " + e.getMessage());
			return;
		}
		// fields is set only after the trial run passes, so a refused write leaves the previous
		// codes in place.
		fields = codes;
		// User comments go only with operator data to a Jaybeam or MAT device, padded or cut to
		// 195 bytes, the length updateDeviceDataFields expects when it shows them.
		boolean comments = (operation == CommunicationProcess.WRITEOPERATORDATA)
				&& (vDevice.getVendorIdx() == Device.JAYBEAMINDEX || vDevice.getVendorIdx() == Device.MATINDEX);
		userComments = comments ? padded(userCommentsTextArea.getText(), 195) : null;
		startOperation(operation);
	}

	private static void sendConfigFile()
	{
		JFileChooser chooser = new JFileChooser();
		if (chooser.showOpenDialog(mainFrame) == JFileChooser.APPROVE_OPTION)
			sendConfig(chooser.getSelectedFile());
	}

	/**
	 * Sends the bytes of a configuration file, at most 70, to the selected RET.
	 */
	static void sendConfig(File file)
	{
		try
		{
			byte[] data = Files.readAllBytes(file.toPath());
			// Empty files and files over 70 bytes are refused, and configData keeps its previous
			// value.
			if (data.length == 0 || data.length > 70)
			{
				refuse("A configuration file holds 1 to 70 bytes");
				return;
			}
			configData = data;
		}
		catch (IOException e)
		{
			refuse("Could not read " + file);
			return;
		}
		startOperation(CommunicationProcess.SENDCONFIGDATA);
	}

	static void setTmaMode(byte mode)
	{
		// The mode travels as the single byte of configData for SETTMAMODE.
		configData = new byte[] {mode};
		startOperation(CommunicationProcess.SETTMAMODE);
	}

	/**
	 * Sends comndFrame for the selected device once no answer is pending.
	 */
	public static boolean checkDeviceWaitStatusBeforeSending(String command)
	{
		return checkDeviceWaitStatusBeforeSending(command, vDevice);
	}

	/**
	 * Waits until no answer is pending, adds responseToConfirm to the response list and sends
	 * comndFrame. Returns false when the port is closed.
	 */
	public static boolean checkDeviceWaitStatusBeforeSending(String command, Device device)
	{
		// The list is held from the check to the add, so no other sender finds it empty in between
		while (true)
		{
			synchronized (responseList)
			{
				// With the connection missing or closed the method returns false before adding
				// responseToConfirm, so the list is left unchanged.
				if (responseList.getSizeOfList() == 0)
				{
					if (connection == null || !connection.isOpen())
						return false;
					responseList.addWaitResponse(responseToConfirm);
					connection.sendFrame(comndFrame);
					break;
				}
			}
			// The pause happens outside the lock, so the answer handling can empty the list before
			// the next check.
			CommunicationProcess.hangOnABit(10);
		}
		// The address is logged unsigned, for example byte -56 as 200.
		cmdHistory.updateFrameHistoryMsg(command + " sent to address " + (device.getAddressVal() & 0xFF));
		cmdHistory.updateFrameHistory(comndFrame);
		return true;
	}

	/**
	 * Every frame the main connection receives: checked, logged and matched to what is waited for.
	 */
	public static void drivenByPortInput(byte[] frame)
	{
		// Frames that fail the FCS check are logged and go no further, so they neither reset poll
		// timeouts nor reach AISGCommResp.
		if (!FCSProcess.fcsRx(frame))
		{
			responseHistory.updateFrameHistoryMsg("Frame dropped, FCS check failed: "
					+ AISGCommResp.displayByteArrayTxtArea(frame));
			return;
		}
		responseHistory.updateFrameHistory(frame);
		// frame[0] is the address; devPos is -1 when no managed device has it.
		int devPos = Device.sweepManagedDevicesByAddress(managedDevices, frame[0]);
		// Any answer shows the device is alive
		if (devPos != -1)
			((Device) managedDevices.elementAt(devPos)).setPollTimeOuts(0);
		int result = AISGCommResp.processResponseFrame(frame, responseList, managedDevices,
				availableDevTableModel, availableDevTable);
		// The result code picks any extra GUI step; every frame, whatever the result, ends by
		// refreshing the table and the description.
		switch (result)
		{
		case AISGCommResp.DEVICETYPECHANGED:
			// The selected device was replaced by one of the other class
			if (!managedDevices.contains(vDevice))
				vDevice = (Device) managedDevices.elementAt(devPos);
			break;
		case AISGCommResp.ERRORSRECEIVED:
		case AISGCommResp.ALARMRECEIVED:
			// Red with white text on List Errors stays until the button is pressed.
			listDevErrorsButton.setBackground(RED);
			listDevErrorsButton.setForeground(WHITE);
			break;
		case AISGCommResp.DELAYRESPONSE:
			// A busy device still answers the polls of a long operation
			delayResetConnectProcess = 0;
			break;
		case AISGCommResp.TRANSFERPARAMETERRECEIVED:
			// Transfer fields change only when the answering device is the selected one, which
			// updateTransferParameterFields checks.
			updateTransferParameterFields((Device) managedDevices.elementAt(devPos));
			break;
		default:
			break;
		}
		updateDevDescription();
	}

	public static void refreshDeviceTable()
	{
		// Rows are overwritten in place or appended, never removed, so the table can hold more
		// rows than managedDevices.
		for (int i = 0; i < managedDevices.size(); i++)
		{
			Object[] row = ((Device) managedDevices.elementAt(i)).toStringArray();
			if (i < availableDevTableModel.getRowCount())
				availableDevTableModel.setRow(i, row);
			else
				availableDevTableModel.addRow(row);
		}
	}

	/**
	 * Lowest address from 1 to 254 that is neither handed out nor used by a managed device.
	 */
	public static synchronized byte getAddressFromPool()
	{
		// Scans 1 to 254, so 0 and 255 are never handed out. With 1 and 2 taken in the pool and 3
		// used by a device, 4 is returned and marked; 0 means nothing is free.
		for (int a = 1; a < 255; a++)
		{
			if (!addressPool[a] && Device.sweepManagedDevicesByAddress(managedDevices, (byte) a) == -1)
			{
				addressPool[a] = true;
				return (byte) a;
			}
		}
		return 0;
	}

	public static synchronized void returnAddressToPool(byte address)
	{
		// Masking turns a negative byte back into its address, so (byte) 200, which is -56, clears
		// entry 200.
		addressPool[address & 0xFF] = false;
	}

	/**
	 * Every address goes back to the pool and every device is left without one.
	 */
	public static synchronized void freeAllAddresses()
	{
		// A fresh array clears every mark, and every managed device gets address 0.
		addressPool = new boolean[256];
		for (int i = 0; i < managedDevices.size(); i++)
			((Device) managedDevices.elementAt(i)).setAddressVal((byte) 0);
	}

	/**
	 * Pauses (true) or resumes polling and the auto check.
	 */
	public static synchronized void holdPolling(boolean hold)
	{
		// connectionUpdated takes whether the link is usable, so holding passes false. Being
		// synchronized like startAutoCheck and stopAutoCheck keeps autoChecks from changing while
		// it is walked.
		if (pollThread != null)
			pollThread.connectionUpdated(!hold);
		for (Enumeration e = autoChecks.elements(); e.hasMoreElements();)
			((LvdtQueryThread) e.nextElement()).connectionUpdated(!hold);
	}

	public static synchronized void stopAutoCheck()
	{
		for (Enumeration e = autoChecks.elements(); e.hasMoreElements();)
			((LvdtQueryThread) e.nextElement()).stopChecking();
		// Clearing the table lets a later startAutoCheck create fresh threads for the same
		// devices.
		autoChecks.clear();
	}

	/**
	 * Starts the auto check of each connected Jaybeam/MAT RET that has none yet.
	 */
	private static synchronized void startAutoCheck()
	{
		for (int i = 0; i < managedDevices.size(); i++)
		{
			Device device = (Device) managedDevices.elementAt(i);
			// Keyed by the device object itself, so a device that already has a thread gets no
			// second one.
			if (isVendorRET(device) && device.getComStatus() && !autoChecks.containsKey(device))
				autoChecks.put(device, new LvdtQueryThread(device, responseList, cmdHistory,
						connection, device.getVendorIdx()));
		}
	}

	private static boolean isVendorRET(Device device)
	{
		return device.isRET() && (device.getVendorIdx() == Device.JAYBEAMINDEX
				|| device.getVendorIdx() == Device.MATINDEX);
	}

	/**
	 * Stops every thread, closes the port and ends the program.
	 */
	public static void killEverything()
	{
		// Threads are stopped before the communication handler and the port, then the JVM exits.
		stopAutoCheck();
		if (pollThread != null)
			pollThread.stopChecking();
		if (commTimer != null)
			commTimer.stopChecking();
		if (logTimer != null)
			logTimer.stopChecking();
		commProcess.stopHandler();
		connection.closeConnection();
		System.exit(0);
	}

	public static void openMainScreenFrame()
	{
		// Shows the "main" card, then refreshes the views of the selected device.
		cards.show(cardPanel, "main");
		mainFrame.pack();
		mainFrame.setVisible(true);
		updateDevDescription();
		updateCommandButtonPanel();
		updateDeviceDataFields();
	}

	public static void openScreenTwo()
	{
		// The table is refreshed before the list card is shown and the frame is packed.
		refreshDeviceTable();
		cards.show(cardPanel, "two");
		mainFrame.pack();
		mainFrame.setVisible(true);
	}

	public static void popUpWaitScreen()
	{
		// The label and bar are cleared, so nothing from the last operation shows.
		executionLabel.setText(" ");
		executionProgressBar.setValue(0);
		waitScreen.setLocationRelativeTo(mainFrame);
		waitScreen.setVisible(true);
	}

	public static void hideWaitScreen()
	{
		waitScreen.setVisible(false);
	}

	public static void showAbortCommandInfo(boolean show)
	{
		abortButton.setVisible(show);
	}

	/**
	 * Disables every command while one runs; enabling applies what fits the selected device.
	 */
	public static void enableMainScreenButtons(boolean enable)
	{
		buttonsEnabled = enable;
		// The device table follows the same flag, so the selection cannot change while a command
		// runs.
		availableDevTable.setEnabled(enable);
		updateCommandButtonPanel();
	}

	/**
	 * Enables the commands that apply to the selected device: all devices (0), RET (1), TMA (2)
	 * or Jaybeam/MAT RET (3). Starts the auto check of newly connected Jaybeam/MAT RETs.
	 */
	public static void updateCommandButtonPanel()
	{
		// Called on each refresh of the panel, which is where auto checks start for RETs that have
		// just connected.
		startAutoCheck();
		for (Enumeration e = commandButtons.keys(); e.hasMoreElements();)
		{
			JButton b = (JButton) e.nextElement();
			int kind = ((Integer) commandButtons.get(b)).intValue();
			// With no selected device no button fits, so every command button is disabled.
			boolean fits = (vDevice != null) && (kind == 0 || (kind == 1 && vDevice.isRET())
					|| (kind == 2 && !vDevice.isRET()) || (kind == 3 && isVendorRET(vDevice)));
			b.setEnabled(buttonsEnabled && fits);
		}
	}

	/**
	 * Refreshes the device table and the description of the selected device.
	 */
	public static void updateDevDescription()
	{
		refreshDeviceTable();
		if (vDevice == null)
			return;
		Device d = vDevice;
		deviceDescription.setText("Vendor: " + d.getVendorCodeText() + "    Serial number: "
				+ d.getUniqueIDString() + "\nAddress: " + (d.getAddressVal() & 0xFF) + "    Type: "
				+ Device.DEVTYPE[(d.getDevType() & 0xFF) - 1] + "    Connected: "
				+ (d.getComStatus() ? "yes" : "no") + "    Enabled: " + (d.getEnabledStatus() ? "yes" : "no")
				+ (d instanceof TMADevice ? "    Mode: " + (((TMADevice) d).getTmaMode() == TMADevice.BYPASSMODE
						? "bypass" : "normal") : "")
				+ "\nHardware: " + d.getHwVersion() + "    Software: " + d.getSwVersion()
				+ "\nBit rates: " + AISGCommResp.displayByteArrayAsInt(d.getSupportedBitRates())
				+ "\n" + (d.isFoundInBus() ? "" : "NOT RESPONDING"));
		String value = "---";
		// Tilt is held in tenths of a degree and gain in quarter dB: tilt 35 shows 3.5, and gain
		// byte 50 shows 12.5 dB.
		if (d.isShowMainValue() && d instanceof RETDevice)
			value = "Tilt: " + ((RETDevice) d).getCurrentTilt() / 10.0;
		else if (d.isShowMainValue() && d instanceof TMADevice)
			value = "Gain: " + (((TMADevice) d).getCurrentGain() & 0xFF) / 4.0 + " dB";
		currentTiltTextArea.setForeground(BLUE);
		currentTiltTextArea.setText(value);
	}

	/**
	 * Shows the selected device's data: operator, RET or TMA data, and the user comments.
	 */
	public static void updateDeviceDataFields()
	{
		if (vDevice == null)
			return;
		for (int i = 0; i < DATACODES.length; i++)
		{
			byte[] value = dataValue(vDevice, DATACODES[i]);
			String text = "";
			// Text elements are trimmed strings and lists are comma-shown integers. A one-byte
			// number is unsigned, so 0xFF shows 255, and a two-byte number is a signed
			// little-endian short, so 0x10, 0x01 shows 272 and 0xFF, 0xFF shows -1.
			if (value != null && DATAKINDS.charAt(i) == 'T')
				text = new String(value).trim();
			else if (value != null && DATAKINDS.charAt(i) == 'L')
				text = AISGCommResp.displayByteArrayAsInt(value);
			else if (value != null)
				text = Integer.toString(value.length == 1 ? value[0] & 0xFF
						: (short) ((value[0] & 0xFF) | (value[1] << 8)));
			((JTextField) dataFields.get(DATACODES[i])).setText(text);
		}
		// Tab 1 is RET data and tab 2 TMA data, so only the tab of the device's class can be used.
		dataTabs.setEnabledAt(1, vDevice.isRET());
		dataTabs.setEnabledAt(2, !vDevice.isRET());
		byte[] comments = vDevice.getMemorySection();
		// Comments are shown only when the memory section is exactly 195 bytes long, the size
		// writeData sends.
		userCommentsTextArea.setText(comments != null && comments.length == 195 ? new String(comments).trim() : "");
	}

	/**
	 * One row per element code: the code, then its value at the element's fixed length, read from
	 * the data fields. The values are also left on the waiting device (vDeviceTmp), so that the OK
	 * answer stores them on the managed device.
	 */
	public static byte[][] getDataToSend(byte[] codes)
	{
		byte[][] rows = new byte[codes.length][];
		for (int c = 0; c < codes.length; c++)
		{
			int i = 0;
			// Finds the index of the code in DATACODES, the byte widened to int for the
			// comparison.
			while (DATACODES[i] != codes[c])
				i++;
			String text = ((JTextField) dataFields.get(DATACODES[i])).getText().trim();
			byte[] value = new byte[DATALENGTHS[i]];
			if (DATAKINDS.charAt(i) == 'T')
				value = padded(text, DATALENGTHS[i]);
			else if (DATAKINDS.charAt(i) == 'N')
			{
				// Empty gives 0, and only the low one or two bytes are kept: "272" gives 0x10,
				// 0x01. A non-number throws NumberFormatException, which writeData turns into a
				// refusal.
				int number = Integer.parseInt(text.length() == 0 ? "0" : text);
				value[0] = (byte) number;
				if (value.length == 2)
					value[1] = (byte) (number >> 8);
			}
			else if (text.length() != 0)
			{
				// Comma-separated items fill the list in order; items past the element length are
				// ignored and unused bytes stay 0, so "1,2" in a 4-byte list gives 1, 2, 0, 0.
				String[] items = text.split(",");
				for (int j = 0; j < items.length && j < value.length; j++)
					value[j] = (byte) Integer.parseInt(items[j].trim());
			}
			// vDeviceTmp must already exist, since each value is stored on it as well as returned.
			setDataValue(vDeviceTmp, codes[c], value);
			// Each row is the code followed by the value, for example 0x25 then 0x10, 0x01 for a
			// bearing of 272.
			rows[c] = new byte[value.length + 1];
			rows[c][0] = codes[c];
			System.arraycopy(value, 0, rows[c], 1, value.length);
		}
		return rows;
	}

	private static byte[] dataValue(Device d, int code)
	{
		// For the other class a fresh device stands in, so, for example, a TMA's RET codes read
		// that fresh device's values.
		RETDevice r = (d instanceof RETDevice) ? (RETDevice) d : new RETDevice();
		TMADevice t = (d instanceof TMADevice) ? (TMADevice) d : new TMADevice();
		switch (code)
		{
		case 0x21: return d.getInstallDate();
		case 0x22: return d.getInstallerID();
		case 0x23: return d.getBaseStationID();
		case 0x24: return d.getSectorID();
		case 0x25: return shortBytes(d.getAntennaBearing());
		case 0x26: return new byte[] {d.getMechanicalTilt()};
		case 0x01: return r.getAntennaModelNumber();
		case 0x02: return r.getAntennaSerialNumber();
		case 0x03: return shortBytes(r.getFrequencyBands());
		case 0x04: return r.getBeamWidthBand();
		case 0x05: return r.getGainBand();
		case 0x06: return shortBytes(r.getMaxTilt());
		case 0x07: return shortBytes(r.getMinTilt());
		case 0x11: return t.getTmaModelNumber();
		case 0x12: return t.getTmaSerialNumber();
		case 0x13: return new byte[] {t.getTmaType()};
		case 0x14: return t.getTmaReceiveFreq();
		case 0x15: return t.getTmaTransmitFreq();
		case 0x16: return new byte[] {t.getMaxGain()};
		case 0x17: return new byte[] {t.getMinGain()};
		// Every code not listed, in practice 0x18, is taken as gain resolution.
		default: return new byte[] {t.getGainResolution()};
		}
	}

	private static void setDataValue(Device d, int code, byte[] v)
	{
		// Rebuilt as a little-endian short from the first two bytes; for a one-byte value the high
		// byte is 0.
		short number = (short) ((v[0] & 0xFF) | ((v.length > 1 ? v[1] : 0) << 8));
		// Values for codes of the other class go to a fresh device and are dropped.
		RETDevice r = (d instanceof RETDevice) ? (RETDevice) d : new RETDevice();
		TMADevice t = (d instanceof TMADevice) ? (TMADevice) d : new TMADevice();
		switch (code)
		{
		case 0x21: d.setInstallDate(v); break;
		case 0x22: d.setInstallerID(v); break;
		case 0x23: d.setBaseStationID(v); break;
		case 0x24: d.setSectorID(v); break;
		case 0x25: d.setAntennaBearing(number); break;
		case 0x26: d.setMechanicalTilt(v[0]); break;
		case 0x01: r.setAntennaModelNumber(v); break;
		case 0x02: r.setAntennaSerialNumber(v); break;
		case 0x03: r.setFrequencyBands(number); break;
		case 0x04: r.setBeamWidthBand(v); break;
		case 0x05: r.setGainBand(v); break;
		case 0x06: r.setMaxTilt(number); break;
		case 0x07: r.setMinTilt(number); break;
		case 0x11: t.setTmaModelNumber(v); break;
		case 0x12: t.setTmaSerialNumber(v); break;
		case 0x13: t.setTmaType(v[0]); break;
		case 0x14: t.setTmaReceiveFreq(v); break;
		case 0x15: t.setTmaTransmitFreq(v); break;
		case 0x16: t.setMaxGain(v[0]); break;
		case 0x17: t.setMinGain(v[0]); break;
		default: t.setGainResolution(v[0]); break;
		}
	}

	private static byte[] shortBytes(short value)
	{
		// Low byte first, the same order setDataValue uses to rebuild the short.
		return new byte[] {(byte) value, (byte) (value >> 8)};
	}

	/**
	 * The text's bytes, cut or filled with zero bytes to length.
	 */
	private static byte[] padded(String text, int length)
	{
		byte[] out = new byte[length];
		byte[] in = text.getBytes();
		// Extra bytes are dropped and missing ones stay 0: "AB" to length 4 gives 'A', 'B', 0, 0.
		System.arraycopy(in, 0, out, 0, Math.min(in.length, length));
		return out;
	}

	/**
	 * Hex bytes separated by spaces or commas, such as "4A 42 10".
	 */
	public static byte[] parseHex(String text)
	{
		String[] items = text.trim().split("[\\s,]+");
		// An empty or blank text splits into one empty item, so it is refused here with its own
		// message.
		if (text.trim().length() == 0)
			throw new NumberFormatException("no bytes given");
		byte[] out = new byte[items.length];
		for (int i = 0; i < items.length; i++)
		{
			// parseInt with radix 16 accepts a sign, so "-1" parses and the range check rejects
			// it, as it does "100", which is 256.
			int value = Integer.parseInt(items[i], 16);
			if (value < 0 || value > 255)
				throw new NumberFormatException(items[i] + " is not a byte");
			out[i] = (byte) value;
		}
		return out;
	}

	/**
	 * Enables the Jaybeam/MAT frame (or disables it while a command runs) and shows the values
	 * the device's answers stored.
	 */
	public static void updateJBSpecificFrame(boolean enable)
	{
		for (int i = 0; i < jbButtons.size(); i++)
			((JButton) jbButtons.elementAt(i)).setEnabled(enable);
		availableDevTable.setEnabled(enable);
		if (vDevice == null)
			return;
		Device d = vDevice;
		// LVDT is shown divided by 1000 and tilt by 10; voltage is masked to an unsigned byte, and
		// the two counters to 16 bits.
		jbValues.setText("LVDT: " + d.getLvdt() / 1000.0 + "\nEnd switch 1: " + (d.getSw1() ? "reached" : "-")
				+ "\nEnd switch 2: " + (d.getSw2() ? "reached" : "-")
				+ "\nSupply voltage: " + (d.getSupplyVoltage() & 0xFF)
				+ "\nTemperature: " + d.getTemperature()
				+ "\nActuator moves: " + (d.getActuatorMoveCount() & 0xFFFF)
				+ "\nFrame errors: " + (d.getFrameErrorCount() & 0xFFFF)
				+ (d instanceof RETDevice ? "\nTilt: " + ((RETDevice) d).getCurrentTilt() / 10.0 : ""));
	}

	public static void appendMemDump(byte[] data)
	{
		// Builds a longer array and copies the old dump then the new data, so the dump grows in
		// arrival order.
		byte[] dump = new byte[memDump.length + data.length];
		System.arraycopy(memDump, 0, dump, 0, memDump.length);
		System.arraycopy(data, 0, dump, memDump.length, data.length);
		memDump = dump;
	}

	/**
	 * Writes the memory dump of the selected device to a file and says where.
	 */
	public static void saveMemDump()
	{
		// Written to the working folder, the name made of the device's toString and a
		// yyyyMMdd_HHmmss timestamp, so dumps made at different seconds get different names.
		File dumpFile = new File("memDump_" + vDevice.toString() + "_"
				+ new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".bin");
		try
		{
			FileOutputStream out = new FileOutputStream(dumpFile);
			out.write(memDump);
			out.close();
			jbStatusLabel.setText("Memory dump (" + memDump.length + " bytes) saved to "
					+ dumpFile.getAbsolutePath());
		}
		catch (IOException e)
		{
			jbStatusLabel.setText("Could not save memory dump: " + e.getMessage());
		}
	}

	public static void updateDevMemView(String device, int offset, int length, byte[] data)
	{
		// The data is shown as one block, with its offset and length as given by the caller.
		devMemDumpTextArea.setText(device + ", " + length + " bytes from address " + offset + ":\n"
				+ AISGCommResp.displayByteArrayTxtArea(data));
	}

	/**
	 * True while the frame being handled answers the raw payload just sent, not the auto check.
	 */
	private static boolean answersRawPayload()
	{
		// Compares by identity: true only while the raw-payload command runs and the head of
		// responseList is the very response it registered.
		return commState == CommunicationProcess.SENDVENDORSPECIFIC && responseList.getSizeOfList() > 0
				&& responseList.elementAt(0) == responseToConfirm;
	}

	public static void dumpVendorPayload(byte[] vendorCode, byte[] payload)
	{
		// Answers belonging to another waiting response, such as an auto check, are not shown.
		if (answersRawPayload())
			rawAnswerArea.setText("Answer from vendor " + new String(vendorCode) + ":\n"
					+ AISGCommResp.displayByteArrayTxtArea(payload));
	}

	public static void dumpErrorFromVendor(boolean afterReset)
	{
		// After a reset the abort text is always shown; otherwise the device's error text appears
		// only if the NOK answers the raw payload.
		if (afterReset || answersRawPayload())
			rawAnswerArea.setText(afterReset ? "Command aborted, the device was reset."
				: "The device answered NOK:\n" + vDevice.getErrorsText());
	}

	public static void updateTransferParameterFields(Device device)
	{
		// Answers from a device other than the selected one leave the fields alone.
		if (device != vDevice)
			return;
		transferFields[0].setText(Integer.toString(device.getTxIframeSize()));
		transferFields[1].setText(Integer.toString(device.getRxIframeSize()));
		transferFields[2].setText(Integer.toString(device.getTxWindowSize()));
		transferFields[3].setText(Integer.toString(device.getRxWindowSize()));
	}

	private static void refuse(String message)
	{
		// The dialog has no parent and blocks the event thread until it is dismissed.
		JOptionPane.showMessageDialog(null, message, "Input invalid", JOptionPane.ERROR_MESSAGE);
	}

	private static JPanel dataPanel(int from, int to)
	{
		// Four columns hold two label and field pairs per row.
		JPanel p = new JPanel(new GridLayout(0, 4, 4, 2));
		for (int i = from; i < to; i++)
			row(p, DATANAMES[i], (Component) dataFields.get(DATACODES[i]));
		return p;
	}

	private static void row(JPanel panel, String label, Component component)
	{
		panel.add(new JLabel(label));
		panel.add(component);
	}

	private static JButton button(JPanel panel, String text, ActionListener action)
	{
		JButton b = new JButton(text);
		b.addActionListener(action);
		panel.add(b);
		return b;
	}

	private static JButton command(JPanel panel, String text, int kind, ActionListener action)
	{
		JButton b = button(panel, text, action);
		// Kind 0 to 3 decides, in updateCommandButtonPanel, which devices enable the button.
		commandButtons.put(b, Integer.valueOf(kind));
		return b;
	}

	private static void jbButton(JPanel panel, String text, final int operation)
	{
		// Collected into jbButtons so updateJBSpecificFrame can switch them together.
		jbButtons.addElement(button(panel, text, e -> startOperation(operation)));
	}

	private static JFrame frame(String title, Component center, Component south)
	{
		JFrame f = new JFrame(title);
		f.add(center, BorderLayout.CENTER);
		f.add(south, BorderLayout.SOUTH);
		// Packed at once, so its size follows its content; the frame stays hidden until a caller
		// shows it.
		f.pack();
		return f;
	}
}
