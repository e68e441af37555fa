// Stand-in for the host-access library com.fentaza.iConnect.acl, which no registry serves:
// the printer panel. It prints what the host sends to the FileName property's file, tells its
// listeners of each job step, and takes the operator's pause, resume, cancel, PA1 and PA2.
package com.fentaza.iConnect.acl;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ACLPrinterPanel
{
	// The 3270 attention ids of PA1 and PA2, the keys 0 and 1
	private static final byte[] AID = { 0x6C, 0x6E };

	private final List<ACLPrinterStateListener> m_StateListeners = new CopyOnWriteArrayList<>();
	private final List<ACLPrintJobStateListener> m_JobListeners = new CopyOnWriteArrayList<>();
	private final ACLPrinter m_Printer;
	private volatile boolean m_Job;
	private boolean m_Paused;
	private boolean m_Canceling;
	private long m_Page;

	ACLPrinterPanel(ACLPrinter printer)
	{
		m_Printer = printer;
	}

	public void addACLPrinterStateListener(ACLPrinterStateListener listener)
	{
		m_StateListeners.add(listener);
	}

	public void removeACLPrinterStateListener(ACLPrinterStateListener listener)
	{
		m_StateListeners.remove(listener);
	}

	public void addACLPrintJobStateListener(ACLPrintJobStateListener listener)
	{
		m_JobListeners.add(listener);
	}

	public void removeACLPrintJobStateListener(ACLPrintJobStateListener listener)
	{
		m_JobListeners.remove(listener);
	}

	public synchronized void pause()
	{
		m_Paused = true;
		fireJob(5, 0);
	}

	public synchronized void resume()
	{
		m_Paused = false;
		notifyAll();
		fireJob(6, 0);
	}

	// The rest of the running job is dropped until the job ends.
	public synchronized void cancel()
	{
		if (m_Job)
		{
			m_Canceling = true;
			fireJob(3, 0);
		}
	}

	public void sendKey(int key) throws IOException
	{
		m_Printer.getConnection().send(new byte[] { AID[key] });
	}

	void setOnline(boolean online)
	{
		ACLPrinterStateEvent event = new ACLPrinterStateEvent(online);
		for (ACLPrinterStateListener listener : m_StateListeners)
			listener.printerAvailability(event);
	}

	// Takes what the host sends until the session ends. Data that comes while no job runs starts
	// one; the job ends when the host sends nothing for PrinterInactivityTimer seconds or closes.
	void print(Socket socket)
	{
		int timer = Integer.parseInt(m_Printer.getProperty("PrinterInactivityTimer")) * 1000;
		byte[] buffer = new byte[4096];
		try
		{
			InputStream in = socket.getInputStream();
			while (true)
			{
				socket.setSoTimeout(m_Job ? timer : 0);
				try
				{
					int length = in.read(buffer);
					if (length < 0)
						break;
					take(buffer, length);
				}catch (SocketTimeoutException e)
				{
					endJob();
				}
			}
		}catch (IOException | InterruptedException e)
		{}
		endJob();
	}

	private synchronized void take(byte[] buffer, int length) throws IOException, InterruptedException
	{
		while (m_Paused)
			wait();
		if (!m_Job)
		{
			m_Job = true;
			m_Page = 1;
			m_Printer.getOIA().fire(3, 3, "");
		}
		if (m_Canceling)
			return;
		if ("true".equals(m_Printer.getProperty("PrintToFileEnable")))
		{
			try (FileOutputStream out = new FileOutputStream(m_Printer.getProperty("FileName"), true))
			{
				out.write(buffer, 0, length);
			}
		}
		fireJob(2, length);
		for (int i = 0; i < length; i++)
		{
			if (buffer[i] == 0x0C)
				fireJob(4, ++m_Page);
		}
	}

	private synchronized void endJob()
	{
		if (m_Job)
		{
			m_Job = false;
			m_Canceling = false;
			fireJob(0, 0);
			m_Printer.getOIA().fire(3, 1, "");
		}
	}

	private void fireJob(int value, long detail)
	{
		ACLPrintJobStateEvent event = new ACLPrintJobStateEvent(value, detail);
		for (ACLPrintJobStateListener listener : m_JobListeners)
			listener.printJobState(event);
	}
}
