// Stand-in for the host-access library com.fentaza.iConnect.acl, which no registry serves:
// a print job event (0 idle, 2 data, 3 aborting, 4 new page, 5 paused, 6 resumed) and its detail.
package com.fentaza.iConnect.acl;

public class ACLPrintJobStateEvent
{
	private final int m_Value;
	private final long m_Detail;

	public ACLPrintJobStateEvent(int value, long detail)
	{
		m_Value = value;
		m_Detail = detail;
	}

	public int getValue()
	{
		return m_Value;
	}

	public long getDetail()
	{
		return m_Detail;
	}
}
