/*
 * Tests SnaPrinter against a loopback host socket, judging it by what it prints to a captured
 * standard output. The connection tests build a printer from Properties and connect it. The host
 * side then writes job bytes or performs a TLS handshake, and await polls for the expected console
 * lines. The decoding tests skip the socket and feed ACL print-job and OIA events straight to the
 * printer's listener methods. Most tests end with finalize so the session and its reader stop
 * before stop closes the host socket.
 */
package com.welvedor.ibm;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fentaza.iConnect.acl.ACLOIAStateEvent;
import com.fentaza.iConnect.acl.ACLPrintJobStateEvent;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.Properties;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/**
 * The separate-thread timeout fails a test stuck in accept, readLine or a blocking read after 60 s
 * instead of hanging the run.
 */
@Timeout(value = 60, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
class SnaPrinterTest
{
	/**
	 * Receives everything the printer prints; await and the exact-output assertions read it.
	 */
	private final ByteArrayOutputStream m_Out = new ByteArrayOutputStream();
	/**
	 * Kept so stop can restore the real console after each test.
	 */
	private PrintStream m_Console;
	private ServerSocket m_Host;

	@BeforeEach
	void start() throws Exception
	{
		m_Console = System.out;
		System.setOut(new PrintStream(m_Out, true));
		// Port 0 picks a free port, and the 10 s accept timeout makes a printer that never
		// connects fail the test rather than hang it.
		m_Host = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
		m_Host.setSoTimeout(10000);
	}

	@AfterEach
	void stop() throws Exception
	{
		System.setOut(m_Console);
		m_Host.close();
	}

	// A printer session to m_Host with the given ClientN entries
	private SnaPrinter printer(String... clients)
	{
		// For printer("A=1", "B=2") this gives NumCli=2, Client1=A=1, Client2=B=2 and a DteAddress
		// pointing at m_Host.
		Properties p = new Properties();
		p.setProperty("DteAddress", "TCP:localhost:" + m_Host.getLocalPort());
		p.setProperty("ServiceCode", "PRT01");
		p.setProperty("NumCli", Integer.toString(clients.length));
		for (int i = 0; i < clients.length; i++)
			p.setProperty("Client" + (i + 1), clients[i]);
		return new SnaPrinter(p);
	}

	private void await(String text) throws InterruptedException
	{
		// Polls up to 200 times at 50 ms, about 10 s, because the printer reports from other
		// threads; the final assert names the text that never came.
		for (int i = 0; i < 200 && !m_Out.toString().contains(text); i++)
			Thread.sleep(50);
		assertTrue(m_Out.toString().contains(text), text);
	}

	private static String lines(String... lines)
	{
		// lines("A", "B") ends each line with the platform separator. So contains(lines(x))
		// requires x to end a line, and several arguments to be consecutive lines, but it does not
		// anchor the first line's start.
		return String.join(System.lineSeparator(), lines) + System.lineSeparator();
	}

	@Test
	void mainLoadsTheSettingsFileConnectsAndLogsTheJob() throws Exception
	{
		Path dir = Files.createTempDirectory("sna");
		String settings = Files.readString(Path.of("terminal3287.txt"));
		// The settings file from the working directory is copied into a temp dir with its host
		// address pointed at m_Host, so the child process reads the patched copy.
		Files.writeString(dir.resolve("terminal3287.txt"), settings.replace("localhost:2323", "localhost:" + m_Host.getLocalPort()));
		String java = Path.of(System.getProperty("java.home"), "bin", "java").toString();
		// SnaPrinter runs in its own JVM, with the temp dir as both working and temp directory;
		// stderr is merged so the log reader below sees all output.
		Process main = new ProcessBuilder(java, "-Djava.io.tmpdir=" + dir, "-cp", Path.of("target", "classes").toAbsolutePath().toString(),
				"com.welvedor.ibm.SnaPrinter").directory(dir.toFile()).redirectErrorStream(true).start();
		try (Socket session = m_Host.accept())
		{
			// Seventeen bytes with one form feed, so the awaited job line reports page 2 and 17
			// bytes.
			session.getOutputStream().write("PAGE ONE\fPAGE TWO".getBytes(StandardCharsets.US_ASCII));
			BufferedReader log = new BufferedReader(new InputStreamReader(main.getInputStream()));
			StringBuilder all = new StringBuilder();
			// Earlier log lines are collected to check the LuName taken from the settings file and
			// the connected message.
			for (String line = log.readLine(); !line.equals("JOB : PRINTING        PAGE 2        17 BYTES"); line = log.readLine())
				all.append(line).append('\n');
			assertTrue(all.toString().contains("LuName=PRT3287\n"));
			assertTrue(all.toString().contains("CONNECTION: CONNECTED localhost:" + m_Host.getLocalPort() + "\n"));
		}finally
		{
			// The child keeps running after the job, so it is killed here.
			main.destroy();
		}
	}

	@Test
	void settingsBecomeAclPropertiesAndNumCliIsRequired()
	{
		Properties p = new Properties();
		// A DteAddress with no port is expected to give HostPort=23, and ServiceCode is expected
		// to become LuName.
		p.setProperty("DteAddress", "SNA:printhost");
		p.setProperty("ServiceCode", "PRT01");
		p.setProperty("NumCli", "4");
		p.setProperty("Client1", "CodePage=25");
		// The expected PrinterName=a=b shows that only the first equal sign splits key from value.
		p.setProperty("Client2", "PrinterName=a=b");
		p.setProperty("Client3", "TraceActive=no");
		p.setProperty("Client4", "no equal sign");
		// The constructor is expected to print the resulting ACL properties one per line,
		// including MPP=66, which no client entry sets.
		new SnaPrinter(p).finalize();
		for (String property : new String[] { "HostName=printhost", "HostPort=23", "LuName=PRT01", "CodePage=37", "PrinterName=a=b", "TraceActive=true", "MPP=66" })
			assertTrue(m_Out.toString().contains(lines(property)), property);
		assertFalse(m_Out.toString().contains("not initialised"));

		m_Out.reset();
		// Without NumCli the printer is expected to stay uninitialised, and both connect and
		// finalize then report that instead of failing.
		p.remove("NumCli");
		SnaPrinter broken = new SnaPrinter(p);
		broken.connect();
		broken.finalize();
		assertTrue(m_Out.toString().contains(lines("Connection failed: Printer is not initialised")));
		assertTrue(m_Out.toString().contains(lines("Destruction failed: Printer is not initialised")));
	}

	@Test
	void connectsAndFinalizeDisconnectsAndDeletesTheStream() throws Exception
	{
		SnaPrinter printer = printer();
		printer.connect();
		try (Socket session = m_Host.accept())
		{
			await(lines("CONNECTION: CONNECTING localhost:" + m_Host.getLocalPort()));
			// These three lines must appear consecutively: connected, printer online, then
			// reminder value 0.
			await(lines("CONNECTION: CONNECTED localhost:" + m_Host.getLocalPort(), "PRINTER:true", "OIA: REMINDER. Value = 0"));
			printer.finalize();
			// -1 shows that finalize closed the host's session.
			assertEquals(-1, session.getInputStream().read());
		}
		await("CONNECTION: DISCONNECTING");
		await("CONNECTION: DISCONNECTED");
		await("PRINTER:false");
		assertNull(printer.getPrinterStream());
	}

	@Test
	void aHostJobLandsInThePrinterStream() throws Exception
	{
		// With a 1 s inactivity timer the job ends soon after the host's last write, so the idle
		// lines below arrive.
		SnaPrinter printer = printer("PrinterInactivityTimer=1");
		printer.connect();
		// Two form feeds: 10 + 1 + 10 + 1 + 12 = 34 bytes spread over pages 1 to 3.
		byte[] job = "PAGE ONE\r\n\fPAGE TWO\r\n\fPAGE THREE\r\n".getBytes(StandardCharsets.US_ASCII);
		try (Socket session = m_Host.accept())
		{
			session.getOutputStream().write(job);
			await("OIA: OWNERSHIP. Owner = MYJOB.");
			// The bytes may come in several reads; this waits for the running total on page 3.
			await("JOB : PRINTING        PAGE 3        " + job.length + " BYTES");
			// When the job goes idle the counters reset to page 1 and 0 bytes, and ownership
			// returns to UNOWNED right after.
			await(lines("JOB : PRINTING        PAGE 1        0 BYTES", "OIA: OWNERSHIP. Owner = UNOWNED."));
			// Numbering starts at page 1, so no line may report page 0.
			assertFalse(m_Out.toString().contains("PAGE 0"));
			try (InputStream in = printer.getPrinterStream())
			{
				// The stream must hold exactly the job's bytes, form feeds included.
				assertArrayEquals(job, in.readAllBytes());
			}
		}
		printer.finalize();
	}

	@Test
	void operatorActionsReachThePrinterPanel() throws Exception
	{
		// A 30 s timer keeps the one-byte job running while the actions below arrive.
		SnaPrinter printer = printer("PrinterInactivityTimer=30");
		printer.connect();
		try (Socket session = m_Host.accept())
		{
			session.getOutputStream().write('A');
			await("JOB : PRINTING        PAGE 1        1 BYTES");
			// Action names are matched regardless of case, as the mixed spellings in this test
			// show.
			printer.DoAction("key_pause");
			await("1 BYTES        PAUSED");
			// Cleared so the await below matches the resumed line, not the identical earlier one.
			m_Out.reset();
			printer.DoAction("Key_Resume");
			await(lines("JOB : PRINTING        PAGE 1        1 BYTES"));
			printer.DoAction("KEY_CANCEL");
			await("JOB : ABORTING        PAGE 1        1 BYTES");
			// An unknown action must send nothing: the first byte the host reads is PA1's 0x6C,
			// then PA2's 0x6E.
			printer.DoAction("KEY_UNKNOWN");
			printer.DoAction("KEY_PA1");
			printer.DoAction("kEY_pA2");
			assertEquals(0x6C, session.getInputStream().read());
			assertEquals(0x6E, session.getInputStream().read());
		}
		printer.finalize();
	}

	@Test
	void aSecureSessionHandsTheHostCertificateToValidateCert() throws Exception
	{
		Path store = Files.createTempDirectory("sna").resolve("host.p12");
		String keytool = Path.of(System.getProperty("java.home"), "bin", "keytool").toString();
		// The host presents a freshly made self-signed certificate for CN=localhost. The session
		// can only complete if the printer's validateCert listener accepts that chain, and the
		// CERT line is expected once it does.
		assertEquals(0, new ProcessBuilder(keytool, "-genkeypair", "-alias", "host", "-keyalg", "RSA", "-dname", "CN=localhost",
				"-keystore", store.toString(), "-storetype", "PKCS12", "-storepass", "secret").start().waitFor());
		KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		keys.init(KeyStore.getInstance(store.toFile(), "secret".toCharArray()), "secret".toCharArray());
		SSLContext context = SSLContext.getInstance("TLS");
		context.init(keys.getKeyManagers(), null, null);
		// The plain listener is replaced by a TLS one; stop closes whichever socket m_Host then
		// holds.
		m_Host.close();
		m_Host = context.getServerSocketFactory().createServerSocket(0, 50, InetAddress.getLoopbackAddress());
		m_Host.setSoTimeout(10000);

		// SecEnable=1 is expected to make the printer open a TLS session.
		SnaPrinter printer = printer("SecEnable=1");
		// connect runs on its own thread because its handshake blocks until this thread accepts
		// and handshakes on the host side.
		new Thread(printer::connect).start();
		try (SSLSocket session = (SSLSocket) m_Host.accept())
		{
			session.startHandshake();
			await(lines("CERT"));
			await("CONNECTION: CONNECTED");
		}
		printer.finalize();
	}

	@Test
	void jobLinesCountPagesAndBytesUntilIdle()
	{
		SnaPrinter printer = printer();
		m_Out.reset();
		// Each pair is {value, detail}, passed directly to the listener method with no connection
		// involved.
		long[][] events = { { 2, 512 }, { 2, 256 }, { 4, 2 }, { 5, 0 }, { 6, 0 }, { 3, 0 }, { 5, 0 }, { 9, 7 }, { 2, 1 }, { 0, 0 } };
		for (long[] event : events)
			printer.printJobState(new ACLPrintJobStateEvent((int) event[0], event[1]));
		// Traced: 512 then 256 bytes give 768 on page 1, and the new-page event sets page 2. Pause
		// and resume add and remove the PAUSED suffix, and aborting replaces PRINTING and keeps it
		// through a pause. A later data byte reports PRINTING at 769, and the idle event prints
		// the reset page 1 and 0 bytes.
		assertEquals(lines(
				"JOB : PRINTING        PAGE 1        512 BYTES",
				"JOB : PRINTING        PAGE 1        768 BYTES",
				"JOB : PRINTING        PAGE 2        768 BYTES",
				"JOB : PRINTING        PAGE 2        768 BYTES        PAUSED",
				"JOB : PRINTING        PAGE 2        768 BYTES",
				"JOB : ABORTING        PAGE 2        768 BYTES",
				"JOB : ABORTING        PAGE 2        768 BYTES        PAUSED",
				"JOB : IDLE         PAGE 9          7 BYTES",
				"JOB : PRINTING        PAGE 2        769 BYTES",
				"JOB : PRINTING        PAGE 1        0 BYTES"), m_Out.toString());
		printer.finalize();
	}

	@Test
	void oiaLinesFollowIdAndValue()
	{
		SnaPrinter printer = printer();
		m_Out.reset();
		// Each pair is {id, value}, and every event carries "D" as its detail.
		int[][] events = { { 4, 3 }, { 4, 1 }, { 3, 0 }, { 3, 1 }, { 3, 2 }, { 3, 3 }, { 3, 4 }, { 3, 9 }, { 5, 0 }, { 5, 2 }, { 7, 0 } };
		for (int[] event : events)
			printer.oiaState(new ACLOIAStateEvent(event[0], event[1], "D"));
		// Eleven events give nine lines: ownership value 9 and id 7 print nothing, ownership 0
		// prints an empty owner, and input-inhibit value 1 prints only the detail.
		assertEquals(lines(
				"OIA: INPUTINHIBIT. Check =  X PROG D",
				"OIA: INPUTINHIBIT. Detail = D",
				"OIA: OWNERSHIP. Owner = .",
				"OIA: OWNERSHIP. Owner = UNOWNED.",
				"OIA: OWNERSHIP. Owner = SYSOP.",
				"OIA: OWNERSHIP. Owner = MYJOB.",
				"OIA: OWNERSHIP. Owner = NVT.",
				"OIA: REMINDER. Value = 0",
				"OIA: REMINDER. Value = X COMM 2"), m_Out.toString());
		printer.finalize();
	}
}
