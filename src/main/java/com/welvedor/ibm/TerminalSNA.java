package com.welvedor.ibm;

import com.fentaza.iConnect.acl.ACLConnection;

import java.io.IOException;

/**
 * An SNA display terminal: holds the session to the host that SnaComm opens, writes to and closes.
 */
public class TerminalSNA
{
	public ACLConnection Session;

	public TerminalSNA(String SvrName, int SvrPort)
	{
		Session = new ACLConnection(SvrName, SvrPort);
	}

	/**
	 * Sends the text to the host as ISO-8859-15 bytes, the encoding SnaComm decoded them from.
	 */
	public void SendString(String s)
	{
		try
		{
			Session.send(s.getBytes("ISO-8859-15"));
		}catch (IOException e)
		{
			System.out.println("TerminalSNA : send failed " + e);
		}
	}
}
