package com.brivavex.boss.util;

/**
 * 一次HTTP请求的应答内容（HttpUtil.doRequest的结果）
 */
public class ResponseMessage {

	private String content;

	public ResponseMessage(String content) {
		this.content = content;
	}

	public String getContent() {
		return content;
	}
}
