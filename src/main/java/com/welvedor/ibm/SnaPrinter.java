/*
 * Turns twinj-style configuration into a configured ACLPrinter session whose output goes to a
 * temporary file. The constructor collects DteAddress, ServiceCode and the numbered Client
 * entries, maps them with defaults onto ACL property names, loads an optional EBCDIC code page
 * table and a required PDT resource, then registers the instance as connection, authentication,
 * OIA, printer and print-job listener. Only when all of that succeeds is initialized set, and
 * connect, disconnect, DoAction and finalize act only in that case. The listener callbacks log
 * events, printJobState keeps page and byte counters between calls, and getPrinterStream reads the
 * printed output back.
 */
package com.welvedor.ibm;

import com.fentaza.iConnect.acl.ACLConnectionAuthEvent;
import com.fentaza.iConnect.acl.ACLConnectionAuthListener;
import com.fentaza.iConnect.acl.ACLConnectionStateEvent;
import com.fentaza.iConnect.acl.ACLConnectionStateListener;
import com.fentaza.iConnect.acl.ACLFactory;
import com.fentaza.iConnect.acl.ACLOIAStateEvent;
import com.fentaza.iConnect.acl.ACLOIAStateListener;
import com.fentaza.iConnect.acl.ACLPrintJobStateEvent;
import com.fentaza.iConnect.acl.ACLPrintJobStateListener;
import com.fentaza.iConnect.acl.ACLPrinter;
import com.fentaza.iConnect.acl.ACLPrinterStateEvent;
import com.fentaza.iConnect.acl.ACLPrinterStateListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Used to manage a Printer Session
 */
