// Stand-in for the host-access library com.fentaza.iConnect.acl, which no registry serves:
// a session to the host over a plain TCP byte stream, through the JDK's TLS when the printer's
// SecEnable is "true". A printer's session takes its host from the printer's properties and hands
// what the host sends to the printer panel.
package com.fentaza.iConnect.acl;

import java.io.IOException;
import java.net.Socket;
import java.security.GeneralSecurityException;
import java.security.cert.X509Certificate;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

public class ACLConnection
{
	private final List<ACLConnectionStateListener> m_StateListeners = new CopyOnWriteArrayList<>();
	private final List<ACLConnectionAuthListener> m_AuthListeners = new CopyOnWriteArrayList<>();
	private final ACLPrinter m_Printer;
	private String m_Host;
	private int m_Port;
	private volatile Socket m_Socket;

	public ACLConnection(String host, int port)
	{
		m_Printer = null;
		m_Host = host;
		m_Port = port;
	}

	ACLConnection(ACLPrinter printer)
	{
		m_Printer = printer;
	}

	public void addACLConnectionStateListener(ACLConnectionStateListener listener)
	{
		m_StateListeners.add(listener);
	}

	public void removeACLConnectionStateListener(ACLConnectionStateListener listener)
	{
		m_StateListeners.remove(listener);
	}

	public void addACLConnectionAuthListener(ACLConnectionAuthListener listener)
	{
		m_AuthListeners.add(listener);
	}

	public void removeACLConnectionAuthListener(ACLConnectionAuthListener listener)
	{
		m_AuthListeners.remove(listener);
	}

	public void connect()
	{
		boolean secure = false;
		if (m_Printer != null)
		{
			m_Host = m_Printer.getProperty("HostName");
			m_Port = Integer.parseInt(m_Printer.getProperty("HostPort"));
			secure = "true".equals(m_Printer.getProperty("SecEnable"));
		}
		fireState(1, m_Host + ":" + m_Port);
		Socket socket;
		try
		{
			socket = secure ? openSecure() : new Socket(m_Host, m_Port);
		}catch (IOException | GeneralSecurityException e)
		{
			fireState(0, e.toString());
			if (m_Printer != null)
				m_Printer.getOIA().fire(5, 1, e.toString());
			return;
		}
		m_Socket = socket;
		fireState(2, m_Host + ":" + m_Port);
		if (m_Printer != null)
		{
			m_Printer.getPrinterPanel().setOnline(true);
			m_Printer.getOIA().fire(5, 0, "");
			Thread reader = new Thread(() ->
			{
				m_Printer.getPrinterPanel().print(socket);
				closed(socket, "closed by the host");
			});
			reader.setDaemon(true);
			reader.start();
		}
	}

	public void disconnect()
	{
		Socket socket = m_Socket;
		if (socket != null)
		{
			fireState(3, m_Host + ":" + m_Port);
			closed(socket, "disconnected");
		}
	}

	public void send(byte[] data) throws IOException
	{
		Socket socket = m_Socket;
		if (socket == null)
			throw new IOException("not connected");
		socket.getOutputStream().write(data);
	}

	// Ends the session once, whether the host or disconnect() closed it.
	private void closed(Socket socket, String why)
	{
		synchronized (this)
		{
			if (m_Socket != socket)
				return;
			m_Socket = null;
		}
		try
		{
			socket.close();
		}catch (IOException e)
		{}
		fireState(0, why);
		if (m_Printer != null)
			m_Printer.getPrinterPanel().setOnline(false);
	}

	// The host's certificate chain goes to each auth listener, which may refuse it by throwing.
	private Socket openSecure() throws IOException, GeneralSecurityException
	{
		X509TrustManager trust = new X509TrustManager()
		{
			public void checkClientTrusted(X509Certificate[] chain, String authType)
			{}

			public void checkServerTrusted(X509Certificate[] chain, String authType)
			{
				for (ACLConnectionAuthListener listener : m_AuthListeners)
					listener.validateCert(new ACLConnectionAuthEvent(chain));
			}

			public X509Certificate[] getAcceptedIssuers()
			{
				return new X509Certificate[0];
			}
		};
		SSLContext context = SSLContext.getInstance("TLS");
		context.init(null, new TrustManager[] { trust }, null);
		SSLSocket socket = (SSLSocket) context.getSocketFactory().createSocket(m_Host, m_Port);
		socket.startHandshake();
		return socket;
	}

	private void fireState(int state, String description)
	{
		ACLConnectionStateEvent event = new ACLConnectionStateEvent(state, description);
		for (ACLConnectionStateListener listener : m_StateListeners)
			listener.connectionState(event);
	}
}
