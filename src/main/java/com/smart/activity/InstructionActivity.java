/*
 * Builds a remote-control screen for one device, named by InstructionUtil.dtid and did, from
 * InstructionUtil.listCommandsBeans, which is read after Dbclass selects that device's commands.
 * For device types 41, 42 and 43, set command type IDs are bound to the fixed arrow, centre, mute,
 * standby and close keys from the layout. All other commands become generated buttons, three per
 * table row. Every command gets view ID 20000 plus its list index, and onClick maps a clicked ID
 * back to that index to send the command through SysUtil.sendBC. A receiver stores network replies
 * in Commdata for a Handler to show a toast or a security alert.
 */
package com.smart.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.selrelio.l.AreaBean;
import com.selrelio.l.Commdata;
import com.selrelio.l.Dbclass;
import com.selrelio.l.SysUtil;
import com.selrelio.tool.BackageTransformationPXORDP;
import com.selrelio.tool.BackageUtil;
import com.selrelio.tool.DensityUtil;
import com.selrelio.tool.InstructionUtil;
import com.selrelio.tool.SelrelioUtil;
import com.selrelio.tool.SocketConnectUtil;
import com.selrelio.tool.Utils;
import com.smart.syniot.R;

import java.io.IOException;
import java.io.InputStream;

public class InstructionActivity extends Activity implements View.OnClickListener {
	TableLayout tableLayout_instruction = null;
	TableRow tableRowInstruction = null;
	Button buttonInstruction = null;
	/**
	 * Next view ID to hand out. It starts at 20000 and advances once per command, whether the
	 * command became a fixed key or a grid button, so ID minus 20000 is always the command's list
	 * index; onClick depends on this.
	 */
	int setButtonInstructionID = 20000;
	int setMumberCirculation = 0;
	LinearLayout linearLayout = null;
	TextView instructionlayot_text = null;

	AreaBean areaBean = null;
	Dbclass dbclass = null;
	Button insertReturn = null;

	// 操作键
	Button btn_center, btn_up, btn_down, btn_left, btn_right, btn_Standby;
	ImageView img_Mute, img_Close;
	SeekBar sb_Temp;
	TextView tvTemp;

