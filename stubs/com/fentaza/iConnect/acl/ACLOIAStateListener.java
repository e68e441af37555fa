// Stand-in for the host-access library com.fentaza.iConnect.acl, which no registry serves:
// the listener of operator information area events.
package com.fentaza.iConnect.acl;

public interface ACLOIAStateListener
{
	void oiaState(ACLOIAStateEvent event);
}
