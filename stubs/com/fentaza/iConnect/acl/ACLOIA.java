// Stand-in for the host-access library com.fentaza.iConnect.acl, which no registry serves:
// the operator information area, which tells its listeners of each change.
package com.fentaza.iConnect.acl;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ACLOIA
{
	private final List<ACLOIAStateListener> m_Listeners = new CopyOnWriteArrayList<>();

	public void addACLOIAStateListener(ACLOIAStateListener listener)
	{
		m_Listeners.add(listener);
	}

	public void removeACLOIAStateListener(ACLOIAStateListener listener)
	{
		m_Listeners.remove(listener);
	}

	void fire(int id, int value, String detail)
	{
		ACLOIAStateEvent event = new ACLOIAStateEvent(id, value, detail);
		for (ACLOIAStateListener listener : m_Listeners)
			listener.oiaState(event);
	}
}
