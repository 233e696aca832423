/*
 * Fetches a URL with a plain GET and hands back the reply stream.
 */
package com.hq88.celsp.utility;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpRequestUtils {

	/**
	 * GET请求url，返回应答的输入流；请求失败返回null
	 */
	public static InputStream getStreamFromURL(String url) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			// Any status other than 200, or any exception such as a malformed URL or a refused
			// connection, yields null. The caller owns the stream and must close it.
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				return conn.getInputStream();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
