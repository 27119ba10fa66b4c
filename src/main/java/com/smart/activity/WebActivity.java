package com.smart.activity;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.selrelio.l.Commdata;

/*************************************************************************
 * <p>类名：WebActivity</p>
 * <p>功能：安防报警后查看摄像头页面</p>
 *************************************************************************/
public class WebActivity extends Activity {
	WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		webView = new WebView(this);
		// A plain WebViewClient keeps page loads inside this WebView instead of handing them to
		// another app.
		webView.setWebViewClient(new WebViewClient());
		setContentView(webView);
		webView.loadUrl("http://" + Commdata.Cam1ip + ":" + Commdata.Camip1port);
	}
}
