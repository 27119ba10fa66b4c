package com.smart.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.selrelio.l.Commdata;
import com.selrelio.l.Dbclass;
import com.smart.syniot.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest extends AppHarness {

	static SettingActivity settings() {
		start();
		return open(SettingActivity.class, new Intent());
	}

	static String text(SettingActivity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/**
	 * Compares the drawable resource the icon was made from.
	 */
	static int lockIcon(SettingActivity screen) {
		return shadowOf(screen.ivLock.getDrawable()).getCreatedFromResId();
	}

	@Test
	public void boardsAskTheControllerAndShowItsReplies() {
		// These ids appear in the push commands below: u7 in check and unbind, and ch7 with u7 in
		// binding.
		prefs("baidu").edit().putString("channel_id", "ch7").putString("user_id", "u7").commit();
		SettingActivity screen = settings();
		assertEquals("*JOYRILL*CONFIG*TIME*GET**#", lastSent());
		reply("*TIME*2026:12:12#"); // not the date/time form
		// A reply not in the date/time form leaves the date field empty.
		assertEquals("", text(screen, R.id.etDate));
		reply("*TIME*2026/12/12:21/15/30#");
		assertEquals("2026/12/12", text(screen, R.id.etDate));
		assertEquals("21/15/30", text(screen, R.id.etTime));
		// The user id request follows the time reply.
		assertEquals("*JOYRILL*USERID*GET**#", lastSent());
		reply("*JOYRILL*USERID*10001#");
		assertEquals("10001", text(screen, R.id.etUserId));

		screen.btnSettingTab_3.performClick();
		assertEquals(View.VISIBLE, screen.llSettingBoard_3.getVisibility());
		// The other boards are hidden with INVISIBLE, not GONE.
		assertEquals(View.INVISIBLE, screen.llSettingBoard_1.getVisibility());
		assertEquals("*SELRELIO*VERSION*CRC#", lastSent());
		reply("*SELRELIO*VERSION*2.1.0#");
		assertTrue(text(screen, R.id.tv_about_me).contains("2.1.0"));

		screen.btnSettingTab_4.performClick();
		assertEquals("*SELRELIO*PUSH*ANDROID*CHECK*u7*CRC#", lastSent());
		reply("*SELRELIO*PUSH*ANDROID*TOKEN*YES*CRC#");
		assertEquals(R.drawable.status_binding, lockIcon(screen));
		screen.btnUnBinding.performClick();
		assertEquals("*SELRELIO*PUSH*ANDROID*UNBIND*u7*CRC#", lastSent());
		reply("*SELRELIO*PUSH*ANDROID*UNBINID*YES*CRC#");
		assertEquals(R.drawable.status_unbinding, lockIcon(screen));
		screen.btnBinding.performClick();
		assertEquals("*SELRELIO*PUSH*ANDROID*BINDING*ch7*u7*CRC#", lastSent());
		reply("*SELRELIO*PUSH*ANDROID*BINDING*YES*CRC#");
		assertEquals(R.drawable.status_binding, lockIcon(screen));
		// A reply with the JOYRILL prefix and TOKEN NO also shows the unbound icon.
		reply("*JOYRILL*PUSH*ANDROID*TOKEN*NO*CRC#");
		assertEquals(R.drawable.status_unbinding, lockIcon(screen));
	}

	@Test
	public void localSettingsAreKeptInTheDatabase() {
		SettingActivity screen = settings();
		assertEquals("ID:860000000000001", text(screen, R.id.txtDeviceId));
		assertEquals(true, screen.btn_remember_pwd.isSelected());
		assertEquals(false, screen.btn_autologin_pwd.isSelected());
		screen.btn_remember_pwd.performClick();
		screen.btn_autologin_pwd.performClick();
		// The toggles show their state by background alpha: 0 when off and 255 when on.
		assertEquals(0, screen.btn_remember_pwd.getBackground().getAlpha());
		assertEquals(255, screen.btn_autologin_pwd.getBackground().getAlpha());
		screen.etFtpServer.setText("127.0.0.1");
		screen.btnSave.performClick();
		assertEquals(screen.getString(R.string.save_success), ShadowToast.getTextOfLatestToast());

		// A fresh screen shows what was stored, not what the old one held in memory.
		screen = settings(); // the next run reads them back
		assertEquals("127.0.0.1", text(screen, R.id.etFtpServer));
		assertEquals(false, screen.btn_remember_pwd.isSelected());
		assertEquals(true, screen.btn_autologin_pwd.isSelected());
		// The flag is stored as the text "False".
		assertEquals("False", new Dbclass().getParaValue("IsSavePassword"));
	}

	@Test
	public void copyingTheDatabaseFromTheSdCardReportsEachOutcome() throws Exception {
		// madeDir records whether this test creates /mnt/sdcard, so only then is it removed
		// afterwards.
		File sdcard = new File("/mnt/sdcard"), file = new File(sdcard, "zjdata");
		boolean madeDir = !sdcard.exists();
		SettingActivity screen = settings();
		try {
			// Fails rather than overwrite a file the test did not create.
			assertTrue("/mnt/sdcard/zjdata is this test's own", !file.exists());
			screen.btnCopySdcard.performClick();
			assertEquals(screen.getString(R.string.sdcard_copy_nofile), ShadowToast.getTextOfLatestToast());

			sdcard.mkdirs();
			Files.write(file.toPath(), "sd copy".getBytes());
			screen.btnCopySdcard.performClick();
			assertEquals(screen.getString(R.string.sdcard_copy_success), ShadowToast.getTextOfLatestToast());
			// The copy lands at dbpath plus dbname, byte for byte.
			assertEquals("sd copy", new String(Files.readAllBytes(new File(Commdata.dbpath + Commdata.dbname).toPath())));

			// The target's parent is now a regular file, so writing there fails.
			Commdata.dbpath = file.getPath() + "/"; // the target can't be written
			screen.btnCopySdcard.performClick();
			assertEquals(screen.getString(R.string.sdcard_copy_fail), ShadowToast.getTextOfLatestToast());
		} finally {
			file.delete();
			if (madeDir) sdcard.delete();
		}
	}
}
