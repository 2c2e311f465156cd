package com.brivavex.boss.message;

import com.brivavex.tools.transport.AbstractMessageFactory.Body;
import com.brivavex.tools.transport.RequestMessage;

/** 通知用户充值新台币：请求 */
public class USER_SAVENTD_NOTIFY_REQ extends RequestMessage {

	private String username;

	public USER_SAVENTD_NOTIFY_REQ(long seq, String username) {
		super(seq);
		this.username = username;
	}

	public USER_SAVENTD_NOTIFY_REQ(long sn, byte[] content, int offset, int size) {
		super(sn);
		body(new Body(content, offset, size));
	}

	public long getType() { return 0xE045L; }
	public String getTypeDescription() { return "USER_SAVENTD_NOTIFY_REQ"; }

	protected void body(Body b) {
		username = b.s(username);
	}

	public String getUsername() { return username; }
}
