package com.smart.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.selrelio.l.Cmdcn;
import com.selrelio.l.SysUtil;
import com.selrelio.tool.SocketConnectUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;

/** The test is the controller: NetService connects to it, sends, reads and checks. */
@RunWith(RobolectricTestRunner.class)
public class NetServiceTest extends AppHarness {
	ServerSocket controller;

	/**
	 * Idling the main looper runs posted tasks and timers, and sleeping lets the socket threads
	 * run; both are needed.
	 */
	void runFor(long millis) throws InterruptedException {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
		Thread.sleep(millis);
	}

	/**
	 * A 50 ms accept timeout keeps the looper driven between tries: 200 tries of about 100 ms
	 * each, so about 20 s before failing.
	 */
	Socket accept() throws Exception {
		controller.setSoTimeout(50);
		for (int i = 0; i < 200; i++) {
			try {
				return controller.accept();
			} catch (SocketTimeoutException e) {
				runFor(50);
			}
		}
		throw new AssertionError("no connection");
	}

	/**
	 * Polls ready() rather than blocking in readLine, so the looper keeps running; returns null if
	 * nothing arrives in about 10 s.
	 */
	String readLine(BufferedReader in) throws Exception {
		for (int i = 0; i < 200 && !in.ready(); i++) {
			runFor(50);
		}
		return in.ready() ? in.readLine() : null;
	}

	/** The last connection state or reply NetService broadcast to the screens. */
	Intent lastNetstate() throws Exception {
		// Keeps the last matching broadcast of a round, not the first. It gives up after 50 rounds
		// (about 2.5 s) and returns null, which callers do not guard.
		Intent last = null;
		for (int i = 0; i < 50 && last == null; i++) {
			runFor(50);
			for (Intent intent : shadowOf(app()).getBroadcastIntents()) {
				if (NetService.tag_activity.equals(intent.getAction())) last = intent;
			}
		}
		return last;
	}

	int check(int port) throws Exception {
		// Old broadcasts are cleared so that the state returned answers this check only.
		shadowOf(app()).clearBroadcastIntents();
		app().sendBroadcast(new Intent(NetService.tag_service).putExtra("cmdid", 12)
				.putExtra("hostaddrs", "127.0.0.1").putExtra("hostport", port));
		return lastNetstate().getIntExtra("netstate", 0);
	}

	@Test
	public void aClosedConnectionIsNotConnectedAndSendsNothing() throws Exception {
		// Port 0 picks a free port, bound to loopback only.
		controller = new ServerSocket(0, 5, InetAddress.getLoopbackAddress());
		List<Integer> states = new ArrayList<Integer>();
		Cmdcn cmdcn = new Cmdcn();
		cmdcn.setcallback(states::add);
		Cmdcn.hostaddrs = "127.0.0.1";
		Cmdcn.hostport = controller.getLocalPort();
		try {
			cmdcn.connect();
			Socket peer = controller.accept();
			cmdcn.sendcmd("*SELRELIO*CONNECT#");
			assertEquals(Arrays.asList(1, 2), states);
			peer.close(); // the controller drops the connection
			// A dropped peer may not show on the first write, so sending repeats for up to 2 s
			// until -2 is reported.
			for (int i = 0; i < 40 && !states.contains(-2); i++) {
				Thread.sleep(50);
				cmdcn.sendcmd("*SELRELIO*CONNECT#");
			}
			assertTrue(states.contains(-2));

			cmdcn.disconnect();
			assertFalse(cmdcn.isconnect());
			states.clear();
			// After disconnect, a send only reports -2.
			cmdcn.sendcmd("*SELRELIO*CONNECT#");
			assertEquals(Arrays.asList(-2), states);
		} finally {
			cmdcn.disconnect();
			controller.close();
		}
	}

	@Test
	public void connectsSendsHandsOnRepliesChecksAndReconnects() throws Exception {
		controller = new ServerSocket(0, 5, InetAddress.getLoopbackAddress());
		prefs("data").edit().putString("private_host_adds", "127.0.0.1").putInt("private_host_port", controller.getLocalPort()).commit();
		SocketConnectUtil.socketTempOnOff = true;
		start();
		// Robolectric does not create started services, so the test builds the one the start asked
		// for from its intent.
		NetService service = Robolectric.buildService(NetService.class, shadowOf(app()).getNextStartedService()).create().get();
		Socket app = accept(); // the start asked for it a second after it began
		BufferedReader in = new BufferedReader(new InputStreamReader(app.getInputStream()));
		Timer timer = null;
		try {
			assertEquals(1, lastNetstate().getIntExtra("netstate", 0));
			// checkconnet: the same host and port is connected, another is not
			assertEquals(1, check(controller.getLocalPort()));
			assertEquals(-1, check(controller.getLocalPort() + 1));

			SysUtil.sendBC(11, "*JOYRILL*SCENE*1**CRC#");
			assertEquals("*JOYRILL*SCENE*1**CRC#", readLine(in));
			// Cleared before the reply is written, so lastNetstate returns the reply's state 3
			// rather than the earlier 1.
			shadowOf(app()).clearBroadcastIntents();
			app.getOutputStream().write("*JOYRILL*OK#".getBytes());
			Intent reply = lastNetstate();
			assertEquals(3, reply.getIntExtra("netstate", 0));
			assertEquals("*JOYRILL*OK#", reply.getStringExtra("cmdbackstr"));

			// the periodic check: an answer keeps the connection, silence gets a new one
			assertEquals("*SELRELIO*CONNECT#", readLine(in));
			app.getOutputStream().write("*SELRELIO*CONNECT*OK#".getBytes());
			// No answer is written to this second check, so the service must reconnect, which the
			// next accept waits for.
			assertEquals("*SELRELIO*CONNECT#", readLine(in));
			shadowOf(app()).clearBroadcastIntents();
			Socket again = accept();
			assertEquals(1, lastNetstate().getIntExtra("netstate", 0));
			again.close();
		} finally {
			// The service's timer is cancelled by reflection and the static flags are reset, so no
			// task or thread runs on into later tests.
			Field field = NetService.class.getDeclaredField("timer");
			field.setAccessible(true);
			timer = (Timer) field.get(service);
			if (timer != null) timer.cancel();
			SocketConnectUtil.getReadNetTh = false;
			Cmdcn.queueState = false;
			new Cmdcn().disconnect();
			app.close();
			controller.close();
		}
	}
}
