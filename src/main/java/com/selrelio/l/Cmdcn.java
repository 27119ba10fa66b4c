/*
 * Manages one TCP link to the host in hostaddrs and hostport. The link is held in static fields,
 * so every instance shares the same socket, streams and reply queue. connect replaces any open
 * socket, sendcmd writes one line per command, readcmd reads one chunk and queues it, and
 * pollSocket moves the oldest queued reply into cmdbackstr. Each outcome reaches the connback
 * given to setcallback as a code: 1 connected, -1 connect failed, 2 sent, -2 send failed, -3 read
 * failed, 3 reply ready. setcallback must therefore be called before the others.
 */
package com.selrelio.l;

import android.util.Log;

import com.selrelio.tool.SocketConnectUtil;

import java.io.DataInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.util.LinkedList;
import java.util.Queue;

public class Cmdcn {
	private int nowTime;
	private int tempTime=0;
	public  String readJudge=null;
	private static Socket netsocket = null;
	private static OutputStream net_out_stream = null;
	private static InputStream net_input_stream = null;
	private static PrintWriter net_output = null;
	static boolean readTime=true;
	public static String hostaddrs;
	public static int hostport;
	public static String cmdbackstr;
	public static Queue<String> socketQueue = new LinkedList<String>();
	public static Boolean queueState = true;
	private connback callback;
	
	public boolean isconnect() {
		boolean flag = false;
		if (netsocket != null) {
			// A socket still reports isConnected after it has been closed, so isClosed must also
			// be checked.
			flag = netsocket.isConnected() && !netsocket.isClosed();
		}
		return flag;
	}

	public void setcallback(connback mcallback) {
		callback = mcallback;
	}
	
	public void disconnect() {
		if (netsocket != null) {
			try {
				netsocket.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void connect() {
		disconnect();
		try {
			InetAddress serverAddr = InetAddress.getByName(hostaddrs);
			SocketAddress as = new InetSocketAddress(serverAddr, hostport);
			netsocket = new Socket();
			// Reads block for at most 7 seconds; a timeout in readcmd throws and is reported as
			// -3.
			netsocket.setSoTimeout(7000);
			netsocket.connect(as, 7000);

			net_out_stream = netsocket.getOutputStream();
			net_input_stream = netsocket.getInputStream();
			net_output = new PrintWriter(net_out_stream, true);
			Log.d("connect", "ssssssssssssssssssssss");
			callback.connectstate(1);
		} catch (Exception e) {
			callback.connectstate(-1);
		}
	}

	public void sendcmd(String cmd) {
		
		try {
			if (isconnect()) {
				net_output.println(cmd);

				// PrintWriter hides write errors instead of throwing, so checkError is how a lost
				// link shows up here.
				callback.connectstate(net_output.checkError() ? -2 : 2);

			} else {
				
				callback.connectstate(-2);
			}

		} catch (Exception e) {
			callback.connectstate(-2);
		}
	}

	public interface connback {
		
		public void connectstate(int b);
	}
	
	public void readcmd() {
	
	
		try {
			if (netsocket.isConnected()) {
				DataInputStream input = new DataInputStream(net_input_stream);
				byte[] sb=new byte[1024];
				// One read returns whatever has arrived, up to 1024 bytes, so a queued entry may
				// hold only part of a reply or several replies.
				int backleng=input.read(sb);		
				if(backleng>0)
				{
					String tempStr= new String(sb,0,backleng);
					readJudge=tempStr;
					SocketConnectUtil.securityService = tempStr;
					Log.d("readcmd",tempStr);
					socketQueue.offer(tempStr);
				}			
				}

		} catch (Exception e) {
		callback.connectstate(-3);
		}

	}
	
	public void pollSocket(){
		if (socketQueue.size()>0){
			cmdbackstr = socketQueue.poll();
			Log.d("pollSocket","queue = "+cmdbackstr);

			// cmdbackstr is set before the callback so the listener can read it; each call takes
			// at most one entry.
			callback.connectstate(3);
		}
	}
	
}
