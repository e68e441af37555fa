// Stand-in for the host-access library com.fentaza.iConnect.acl, which no registry serves:
// the listener of printer online and offline events.
package com.fentaza.iConnect.acl;

public interface ACLPrinterStateListener
{
	void printerAvailability(ACLPrinterStateEvent event);
}
