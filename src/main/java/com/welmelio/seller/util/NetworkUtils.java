/*
 * Fetches a URL with a plain GET and returns the whole body decoded as UTF-8. It returns null for
 * a status other than 200 or for any exception. The connect and the read are each limited to ten
 * seconds.
 */
package com.welmelio.seller.util;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class NetworkUtils {

	/**
	 * GET请求，返回UTF-8内容，失败时返回null
	 */
	public static String request(String path) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(path).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream is = conn.getInputStream();
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buf = new byte[1024];
			int n;
			while ((n = is.read(buf)) > 0) {
				bos.write(buf, 0, n);
			}
			is.close();
			return bos.toString("UTF-8");
		} catch (Exception e) {
			return null;
		} finally {
			// The connection is released on every path, including the early null return for a
			// non-200 status.
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