	/**
	 * Keeps the security alert in mhdl to at most one showing for this activity; the first
	 * matching reply clears it and nothing sets it back.
	 */
	boolean webboolean = true;
	/**
	 * Registered in onCreate and unregistered in onDestroy; the two calls must stay paired, or
	 * unregisterReceiver throws for a receiver that is not registered.
	 */
	BCReceiver bcr = new BCReceiver();
	/**
	 * 界面初始化
	 */
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.instructionlayout);

		// The display flag is set true on create, start, restart and resume, and false on pause,
		// stop and destroy.
		SocketConnectUtil.display = true;
		registerReceiver(bcr, new IntentFilter(NetService.tag_activity));
		dbclass = new Dbclass();
		dbclass.openDatabase();
		// 获取指令名称
		String instructionName = dbclass.getCommandsDeviceName(InstructionUtil.did);
		dbclass.selectCommandsAllData(InstructionUtil.dtid, InstructionUtil.did);
		dbclass.closeDatabase();

		tableLayout_instruction = findViewById(R.id.tableLayout_instruction);
		instructionlayot_text = findViewById(R.id.instructionlayot_text);

		instructionlayot_text.setText(instructionName);
		
		// 操作按键
		btn_center = findViewById(R.id.btn_center);
		btn_up = findViewById(R.id.btn_up);
		btn_down = findViewById(R.id.btn_down);
		btn_left = findViewById(R.id.btn_left);
		btn_right = findViewById(R.id.btn_right);
		img_Mute = findViewById(R.id.img_Mute);
		btn_Standby = findViewById(R.id.btn_Standby);
		img_Close = findViewById(R.id.img_Close);
		
		// Any exception while building the keys is caught and ignored: keys added before it stay,
		// and the rest of onCreate still runs.
		try {
			Log.e("intruction", "InstructionUtil.listCommandsBeans.size():" + InstructionUtil.listCommandsBeans.size());
			PackageInfo pi = InstructionActivity.this.getPackageManager().getPackageInfo(
								InstructionActivity.this.getPackageName(), 0);
			String packagnameString = pi.packageName;
			// When the package name contains the marker checked below, several arrow keys use
			// fixed asset images such as btn_up.png instead of the command's own icon.
			boolean isGV = false;
			if(packagnameString.indexOf("smart.gaovison")>-1){
				isGV = true;
			}
			
			// 初始化按钮
			int n = 0;
			// Button width in dp; DensityUtil turns it into pixels when the layout params are
			// built.
			int buttonWidth = 70;
			int buttonMarge = BackageTransformationPXORDP.dip2px(26.0F);
			// Each grid cell gets a third of the interface width after a 26 dp margin is taken
			// off. For example, with interfaceWidth 1080 px and a margin of 78 px, (1080 - 78) / 3
			// = 334 px per cell.
			int layoutWidth = (BackageUtil.interfaceWidth - buttonMarge)/3;
			for (int i = 0; i < InstructionUtil.listCommandsBeans.size(); i++)
			{
				// n counts only grid buttons, not fixed keys, so a new row starts after every
				// three grid buttons, e.g. at n = 0, 3, 6; a fixed key leaves an empty row for the
				// next grid button.
				if (n%3 == 0 && (tableRowInstruction == null || tableRowInstruction.getChildCount() > 0))
				{
					tableRowInstruction = new TableRow(InstructionActivity.this);
					// Every row except the one made for the first command gets 10 px of top
					// padding to space it from the row above.
					if (i!=0) {
						tableRowInstruction.setPadding(0, 10, 0, 0);
					}
					tableLayout_instruction.addView(tableRowInstruction);
				}
				
				// Becomes true when the command is bound to a fixed key. Such a command creates no
				// grid button and does not advance n, but it still uses up an ID.
				Boolean isHeader = false;
				int commancTypeId = InstructionUtil.listCommandsBeans.get(i).getCommandTypeID();
				String strIcon = InstructionUtil.listCommandsBeans.get(i).getImgIco();
				// Each device type maps its own command type IDs to the fixed keys. For any other
				// dtid, or an ID not listed, the command falls through to a grid button.
				if (InstructionUtil.dtid == 41) {
					if (commancTypeId == 30) {
						// 操作键：上
						isHeader = true;
						if (isGV) {
							setCommandButton(btn_up, "btn_up.png", setButtonInstructionID);
						} else {
							setCommandButton(btn_up, strIcon, setButtonInstructionID);
						}
					} else if (commancTypeId == 31) {
						// 操作键：下
						isHeader = true;
						if (isGV) {
							setCommandButton(btn_down, "btn_down.png", setButtonInstructionID);
						} else {
							setCommandButton(btn_down, strIcon, setButtonInstructionID);
						}
					} else  if (commancTypeId == 32) {
						// 操作键：右
						isHeader = true;
						setCommandButton(btn_right, strIcon, setButtonInstructionID);
					} else  if (commancTypeId == 33) {
						// 操作键：左
						isHeader = true;
						setCommandButton(btn_left, strIcon, setButtonInstructionID);
					} else  if (commancTypeId == 34) {
						// 操作键：中
						isHeader = true;
						setCommandButton(btn_center, strIcon, setButtonInstructionID);
					} else  if (commancTypeId == 37) {
						// 操作键：静音
						isHeader = true;
						setCommandImage(img_Mute, strIcon, setButtonInstructionID);
						// Mute and standby are made visible only when the device has a matching
						// command. The arrow and centre keys only get an icon, ID and listener
						// here, and their visibility is left as the layout sets it.
						img_Mute.setVisibility(View.VISIBLE);
					} else  if (commancTypeId == 38) {
						// 操作键：待机
						isHeader = true;
						setCommandButton(btn_Standby, strIcon, setButtonInstructionID);
						btn_Standby.setVisibility(View.VISIBLE);
					}
				}
				else if(InstructionUtil.dtid == 43) {
					if (commancTypeId == 71) {
						// 操作键：中
						isHeader = true;
						setCommandButton(btn_center, strIcon, setButtonInstructionID);
					} else if (commancTypeId == 72) {
						// 操作键：静音
						isHeader = true;
						setCommandImage(img_Mute, strIcon, setButtonInstructionID);
						img_Mute.setVisibility(View.VISIBLE);
					} else if (commancTypeId == 73) {
						// 操作键：待机
						isHeader = true;
						setCommandButton(btn_Standby, strIcon, setButtonInstructionID);
						btn_Standby.setVisibility(View.VISIBLE);
					} else if (commancTypeId == 74) {
						// 操作键：左
						isHeader = true;
						if (isGV) {
							setCommandButton(btn_left, "btn_left.png", setButtonInstructionID);
						} else {
							setCommandButton(btn_left, strIcon, setButtonInstructionID);
						}
					} else if (commancTypeId == 75) {
						// 操作键：右
						isHeader = true;
						if (isGV) {
							setCommandButton(btn_right, "btn_right.png", setButtonInstructionID);
						} else {
							setCommandButton(btn_right, strIcon, setButtonInstructionID);
						}
					} else if (commancTypeId == 76) {
						// 操作键：上
						isHeader = true;
						if (isGV) {
							setCommandButton(btn_up, "btn_up.png", setButtonInstructionID);
						} else {
							setCommandButton(btn_up, strIcon, setButtonInstructionID);
						}
					} else if (commancTypeId == 77) {
						// 操作键：下
						isHeader = true;
						if (isGV) {
							setCommandButton(btn_down, "btn_down.png", setButtonInstructionID);
						} else {
							setCommandButton(btn_down, strIcon, setButtonInstructionID);
						}
					}
				}
				else if(InstructionUtil.dtid == 42) {
					if (commancTypeId == 50) {
						// 操作键：静音
						isHeader = true;
						setCommandImage(img_Mute, strIcon, setButtonInstructionID);
						img_Mute.setVisibility(View.VISIBLE);
					} else if (commancTypeId == 51) {
						// 操作键：关
						isHeader = true;
						setCommandImage(img_Close, strIcon, setButtonInstructionID);
						// Only type 42 has a command bound to the close key, and it is shown only
						// when that command exists.
						img_Close.setVisibility(View.VISIBLE);
					} else if (commancTypeId == 54) {
						// 操作键：下
						isHeader = true;
						setCommandButton(btn_down, strIcon, setButtonInstructionID);
					} else if (commancTypeId == 55) {
						// 操作键：上
						isHeader = true;
						setCommandButton(btn_up, strIcon, setButtonInstructionID);
					} else if (commancTypeId == 56) {
						// 操作键：左
						isHeader = true;
						setCommandButton(btn_left, strIcon, setButtonInstructionID);
					} else if (commancTypeId == 57) {
						// 操作键：右
						isHeader = true;
						setCommandButton(btn_right, strIcon, setButtonInstructionID);
					} else if (commancTypeId == 58) {
						// 操作键：中
						isHeader = true;
						setCommandButton(btn_center, strIcon, setButtonInstructionID);
					}
				}
				// Each grid button sits centred in a LinearLayout set to the cell's minimum width,
				// so the three cells of a row line up.
				if(!isHeader){
					linearLayout = new LinearLayout(InstructionActivity.this);
					linearLayout.setMinimumWidth(layoutWidth);
					linearLayout.setGravity(Gravity.CENTER);
					buttonInstruction = new Button(InstructionActivity.this);
					buttonInstruction.setTextColor(Color.WHITE);
					buttonInstruction.setTextSize(12);
					// 修改图片
					Utils.setNewSelector(buttonInstruction, getResources().getDrawable(R.drawable.btn_controller_key_bg));
					// 设置ID
					buttonInstruction.setId(setButtonInstructionID);
					buttonInstruction.setText(InstructionUtil.listCommandsBeans.get(i).getCommandDisplayName());
					// Keeps long display names on one line inside the fixed 70 × 36 dp button.
					buttonInstruction.setSingleLine();
					buttonInstruction.setOnClickListener(this);
					linearLayout.addView(buttonInstruction);
					LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(DensityUtil.dip2px(InstructionActivity.this, buttonWidth),
							DensityUtil.dip2px(InstructionActivity.this, 36));

					buttonInstruction.setLayoutParams(param);
					// 修改布局
					tableRowInstruction.addView(linearLayout);
					// 是否换行
					n++;
				}
				// 累加
				setButtonInstructionID++;

				Log.e("instructionActivity_id", "isHeader:" + isHeader + " InstructionUtil.dtid:" + InstructionUtil.dtid
						+ " CommandTypeID:" + InstructionUtil.listCommandsBeans.get(i).getCommandTypeID() + " Name:"
						+ InstructionUtil.listCommandsBeans.get(i).getCommandDisplayName());

			}
		} catch (Exception e) {

		}
		
		tvTemp = findViewById(R.id.tvTemp);
		sb_Temp = findViewById(R.id.sb_Temp);
		sb_Temp.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				Log.e("InstructionActivity", "seekBar");
				// The value sent is the progress plus 10, and the label shows that value plus 6.
				// For example, progress 8 sends 18 and displays 24℃.
				int np = seekBar.getProgress()+10;
				// Uses the same command framing as onClick, with the computed value in the place
				// of a stored command value.
				String cmdstr = "*SELRELIO*COMMAND*" + InstructionUtil.dtid + "*" + InstructionUtil.did + "*" + np + "*CRC#";
				// Sent with code 11, the same code the key commands use.
				SysUtil.sendBC(11, cmdstr);
				
				int npTemp = np + 6;
				tvTemp.setText(npTemp+"℃");
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}
			
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			}
		});
		// The temperature slider and its label are shown only for device type 42.
		if(InstructionUtil.dtid != 42){
			tvTemp.setVisibility(View.GONE);
			sb_Temp.setVisibility(View.GONE);
		}

		// 返回操作
		insertReturn = findViewById(R.id.insertReturn);
		insertReturn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v)
			{
				finish();
			}

		});

	}

	// Button按钮监听事件
	public void onClick(View v)
	{
		// Looks for the index i whose ID 20000 + i equals the clicked view's ID. Fixed keys and
		// grid buttons both match, because both took IDs from the same counter. If no index
		// matches, nothing is sent.
		for (int i = 0; i < InstructionUtil.listCommandsBeans.size(); i++)
		{
			if (v.getId() == (i + 20000))
			{
				//获取指令，通过广播发送
				String cmdstr = "*SELRELIO*COMMAND*" + InstructionUtil.dtid + "*" + InstructionUtil.did + "*" + InstructionUtil.listCommandsBeans.get(i).getCommandValue()
						+ "*CRC#";
				// Stops at the first match, so each click sends exactly one command.
				SysUtil.sendBC(11, cmdstr);
				break;
			}
		}
	}

	// 重写以下方法，用于标记界面当前的状态
	@Override
	protected void onRestart()
	{
		super.onRestart();
		SocketConnectUtil.display = true;
	}

	@Override
	protected void onStart()
	{
		super.onStart();
		SocketConnectUtil.display = true;
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		SocketConnectUtil.display = true;
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		// Cleared on pause, so the flag is false whenever the screen is not in the foreground.
		SocketConnectUtil.display = false;
	}

	@Override
	protected void onStop()
	{
		super.onStop();
		SocketConnectUtil.display = false;
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		SocketConnectUtil.display = false;
		// Pairs with the registration in onCreate; after this the Handler gets no more replies
		// from the receiver.
		unregisterReceiver(bcr);
	}

	/**
	 * 按返回键时关闭界面
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// 如果是返回键,直接关闭当前界面
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			// After finish() the key event is still passed on to the superclass.
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Returns null if the asset cannot be opened or read; the stack trace is printed and the
	 * caller gets no icon.
	 */
	public Drawable getDrawableFromAssets(Context context, String imageFileName) {  
	    Drawable result = null;  
	      
	    AssetManager assets = context.getAssets();  
	    try {  
	        InputStream is = assets.open(imageFileName);  
	        result = Drawable.createFromStream( is, null );  
	        is.close();  
	  
	    } catch (IOException e) {  
	        e.printStackTrace();  
	    }  
	      
	    return result;  
	}
	
	/**
	 * Icons are read from the assets' image/ folder. A null name returns null without touching the
	 * assets, and a missing file also gives null.
	 */
	private Drawable getIconDrawable(String iconCommand){
		Drawable res = null;
		Log.e("getIconDrawable", "iconCommand:" + iconCommand);
		if (iconCommand != null) {
			res = getDrawableFromAssets(InstructionActivity.this, "image/" + iconCommand);
		}
		return res;
	}
	// 设置操作按钮
	@SuppressLint("NewApi")
	private void setCommandButton(Button btn, String icon, int id){
		Utils.setNewSelector(btn, getIconDrawable(icon));
		btn.setId(id);
		btn.setOnClickListener(this);
	};
	
	/**
	 * Unlike setCommandButton, the icon becomes the image content, and the background uses the
	 * same key selector as the grid buttons.
	 */
	public void setCommandImage(ImageView imgV, String icon, int id){
		imgV.setImageDrawable(getIconDrawable(icon));
		Utils.setNewSelector(imgV, getResources().getDrawable(R.drawable.btn_controller_key_bg));
		imgV.setId(id);
		imgV.setOnClickListener(this);
	}
	
	Handler mhdl= new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Only message 0, a command reply, is handled. Message 1, posted when the connection
			// state changes, falls through with no effect.
			switch(msg.what){
			case 0://命令返回
				// Replies are acted on only while SocketConnectUtil.socketSingle is set.
				if(SocketConnectUtil.socketSingle){
					// A reply equal, ignoring case, to this fixed OK string shows the send-success
					// toast.
					if(Commdata.netbackstr.equalsIgnoreCase("*JOYRILL*OK#")){
						Toast.makeText(Commdata.AppContext, getString(R.string.sendsuccess), Commdata.ToastTime).show();
					}
					// A reply equal to securityString, then a detector's security name, then "#"
					// raises the security alert once. Choosing the web option opens WebActivity
					// and closes this screen; the other option just dismisses the dialog.
					for(int i=0;i<SelrelioUtil.getDetectorsAllSecurityName.size();i++)
					{
						if(Commdata.netbackstr.equals(SocketConnectUtil.securityString+SelrelioUtil.getDetectorsAllSecurityName.get(i)+"#")&&webboolean)
						{
							webboolean=false;
							new AlertDialog.Builder(InstructionActivity.this)
							  .setTitle(getString(R.string.securitywarning))
							  .setPositiveButton(getString(R.string.securityonweb), new DialogInterface.OnClickListener() {
						           public void onClick(DialogInterface dialog, int whichButton) {
						        	  
						        	   Intent intent = new Intent(InstructionActivity.this, WebActivity.class);
						               startActivity(intent);
						               finish();
						           }
						       })
						       .setNegativeButton(getString(R.string.securityoff), null)
						       .create().show();
						}
						
					}
				}
				break;
			}	
		}
	};
	
	/**
	 * Only cmdid 10 is acted on. Netstate 3 stores the reply text in Commdata.netbackstr and posts
	 * message 0. Netstate -1 and 1 set Commdata.netconned_flag to false or true and post message
	 * 1.
	 */
	class BCReceiver extends BroadcastReceiver{
		public void onReceive(Context context,Intent intent)
		{
			if(intent==null){return;}
			// A missing cmdid defaults to 0, and the broadcast is ignored.
			int cmdid = intent.getIntExtra("cmdid", 0);
			int flag = 0;
			switch(cmdid)
			{
				case 10://消息推送
					flag = intent.getIntExtra("netstate", 0);
					switch(flag)
					{
					case 3://收到消息回复	
						// The reply is passed through the shared Commdata field rather than in the
						// message, so the Handler reads whatever value is stored there when it
						// runs.
						Commdata.netbackstr = intent.getStringExtra("cmdbackstr");
						mhdl.sendEmptyMessage(0);
						break;
					case -1://网络未建立
						Commdata.netconned_flag = false;
						mhdl.sendEmptyMessage(1);
						break;
					case 1://网路已经建立
						Commdata.netconned_flag = true;
						mhdl.sendEmptyMessage(1);
						break;
					}
					break;
			}
		}
	}
	
	

}
