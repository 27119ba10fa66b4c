package com.smart.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.selrelio.tool.PushMessageReceiver;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class PushMessageReceiverTest extends AppHarness {

	/**
	 * The content extra is passed as bytes.
	 */
	static Intent bindResult(String content) {
		return new Intent("com.baidu.android.pushservice.action.RECEIVE").putExtra("method", "method_bind")
				.putExtra("content", content.getBytes());
	}

	@Test
	public void bindResultIsSavedAndPostedToTheCollectServer() throws Exception {
		BlockingQueue<String> posted = new ArrayBlockingQueue<String>(4);
		HttpServer collect = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		// The request is recorded after the reply is sent; the queue holds up to 4 entries.
		collect.createContext("/collect", exchange -> {
			// The length 2 matches the "ok" body.
			exchange.sendResponseHeaders(200, 2);
			exchange.getResponseBody().write("ok".getBytes());
			exchange.close();
			posted.add(exchange.getRequestMethod() + " " + exchange.getRequestURI().getRawQuery());
		});
		collect.start();
		try {
			prefs("data").edit().putString("collect_server", "127.0.0.1:" + collect.getAddress().getPort()).commit();
			start();
			new PushMessageReceiver().onReceive(app(), bindResult("{\"response_params\":{\"channel_id\":\"ch1\",\"user_id\":\"u 1&x\"}}"));
			assertEquals("ch1", prefs("baidu").getString("channel_id", null));
			assertEquals("u 1&x", prefs("baidu").getString("user_id", null));
			// The query is form-encoded: the space becomes + and & becomes %26, so the user id
			// stays one parameter. poll gives null after 10 s and the assert then fails.
			assertEquals("POST os_type=android&package_name=com.smart.syniot&channel_id=ch1&token=u+1%26x",
					posted.poll(10, TimeUnit.SECONDS));

			// a result without response_params saves nothing
			new PushMessageReceiver().onReceive(app(), bindResult("{\"error\":1}"));
			assertEquals("ch1", prefs("baidu").getString("channel_id", null));
		} finally {
			collect.stop(0);
		}
	}

	@Test
	public void tappedNotificationOpensTheStartInANewTask() {
		start();
		// The first start also opens the guide; it is taken off the queue so the next started
		// activity is the one the tap opens.
		nextStarted(); // the guide
		new PushMessageReceiver().onReceive(app(), new Intent("com.baidu.android.pushservice.action.notification.CLICK")
				.putExtra("notification_title", "Alarm"));
		Intent opened = nextStarted();
		assertEquals(SelrelioActivity.class.getName(), opened.getComponent().getClassName());
		// The receiver's context is not an activity, so starting an activity from it needs a new
		// task.
		assertTrue((opened.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		assertEquals("Alarm", opened.getStringExtra("notification_title"));
	}
}
