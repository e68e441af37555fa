// Stand-in for the host-access library com.fentaza.iConnect.acl, which no registry serves:
// the certificate chain that the host showed on a secure connection.
package com.fentaza.iConnect.acl;

import java.security.cert.X509Certificate;

public class ACLConnectionAuthEvent
{
	private final X509Certificate[] m_Certificates;

	public ACLConnectionAuthEvent(X509Certificate[] certificates)
	{
		m_Certificates = certificates;
	}

	public X509Certificate[] getCertificates()
	{
		return m_Certificates;
	}
}
