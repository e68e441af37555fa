// Stand-in for the host-access library com.fentaza.iConnect.acl, which no registry serves:
// the listener that is handed the host's certificate chain on a secure connection.
package com.fentaza.iConnect.acl;

public interface ACLConnectionAuthListener
{
	void validateCert(ACLConnectionAuthEvent event);
}
