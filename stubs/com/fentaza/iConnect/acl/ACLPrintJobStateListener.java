// Stand-in for the host-access library com.fentaza.iConnect.acl, which no registry serves:
// the listener of print job events.
package com.fentaza.iConnect.acl;

public interface ACLPrintJobStateListener
{
	void printJobState(ACLPrintJobStateEvent event);
}
