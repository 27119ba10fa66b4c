package com.smart.activity;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.Gallery;
import android.widget.ListView;
import android.widget.TextView;

import com.selrelio.l.Cmdcn;
import com.smart.syniot.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * Runs the app under Robolectric, its host here, against the controller stand-in: not a test
 * (the plain test command does not run it). See the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp extends AppHarness {

	/**
	 * Marked as a test so that the Robolectric runner can host it.
	 */
	@Test
	public void run() throws Exception {
		// The port comes from the controller.port system property, default 8000. With the public
		// host off, the private address is used.
		prefs("data").edit().putBoolean("public_host_flag", false).putString("private_host_adds", "127.0.0.1")
				.putInt("private_host_port", Integer.getInteger("controller.port", 8000)).commit();
		SelrelioActivity start = start();
		// The host's part: create the service that the start asked for.
		Robolectric.buildService(NetService.class, shadowOf(app()).getNextStartedService()).create();
		// Waits up to 15 s of wall time for the connection, then goes on either way.
		long end = System.currentTimeMillis() + 15000;
		while (!new Cmdcn().isconnect() && System.currentTimeMillis() < end) {
			runFor(100);
		}
		System.out.println(new Cmdcn().isconnect() ? "connected to the controller" : "no connection to the controller");
		Gallery areas = start.findViewById(R.id.areaGallery);
		for (int i = 0; i < areas.getCount(); i++) {
			TextView cell = areas.getAdapter().getView(i, null, areas).findViewById(R.id.buttonAreaGallery);
			System.out.println("area: " + cell.getText());
		}
		ListView types = start.findViewById(R.id.typeList);
		for (int i = 0; i < types.getCount(); i++) {
			System.out.println("device type: " + types.getItemAtPosition(i));
		}
		System.out.println("buttons: " + ((TextView) start.findViewById(R.id.btnScene)).getText() + ", "
				+ ((TextView) start.findViewById(R.id.btnSetting)).getText());
		runFor(7000); // the periodic check comes 2 s after the start asked for it, then every 4 s
	}

	/**
	 * Steps of 100 ms run looper tasks near their due time while real threads progress. Time
	 * rounds up to whole steps: 150 ms runs as 200 ms.
	 */
	static void runFor(long millis) throws InterruptedException {
		for (long t = 0; t < millis; t += 100) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(100);
		}
	}
}
