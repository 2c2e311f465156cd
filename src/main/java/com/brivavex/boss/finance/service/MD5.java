package com.brivavex.boss.finance.service;

import com.brivavex.tools.text.StringUtil;

/**
 * MD5摘要，当乐的请求和回调用它签名
 */
public class MD5 {

	/**
	 * 字符串(UTF-8)的MD5，32位十六进制
	 */
	public static String MD5Encode(String origin) {
		return StringUtil.hash(origin);
	}
}
