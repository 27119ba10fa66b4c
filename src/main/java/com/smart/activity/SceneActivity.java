/*
 * Lists the scenes in Commdata.scenebeans and, when one is tapped, passes that scene's command to
 * SysUtil.sendBC with id 11. Replies arrive as NetService broadcasts on tag_activity. BCReceiver
 * stores the connection state or the reply string in Commdata and posts to mhdl. On the main
 * thread, mhdl shows a success toast, or offers once to open WebActivity when the reply matches a
 * detector's security string. The lifecycle methods keep SocketConnectUtil.display true only while
 * the activity is on screen, and NetService checks that flag before its reconnect toast.
 */
package com.smart.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.selrelio.l.Commdata;
import com.selrelio.l.SysUtil;
import com.selrelio.tool.FileAssets;
import com.selrelio.tool.SelrelioUtil;
import com.selrelio.tool.SocketConnectUtil;
import com.smart.syniot.R;

/*************************************************************************
 * <p>类名：SceneActivity</p> 
 * <p>功能：场景列表</p>
 *************************************************************************/
public class SceneActivity extends Activity{
	
    BCReceiver bcr=new BCReceiver();  
    ListView scenelist_view;
    sceneAdapter sa;
    Button butSeceneReturn;
    /**
     * This keeps the security dialog to at most one showing per activity instance, even when more
     * matching replies arrive.
     */
    boolean webboolean = true;
    
    /**
     * The handler is created on the main thread, so toasts and dialogs can be shown from it.
     * BCReceiver posts what 0 for a reply and what 1 for a state change.
     */
    Handler mhdl = new Handler() {
    	@Override
    	public void handleMessage(Message msg) {
    		super.handleMessage(msg);
    		switch(msg.what) {
    		case 0:
    			// Commdata.netbackstr must already be set by BCReceiver before what 0 is posted.
    			if(Commdata.netbackstr.equalsIgnoreCase("*JOYRILL*OK#")){
    				Toast.makeText(Commdata.AppContext, getString(R.string.msg_scene_succeed), Commdata.ToastTime).show();
    			}
    			
    			// For each detector name the expected reply is securityString + name + "#". A
    			// match with any name raises the dialog.
    			for (int i = 0; i < SelrelioUtil.getDetectorsAllSecurityName.size(); i++) {
    				if (Commdata.netbackstr.equals(SocketConnectUtil.securityString + SelrelioUtil.getDetectorsAllSecurityName.get(i) + "#")){
    					if(webboolean){
        					webboolean = false;
        					AlertDialog d = new AlertDialog.Builder(SceneActivity.this)
        				    .setTitle(getString(R.string.securitywarning))
        				    .setPositiveButton(getString(R.string.securityonweb), new DialogInterface.OnClickListener(){
        				    @Override
        				    public void onClick(DialogInterface arg0, int arg1) {
        				    	Intent intent = new Intent(SceneActivity.this, WebActivity.class);
								startActivity(intent);
								finish();
        				    }
        				   	})
        					.setNegativeButton(getString(R.string.securityoff), null)
        					.create();
        					d.show();
        				}
    				}
				}
    			
    			break;
    		default:
    			break;
    		}
    	}
    
    
    };
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.scenelayout);
		FileAssets.sceneActivity = this;
		registerBoradcastReceiver();
		// Marks the screen as visible so NetService may show its reconnect toast.
		SocketConnectUtil.display = true;
		butSeceneReturn = findViewById(R.id.butSeceneReturn);
		butSeceneReturn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		// 场景命令格式：*SELRELIO*SCENE*sceneID**CRC#
		scenelist_view = findViewById(R.id.scenelist_view);
		scenelist_view.setCacheColorHint(0);
		scenelist_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// arg2 indexes Commdata.scenebeans directly, so the adapter must list scenes in
				// that same order. For ID 5 the command is "*SELRELIO*SCENE*5**CRC#".
				String cmdstr="*JOYRILL*SCENE*"+Commdata.scenebeans.get(arg2).getSceneID()+"**CRC#";
				SysUtil.sendBC(11, cmdstr);
			}
		});
		// Called after the click listener is set, so the list is clickable as soon as it is
		// filled.
		setAdapter();
	}
	
	void setAdapter() {
		sa = new sceneAdapter();
		scenelist_view.setAdapter(sa);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Visibility is cleared before bcr is unregistered; the receiver was registered in
		// onCreate, so the two calls pair up.
		SocketConnectUtil.display = false;
		unregisterReceiver(bcr);
	}
	
	
    /*************************************************************************
	 * <p>功能：注册广播 </p> 
	 *************************************************************************/
	void registerBoradcastReceiver() {
		IntentFilter myIntentFilter = new IntentFilter();  
		myIntentFilter.addAction(NetService.tag_activity);
		// From API 33 on, bcr is registered as not exported, so only the app's own status
		// broadcasts reach it.
		if (Build.VERSION.SDK_INT >= 33) {
			registerReceiver(bcr, myIntentFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(bcr, myIntentFilter);
		}
	}
	
	
	@Override
	protected void onRestart() {
		super.onRestart();
		SocketConnectUtil.display = true;
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		SocketConnectUtil.display = true;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		SocketConnectUtil.display = true;
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Leaving the foreground stops NetService's reconnect toasts for this screen.
		SocketConnectUtil.display = false;
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		SocketConnectUtil.display = false;
	}
	
	
	/**
	 * Lists Commdata.scenebeans by name, in that order, since a tap sends the scene at its position.
	 */
	class sceneAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return Commdata.scenebeans.size();
		}

		@Override
		public Object getItem(int position) {
			return Commdata.scenebeans.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The position serves as the id because rows map one-to-one onto Commdata.scenebeans.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Each call inflates a new row, using the platform's single-text layout.
			TextView tv = (TextView) getLayoutInflater().inflate(android.R.layout.simple_list_item_1, parent, false);
			tv.setText(Commdata.scenebeans.get(position).getSceneName());
			return tv;
		}
	}

	class BCReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context,Intent intent) {
			// Only NetService status broadcasts, marked with cmdid 10, are handled.
			if(intent!=null && intent.getIntExtra("cmdid", 0)==10){
				int flag=intent.getIntExtra("netstate", 0);
				switch(flag)
				{
					case 1://连接成功
						// The connection state is kept in the shared Commdata.netconned_flag.
						Commdata.netconned_flag=true;
						mhdl.sendEmptyMessage(1);
						break;
					case -1: //连接失败
						Commdata.netconned_flag=false;
						mhdl.sendEmptyMessage(1);
						break;
					case 3://有接收 
						// The reply is stored before the message is posted because mhdl reads it
						// from Commdata.netbackstr.
						Commdata.netbackstr=intent.getStringExtra("cmdbackstr");
						mhdl.sendEmptyMessage(0);
						break;
					default:
						break;
				}
			}
			
		}
	}
	
}
