/*
 * Reads the whole body at a URL into a string, returning null when HttpRequestUtils gives no
 * stream.
 */
package com.hq88.celsp.utility;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 请求获取json
 * 
 */
public class HttpUtils {
	/**
	 * 读取url返回的内容并转换为字符串
	 * 
	 * @throws IOException
	 */
	public static String getRequest(String url) throws IOException {
		String result = null;
		InputStream is = HttpRequestUtils.getStreamFromURL(url);
		if (is != null) {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			byte[] buff = new byte[1024];
			int readLength = 0;
			try {
				// Copies 1024-byte chunks until read returns -1; the finally still closes the
				// input if a read throws.
				while ((readLength = is.read(buff)) != -1) {
					baos.write(buff, 0, readLength);
				}
			} finally {
				is.close(); // 关闭输入流
			}
			baos.close(); // 关闭流
			// Decodes using the platform default charset.
			result = baos.toString(); // 字节数组转换为字符串
		}
		return result;
	}

}
