package com.smart.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.Gallery;
import android.widget.ListView;

import com.selrelio.l.Commdata;
import com.selrelio.tool.BackageUtil;
import com.selrelio.tool.SelrelioUtil;
import com.smart.syniot.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppHarness {

	@Test
	public void startLoadsTheHouseConnectsAndOpensEachList() {
		prefs("data").edit().putString("private_host_adds", "127.0.0.1").putInt("private_host_port", 9123).commit();
		SelrelioActivity start = start();
		// The start makes itself the app context.
		assertSame(start, Commdata.AppContext);
		assertEquals(3, Commdata.areabeans.size());
		// The first area's devices come in the order 1, 2, 5, 6.
		assertEquals(Arrays.asList(1, 2, 5, 6), Arrays.asList(Commdata.areabeans.get(0).devicebeans.get(0).getDeviceID(),
				Commdata.areabeans.get(0).devicebeans.get(1).getDeviceID(), Commdata.areabeans.get(0).devicebeans.get(2).getDeviceID(),
				Commdata.areabeans.get(0).devicebeans.get(3).getDeviceID()));
		assertEquals(8, Commdata.devicetypebeans.size());
		assertEquals(2, Commdata.scenebeans.size());
		assertEquals(Arrays.asList("Front door"), SelrelioUtil.getDetectorsAllSecurityName);
		assertEquals(0, BackageUtil.backageID);
		// The first start opens the guide and asks for the network service.
		assertEquals(GuideActivity.class.getName(), nextStarted().getComponent().getClassName());
		assertEquals(NetService.class.getName(), shadowOf(app()).getNextStartedService().getComponent().getClassName());

		// The connect (cmdid 10) and the check (cmdid 99) are broadcast after a second. If several
		// connects are sent, the last one is kept, and none leaves connect null.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		Intent connect = null;
		boolean check = false;
		for (Intent i : shadowOf(app()).getBroadcastIntents()) {
			if (i.getIntExtra("cmdid", 0) == 10) connect = i;
			if (i.getIntExtra("cmdid", 0) == 99) check = true;
		}
		assertEquals("127.0.0.1", connect.getStringExtra("hostaddrs"));
		assertEquals(9123, connect.getIntExtra("hostport", 0));
		assertEquals(true, check);

		Gallery gallery = start.findViewById(R.id.areaGallery);
		// Position 1 opens area 2 as list type 1.
		gallery.performItemClick(null, 1, 1);
		Intent area = nextStarted();
		assertEquals(DeviceActivity.class.getName(), area.getComponent().getClassName());
		assertEquals(1, area.getIntExtra("listtype", 0));
		assertEquals(2, area.getIntExtra("areaid", 0));
		assertEquals("Bedroom", area.getStringExtra("title"));
		ListView types = start.findViewById(R.id.typeList);
		// Position 3 opens device type 21 as list type 2.
		types.performItemClick(null, 3, 3);
		Intent type = nextStarted();
		assertEquals(2, type.getIntExtra("listtype", 0));
		assertEquals(21, type.getIntExtra("typeid", 0));
		assertEquals("Curtains", type.getStringExtra("title"));
		start.findViewById(R.id.btnScene).performClick();
		assertEquals(SceneActivity.class.getName(), nextStarted().getComponent().getClassName());
		start.findViewById(R.id.btnSetting).performClick();
		assertEquals(SettingActivity.class.getName(), nextStarted().getComponent().getClassName());
	}

	@Test
	public void guideShowsOnceAndATapClosesIt() {
		start();
		GuideActivity guide = open(GuideActivity.class, nextStarted());
		guide.findViewById(R.id.image_guide).performClick();
		assertEquals(true, guide.isFinishing());
		start();
		// The guide shows once, so the second start opens nothing.
		assertNull(nextStarted());
	}
}
