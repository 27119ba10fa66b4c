/*
 * Runs the app's socket link in the background. Activities send it broadcasts on tag_service whose
 * cmdid extra asks it to connect, check the link, send a command or start periodic checks. It
 * answers on tag_activity through connectstate, which a Cmdcn instance calls when a connection
 * succeeds, fails or receives data. The first success starts a reader thread and a 200 ms polling
 * thread, and both go through the current mcmdcn field. A timer started by cmdid 99 runs netcheck
 * every 4 s; if mcmdcn.readJudge is still empty 3.5 s after a probe, the connection is replaced
 * with a fresh Cmdcn.
 */
package com.smart.activity;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.selrelio.l.Cmdcn;
import com.selrelio.l.SysUtil;
import com.selrelio.tool.SocketConnectUtil;
import com.smart.syniot.R;

import java.util.Timer;
import java.util.TimerTask;

/*************************************************************************
 * <p>类名：NetService</p> 
 * <p>功能：网络服务层</p>
 * 
 *************************************************************************/
@SuppressWarnings("deprecation")
public class NetService extends Service implements Cmdcn.connback  {
	private String Tag="NetService";
	/**
	 * Action that CommandReceiver is registered for; activities reach the service only through
	 * broadcasts with it.
	 */
	public static final String tag_service="com.smart.yidiantong.service";
	/**
	 * Action of every status broadcast built in connectstate; SceneActivity registers its receiver
	 * for it.
	 */
	public static final String tag_activity="com.smart.yidiantong.activity";
	private CommandReceiver cr;
	connetth mc;
	private DelayedSendMessage sendMsg;
	private ReadNetTh rth;

