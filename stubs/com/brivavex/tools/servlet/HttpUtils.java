/*
 * Stand-in for the maker's tools library (com.brivavex.tools.servlet.HttpUtils), which no registry serves:
 * only the members that BOSS calls, written from their callers, on the JDK's HttpURLConnection.
 */
package com.brivavex.tools.servlet;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Map;

public class HttpUtils {

	/**
	 * GETs url. The entries of headers go out as request headers; on return headers holds the response
	 * headers (name -> value) and "Response-Code" -> the status as an Integer. Answers the body, also
	 * that of an error status. A space in url goes out as %20.
	 */
	@SuppressWarnings({ "rawtypes" })
	public static byte[] webGet(URL url, Map headers, int connectTimeout, int readTimeout) throws IOException {
		return request(url, "GET", null, headers, connectTimeout, readTimeout);
	}

	/** POSTs body to url; headers as for webGet. */
	@SuppressWarnings({ "rawtypes" })
	public static byte[] webPost(URL url, byte[] body, Map headers, int connectTimeout, int readTimeout) throws IOException {
		return request(url, "POST", body, headers, connectTimeout, readTimeout);
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	private static byte[] request(URL url, String method, byte[] body, Map headers, int connectTimeout, int readTimeout) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url.toString().replace(" ", "%20")).openConnection();
		try {
			conn.setRequestMethod(method);
			conn.setConnectTimeout(connectTimeout);
			conn.setReadTimeout(readTimeout);
			for (Object o : headers.entrySet()) {
				Map.Entry e = (Map.Entry) o;
				conn.setRequestProperty(String.valueOf(e.getKey()), String.valueOf(e.getValue()));
			}
			if (body != null) {
				conn.setDoOutput(true);
				OutputStream out = conn.getOutputStream();
				out.write(body);
				out.close();
			}
			int code = conn.getResponseCode();
			for (String name : new ArrayList<String>(conn.getHeaderFields().keySet())) {
				if (name != null) {
					headers.put(name, conn.getHeaderField(name));
				}
			}
			headers.put("Response-Code", Integer.valueOf(code));
			InputStream in = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			if (in != null) {
				byte[] buf = new byte[4096];
				for (int n; (n = in.read(buf)) > 0;) {
					bytes.write(buf, 0, n);
				}
				in.close();
			}
			return bytes.toByteArray();
		} finally {
			conn.disconnect();
		}
	}
}
