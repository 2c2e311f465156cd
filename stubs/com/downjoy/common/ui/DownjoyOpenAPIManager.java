/*
 * Stand-in for 当乐 (Downjoy)'s open-API SDK (com.downjoy.common.ui.DownjoyOpenAPIManager), which no registry
 * serves: only the members that BOSS calls, written from their callers. It is the client of 当乐's sign-in
 * service at the host it is given: each call is a signed GET of http://HOST/openapi/member/login, answered
 * by 当乐 (here the stand-in server's standin.DownjoyApi).
 */
package com.downjoy.common.ui;

import java.io.IOException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicLong;

import com.brivavex.tools.servlet.HttpUtils;
import com.downjoy.common.crypto.MessageDigest;

public class DownjoyOpenAPIManager {

	private static final AtomicLong callId = new AtomicLong(System.currentTimeMillis());

	private final int apiKey;
	private final String secret;
	private final String host;
	private final int timeout;

	public DownjoyOpenAPIManager(int apiKey, String secret, String host, int timeout) {
		this.apiKey = apiKey;
		this.secret = secret;
		this.host = host;
		this.timeout = timeout;
	}

	/**
	 * Signs in the member mid (or username, when given) with the SHA-256 hex digest of the password.
	 * Answers 当乐's XML, whose root element's status attribute is "0" on success; null when the service
	 * answers no 200 status.
	 */
	public String login(long mid, String username, String password) throws Exception {
		TreeMap<String, String> params = new TreeMap<String, String>();
		params.put("api_key", String.valueOf(apiKey));
		params.put("call_id", String.valueOf(callId.incrementAndGet()));
		params.put("mid", String.valueOf(mid));
		if (username != null) {
			params.put("username", username);
		}
		params.put("password", password);
		StringBuilder query = new StringBuilder();
		for (Map.Entry<String, String> e : params.entrySet()) {
			query.append(e.getKey()).append('=').append(URLEncoder.encode(e.getValue(), "UTF-8")).append('&');
		}
		query.append("sig=").append(sign(params, secret));
		HashMap<String, Object> headers = new HashMap<String, Object>();
		byte[] answer = HttpUtils.webGet(new URL("http://" + host + "/openapi/member/login?" + query), headers, timeout, timeout);
		return Integer.valueOf(200).equals(headers.get("Response-Code")) ? new String(answer, "UTF-8") : null;
	}

	/** The sig of a call: MD5 hex of its name=value pairs in name order, then the secret. */
	public static String sign(Map<String, String> params, String secret) throws IOException {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> e : new TreeMap<String, String>(params).entrySet()) {
			if (!"sig".equals(e.getKey())) {
				sb.append(e.getKey()).append('=').append(e.getValue());
			}
		}
		try {
			return MessageDigest.getInstance("MD5").getDigest(sb.append(secret).toString());
		} catch (Exception e) {
			throw new IOException(e);
		}
	}
}