	/**
	 * readJudgeThread replaces this field after a failed check. ReadNetTh and DelayedSendMessage
	 * read the field on every call, so they move to the new connection without being restarted.
	 */
	private Cmdcn mcmdcn;
	private Timer timer;
	private TimerTask checktask;

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means the service cannot be bound; it is driven only by broadcasts.
		return null;
	}
	
	/*************************************************************************
	 * <p>功能：初始化</p> 
	 *************************************************************************/
	@Override
	public void onCreate() {
		super.onCreate();
		cr=new CommandReceiver();
		registerBoradcastReceiver();
		mcmdcn=new Cmdcn();
		// The callback is set before any connect call, so connectstate gets the first state
		// change.
		mcmdcn.setcallback(this);

		rth = new ReadNetTh();

		sendMsg = new DelayedSendMessage();
	}
	/*************************************************************************
	 * <p>功能：网络服务层退出</p> 
	 *************************************************************************/
	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(cr);
		mcmdcn.disconnect();
		// Ends the whole app process, which also stops the reader, poller and timer threads still
		// running in it.
		android.os.Process.killProcess(android.os.Process.myPid());
	}
	
	/*************************************************************************
	 * <p>功能：网络状态的回调函数</p> 
	 * <p>参数 flag：
	 * 1：连接成功 ，-1：连接失败，3：有接收 <br></p>
	 *************************************************************************/
	@Override
	public void connectstate(int flag) {
		Intent intent=new Intent();
		intent.setAction(tag_activity);
		// Restricting the intent to this package keeps status broadcasts inside the app. Receivers
		// recognise them by cmdid 10 and read netstate.
		intent.setPackage(getPackageName());
		intent.putExtra("cmdid", 10);
		intent.putExtra("netstate", flag);
		switch (flag){
			case -1: //连接失败
				sendBroadcast(intent);
				break;
			case 1://连接成功
				sendBroadcast(intent);
				Log.d("Net","flag = "+flag);
				// A Thread can be started only once. A started rth keeps reading mcmdcn across
				// reconnects and sendMsg keeps polling, so each is started only while it is new;
				// readJudgeThread prepares a fresh rth after a reconnect.
				if (rth.getState() == Thread.State.NEW) rth.start();
				if (sendMsg.getState() == Thread.State.NEW) sendMsg.start();
				break;
			case 3://有接收
				// The latest reply is read from the static Cmdcn.cmdbackstr when this broadcast is
				// built.
				intent.putExtra("cmdbackstr", Cmdcn.cmdbackstr);
				intent.putExtra("log","NetServiece 1");
				Log.d("Net","cmdbackstr = "+Cmdcn.cmdbackstr);
				sendBroadcast(intent);
				break;
			default:
				break;
		}
	}
	
	/*************************************************************************
	 * <p>功能：网络检查</p> 
	 *************************************************************************/
	void netcheck() { 
		// Clearing readJudge first means readJudgeThread only sees a value set after this probe.
		mcmdcn.readJudge = "";
		SysUtil.sendBC(11, "*SELRELIO*CONNECT#");
		// temp stays false while a check thread sleeps, so timer ticks during the wait start no
		// second check. With ticks at 2 s and 6 s, the thread started at 2 s ends near 5.5 s, so
		// the 6 s tick can start a new one.
		if(temp){
			temp = false;
			new readJudgeThread().start();
		}
	}
	
	int numberTimesdata  = 4;
	boolean numberOne = true;
	/*************************************************************************
	 * <p>功能：连接超时线程</p> 
	 *************************************************************************/
	class readJudgeThread extends Thread{
		@Override
		public void run() {
			super.run();
			try {
				sleep(3500);
				// An unchanged readJudge counts as a lost link: a toast is shown, the old Cmdcn is
				// dropped and a new one connects on this thread. rth is replaced with a NEW thread
				// so the next connectstate(1) can start it.
				if(mcmdcn.readJudge == ""){
					// The handler is bound to the main looper so the Toast is made on the UI
					// thread.
					handler01 = new MyHandler01(getMainLooper());
					Message message = handler01.obtainMessage(1);
					handler01.sendMessage(message);
					mcmdcn.disconnect();
					mcmdcn = new Cmdcn();
					mcmdcn.setcallback(NetService.this);
					mcmdcn.connect();
					rth=new ReadNetTh();
					
				}
				
				// This is reset after the reconnect attempt returns, so the next timer tick may
				// start another check.
				temp = true;
				
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
	
	 boolean temp = true;
	
	/*************************************************************************
	 * <p>功能：显示Toast  </p> 
	 *************************************************************************/
	MyHandler01 handler01 = null;
	class MyHandler01 extends Handler{
		public MyHandler01(Looper looper) {
			super(looper);
		}
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				// display is true only while SceneActivity is visible, so the reconnect toast
				// appears only there.
				if(SocketConnectUtil.display)
				Toast.makeText(NetService.this, getString(R.string.login_reconnect), Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
	}
	
	boolean securityBoolean = true;
	/*************************************************************************
	 * <p>功能：十秒之后将 securityBoolean 置为 true  </p> 
	 *************************************************************************/
	class myThreadNumberSecurity extends Thread{
		@Override
		public void run() {
			super.run();
				try {
					Thread.sleep(10000);
					securityBoolean =true;
				} catch (Exception e) {
					e.printStackTrace();
				}
		}
	}
	
	
	public void sendNotification(String sendText) {
	
	}
	
	
	

	/*************************************************************************
	 * <p>功能：读取网络数据线程</p> 
	 *************************************************************************/
	class ReadNetTh extends Thread{
		@Override
		public void run() {
			super.run();
			// The loop runs until the static flag turns false, and each pass reads mcmdcn afresh.
			while(SocketConnectUtil.getReadNetTh) {
				mcmdcn.readcmd();
			}
		}
	}
	
	
	/*************************************************************************
	 * <p>功能：连接网络线程  </p> 
	 *************************************************************************/
	class connetth extends Thread{
		@Override
		public void run() {
			super.run();
			// The connection runs on this thread because onReceive runs on the main thread.
			mcmdcn.connect();
		}
	}
	
	
	/*************************************************************************
	 * <p>功能：广播接收器   </p> 
	 *************************************************************************/
	class CommandReceiver extends BroadcastReceiver{
		@SuppressWarnings("static-access")
		@Override
		public void onReceive(Context context, final Intent intent) {
			if(intent!=null ){
				if(intent.getAction().equals(NetService.tag_service)){
					int cmdId=intent.getIntExtra("cmdid", 0);
					switch(cmdId) {
						case 10:   //联网
							Log.d(Tag, "cmdId = "+cmdId);
							String mhostaddrs=intent.getStringExtra("hostaddrs");
							// The port falls back to 8000 when the sender gives none.
							int mhostport=intent.getIntExtra("hostport", 8000);
							// A connection is only started when checkconnet finds no live link to
							// the same host and port, so repeated requests open no second socket.
							// The static host and port are stored so that later checks compare
							// against this target.
							if (!checkconnet(mhostaddrs,mhostport,false)) {
								Cmdcn.hostaddrs =mhostaddrs;
								Cmdcn.hostport = mhostport;
								mc = new connetth();
								mc.start();
							}
							break;
						case 12://查看网络
							mhostaddrs=intent.getStringExtra("hostaddrs");
							mhostport=intent.getIntExtra("hostport", 8000);
							// This only reports the state as connectstate 1 or -1 and never
							// reconnects.
							checkconnet(mhostaddrs,mhostport,true);
							break;
						case 11://发送命令
							String cmd=intent.getStringExtra("sendcmd");
	                        // The command goes to whichever Cmdcn is current at this moment.
	                        mcmdcn.sendcmd(cmd);
							break;
						case 99://启动定时网络检查
							// The flag is cleared once the timer is scheduled, so later cmdid 99
							// broadcasts create no further timers.
							if(SocketConnectUtil.socketTempOnOff){
								checktask=new TimerTask() {
									@Override
									public void run() {
										netcheck();
									}
								};
								timer=new Timer();
								// The first check runs after 2 s and then every 4 s.
								timer.schedule(checktask, 2000, 4000);
								SocketConnectUtil.socketTempOnOff=false;
							}
							break;
						default:
							break;
					}//switch
				}
			}
		}
	}
	/*************************************************************************
	 * <p>功能：检测网络连接 </p> 
	 *************************************************************************/
	boolean checkconnet(String hostaddrs,int hostport,boolean issend) {
		boolean ismyc=true;
		try {
			// Any mismatch means not connected. For example, with a link to a host on port 8000, a
			// request for the same host on port 8001 returns false.
			if (mcmdcn==null || !mcmdcn.isconnect() 
					|| (!Cmdcn.hostaddrs.equals(hostaddrs)) || (Cmdcn.hostport != hostport)) ismyc=false;
			if (ismyc) {
				if (issend) connectstate(1);
				return true;
			} else {
				if (issend) connectstate(-1);
				return false;
			}
		} catch (Exception e) {
			if (issend) connectstate(-1);
			return false;
		}
	}
	
	
	/*************************************************************************
	 * <p>功能：发送命令线程</p> 
	 *************************************************************************/
	class DelayedSendMessage extends Thread {

		@Override
		public void run() {
			super.run();
				while (Cmdcn.queueState) {
					mcmdcn.pollSocket();
					try {
						// The 200 ms pause gives about five polls per second while
						// Cmdcn.queueState stays true.
						sleep(200);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
		}
	}
	
	/*************************************************************************
	 * <p>功能：注册广播 </p> 
	 *************************************************************************/
	void registerBoradcastReceiver() {
		IntentFilter myIntentFilter = new IntentFilter();  
		myIntentFilter.addAction(tag_service);
		// From API 33 on, the receiver is registered as not exported, so only broadcasts from
		// within the app reach it.
		if (Build.VERSION.SDK_INT >= 33) {
			registerReceiver(cr, myIntentFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(cr, myIntentFilter);
		}
	}
}
