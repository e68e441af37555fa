/*
 * Adapts the TWinComm interface to the ACLConnection held by the parent's TerminalSNA: open and
 * close connect and disconnect that session, write decodes bytes as ISO-8859-15 text and sends it
 * through the terminal, and read only pauses.
 */
package com.welvedor.ibm;

import com.fentaza.iConnect.acl.ACLConnection;
import com.welvedor.twinj.Javelin;
import com.welvedor.twinj.TWinComm;

import java.io.UnsupportedEncodingException;

public class SnaComm extends TWinComm
{
	Javelin m_Parent;
	ACLConnection Session;
	public SnaComm(String SvrName, int SvrPort,Javelin Parent)
	{
		super(SvrName, SvrPort,Parent);
		m_Parent=Parent;
		// Parent.m_Term must be a TerminalSNA here, or the cast throws.
		Session = ((TerminalSNA)Parent.m_Term).Session;
	}

    public int open(boolean bIsStandAlone)
    {
		Session.connect();
		return 1;
    }	
	
	public int close()
	{
		Session.disconnect();
		return 0;
	}	
	
	public int read(byte[] buffer,int maxlen)
	{
		try
		{ 
			// Reads never return data: each call waits 200 ms and reports zero bytes.
			Thread.sleep(200);
		}catch(Exception e){}
		return 0;
	}
	
	public int write(byte[] buffer,int offset,int length)
	{
		try
		{
			String s = new String(buffer, offset, length, "ISO-8859-15");
			((TerminalSNA)m_Parent.m_Term).SendString(s);
		}catch(UnsupportedEncodingException e)
		{
			m_Parent.Trace("SnaComm : UnsupportedEncodingException");
		}
		return length;
	}
	
	public void finalize()
	{
		m_Parent.Trace("SnaComm : finalize called");
		m_Parent=null;
	}
}
