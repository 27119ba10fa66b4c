/*
 * Branches on the intent's action string and ignores actions that match none of the three. A bind
 * response's JSON content is parsed, and the channel_id, user_id and package name are written to
 * the "baidu" preferences. runSynTokenInfo is then started on a new thread, reads those values
 * back and sends them to the collect server. Saving must therefore finish before the thread
 * starts.
 */
package com.selrelio.tool;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.selrelio.l.Commdata;
import com.smart.activity.SelrelioActivity;

import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Handles push service broadcasts: logs messages, saves the channel and user ids returned by a
 * bind request, and opens SelrelioActivity when a notification is tapped.
 */
public class PushMessageReceiver extends BroadcastReceiver {
	/** 推送Tag */
	public static final String TAG = PushMessageReceiver.class.getSimpleName();

	AlertDialog.Builder builder;

	@Override
	public void onReceive(final Context context, Intent intent) {

		Log.d(TAG, ">>> Receive intent: \r\n" + intent);

		if (intent.getAction().equals("com.baidu.android.pushservice.action.MESSAGE")) {// 消息返回

			String message = intent.getExtras().getString(
					"message_string");

			Log.i(TAG, "onMessage: " + message);

			// 消息的用户自定义内容读取方式

			Log.d(TAG,

					"EXTRA_EXTRA = "

							+ intent.getStringExtra("extra_extra_custom_content"));


		} else if (intent.getAction().equals("com.baidu.android.pushservice.action.RECEIVE")) {// 客户端向百度云推送服务发起请求后，返回结果的action

			// 处理绑定等方法的返回数据
			String method = intent.getStringExtra("method");
			// 方法执行后的结果
			int errorCode = intent.getIntExtra("error_msg", 0);

			// Only a response that carries a content byte array is parsed and saved; otherwise the
			// method and result are only logged.
			if (intent.getByteArrayExtra("content") != null) {
				// The bytes are decoded with the platform default charset before JSON parsing.
				String content = new String(intent
						.getByteArrayExtra("content"));

				try {

					Log.d(TAG,
							"JSONObject: " + "content : "+content
									);

					JSONObject objContent = new JSONObject(content);
					// If response_params is absent, optJSONObject returns null and the next line
					// throws; the catch below prints the error, and nothing is saved.
					JSONObject response_params= objContent.optJSONObject("response_params");
					String channel_id= response_params.optString("channel_id");
					String user_id= response_params.optString("user_id");
					String packageName =  context.getPackageManager().getPackageInfo(context.getPackageName(), 0).packageName;
					SharedPreferences settings = Commdata.AppContext.getSharedPreferences("baidu", Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = settings.edit();
					editor.putString("channel_id", channel_id);
					editor.putString("user_id",user_id);
					editor.putString("packageName", packageName);
					// commit writes synchronously, so the values are stored before the sync thread
					// started on the next line reads them back.
					editor.commit();
					System.out.println("user_id:"+user_id);
					// The upload runs on its own thread instead of the main thread, which is where
					// onReceive is called.
					new Thread(runSynTokenInfo).start();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			Log.d(TAG, "onMessage: " + "method : " + method);

			Log.d(TAG,

					"onMessage: " + "result : " + errorCode

			);

		} else if (intent.getAction().equals("com.baidu.android.pushservice.action.notification.CLICK")) {

			String title = intent.getStringExtra("notification_title");

			String content = intent.getStringExtra("notification_content");

			// 自定义内容的获取方式

			Log.d(TAG, "intent=" + intent.toUri(0));

			Log.d(TAG,

					"EXTRA_EXTRA = "

							+ intent.getStringExtra(

									"extra_extra_custom_content"

							)

			);

			Intent aIntent = new Intent();

			// NEW_TASK is required because a receiver's context is not an activity.
			aIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

			aIntent.setClass(context, SelrelioActivity.class);

			aIntent.putExtra("notification_title", title);

			aIntent.putExtra("notification_content", content);

			context.startActivity(aIntent);

		}
	}
	// 将保存的推送绑定信息同步到服务器
	Runnable runSynTokenInfo=new Runnable() {
		
		@Override
		public void run() {
			SharedPreferences preferences = Commdata.AppContext.getSharedPreferences("baidu", Context.MODE_PRIVATE);
			String channel_id = preferences.getString("channel_id","");
			String user_id = preferences.getString("user_id","");
			String packageName = preferences.getString("packageName","");
			// Empty strings mean the value was never saved. channel_id and user_id must both be
			// non-empty before anything is sent, but packageName may be empty.
			if(channel_id!=null && channel_id.length()>0 && user_id!=null && user_id.length()>0)
			{
			// The server address is read from the "data" preferences under collect_server and
			// falls back to the built-in default when it is unset.
			String collectServer = Commdata.AppContext.getSharedPreferences("data", Context.MODE_PRIVATE).getString("collect_server", "203.0.113.10:7008");
			// Each value is URL-encoded, so characters such as & or = in an id cannot break the
			// query string.
			String strUrl = "http://"+collectServer+"/collect?os_type=android&package_name="+encodeParam(packageName)+"&channel_id="+encodeParam(channel_id)+"&token="+encodeParam(user_id);
			String htmlContent = HttpUtil.post(strUrl);
			System.out.println("runSynTokenInfo......strUrl:"+strUrl+" content:"+htmlContent);
			}
			else
			{
				System.out.println("channel_id or user_id is null");
			}
		}
	};

	/**
	 * UTF-8 is always supported by Java, so the catch only satisfies the checked exception in the
	 * signature.
	 */
	private static String encodeParam(String value) {
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

}
