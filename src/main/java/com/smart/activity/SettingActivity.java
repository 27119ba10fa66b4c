/*
 * Shows a four-panel settings screen for a controller. Local options are read from and written to
 * Dbclass, while controller data (time, user id, firmware version, binding state) is requested by
 * passing command strings to SysUtil.sendBC with id 11. Replies come back as broadcasts that
 * BCReceiver stores in Commdata.netbackstr before posting a Handler message. mhdl then splits that
 * string on '*' and updates the matching views. The receiver is registered in onCreate before the
 * first time query is sent and is unregistered in onDestroy, and a valid time reply triggers a
 * follow-up user-id query.
 */
package com.smart.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selrelio.l.Commdata;
import com.selrelio.l.Dbclass;
import com.selrelio.l.SysUtil;
import com.selrelio.tool.SocketConnectUtil;
import com.selrelio.tool.Utils;
import com.selrelio.view.MyButton;
import com.smart.syniot.R;

public class SettingActivity extends Activity {

	/**
	 * Registered in onCreate and unregistered in onDestroy; the two calls must stay paired, since
	 * unregistering a receiver that was never registered throws IllegalArgumentException.
	 */
	BCReceiver bcr = new BCReceiver(); // 广播接收器

	Dbclass dbclass = null;

	Button butReturn = null; 
	LinearLayout llSettingBoard_1;//系统面板
	LinearLayout llSettingBoard_2;//服务器面板
	LinearLayout llSettingBoard_3;//关于面板
	LinearLayout llSettingBoard_4;//绑定
	Button btnSettingTab_1;
	Button btnSettingTab_2;
	Button btnSettingTab_3;
	Button btnSettingTab_4;
	EditText etFtpServer;
	MyButton btnSave;
	EditText etDate;
	EditText etTime;
	EditText etUserId;
	
	TextView tv_about_me;
	MyButton btnCopySdcard;
	TextView txtDeviceId;
	Button btn_remember_pwd;
	Button btn_autologin_pwd;
	
