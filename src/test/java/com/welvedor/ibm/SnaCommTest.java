/*
 * Drives SnaComm against a loopback ServerSocket acting as the host: open, two writes, a timed
 * empty read, close, then finalize. The Javelin subclass collects traces, so the test can check
 * that finalize leaves exactly one trace line.
 */
package com.welvedor.ibm;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.welvedor.twinj.Javelin;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

@Timeout(value = 30, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
class SnaCommTest
{
	@Test
	void theEmulatorOpensWritesReadsAndClosesTheSession() throws Exception
	{
		List<String> traces = new ArrayList<>();
		SnaComm comm;
		Javelin javelin = new Javelin()
		{
			public void Trace(String s)
			{
				traces.add(s);
			}
		};
		try (ServerSocket host = new ServerSocket(0, 50, InetAddress.getLoopbackAddress()))
		{
			host.setSoTimeout(10000);
			javelin.m_Term = new TerminalSNA("localhost", host.getLocalPort());
			comm = new SnaComm("localhost", host.getLocalPort(), javelin);
			assertEquals(1, comm.open(true));
			try (Socket session = host.accept())
			{
				byte[] line = "LOGON PRT\n".getBytes("ISO-8859-15");
				assertEquals(line.length, comm.write(line, 0, line.length));
				byte[] buffer = "-->caf\u00e9\u20ac\n".getBytes("ISO-8859-15");
				// Offset 3 skips "-->", and length 6 covers c, a, f, é, € and the newline, each
				// one byte in ISO-8859-15.
				assertEquals(6, comm.write(buffer, 3, 6));

				long start = System.nanoTime();
				// With nothing from the host, read is expected to return 0 only after waiting at
				// least 190 ms.
				assertEquals(0, comm.read(new byte[80], 80));
				assertTrue(System.nanoTime() - start >= 190_000_000L);

				assertEquals(0, comm.close());
				// The host must see both writes back to back and then end of stream, because close
				// ended the session.
				assertArrayEquals("LOGON PRT\ncaf\u00e9\u20ac\n".getBytes("ISO-8859-15"), session.getInputStream().readAllBytes());
			}
		}
		comm.finalize();
		assertEquals(List.of("SnaComm : finalize called"), traces);
	}
}
