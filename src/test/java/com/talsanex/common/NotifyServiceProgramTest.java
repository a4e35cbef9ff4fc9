/*
 * Checks NotifyServiceProgram.main against a one-shot loopback server on port 13000, run in a
 * thread. The server reads exactly the 13 bytes of "java send aaa" and answers with "回复:" plus
 * that text. System.out is captured meanwhile, so the test can check both what arrived and what
 * the client printed.
 */
package com.talsanex.common;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.Test;

/** The notify client sends its text to 127.0.0.1:13000 and prints the reply. */
public class NotifyServiceProgramTest {

	@Test
	public void sendsTextAndPrintsReply() throws Exception {
		final String[] received = new String[1];
		final ServerSocket server = new ServerSocket(13000, 1, InetAddress.getLoopbackAddress());
		Thread listener = new Thread() {
			public void run() {
				try (Socket socket = server.accept()) {
					InputStream in = socket.getInputStream();
					// 13 is the UTF-8 length of "java send aaa". The loop is needed because one
					// read may return fewer bytes than asked.
					byte[] buffer = new byte[13];
					int count = 0;
					while (count < buffer.length) {
						count += in.read(buffer, count, buffer.length - count);
					}
					received[0] = new String(buffer, "UTF-8");
					socket.getOutputStream().write(("回复:" + received[0]).getBytes("UTF-8"));
					socket.getOutputStream().flush();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		listener.start();
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// Stdout is wrapped as UTF-8 so the Chinese text in the printed reply can be compared
		// after decoding.
		System.setOut(new PrintStream(printed, true, "UTF-8"));
		try {
			NotifyServiceProgram.main(new String[0]);
		} finally {
			// Restored in finally so a failing main does not leave stdout redirected. The join
			// waits at most 5 seconds for the server thread.
			System.setOut(out);
			listener.join(5000);
			server.close();
		}
		assertEquals("java send aaa", received[0]);
		assertTrue(printed.toString("UTF-8").contains("收到主机消息：回复:java send aaa"));
	}
}
