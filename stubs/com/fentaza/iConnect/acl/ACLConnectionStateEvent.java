// Stand-in for the host-access library com.fentaza.iConnect.acl, which no registry serves:
// a connection state (0 disconnected, 1 connecting, 2 connected, 3 disconnecting) and its description.
package com.fentaza.iConnect.acl;

public class ACLConnectionStateEvent
{
	private final int m_State;
	private final String m_Description;

	public ACLConnectionStateEvent(int state, String description)
	{
		m_State = state;
		m_Description = description;
	}

	public int getState()
	{
		return m_State;
	}

	public String getDescription()
	{
		return m_Description;
	}
}
