// Stand-in for the host-access library com.fentaza.iConnect.acl, which no registry serves:
// the listener of connection state events.
package com.fentaza.iConnect.acl;

public interface ACLConnectionStateListener
{
	void connectionState(ACLConnectionStateEvent event);
}