	MyButton btnBinding;
	MyButton btnUnBinding;
	ImageView ivLock;
	/**
	 * Read once in onCreate from the "baidu" preferences; both default to an empty string, which
	 * then goes into the bind, unbind and check commands as an empty field.
	 */
	String channel_id;
	String user_id;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settinglayout);
		
		// 加载动态背景色
        LinearLayout setting_page = findViewById(R.id.setting_page);
        Utils.setActivityBackgroundColor(this, setting_page);
		
		// 注册广播
		registerBoradcastReceiver();
		
		// 创建db客户端
		if (dbclass == null) {
			// dbclass must exist before showBtnRemmember and the getParaValue reads below.
			dbclass = new Dbclass();
		}
		// Mode 0 is Context.MODE_PRIVATE.
		SharedPreferences settings = Commdata.AppContext.getSharedPreferences("baidu",
				0);
		channel_id = settings.getString("channel_id", "");
		user_id = settings.getString("user_id", "");

		// 返回
		butReturn = findViewById(R.id.butReturn);
		butReturn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		btnSettingTab_1 = findViewById(R.id.btn_setting_tab_1);
		btnSettingTab_2 = findViewById(R.id.btn_setting_tab_2);
		btnSettingTab_3 = findViewById(R.id.btn_setting_tab_3);
		btnSettingTab_4 = findViewById(R.id.btn_setting_tab_4);
		
		llSettingBoard_1 = findViewById(R.id.llSettingBoard_1);
		llSettingBoard_2 = findViewById(R.id.llSettingBoard_2);
		llSettingBoard_3 = findViewById(R.id.llSettingBoard_3);
		llSettingBoard_4 = findViewById(R.id.llSettingBoard_4);
		etFtpServer = findViewById(R.id.etFtpServer);
		btnSave = findViewById(R.id.btnSave);
		
		//面板切换
        btnSettingTab_1.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				goBoard(1);
			}
        });
        
        btnSettingTab_2.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				goBoard(2);
			}
        });
        
        btnSettingTab_3.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				goBoard(3);
			}
        });
        
        btnSettingTab_4.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				goBoard(4);
			}
        });
        
        btn_remember_pwd = findViewById(R.id.btn_remember_pwd);
        btn_autologin_pwd = findViewById(R.id.btn_autologin_pwd);
        // Sets both toggles from stored values before their click listeners are attached.
        showBtnRemmember();
        btn_remember_pwd.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				Button btn = (Button)v;
    			// Flipping the selection first lets the branch below store the new state;
    			// showBtnRemmember then re-reads the stored value, so the view ends up matching
    			// what Dbclass holds.
    			btn.setSelected(!btn.isSelected());
    			if(btn.isSelected()){
    				dbclass.setParaValue("IsSavePassword", "True");
    			}
    			else{
    				dbclass.setParaValue("IsSavePassword", "False");
    			}
    			showBtnRemmember();
			}
	    });
        
        btn_autologin_pwd.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				Button btn = (Button)v;
    			btn.setSelected(!btn.isSelected());
    			if(btn.isSelected()){
    				dbclass.setParaValue("IsAutoLogin", "True");
    			}
    			else{
    				dbclass.setParaValue("IsAutoLogin", "False");
    			}
    			showBtnRemmember();
			}
	    });
        
        etDate = findViewById(R.id.etDate);
        etTime = findViewById(R.id.etTime);
        etUserId = findViewById(R.id.etUserId);
        
		//获得服务器的ftp地址并显示出来
		String FtpServer = dbclass.getParaValue("FTP");
		etFtpServer.setText(FtpServer);
        btnSave.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// Saves the field text as typed, without checks; an empty field stores an empty
				// string.
				dbclass.setParaValue("FTP", etFtpServer.getText().toString());
				Toast.makeText(SettingActivity.this, getString(R.string.save_success), Toast.LENGTH_SHORT).show();
			}
	    });
        
        tv_about_me = findViewById(R.id.tv_about_me);
        btnCopySdcard = findViewById(R.id.btnCopySdcard);
        btnCopySdcard.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// 1 means copied, 2 means no source file, and any other value is reported as a
				// failure.
				int result = new SysUtil().copySdcarddb();
				if(result == 1){
					Toast.makeText(SettingActivity.this, getString(R.string.sdcard_copy_success), Toast.LENGTH_SHORT).show();
				}
				else if(result == 2){
					Toast.makeText(SettingActivity.this, getString(R.string.sdcard_copy_nofile), Toast.LENGTH_SHORT).show();
				}
				else{
					Toast.makeText(SettingActivity.this, getString(R.string.sdcard_copy_fail), Toast.LENGTH_SHORT).show();
				}
			}
        });
        
        txtDeviceId = findViewById(R.id.txtDeviceId);
        String imei = dbclass.getParaValue("IMEI");
        // When no IMEI is stored the label keeps its layout text.
        if(imei != null){
        	txtDeviceId.setText("ID:" + imei);
        }
        
        btnBinding = findViewById(R.id.btnBinding);
        btnBinding.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				binding();
			}
        });
        
        btnUnBinding = findViewById(R.id.btnUnBinding);
        btnUnBinding.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				unbinding();
			}
        });
        
        ivLock = findViewById(R.id.ivLock);
        
        // Runs last so that etDate, etTime and etUserId exist before the reply to this time query
        // can reach mhdl; the receiver is already registered above.
        sysInfo();
        showAboutme();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(bcr); // 销毁广播
	}
	
	// 注册广播
	void registerBoradcastReceiver() {
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction("com.smart.yidiantong.activity");
		// 注册广播
		registerReceiver(bcr, myIntentFilter);
	}
	
	/**
	 * Bound to the looper of the thread that builds the activity, so the view updates in
	 * handleMessage run there; BCReceiver only posts what 0 (reply stored in Commdata.netbackstr)
	 * or 1 (network state, ignored here).
	 */
	Handler mhdl = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0: // 返回数据
				// Replies are parsed only while SocketConnectUtil.socketSingle is set; otherwise
				// the stored string is left unread.
				if (SocketConnectUtil.socketSingle) {
					try {
						Log.e("SettingActivity0", "Commdata.netbackstr:" + Commdata.netbackstr);
						// Replies begin with '*', so the split yields an empty first element:
						// "*P*Q#" becomes ["", "P", "Q#"] (length 3) and "*JOYRILL*USERID*abc#"
						// becomes ["", "JOYRILL", "USERID", "abc#"] (length 4).
						String arrContent[] = Commdata.netbackstr.split("\\*");
						Log.e("SettingActivity0", "arrContent.length:" + arrContent.length);
						if(arrContent.length == 3){
							String strDate = arrContent[2].replace("#", "");
							Log.e("SettingActivity", "strDate:" + strDate);
							// A three-part reply is taken as a time only when its last field has
							// exactly four '/' and one ':'; for "1/2/3/4/5:6" the date box gets
							// "1/2/3/4/5" and the time box gets "6".
							if(strDate.split("/").length == 5){
								String arrDate[] = strDate.split(":");
								if(arrDate.length == 2){
									etDate.setText(arrDate[0]);
									etTime.setText(arrDate[1]);
									
									// Chained here so the user-id query is sent only after a valid
									// time reply, both on opening and on returning to panel 1.
									String strCmd = "*JOYRILL*USERID*GET**#";
									SysUtil.sendBC(11, strCmd);
								}
							}
						}
						else if(arrContent.length == 4 && arrContent[2].equals("USERID")){
							etUserId.setText(arrContent[3].replace("#", ""));
						}
						else if(arrContent.length == 4 && arrContent[2].equals("VERSION")){
		    				//保存固件版本号
		    	    		Commdata.host_version = arrContent[3].replace("#", "");
		    	    		// Re-renders the about text with the version just stored.
		    	    		showAboutme();
		    			}
						else if(Commdata.netbackstr.equals("*SELRELIO*PUSH*ANDROID*UNBINID*YES*CRC#") || Commdata.netbackstr.equals("*JOYRILL*PUSH*ANDROID*TOKEN*NO*CRC#")){
							ivLock.setImageResource(R.drawable.status_unbinding);
							System.out.println("unlock.......");
						}
						else if(Commdata.netbackstr.equals("*SELRELIO*PUSH*ANDROID*BINDING*YES*CRC#") || Commdata.netbackstr.equals("*SELRELIO*PUSH*ANDROID*TOKEN*YES*CRC#")){
							ivLock.setImageResource(R.drawable.status_binding);
						}
					} catch (Exception e) {
						e.printStackTrace();
					
					}
				}
				break;
			case 1: //网络状态
				break;
			}
		}
	};
	
	/**
	 * Hides all four panels first so at most one is shown; a value outside 1 to 4 leaves all
	 * hidden. Panels 1, 3 and 4 also send a query whose reply fills that panel through mhdl.
	 */
	public void goBoard(int sort){
		
		llSettingBoard_1.setVisibility(View.INVISIBLE);
		llSettingBoard_2.setVisibility(View.INVISIBLE);
		llSettingBoard_3.setVisibility(View.INVISIBLE);
		llSettingBoard_4.setVisibility(View.INVISIBLE);
		if(sort == 1){
			llSettingBoard_1.setVisibility(View.VISIBLE);
			
			sysInfo();
		}
		else if(sort == 2){
			llSettingBoard_2.setVisibility(View.VISIBLE);
		}
		else if(sort == 3){
			llSettingBoard_3.setVisibility(View.VISIBLE);
			
			sysVersion();
		}
		else if(sort == 4){
			llSettingBoard_4.setVisibility(View.VISIBLE);
			
			checkToken();
		}
	}
	
	// 设置记住密码是否选中
	public void showBtnRemmember() {
		if(dbclass.getParaValue("IsSavePassword").equals("True")){
			Log.e("settingacitvity", "showBtnRemmember 1");
			// Alpha 255 shows the button background and 0 hides it, so the background marks the
			// checked state alongside setSelected.
			btn_remember_pwd.getBackground().setAlpha(255);
			btn_remember_pwd.setSelected(true);
		}
		else{
			Log.e("settingacitvity", "showBtnRemmember 2");
			btn_remember_pwd.getBackground().setAlpha(0);
			btn_remember_pwd.setSelected(false);
		}
		if(dbclass.getParaValue("IsAutoLogin").equals("True")){
			Log.e("settingacitvity", "showBtnRemmember 3");
			btn_autologin_pwd.getBackground().setAlpha(255);
			btn_autologin_pwd.setSelected(true);
		}
		else{
			Log.e("settingacitvity", "showBtnRemmember 4");
			btn_autologin_pwd.getBackground().setAlpha(0);
			btn_autologin_pwd.setSelected(false);
		}

	}
	
	public void showAboutme(){
		// Commdata.host_version holds whatever the last VERSION reply stored; until one arrives it
		// shows its initial value.
		String strAbout = "固件版本号:" + Commdata.host_version + "\n\n" + getString(R.string.app_email);
		tv_about_me.setText(strAbout);
	}
	
	//获取控制器时间
	public void sysInfo() {
		// The reply comes back later through BCReceiver and mhdl, not as a return value.
		String strCmd = "*JOYRILL*CONFIG*TIME*GET**#";
		SysUtil.sendBC(11, strCmd);
	}
	
	//检查绑定状态
	public void checkToken() {
		// The reply is matched in mhdl against fixed TOKEN YES/NO strings to set the lock icon.
		String strCmd = "*SELRELIO*PUSH*ANDROID*CHECK*" + user_id + "*CRC#";
		SysUtil.sendBC(11, strCmd);
	}
	
	//获取固件版本号
	public void sysVersion() {
		String strCmd = "*SELRELIO*VERSION*CRC#";
		SysUtil.sendBC(11, strCmd);
	}
	
	//绑定
	public void binding(){
		// Fields are joined with '*': with channel_id "c" and user_id "u" this sends
		// "*SELRELIO*PUSH*ANDROID*BINDING*c*u*CRC#".
		String strCmd = "*SELRELIO*PUSH*ANDROID*BINDING*" + channel_id + "*" + user_id + "*CRC#";
		SysUtil.sendBC(11, strCmd);
	}
	
	//解绑
	public void unbinding(){
		// The lock icon is not changed here; only a matching reply in mhdl updates it.
		String strCmd = "*SELRELIO*PUSH*ANDROID*UNBIND*" + user_id + "*CRC#";
		SysUtil.sendBC(11, strCmd);
	}

	/**
	 * 广播接收数据
	 */
	class BCReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent == null)
				return;
			// Only cmdid 10 is handled; any other id, or a missing one (default 0), is ignored, as
			// is any netstate other than 1, -1 or 3.
			int cmdid = intent.getIntExtra("cmdid", 0);
			if (cmdid == 10) { // 网络通信
				int flag = intent.getIntExtra("netstate", 0);
				switch (flag) {
				case 1: // 己连接服务器
					// Shared static flag; the message 1 posted with it is ignored by mhdl.
					Commdata.netconned_flag = true;
					mhdl.sendEmptyMessage(1); // 发送网络状态
					break;
				case -1: // 连接服务器失败
					Commdata.netconned_flag = false;
					mhdl.sendEmptyMessage(1); // 发送网络状态
					break;
				case 3: // 有返回的数据
					// mhdl reads the reply from this shared field when it handles message 0, so it
					// sees whatever reply was stored last.
					Commdata.netbackstr = intent.getStringExtra("cmdbackstr");
					mhdl.sendEmptyMessage(0); // 发送数据
					break;
				}
			}
		}
	}
}
