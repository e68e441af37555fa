// Stand-in for the IBM host: java -cp target/classes host.IbmHost PORT JOBFILE
// listens on loopback on PORT, sends the bytes of JOBFILE to each session that connects, and
// prints what the session sends back, as hex and as text, until the session ends.
package host;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

public class IbmHost
{
	public static void main(String args[]) throws IOException
	{
		byte[] job = Files.readAllBytes(Paths.get(args[1]));
		ServerSocket server = new ServerSocket(Integer.parseInt(args[0]), 50, InetAddress.getLoopbackAddress());
		System.out.println("HOST: listening on " + server.getLocalSocketAddress());
		while (true)
		{
			Socket session = server.accept();
			new Thread(() -> serve(session, job)).start();
		}
	}

	private static void serve(Socket session, byte[] job)
	{
		String name = "HOST: session " + session.getPort();
		System.out.println(name + " opened, sending " + job.length + " bytes");
		try (session)
		{
			session.getOutputStream().write(job);
			InputStream in = session.getInputStream();
			byte[] buffer = new byte[1024];
			int length;
			while ((length = in.read(buffer)) >= 0)
			{
				StringBuilder hex = new StringBuilder();
				for (int i = 0; i < length; i++)
					hex.append(String.format("%02X ", buffer[i]));
				System.out.println(name + " sent " + hex + "| " + new String(buffer, 0, length, StandardCharsets.ISO_8859_1));
			}
		}catch (IOException e)
		{
			System.out.println(name + ": " + e);
		}
		System.out.println(name + " ended");
	}
}
