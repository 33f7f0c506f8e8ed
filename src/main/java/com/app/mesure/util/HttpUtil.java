/*
 * Synchronous form POST over HttpURLConnection. A 200 answer's body comes back as UTF-8 text, and
 * every other outcome becomes an M_Exception.
 */
package com.app.mesure.util;

import com.app.mesure.M_Exception;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class HttpUtil {
	/** Posts the pairs as a form and returns the answer's body. */
	public static String doPost(String url, List<BasicNameValuePair> params) throws M_Exception {
		try {
			StringBuilder form = new StringBuilder();
			for (BasicNameValuePair pair : params) {
				// Pairs are joined with '&' in list order, e.g. (user, "a b") and (pw, "1") give
				// user=a+b&pw=1.
				if (form.length() > 0) form.append('&');
				form.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=')
						.append(URLEncoder.encode(pair.getValue(), "UTF-8"));
			}
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			// Connecting and reading each give up after 10 seconds, and that surfaces as an
			// IOException below.
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			try (OutputStream out = conn.getOutputStream()) {
				out.write(form.toString().getBytes("UTF-8"));
			}
			// Any status other than 200, even 201, fails with the code in the message, e.g. "HTTP
			// 404".
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new M_Exception("HTTP " + conn.getResponseCode());
			}
			try (InputStream in = conn.getInputStream()) {
				return new String(in.readAllBytes(), "UTF-8");
			}
		} catch (IOException e) {
			// Network and timeout errors are wrapped, so callers catch only M_Exception.
			throw new M_Exception(e);
		}
	}
}
