// Stand-in for the host-access library com.fentaza.iConnect.acl, which no registry serves:
// names the library's version.
package com.fentaza.iConnect.acl;

public class ACLFactory
{
	public static String getACLVersion()
	{
		return "stand-in 1.0";
	}

	public static String getACLBuildNumber()
	{
		return "1";
	}
}
