package com.smart.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Gallery;
import android.widget.ListView;

import com.selrelio.l.AreaBean;
import com.selrelio.l.Commdata;
import com.selrelio.l.Dbclass;
import com.selrelio.l.DevicetypeBean;
import com.selrelio.l.SysUtil;
import com.selrelio.tool.AreaGalleryAdapter;
import com.selrelio.tool.BackageTransformationPXORDP;
import com.selrelio.tool.BackageUtil;
import com.selrelio.tool.SelrelioUtil;
import com.selrelio.tool.Utils;
import com.smart.syniot.R;

/*************************************************************************
 * <p>类名：SelrelioActivity</p>
 * <p>功能：启动界面：读取数据库，启动网络服务，列出区域和设备类型</p>
 *************************************************************************/
@SuppressWarnings("deprecation")
public class SelrelioActivity extends Activity {
	Gallery areaGallery;
	AreaGalleryAdapter areaGalleryAdapter;
	ListView typeList;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Commdata.AppContext = this;
		// Dbclass opens dbpath + dbname by plain concatenation, so the trailing "/" is needed, and
		// this must be set before any query below.
		Commdata.dbpath = getDatabasePath(Commdata.dbname).getParent() + "/";
		SysUtil sysutil = new SysUtil();
		sysutil.readSP();
		sysutil.copydbfile();

		Dbclass db = new Dbclass();
		// Held open across all the reads so they share one connection; selectAreas alone runs one
		// query per area.
		db.openDatabase();
		Commdata.areabeans = db.selectAreas();
		Commdata.devicetypebeans = db.selectDevicetypes();
		Commdata.scenebeans = db.selectScenes();
		SelrelioUtil.getDetectorsAllSecurityName = db.selectDetectorNames();
		String skin = db.getParaValue("SkinImg");
		db.closeDatabase();
		// A missing or empty SkinImg means no skin; any other value must be an integer drawable
		// id, or parseInt throws.
		BackageUtil.backageID = (skin == null || skin.length() == 0) ? 0 : Integer.parseInt(skin);

		// 首次运行显示引导页
		if (getSharedPreferences("first_pref", MODE_PRIVATE).getBoolean("isFirstIn", true)) {
			startActivity(new Intent(this, GuideActivity.class));
		}

		// 连接控制器：内网或外网地址
		Commdata.hostaddrs = Commdata.public_host_flag ? Commdata.public_host_addrs : Commdata.private_host_addrs;
		Commdata.hostport = Commdata.public_host_flag ? Commdata.public_host_port : Commdata.private_host_port;
		startService(new Intent(this, NetService.class));
		// NetService registers its receiver in its onCreate, which runs after this screen has
		// started, so the requests wait a second for it.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				Intent intent = new Intent(NetService.tag_service);
				intent.putExtra("cmdid", 10);
				intent.putExtra("hostaddrs", Commdata.hostaddrs);
				intent.putExtra("hostport", Commdata.hostport);
				sendBroadcast(intent);
				SysUtil.sendBC(99, "");
			}
		}, 1000);

		// 屏幕尺寸
		Display display = getWindowManager().getDefaultDisplay();
		BackageUtil.interfaceWidth = display.getWidth();
		BackageUtil.interfaceHeight = display.getHeight();
		BackageUtil.windowDensity = getResources().getDisplayMetrics().density;
		// Needs windowDensity from the line above; in the other order it would convert with the
		// default 1.
		BackageUtil.getScreenHeightDP = BackageTransformationPXORDP.px2dip(BackageUtil.interfaceHeight);
		// Example: 1920 px high at density 3.0 gives 640 dp, so a button size of 18 and a gallery
		// height of 160 px.
		SelrelioUtil.mainButSize = BackageUtil.getScreenHeightDP / 35;
		SelrelioUtil.areaButGalleryHeight = BackageUtil.interfaceHeight / 12;
		SelrelioUtil.areaButGalleryWidth01 = BackageUtil.interfaceWidth / 4;
		SelrelioUtil.areaButGalleryWidth02 = BackageUtil.interfaceWidth / 3;

		setContentView(R.layout.selrelio);
		Utils.setActivityBackgroundColor(this, findViewById(R.id.selrelio_page));
		// Names follow the order of Commdata.areabeans, so a gallery position indexes that list
		// directly.
		String[] areaNames = new String[Commdata.areabeans.size()];
		for (int i = 0; i < areaNames.length; i++) {
			areaNames[i] = Commdata.areabeans.get(i).getAreaName();
		}
		// The text size scales with height: 640 dp gives 21.
		areaGalleryAdapter = new AreaGalleryAdapter(this, areaNames, BackageUtil.getScreenHeightDP / 30);
		areaGallery = findViewById(R.id.areaGallery);
		areaGallery.setAdapter(areaGalleryAdapter);
		areaGallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				areaGalleryAdapter.setSelectItem(position);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		areaGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				AreaBean area = Commdata.areabeans.get(position);
				openDevices(1, "areaid", area.getAreaID(), area.getAreaName());
			}
		});

		// Same order as Commdata.devicetypebeans, so a list position indexes it directly.
		String[] typeNames = new String[Commdata.devicetypebeans.size()];
		for (int i = 0; i < typeNames.length; i++) {
			typeNames[i] = Commdata.devicetypebeans.get(i).getTypeName();
		}
		typeList = findViewById(R.id.typeList);
		typeList.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, typeNames));
		typeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				DevicetypeBean type = Commdata.devicetypebeans.get(position);
				openDevices(2, "typeid", type.getTypeID(), type.getTypeName());
			}
		});

		findViewById(R.id.btnScene).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(SelrelioActivity.this, SceneActivity.class));
			}
		});
		findViewById(R.id.btnSetting).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(SelrelioActivity.this, SettingActivity.class));
			}
		});
	}

	/**
	 * The extra key goes with listtype: 1 with areaid, 2 with typeid.
	 */
	void openDevices(int listtype, String key, int id, String title) {
		Intent intent = new Intent(this, DeviceActivity.class);
		intent.putExtra("listtype", listtype);
		intent.putExtra(key, id);
		intent.putExtra("title", title);
		startActivity(intent);
	}
}
