/*
 * POSTs form-encoded name-value pairs to a URL and parses the whole UTF-8 response body as one
 * JSON object, blocking the calling thread for up to the timeouts.
 */
package com.lorrarel.www.util;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONObject;

/**
 * 以表单POST参数对，把返回内容解析为JSON
 */
public class JSONParser {

	/**
	 * Milliseconds, used for both connecting and reading.
	 */
	private static final int TIMEOUT = 15000;

	public JSONObject getJSONFromUrl(String url, List<NameValuePair> params) throws Exception {
		StringBuilder body = new StringBuilder();
		if (params != null) {
			for (NameValuePair pair : params) {
				if (body.length() > 0)
					body.append('&');
				// Names and values are both URL-encoded, and a null value is sent as empty, so a=1
				// and b=null give a=1&b=; null params send an empty body.
				body.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=')
						.append(URLEncoder.encode(pair.getValue() == null ? "" : pair.getValue(), "UTF-8"));
			}
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream os = conn.getOutputStream();
			os.write(body.toString().getBytes("UTF-8"));
			os.close();
			// Reading the response completes the request; an HTTP error status makes this throw
			// instead of returning the error body.
			InputStream is = conn.getInputStream();
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = is.read(buf)) > 0;)
				bos.write(buf, 0, n);
			is.close();
			// A body that is not a JSON object throws JSONException to the caller.
			return new JSONObject(bos.toString("UTF-8"));
		} finally {
			// Disconnect runs even when writing, reading or parsing fails.
			conn.disconnect();
		}
	}
}
