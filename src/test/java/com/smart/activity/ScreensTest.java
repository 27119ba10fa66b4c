package com.smart.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.webkit.WebView;

import com.selrelio.tool.InstructionUtil;
import com.selrelio.tool.SocketConnectUtil;
import com.smart.syniot.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest extends AppHarness {

	/**
	 * The statics are set after start() and before open(), so the screen is built for this type
	 * and device.
	 */
	static InstructionActivity remote(int dtid, int did) {
		start();
		InstructionUtil.dtid = dtid;
		InstructionUtil.did = did;
		return open(InstructionActivity.class, new Intent());
	}

	/**
	 * Collects the first child of every cell, row by row; the cast fails if that child is not a
	 * Button.
	 */
	static List<Button> grid(Activity screen) {
		List<Button> keys = new ArrayList<Button>();
		TableLayout table = screen.findViewById(R.id.tableLayout_instruction);
		for (int r = 0; r < table.getChildCount(); r++) {
			TableRow row = (TableRow) table.getChildAt(r);
			for (int c = 0; c < row.getChildCount(); c++) {
				keys.add((Button) ((ViewGroup) row.getChildAt(c)).getChildAt(0));
			}
		}
		return keys;
	}

	@Test
	public void remoteKeysSendTheirCommandsAndAnOkReplyToasts() {
		InstructionActivity screen = remote(41, 6);
		assertEquals("Television", ((TextView) screen.findViewById(R.id.instructionlayot_text)).getText());
		screen.btn_up.performClick();
		// The command is type, device and key: the up key sends 2.
		assertEquals("*SELRELIO*COMMAND*41*6*2*CRC#", lastSent());
		List<Button> grid = grid(screen);
		assertEquals(3, grid.size());
		assertEquals("Menu", grid.get(2).getText());
		grid.get(2).performClick();
		// Menu, the third grid key, sends 10.
		assertEquals("*SELRELIO*COMMAND*41*6*10*CRC#", lastSent());
		reply("*JOYRILL*OK#");
		assertEquals(screen.getString(R.string.sendsuccess), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void eachRemoteTypePlacesItsCommandTypesOnTheFixedKeys() {
		InstructionActivity tv = remote(41, 6);
		tv.btn_Standby.performClick();
		assertEquals("*SELRELIO*COMMAND*41*6*1*CRC#", lastSent());
		tv.img_Mute.performClick();
		assertEquals("*SELRELIO*COMMAND*41*6*7*CRC#", lastSent());
		assertEquals(View.VISIBLE, tv.img_Mute.getVisibility());
		// The television shows mute and hides close, while the slider takes no space at all.
		assertEquals(View.INVISIBLE, tv.img_Close.getVisibility());
		assertEquals(View.GONE, tv.sb_Temp.getVisibility());

		InstructionActivity box = remote(43, 8);
		box.btn_center.performClick();
		assertEquals("*SELRELIO*COMMAND*43*8*6*CRC#", lastSent());
		box.btn_left.performClick();
		assertEquals("*SELRELIO*COMMAND*43*8*4*CRC#", lastSent());
		// Each type has its own number of grid keys: 3, 1 and 2 here.
		assertEquals(1, grid(box).size());

		InstructionActivity aircon = remote(42, 7);
		aircon.img_Close.performClick();
		assertEquals("*SELRELIO*COMMAND*42*7*1*CRC#", lastSent());
		aircon.btn_down.performClick();
		assertEquals("*SELRELIO*COMMAND*42*7*4*CRC#", lastSent());
		assertEquals(View.INVISIBLE, aircon.btn_Standby.getVisibility());
		assertEquals(2, grid(aircon).size());
		// the temperature slider sends progress + 10 and shows 6 more
		SeekBar temp = aircon.sb_Temp;
		temp.setProgress(4);
		// setProgress alone does not call the listener; the command goes out only on stop
		// tracking, so the test calls it by hand.
		shadowOf(temp).getOnSeekBarChangeListener().onStopTrackingTouch(temp);
		assertEquals("*SELRELIO*COMMAND*42*7*14*CRC#", lastSent());
		assertEquals("20℃", aircon.tvTemp.getText().toString());
	}

	@Test
	public void securityAlarmWarnsOnceAndOpensTheCameraPage() {
		prefs("data").edit().putString("cam1_ip_adds", "127.0.0.1").putInt("cam1_ip_port", 8081).commit();
		InstructionActivity remote = remote(41, 6);
		reply(SocketConnectUtil.securityString + "Back door#"); // no such detector
		assertNull(ShadowDialog.getLatestDialog());
		reply(SocketConnectUtil.securityString + "Front door#");
		assertEquals(remote.getString(R.string.securitywarning), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		// Finished so that the scene screen is the one showing the next warnings.
		remote.finish();

		SceneActivity scenes = open(SceneActivity.class, new Intent());
		reply(SocketConnectUtil.securityString + "Front door#");
		// The second alarm on the same screen adds no dialog, so the total stays at one per
		// screen.
		reply(SocketConnectUtil.securityString + "Front door#");
		assertEquals(2, ShadowDialog.getShownDialogs().size()); // one on each screen
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Lets the click's finish and the start of the web page run.
		idle();
		assertEquals(true, scenes.isFinishing());
		WebActivity web = open(WebActivity.class, nextStarted());
		// The address comes from the camera host and port saved at the top.
		assertEquals("http://127.0.0.1:8081", shadowOf(web.webView).getLastLoadedUrl());
	}

	@Test
	public void scenesAreListedInOrderAndATapSendsThatScene() {
		start();
		SceneActivity screen = open(SceneActivity.class, new Intent());
		ListView list = screen.findViewById(R.id.scenelist_view);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("Welcome home", ((TextView) list.getAdapter().getView(0, null, list)).getText());
		assertEquals("Good night", ((TextView) list.getAdapter().getView(1, null, list)).getText());
		// The second scene, at position 1, sends scene 2.
		list.performItemClick(null, 1, 1);
		assertEquals("*JOYRILL*SCENE*2**CRC#", lastSent());
		reply("*JOYRILL*OK#");
		assertEquals(screen.getString(R.string.msg_scene_succeed), ShadowToast.getTextOfLatestToast());
	}
}
