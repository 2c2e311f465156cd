package com.brivavex.boss.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpMethodBase;
import org.apache.commons.httpclient.NameValuePair;
import org.apache.commons.httpclient.methods.GetMethod;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.util.EncodingUtil;

/**
 * 用commons-httpclient发送表单请求，保持同一个HttpClient的cookie
 */
public class HttpUtil {

	/**
	 * method为"post"时参数作为表单提交，否则附加在url的查询串上；参数和应答都按encoding编码
	 */
	public ResponseMessage doRequest(HttpClient client, String url, String method, Map<String, String> params, String encoding) {
		NameValuePair[] pairs = new NameValuePair[params.size()];
		int i = 0;
		for (Map.Entry<String, String> e : params.entrySet()) {
			pairs[i++] = new NameValuePair(e.getKey(), e.getValue());
		}
		HttpMethodBase request;
		if ("post".equalsIgnoreCase(method)) {
			PostMethod post = new PostMethod(url);
			post.addParameters(pairs);
			request = post;
		} else {
			request = new GetMethod(pairs.length == 0 ? url : url + (url.indexOf('?') < 0 ? "?" : "&") + EncodingUtil.formUrlEncode(pairs, encoding));
		}
		request.getParams().setContentCharset(encoding);
		try {
			client.executeMethod(request);
			InputStream in = request.getResponseBodyAsStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; in != null && (n = in.read(buf)) > 0;) {
				out.write(buf, 0, n);
			}
			return new ResponseMessage(new String(out.toByteArray(), encoding));
		} catch (IOException e) {
			throw new IllegalStateException("[请求失败] [" + url + "]", e);
		} finally {
			request.releaseConnection();
		}
	}
}
