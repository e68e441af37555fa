// Stand-in for the terminal emulator com.welvedor.twinj, a host program that no registry serves:
// the comm module that the emulator opens, writes to, reads from and closes.
package com.welvedor.twinj;

public abstract class TWinComm
{
	public TWinComm(String SvrName, int SvrPort, Javelin Parent)
	{}

	public abstract int open(boolean bIsStandAlone);

	public abstract int close();

	public abstract int read(byte[] buffer, int maxlen);

	public abstract int write(byte[] buffer, int offset, int length);
}
