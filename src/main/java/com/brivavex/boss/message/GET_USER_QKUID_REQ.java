package com.brivavex.boss.message;

import com.brivavex.tools.transport.AbstractMessageFactory.Body;
import com.brivavex.tools.transport.RequestMessage;

/** 取用户的QKU id：请求 */
public class GET_USER_QKUID_REQ extends RequestMessage {

	private String username;

	public GET_USER_QKUID_REQ(long seq, String username) {
		super(seq);
		this.username = username;
	}

	public GET_USER_QKUID_REQ(long sn, byte[] content, int offset, int size) {
		super(sn);
		body(new Body(content, offset, size));
	}

	public long getType() { return 0xE044L; }
	public String getTypeDescription() { return "GET_USER_QKUID_REQ"; }

	protected void body(Body b) {
		username = b.s(username);
	}

	public String getUsername() { return username; }
}
