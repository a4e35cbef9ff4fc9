/*
 * Connects over TCP to port 13000 on the local host, sends a fixed text encoded as UTF-8, then
 * waits for the reply and prints it decoded as UTF-8. The waiting is done by readStream, which
 * polls available() until the socket has buffered bytes.
 */
package com.talsanex.common;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

public class NotifyServiceProgram {
	public static byte[] readStream(InputStream inStream) throws Exception{
        int count = 0;
        
        //while中的条件不能少
        while (count == 0) {
         count = inStream.available();
        }
        // The array is sized to the byte count available() reported at that moment, and one read
        // call fills it.
        byte[] b = new byte[count];
        inStream.read(b);
        return b;
       }
	public static void main(String[] args) throws Exception  {
		Socket socket = null;
		try {
			socket = new Socket("127.0.0.1", 13000);
			if(socket.isConnected()){ 
				System.out.println("已建立连接!");
				String strContent = "java send aaa";
                byte[] bs = strContent.getBytes("UTF-8");
                 OutputStream os = socket.getOutputStream();
                 os.write(bs);
                 os.flush();
				System.out.println("-");
				 InputStream ips = socket.getInputStream();
				 byte[] rebyte = readStream(ips);
                 String resultStr = new String(rebyte,0,rebyte.length,"UTF-8");
                 System.out.println("收到主机消息："+resultStr);
			}
		}catch(Exception s){
			 // Any connect or I/O failure is printed rather than rethrown, so main returns
			 // normally.
			 System.out.print(s);
		}
		
	}

}