public class SnaPrinter implements	ACLConnectionAuthListener,
                                    ACLConnectionStateListener,
									ACLOIAStateListener,
									ACLPrinterStateListener,
									ACLPrintJobStateListener
{
	/**
	 * Created in the constructor; stays null if configuration fails before that point, which
	 * initialized guards against.
	 */
	private ACLPrinter printer;
	/**
	 * Set as the last step of a fully successful constructor; every method that touches printer
	 * checks it first.
	 */
	private boolean initialized;

	/**
	 * Forced to true by the constructor, so job output is written to tempFile.
	 */
	private boolean printToFile;
	/**
	 * Temporary file ACL prints into, read back by getPrinterStream and deleted by finalize or by
	 * the constructor on failure.
	 */
	private File tempFile;

	/**
	 * Raised by an aborting job event and cleared on idle or unknown job states; selects ABORTING
	 * over PRINTING in the job log line.
	 */
	private boolean canceling;
	/**
	 * Tracks paused and resumed job events so the job log line can append PAUSED.
	 */
	private boolean paused;

	/**
	 * Current page, set from the detail of new page events and reset to 1 on idle.
	 */
	private long page = 1;
	/**
	 * Running byte total, summed from data streamed events and reset to 0 on idle.
	 */
	private long bytes;

	// Static method for JAVA debugging
	public static void main(String args[])
	{
		// Loads terminal3287.txt from the working directory; if that fails p stays empty, NumCli
		// is then missing and the constructor ends uninitialised, so connect only logs.
		Properties p = new Properties();
		try (FileInputStream in = new FileInputStream("terminal3287.txt"))
		{
			// Use any configuration file 
			p.load(in);
		}catch (FileNotFoundException e)
		{
			e.printStackTrace();
		}catch (IOException e)
		{
			e.printStackTrace();
		}
		SnaPrinter snaPrinter = new SnaPrinter(p);
		snaPrinter.connect();
		
		// Keeps the JVM running forever so the listener callbacks can keep logging connection and
		// job events.
		while (true)
		{
			try
			{
				Thread.sleep(1000);
			}catch (InterruptedException e)
			{
				e.printStackTrace();
			}
		}
	}

	/**
	 * SnaPrinter Constructor.
	 * 
	 * @param prop The connection configuration properties
	 */
	public SnaPrinter(Properties prop)
	{
		System.out.println("1----------SNAPrinter Constructor----------2");
		// Store connection attribute, config to be used on the connect() method
		try
		{
			System.out.println("Locale Configuration");

			System.out.println("ACL:" + ACLFactory.getACLVersion() + "," + ACLFactory.getACLBuildNumber());

			// Redifine from twinj properties value according with ACL/Javlin
			System.out.println("Configuration passing from Welvedor style to ACL");

			int i;
			String s;
			int posEqual;
			int codePage;
			String strCodePage;

			// This propeties are welvedor specific, but necessary to mantain
			// retro-compatibility with old twinj apps
			this.dteAddress = prop.getProperty("DteAddress", "");
			this.serviceCode = prop.getProperty("ServiceCode", "");
			// NumCli is required; a missing or non-numeric value throws NumberFormatException,
			// caught at the end of the constructor.
			this.numCli = Integer.parseInt(prop.getProperty("NumCli"));

			// Reads Client1 to ClientN, splitting each at its first '=' so the value may itself
			// contain '='; entries that are absent or have no '=' are skipped, and a repeated key
			// keeps the last value. For example Client2=FontID=12 stores FontID with value 12.
			for (i = 1; i <= numCli; i++)
			{
				s = prop.getProperty("Client" + i);
				if (s != null)
				{
					posEqual = s.indexOf('=');
					if (posEqual != -1)
					{
						String key = s.substring(0, posEqual);
						String value = s.substring(posEqual + 1);
						clientParams.put(key, value);
					}
				}
			}

			// now convert params to the amount that I can understand
			System.out.println("Convert now client params to more suitable values for bean");
			String hostName, port;
			// Text after the first four characters is host[:port], split at the first colon:
			// myhost:992 gives host myhost and port 992, while myhost alone gets port 23.
			s = dteAddress.substring(4);
			i = s.indexOf(':');
			if (i < 0)
			{
				hostName = s; // default port 23
				port = "23";
			}else
			{
				hostName = s.substring(0, i);
				port = s.substring(i + 1);
			}
			// CodePage is read as hexadecimal, so 250000 means 0x250000; its high word later picks
			// the EBCDIC table file.
			s = clientParams.getProperty("CodePage");
			if (s == null || s.equals(""))
			{
				codePage = 2424933;
			}else
			{
				codePage = Integer.parseInt(s, 16);
			}
			// The mask is the int -1, so codePage is unchanged and its signed decimal form is
			// passed on, e.g. 0x250000 becomes 2424832.
			strCodePage = Long.toString(codePage & 0xffffffff);
			// Like every flag below, only the exact string 0 means false; any other text means
			// true.
			soundAudible = !clientParams.getProperty("SoundAudible", "1").equals("0");

			System.out.println("Convert now client params to more suitable values for ACL");
			String sessionType = clientParams.getProperty("SessionType", Integer.toString(1));
			// Only session types 1 and 3 are accepted; any other value falls back to 1.
			if (!sessionType.equals(Integer.toString(1)) && !sessionType.equals(Integer.toString(3)))
			{
				sessionType = Integer.toString(1);
			}

			// Flags are turned into the true/false strings that ACL properties take.
			String hllApiSupport = new Boolean(!clientParams.getProperty("HllapiSupport", "0").equals("0")).toString();

			String chooseFirstEnable = new Boolean(!clientParams.getProperty("ChooseFirstAvailable", "1").equals("0")).toString();

			String shortName = clientParams.getProperty("ShortName", "A");

			String portNumber = clientParams.getProperty("PortNumber", "8001");

			String associationEnable = new Boolean(!clientParams.getProperty("AssociationEnable", "0").equals("0")).toString();

			String autoReconnectEnable = new Boolean(!clientParams.getProperty("AutoReconnectEnable", "1").equals("0")).toString();

			String keepAliveType = clientParams.getProperty("KeepAliveType", Integer.toString(0));

			String keepAliveFrequency = clientParams.getProperty("KeepAliveFrequency", Integer.toString(600));

			String keepAliveTimer = clientParams.getProperty("KeepAliveTimer", Integer.toString(60));

			String msgQueueName = clientParams.getProperty("MsgQueueName", "QSYSOPR");

			String msgQueueLibrary = clientParams.getProperty("MsgQueueLibrary", "*LIB");

			String fontId = clientParams.getProperty("FontID", Integer.toString(11));

			String fontIdEnable = new Boolean(!clientParams.getProperty("FontIDEnable", "1").equals("0")).toString();

			String hostPrintTransformEnable = new Boolean(!clientParams.getProperty("HostPrintTransformEnable", "0").equals("0")).toString();

			String hostPrintTransformEnvelope = clientParams.getProperty("HostPrintTransformEnvelope", Integer.toString(0));

			String hostPrintTransformPaper1 = clientParams.getProperty("HostPrintTransformPaper1", Integer.toString(0));

			String hostPrintTransformPaper2 = clientParams.getProperty("HostPrintTransformPaper2", Integer.toString(0));

			String printerModel = clientParams.getProperty("PrinterModel", "HP4");

			String ascii899Enable = new Boolean(!clientParams.getProperty("Ascii899Enable", "0").equals("0")).toString();

			String customizedObjectEnable = new Boolean(!clientParams.getProperty("CustomizedObjectEnable", "0").equals("0")).toString();

			String customizedObjectLibrary = clientParams.getProperty("CustomizingLibrary", "*LIBL");

			String customizedObjectName = clientParams.getProperty("CustomizingObjectName", "QWPDEFAULT");

			String formFeed = clientParams.getProperty("FormFeed", "C");

			// associate a temp file for the stream
			tempFile = File.createTempFile("SnaPrinterStream", null);

			String printerName = clientParams.getProperty("PrinterName", "");

			String inactivityTimer = clientParams.getProperty("PrinterInactivityTimer", Integer.toString(30));

			// Print-to-file is fixed on whatever the configuration says, so job output lands in
			// tempFile.
			printToFile = true;
			String printToFileEnable = new Boolean(printToFile).toString();

			String fileName = tempFile.getPath();

			String fileOptions = Integer.toString(2);

			String cpi = clientParams.getProperty("CPI", Integer.toString(10));

			String lpi = clientParams.getProperty("LPI", Integer.toString(6));

			String mpl = clientParams.getProperty("MPL", Integer.toString(132));

			String mpp = clientParams.getProperty("MPP", Integer.toString(66));

			String truncateText = new Boolean(!clientParams.getProperty("TruncateTextEnable", "1").equals("0")).toString();

			String inheritLastJobSettings = new Boolean(!clientParams.getProperty("InheritLastJobSettingsEnable", "1").equals("0")).toString();

			String ignoreHostCommands = new Boolean(!clientParams.getProperty("IgnoreHostCommandEnable", "0").equals("0")).toString();

			String startJobString = clientParams.getProperty("StartJobString", "");

			String endJobString = clientParams.getProperty("EndJobString", "");

			String endJobOptions = clientParams.getProperty("EndJobOptions", Integer.toString(11));

			String initialFFEnable = new Boolean(!clientParams.getProperty("InitialFFEnable", "1").equals("0")).toString();

			String hostInactivityTimer = clientParams.getProperty("HostInactivityTimer", Integer.toString(15));

			String drawer1Orientation = clientParams.getProperty("Drawer1Orientation", Integer.toString(0));

			String drawer2Orientation = clientParams.getProperty("Drawer2Orientation", Integer.toString(0));

			String paperSource = clientParams.getProperty("PaperSource", "0");

			String scsModeAnsi = new Boolean(!clientParams.getProperty("ScsModeAnsiEnable", "1").equals("0")).toString();

			String invalidCharReplace = clientParams.getProperty("InvalidCharReplace", "60");

			String dataStreamPassthruOptions = clientParams.getProperty("DataStreamOptions", Integer.toString(0));

			String dataStreamPassThrough = new Boolean(!clientParams.getProperty("DataStreamPassThroughEnable", "1").equals("0")).toString();

			String passThroughSupport = new Boolean(!clientParams.getProperty("PassThroughSupportEnable", "0").equals("0")).toString();

			String hexDataDelimiter = clientParams.getProperty("HexDataDelimiter", "");

			String noSpaceAfterFF = new Boolean(!clientParams.getProperty("NoSpaceAfterFFEnable", "0").equals("0")).toString();

			String securityEnable = new Boolean(!clientParams.getProperty("SecEnable", "0").equals("0")).toString();

			String cipherSuite = clientParams.getProperty("CipherSuite", Integer.toString(9));

			String clientAuthEnable = new Boolean(!clientParams.getProperty("ClientAuthEnable", "0").equals("0")).toString();

			// Manage Trace properties
			String logActive = new Boolean(!clientParams.getProperty("LogActive", "1").equals("0")).toString();
			String traceActive = new Boolean(!clientParams.getProperty("TraceActive", "0").equals("0")).toString();
			String traceToConsole = new Boolean(!clientParams.getProperty("TraceToConsole", "0").equals("0")).toString();
			String traceToFile = new Boolean(!clientParams.getProperty("TraceToFile", "1").equals("0")).toString();
			String traceFileName = clientParams.getProperty("TraceFileName", "SnaPrinter.etr");
			String traceWrapSize = clientParams.getProperty("TraceWrapSize", Integer.toString(-1));
			String traceIOCommit = new Boolean(!clientParams.getProperty("TraceIOCommit", "0").equals("0")).toString();
			String traceAppend = new Boolean(!clientParams.getProperty("TraceAppend", "0").equals("0")).toString();

			System.out.println("Start configuring ACLPrinter");
			// Every value goes to ACL as a string in one Properties object, applied at once by
			// setProperties.
			printer = new ACLPrinter();
			Properties aclProp = new Properties();
			aclProp.put("HllapiSupport", hllApiSupport);
			aclProp.put("ChooseFirstAvailable", chooseFirstEnable);
			aclProp.put("ShortName", shortName);
			aclProp.put("PortNumber", portNumber);
			aclProp.put("HostName", hostName);
			aclProp.put("HostPort", port);
			aclProp.put("LuName", serviceCode);
			aclProp.put("CodePage", strCodePage);

			aclProp.put("AssociationEnable", associationEnable);
			aclProp.put("AutoReconnectEnable", autoReconnectEnable);

			aclProp.put("KeepAliveType", keepAliveType);
			aclProp.put("KeepAliveFrequency", keepAliveFrequency);
			aclProp.put("KeepAliveTimer", keepAliveTimer);

			aclProp.put("MsgQueueName", msgQueueName);
			aclProp.put("MsgQueueLibrary", msgQueueLibrary);

			aclProp.put("FontID", fontId);
			aclProp.put("FontIDEnable", fontIdEnable);

			aclProp.put("HostPrintTransformEnable", hostPrintTransformEnable);
			aclProp.put("HostPrintTransformEnvelope", hostPrintTransformEnvelope);
			aclProp.put("HostPrintTransformPaper1", hostPrintTransformPaper1);
			aclProp.put("HostPrintTransformPaper2", hostPrintTransformPaper2);

			aclProp.put("PrinterModel", printerModel);
			aclProp.put("Ascii899Enable", ascii899Enable);

			aclProp.put("CustomizedObjectEnable", customizedObjectEnable);
			aclProp.put("CustomizingLibrary", customizedObjectLibrary);
			aclProp.put("CustomizingObjectName", customizedObjectName);

			aclProp.put("FormFeed", formFeed);

			aclProp.put("PrinterName", printerName);
			aclProp.put("PrinterInactivityTimer", inactivityTimer);

			aclProp.put("PrintToFileEnable", printToFileEnable);

			aclProp.put("FileOptions", fileOptions);
			aclProp.put("FileName", fileName);

			aclProp.put("CPI", cpi);
			aclProp.put("LPI", lpi);
			aclProp.put("MPL", mpl);
			aclProp.put("MPP", mpp);

			aclProp.put("TruncateTextEnable", truncateText);
			aclProp.put("InheritLastJobSettingsEnable", inheritLastJobSettings);

			aclProp.put("IgnoreHostCommandEnable", ignoreHostCommands);
			aclProp.put("StartJobString", startJobString);
			aclProp.put("EndJobString", endJobString);
			aclProp.put("EndJobOptions", endJobOptions);

			aclProp.put("InitialFFEnable", initialFFEnable);
			aclProp.put("HostInactivityTimer", hostInactivityTimer);

			aclProp.put("Drawer1Orientation", drawer1Orientation);
			aclProp.put("Drawer2Orientation", drawer2Orientation);

			aclProp.put("PaperSource", paperSource);
			aclProp.put("ScsModeAnsiEnable", scsModeAnsi);

			aclProp.put("InvalidCharReplace", invalidCharReplace);

			aclProp.put("DataStreamOptions", dataStreamPassthruOptions);
			aclProp.put("DataStreamPassThroughEnable", dataStreamPassThrough);
			aclProp.put("PassThroughSupportEnable", passThroughSupport);

			aclProp.put("HexDataDelimiter", hexDataDelimiter);
			aclProp.put("NoSpaceAfterFFEnable", noSpaceAfterFF);

			aclProp.put("SecEnable", securityEnable);
			aclProp.put("ClientAuthEnable", clientAuthEnable);
			aclProp.put("CipherSuite", cipherSuite);

			// Manage Trace properties
			aclProp.put("LogActive", logActive);
			aclProp.put("TraceActive", traceActive);
			aclProp.put("TraceToConsole", traceToConsole);
			aclProp.put("TraceToFile", traceToFile);
			aclProp.put("TraceFileName", traceFileName);
			aclProp.put("TraceWrapSize", traceWrapSize);
			aclProp.put("TraceIOCommit", traceIOCommit);
			aclProp.put("TraceAppend", traceAppend);

			aclProp.list(System.out);
			printer.setProperties(aclProp);
			System.out.println("Printer CodePage Configuration");

			Properties XLTprop = null;

			// high word of the code page selects the EBCDIC table
			int hiw = (codePage >> 16) & 0xffff;
			String ebcdicEncoding = "EbcdicCp";

			//searching for encoding XLT file
			if (hiw < 100) // Add 0 on head of encoding file if number shorter than 3 digits
			{
				ebcdicEncoding += "0";
			}
			// For 0x250000 the high word is 0x25, or 37, so the name becomes EbcdicCp037; values
			// under 10 get only one leading zero, e.g. EbcdicCp05.
			ebcdicEncoding += String.valueOf(hiw);
			
			// search as a java property
			try
			{
				XLTprop = new Properties();
				// Looked up relative to this class's package; a missing resource yields null, load
				// then throws, and the catch keeps ACL's default table without failing
				// initialisation.
				InputStream xltIn = SnaPrinter.class.getResourceAsStream(ebcdicEncoding + ".xlt");
				XLTprop.load(xltIn);
				xltIn.close();
				printer.setCodePageTable(XLTprop);
			}catch (Exception e)
			{
				System.out.println("Using default CodePage table");
			}

			System.out.println("PDT handling");
			// Unlike the code page table, a PDT that cannot be loaded is not caught here, so it
			// fails the whole constructor.
			printer.setPDT(retrievePDT(clientParams));

			System.out.println("Register various listeners");
			// Listeners are registered only after all configuration, so a failure earlier leaves
			// no callbacks attached.
			printer.getConnection().addACLConnectionStateListener(this);
			printer.getConnection().addACLConnectionAuthListener(this);
			printer.getOIA().addACLOIAStateListener(this);
			printer.getPrinterPanel().addACLPrinterStateListener(this);
			printer.getPrinterPanel().addACLPrintJobStateListener(this);

			initialized = true;
		}catch (Exception e)
		{
			System.out.println("=======================================================================");
			System.out.println("Exception in Javlin " + e);
			System.out.println("=======================================================================");
			e.printStackTrace();
			System.out.println("=======================================================================");
			// finalize skips cleanup for an uninitialized printer, so drop the temporary file here
			if (tempFile != null)
				tempFile.delete();
		}
		System.out.println("------------------------------------------");
	}

	/** 
	 * Retrieve the Printer Definition Table for a configured Printer Session.
	 * 
	 * @throws IOException
	 */
	private Properties retrievePDT(Properties clientParams) throws IOException
	{
		// Retrieve PDT client parameter, if any, otherwise use default "ASCII.pdt"
		String pdtName = clientParams.getProperty("PDT", "ASCII.pdt");
		// PDT names are resolved under the absolute resource path /com/welvedor/ibm/pdt/; an
		// unknown name makes getResourceAsStream return null and load throw NullPointerException,
		// which reaches the constructor's catch.
		InputStream pdtIn = null;

		// Searching PDT file resource
		pdtIn = SnaPrinter.class.getResourceAsStream("/com/welvedor/ibm/pdt/" + pdtName);

		// Load the PDT from pdtIn stream
		Properties pdtProp = new Properties();
		pdtProp.load(pdtIn);
		pdtIn.close();

		return pdtProp;
	}

	/**
	 * Terminate instance and free up resources.
	 */
	public void finalize()
	{
		// check if the printer was initialized
		if (initialized)
		{
			// Disconnects while the listeners are still attached, then detaches all five
			// registered in the constructor.
			disconnect();
			printer.getConnection().removeACLConnectionAuthListener(this);
			printer.getConnection().removeACLConnectionStateListener(this);
			printer.getOIA().removeACLOIAStateListener(this);
			printer.getPrinterPanel().removeACLPrinterStateListener(this);
			printer.getPrinterPanel().removeACLPrintJobStateListener(this);

			// close the stream
			try
			{
				// getPrinterStream opens a fresh stream on tempFile, so this closes only that new
				// stream, not any a caller still holds.
				getPrinterStream().close();
			}catch (IOException e)
			{}

			// Delete temporary file
			if (tempFile.delete() == false)
			{
				System.out.println("Failed to destroy the temporary printer result file  : " + tempFile.getPath());
			}

		}else
		{
			System.out.println("Destruction failed: Printer is not initialised");
		}
	}

	public void connect()
	{
		try
		{
			// Before initialisation only a message is printed; connection errors are printed and
			// swallowed, so callers see no exception.
			if (initialized)
				printer.getConnection().connect();
			else
				System.out.println("Connection failed: Printer is not initialised");
		}catch (Exception e)
		{
			e.printStackTrace();
		}

	}

	public void disconnect()
	{
		try
		{
			// Does nothing when not initialised.
			if (initialized)
				printer.getConnection().disconnect();
		}catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public void DoAction(String action)
	{
		try
		{
			if (initialized)
			{
				// Action names match case-insensitively; PA1 and PA2 map to sendKey codes 0 and 1,
				// and unknown names are ignored.
				if (action.equalsIgnoreCase("KEY_PAUSE"))
				{
					printer.getPrinterPanel().pause();
				}else if (action.equalsIgnoreCase("KEY_RESUME"))
				{
					printer.getPrinterPanel().resume();
				}else if (action.equalsIgnoreCase("KEY_CANCEL"))
				{
					printer.getPrinterPanel().cancel();
				}else if (action.equalsIgnoreCase("KEY_PA1"))
				{
					printer.getPrinterPanel().sendKey(0);
				}else if (action.equalsIgnoreCase("KEY_PA2"))
				{
					printer.getPrinterPanel().sendKey(1);
				}
			}
		}catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Get the associated printer stream file
	 *
	 * @return InputStream an inputstream to read from the resource file..
	 */
	public InputStream getPrinterStream()
	{
		// Each call opens a new FileInputStream that the caller must close; null is returned when
		// tempFile does not exist.
		FileInputStream res = null;
		try
		{
			res = new FileInputStream(tempFile);
		}catch (FileNotFoundException e)
		{
			System.out.println("Temporary Printer Result File not found : " + tempFile.getPath());
		}
		return res;
	}

	public void validateCert(ACLConnectionAuthEvent e)
	{ System.out.println("CERT"); }

	/**
	 * Synchronized like the other callbacks, so callbacks on this instance run one at a time;
	 * states other than 0 to 3 print nothing.
	 */
	public synchronized void connectionState(ACLConnectionStateEvent event)
	{
		final int state = event.getState();
		switch (state)
		{
			case 0: // disconnected
				System.out.println("CONNECTION: DISCONNECTED " + event.getDescription());
				break;
			case 1: // connecting
				System.out.println("CONNECTION: CONNECTING " + event.getDescription());
				break;
			case 2: // connected
				System.out.println("CONNECTION: CONNECTED " + event.getDescription());
				break;
			case 3: // disconnecting
				System.out.println("CONNECTION: DISCONNECTING " + event.getDescription());
		}
	}

	public synchronized void oiaState(ACLOIAStateEvent event)
	{
		// Only ids 3, 4 and 5 are logged; for ownership, values outside 0 to 4 print nothing.
		final int id = event.getId();
		final int value = event.getValue();

		switch (id)
		{
			case 4: // input inhibit
				switch (value)
				{
					case 3:
						System.out.println("OIA: INPUTINHIBIT. Check =  X PROG " + event.getDetail());
						break;
					default:
						System.out.println("OIA: INPUTINHIBIT. Detail = " + event.getDetail());
				}
				break;
			case 3: // ownership
				switch (value)
				{
					case 0:
						System.out.println("OIA: OWNERSHIP. Owner = .");
						break;
					case 1:
						System.out.println("OIA: OWNERSHIP. Owner = UNOWNED.");
						break;
					case 2:
						System.out.println("OIA: OWNERSHIP. Owner = SYSOP.");
						break;
					case 3:
						System.out.println("OIA: OWNERSHIP. Owner = MYJOB.");
						break;
					case 4:
						System.out.println("OIA: OWNERSHIP. Owner = NVT.");
						break;
				}
				break;
			case 5: // reminder
				if (value == 0) System.out.println("OIA: REMINDER. Value = " + value);
				else
					System.out.println("OIA: REMINDER. Value = X COMM " + value);
				break;
		}
	}

	public synchronized void printerAvailability(ACLPrinterStateEvent event)
	{
		// Logs only whether the printer panel reports itself online.
		System.out.println("PRINTER:" + event.isOnline());
	}

	public synchronized void printJobState(ACLPrintJobStateEvent e)
	{
		final int value = e.getValue();
		final long detail = e.getDetail();
		String s;

		// Known job states update the shared counters and then print one summary line; for example
		// two data streamed events of 512 bytes on page 1 end with JOB : PRINTING PAGE 1 1024
		// BYTES.
		switch (value)
		{
			case 3: // aborting
				canceling = true;
				break;
			case 0: // idle
				canceling = false;
				paused = false;
				page = 1;
				bytes = 0;
				break;
			case 4: // new page
				page = detail;
				break;
			case 5: // paused
				paused = true;
				break;
			case 6: // resumed
				paused = false;
				break;
			case 2: // data streamed
				bytes += detail;
				break;
			// Any other state clears both flags and logs the raw state value and detail, returning
			// before the summary line; page and bytes are kept.
			default:
				canceling = false;
				paused = false;
				System.out.println("JOB : IDLE         PAGE " + value + "          " + detail + " BYTES");
				return;
		}

		s = canceling ? "ABORTING" : "PRINTING";
		s += "        PAGE " + page + "        " + bytes + " BYTES";
		if (paused) s += "        PAUSED";
		System.out.println("JOB : " + s);
	}

	//===================================================
	// private data attributes
	//===================================================
	// Welvedor style naming, used to store attribute that are not mantained
	// into properties but ise necessary out of the Property Iniziatilitation
	private String dteAddress = "";
	/**
	 * Set from ServiceCode and sent to ACL as LuName.
	 */
	private String serviceCode = "";
	/**
	 * Count of ClientN entries to read, from the required NumCli property.
	 */
	private int numCli = 0;
	/**
	 * Read from the SoundAudible client parameter, defaulting to true.
	 */
	private boolean soundAudible = false;
	/**
	 * Field initialisers run before the constructor body, so this map exists even though it is
	 * declared after the constructor; it holds the ClientN key/value pairs.
	 */
	private Properties clientParams = new Properties();
}
