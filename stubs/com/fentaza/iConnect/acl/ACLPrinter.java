// Stand-in for the host-access library com.fentaza.iConnect.acl, which no registry serves:
// a printer session: its properties, connection, OIA and printer panel. The code-page table
// and the PDT are kept, not applied: the host sends plain bytes, not 3270/5250 data streams.
package com.fentaza.iConnect.acl;

import java.util.Properties;

public class ACLPrinter
{
	private final ACLConnection m_Connection = new ACLConnection(this);
	private final ACLOIA m_OIA = new ACLOIA();
	private final ACLPrinterPanel m_Panel = new ACLPrinterPanel(this);
	private Properties m_Properties = new Properties();
	private Properties m_CodePageTable;
	private Properties m_PDT;

	public void setProperties(Properties properties)
	{
		m_Properties = properties;
	}

	public void setCodePageTable(Properties table)
	{
		m_CodePageTable = table;
	}

	public void setPDT(Properties pdt)
	{
		m_PDT = pdt;
	}

	String getProperty(String key)
	{
		return m_Properties.getProperty(key);
	}

	public ACLConnection getConnection()
	{
		return m_Connection;
	}

	public ACLOIA getOIA()
	{
		return m_OIA;
	}

	public ACLPrinterPanel getPrinterPanel()
	{
		return m_Panel;
	}
}
