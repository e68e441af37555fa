// Stand-in for the terminal emulator com.welvedor.twinj, a host program that no registry serves:
// its current terminal and its trace. main plays the emulator's part with an SNA display session:
//   java -cp target/classes com.welvedor.twinj.Javelin HOST PORT
// sends each line typed on standard input to the host, polls a read after each, and closes at
// the end of input.
package com.welvedor.twinj;

import com.welvedor.ibm.SnaComm;
import com.welvedor.ibm.TerminalSNA;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class Javelin
{
	public Object m_Term;

	public void Trace(String s)
	{
		System.out.println(s);
	}

	public static void main(String args[]) throws IOException
	{
		Javelin javelin = new Javelin();
		int port = Integer.parseInt(args[1]);
		javelin.m_Term = new TerminalSNA(args[0], port);
		SnaComm comm = new SnaComm(args[0], port, javelin);
		comm.open(true);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "ISO-8859-15"));
		byte[] buffer = new byte[1024];
		String line;
		while ((line = in.readLine()) != null)
		{
			byte[] data = (line + "\n").getBytes("ISO-8859-15");
			comm.write(data, 0, data.length);
			comm.read(buffer, buffer.length);
		}
		comm.close();
	}
}
