// Stand-in for the host-access library com.fentaza.iConnect.acl, which no registry serves:
// whether the printer is online.
package com.fentaza.iConnect.acl;

public class ACLPrinterStateEvent
{
	private final boolean m_Online;

	public ACLPrinterStateEvent(boolean online)
	{
		m_Online = online;
	}

	public boolean isOnline()
	{
		return m_Online;
	}
}
