/*
 * Posts form fields to a URL and returns the reply body as UTF-8 text, with a fresh Apache
 * HttpClient for each call. ProxySelector.getDefault honours the http.proxyHost and http.proxyPort
 * system properties, which is how the tests redirect these requests.
 */
package com.hq88.celsp.utility;

import java.io.IOException;
import java.net.ProxySelector;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.ProxySelectorRoutePlanner;
import org.apache.http.util.EntityUtils;

/**
 * 以表单提交参数，返回服务器应答的内容
 */
public class SimpleClient {

	public static String doPost(String url, List<NameValuePair> params) throws IOException {
		DefaultHttpClient client = new DefaultHttpClient();
		// 走系统设置的代理
		client.setRoutePlanner(new ProxySelectorRoutePlanner(
				client.getConnectionManager().getSchemeRegistry(), ProxySelector.getDefault()));
		// The finally block shuts the connection manager down whether execution succeeds or
		// throws; IOExceptions still reach the caller.
		try {
			HttpPost post = new HttpPost(url);
			post.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
			// The body is read in full before finally runs, so the shutdown cannot cut the
			// returned text short. The status code is never checked, so an error page comes back
			// as text too.
			return EntityUtils.toString(client.execute(post).getEntity(), "UTF-8");
		} finally {
			client.getConnectionManager().shutdown();
		}
	}
}
