package com.selrelio.tool;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpUtil {
	// POST 请求，返回应答内容，失败时为 null
	public static String post(String url) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setRequestMethod("POST");
			// Ten seconds to connect and ten per read; any failure, including a timeout, ends in
			// the catch and returns null.
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			InputStream is = conn.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buf = new byte[1024];
			int n;
			while ((n = is.read(buf)) > 0) {
				body.write(buf, 0, n);
			}
			is.close();
			conn.disconnect();
			return body.toString("UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
