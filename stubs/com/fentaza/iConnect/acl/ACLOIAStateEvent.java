// Stand-in for the host-access library com.fentaza.iConnect.acl, which no registry serves:
// an operator information area change: its id (3 ownership, 4 input inhibit, 5 reminder), value and detail.
package com.fentaza.iConnect.acl;

public class ACLOIAStateEvent
{
	private final int m_Id;
	private final int m_Value;
	private final String m_Detail;

	public ACLOIAStateEvent(int id, int value, String detail)
	{
		m_Id = id;
		m_Value = value;
		m_Detail = detail;
	}

	public int getId()
	{
		return m_Id;
	}

	public int getValue()
	{
		return m_Value;
	}

	public String getDetail()
	{
		return m_Detail;
	}
}
