// Stand-in for the notify service that NotifyServiceProgram talks to on 127.0.0.1:13000.
// No package serves that service; this small server lets the client run here. It answers each
// request with a reply made from the bytes it received. Run: java stubs/NotifyService.java
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

/**
 * Loopback server on port 13000 that reads one chunk per connection and echoes it back with its
 * byte count.
 */
public class NotifyService {
	public static void main(String[] args) throws Exception {
		try (ServerSocket server = new ServerSocket(13000, 50, InetAddress.getLoopbackAddress())) {
			System.out.println("notify stand-in listening on 127.0.0.1:13000");
			while (true) {
				try (Socket socket = server.accept()) {
					InputStream in = socket.getInputStream();
					byte[] buffer = new byte[8192];
					int count = in.read(buffer);
					if (count <= 0) {
						continue;
					}
					String request = new String(buffer, 0, count, StandardCharsets.UTF_8);
					System.out.println("received: " + request);
					OutputStream out = socket.getOutputStream();
					out.write(("received " + count + " bytes: " + request).getBytes(StandardCharsets.UTF_8));
					out.flush();
				}
			}
		}
	}
}
