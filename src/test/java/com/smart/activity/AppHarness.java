package com.smart.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Helpers for the tests: the app as its start joins it, and the broadcasts to and from NetService. */
abstract class AppHarness {
	static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	static SharedPreferences prefs(String name) {
		return app().getSharedPreferences(name, 0);
	}

	/** The start, pointed at this machine unless a test set the controller's address. */
	static SelrelioActivity start() {
		// Checks first, so an address a test stored beforehand is kept.
		if (!prefs("data").contains("private_host_adds")) {
			prefs("data").edit().putString("private_host_adds", "127.0.0.1").commit();
		}
		return Robolectric.buildActivity(SelrelioActivity.class).setup().get();
	}

	static <T extends Activity> T open(Class<T> screen, Intent intent) {
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/**
	 * Runs the work now due on the main looper, so receivers and posted tasks have acted before
	 * the asserts.
	 */
	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static Intent nextStarted() {
		return shadowOf(app()).getNextStartedActivity();
	}

	/** The commands that the screens handed to NetService to send (cmdid 11). */
	static List<String> sent() {
		List<String> cmds = new ArrayList<String>();
		for (Intent i : shadowOf(app()).getBroadcastIntents()) {
			// Only NetService requests with cmdid 11; others, such as the start's cmdid 10, are
			// skipped.
			if (NetService.tag_service.equals(i.getAction()) && i.getIntExtra("cmdid", 0) == 11) {
				cmds.add(i.getStringExtra("sendcmd"));
			}
		}
		return cmds;
	}

	static String lastSent() {
		List<String> cmds = sent();
		// Null when nothing has been sent.
		return cmds.isEmpty() ? null : cmds.get(cmds.size() - 1);
	}

	/** A controller reply, broadcast as NetService hands it on. */
	static void reply(String text) {
		// Scoped to this package so the app's own receivers get it; idle then lets them run.
		app().sendBroadcast(new Intent(NetService.tag_activity).setPackage(app().getPackageName())
				.putExtra("cmdid", 10).putExtra("netstate", 3).putExtra("cmdbackstr", text));
		idle();
	}
}
