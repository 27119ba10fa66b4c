package com.smart.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.selrelio.l.Commdata;
import com.selrelio.l.Dbclass;
import com.selrelio.l.DeviceBean;
import com.selrelio.tool.BackageUtil;
import com.selrelio.tool.InstructionUtil;
import com.smart.syniot.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class DeviceActivityTest extends AppHarness {

	/** The devices of the first area, opened from the start's gallery. */
	static DeviceActivity livingRoom() {
		SelrelioActivity start = start();
		// Fresh preferences make the start open the guide first; taking it off the queue leaves
		// the device screen as the next started activity.
		nextStarted(); // the guide
		((Gallery) start.findViewById(R.id.areaGallery)).performItemClick(null, 0, 0);
		return open(DeviceActivity.class, nextStarted());
	}

	static View row(DeviceActivity screen, int deviceId) {
		// Rows are found by a view id equal to their DeviceID inside cntpage.
		return screen.findViewById(R.id.cntpage).findViewById(deviceId);
	}

	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	static Button button(View row, String text) {
		// The row's buttons are the second child of the cell board.
		LinearLayout buttons = (LinearLayout) ((android.view.ViewGroup) row.findViewById(R.id.rl_device_cell_board)).getChildAt(1);
		for (int i = 0; i < buttons.getChildCount(); i++) {
			if (((Button) buttons.getChildAt(i)).getText().equals(text)) return (Button) buttons.getChildAt(i);
		}
		return null;
	}

	@Test
	public void devicesShowTheirStatesAndSendCommands() {
		DeviceActivity screen = livingRoom();
		assertEquals("*JOYRILL*STATE*2*1*CRC#", lastSent());
		assertEquals("Living room", ((TextView) screen.findViewById(R.id.sceneTextView)).getText());
		View light = row(screen, 1);
		assertEquals("Ceiling light", text(light, R.id.dt_txtview));
		assertEquals("OFF", text(light, R.id.tvStatus));
		Object icon = light.findViewById(R.id.dt_imgview).getBackground();

		// readdb has closed the database; the state reply still finds the icon of the new state
		reply("*JOYRILL*STATE*1:255;2:128;#");
		assertEquals("ON", text(light, R.id.tvStatus));
		assertNotSame(icon, light.findViewById(R.id.dt_imgview).getBackground());
		light.findViewById(R.id.dt_imgview).performClick();
		// Clicking the icon of a light that is ON sends value 0.
		assertEquals("*SELRELIO*COMMAND*11*1*0*CRC#", lastSent());

		SeekBar dimmer = row(screen, 2).findViewById(R.id.dt2_seekbar);
		assertEquals(128, dimmer.getProgress());
		dimmer.setProgress(64);
		// setProgress alone sends nothing; the command goes out only from onStopTrackingTouch, so
		// it is called directly.
		shadowOf(dimmer).getOnSeekBarChangeListener().onStopTrackingTouch(dimmer);
		assertEquals("*SELRELIO*COMMAND*13*2*64*CRC#", lastSent());

		View tv = row(screen, 6);
		button(tv, "Up").performClick();
		assertEquals("*SELRELIO*COMMAND*41*6*2*CRC#", lastSent());
		button(tv, "》》").performClick();
		assertEquals(InstructionActivity.class.getName(), nextStarted().getComponent().getClassName());
		// The instruction screen gets the device through InstructionUtil statics, not through the
		// intent.
		assertEquals(41, InstructionUtil.dtid);
		assertEquals(6, InstructionUtil.did);
	}

	@Test
	public void colourLampOpensThePickerWhichSendsThePackedColour() {
		start();
		DeviceActivity screen = open(DeviceActivity.class, new Intent().putExtra("listtype", 2).putExtra("typeid", 15).putExtra("title", "Colour lamps"));
		View lamp = row(screen, 3);
		assertEquals("Bedroom\nBedside lamp", text(lamp, R.id.dt_txtview));
		assertEquals(View.VISIBLE, lamp.findViewById(R.id.btnGogo).getVisibility());
		reply("*STATE*3:660510;#"); // B=10, R=20, G=30
		// Color.rgb takes red, green, blue, so the unpacked values appear here as 20, 30, 10.
		assertEquals(Color.rgb(20, 30, 10), ((ColorDrawable) lamp.findViewById(R.id.viewColor).getBackground()).getColor());
		lamp.findViewById(R.id.btnGogo).performClick();
		ColorpickerActivity picker = open(ColorpickerActivity.class, nextStarted());
		SeekBar red = picker.findViewById(R.id.sbRed), green = picker.findViewById(R.id.sbGreen), blue = picker.findViewById(R.id.sbBlue);
		assertEquals(20, red.getProgress());
		assertEquals(30, green.getProgress());
		assertEquals(10, blue.getProgress());
		blue.setProgress(255);
		shadowOf(blue).getOnSeekBarChangeListener().onStopTrackingTouch(blue);
		// (255 << 16) | (20 << 8) | 30 = 16711680 + 5120 + 30 = 16716830.
		assertEquals("*SELRELIO*COMMAND*15*3*" + ((255 << 16) | (20 << 8) | 30) + "*CRC#", lastSent());
		picker.findViewById(R.id.btnColorReturn).performClick();
		assertEquals(true, picker.isFinishing());
	}

	@Test
	public void stateRepliesOfBothShapesUpdateOnlyTheirRows() {
		DeviceActivity screen = livingRoom();
		reply("*STATE*5:255;#");
		assertEquals("ON", text(row(screen, 5), R.id.tvStatus));
		reply("*JOYRILL*STATE*99:255;5:128;1:255;#"); // 99 is not on this page; only 255 is ON
		assertEquals("OFF", text(row(screen, 5), R.id.tvStatus));
		assertEquals("ON", text(row(screen, 1), R.id.tvStatus));
		reply("*JOYRILL*STATE*5:255;1:x;2:7;#"); // a malformed pair drops the pairs after it
		assertEquals("ON", text(row(screen, 5), R.id.tvStatus));
		assertEquals(0, ((SeekBar) row(screen, 2).findViewById(R.id.dt2_seekbar)).getProgress());
		reply("*JOYRILL*STATE*EXTRA*1:0;#"); // neither shape
		assertEquals("ON", text(row(screen, 1), R.id.tvStatus));
	}

	@Test
	public void showTypeOfEachDeviceType() {
		DeviceActivity screen = livingRoom();
		// Each pair is a device type id and the show type getShowType must return for it.
		int[][] types = { { 11, 1 }, { 51, 1 }, { 99, 1 }, { 13, 2 }, { 14, 2 }, { 15, 2 }, { 31, 2 }, { 10, 3 }, { 21, 3 },
				{ 32, 3 }, { 34, 3 }, { 22, 4 }, { 41, 6 }, { 42, 6 }, { 43, 6 } };
		for (int[] type : types) {
			assertEquals("type " + type[0], type[1], screen.getShowType(type[0]));
		}
	}

	@Test
	public void chosenSkinIsSavedAndShownOnTheNextScreens() {
		DeviceActivity screen = livingRoom();
		screen.findViewById(R.id.sceneTextView).performLongClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((Gallery) dialog.findViewById(R.id.myGallery)).getOnItemSelectedListener().onItemSelected(null, null, 2, 2);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(R.drawable.a17, BackageUtil.backageID);
		// Read without openDatabase, so Dbclass opens and closes the file for this one query.
		assertEquals(String.valueOf(R.drawable.a17), new Dbclass().getParaValue("SkinImg"));

		// Cleared so the next check proves the skin comes back from the database and not from the
		// static.
		BackageUtil.backageID = 0;
		screen = livingRoom(); // a new start reads the skin back
		assertEquals(R.drawable.a17, BackageUtil.backageID);
		// Compares constant states, because each getDrawable call returns a new Drawable.
		assertSame(screen.getDrawable(R.drawable.a17).getConstantState(), screen.findViewById(R.id.device_page).getBackground().getConstantState());
	}

	@Test
	public void rowIconAndDimmerLevelFollowTheStatusName() {
		start();
		LinearLayout row = new LinearLayout(Commdata.AppContext);
		ImageView img = new ImageView(Commdata.AppContext);
		img.setId(R.id.dt_imgview);
		TextView level = new TextView(Commdata.AppContext);
		level.setId(R.id.dt2_txtview2);
		SeekBar bar = new SeekBar(Commdata.AppContext);
		// (2 << 16) | (2 << 8) | 1 = 131072 + 512 + 1 = 131585.
		bar.setId((2 << 16) | (2 << 8) | 1); // type 2, device 2, as ItemUpdate finds it
		row.addView(img);
		row.addView(level);
		row.addView(bar);
		DeviceBean bean = new DeviceBean();
		bean.Itemll = row;
		// Each case is type, device, state, and the expected icon resource.
		int[][] cases = { { 1, 1, 255, R.drawable.lamplight_on }, { 1, 1, 0, R.drawable.lamplight_off },
				{ 3, 4, 2, R.drawable.curtain_stop }, { 3, 4, 0, R.drawable.curtain_close }, { 4, 5, 255, R.drawable.socket_on }, { 4, 5, 0, R.drawable.socket_off },
				{ 2, 2, 0, R.drawable.lamplight_off }, { 2, 2, 128, R.drawable.lamplight_on } };
		for (int[] c : cases) {
			bean.setDeviceTypeID(c[0]);
			bean.setDeviceID(c[1]);
			bean.setState(c[2]);
			bean.ItemUpdate();
			assertEquals("device " + c[1] + " state " + c[2], c[3], shadowOf(img.getDrawable()).getCreatedFromResId());
		}
		// The last case leaves state 128 on device 2; the level follows its status name, so it is
		// 8, not 128.
		assertEquals(8, bar.getProgress()); // Dimmer_8
		assertEquals("8", level.getText().toString());

		// The setter drops the path up to the slash and stores null as an empty string.
		bean.setImgIco("image/tv.png");
		assertEquals("tv.png", bean.getImgIco());
		bean.setImgIco(null);
		assertEquals("", bean.getImgIco());
	}
}
