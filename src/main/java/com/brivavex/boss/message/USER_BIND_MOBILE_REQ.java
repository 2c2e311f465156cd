package com.brivavex.boss.message;

import com.brivavex.tools.transport.AbstractMessageFactory.Body;
import com.brivavex.tools.transport.RequestMessage;

/** 取用户绑定的手机号：请求 */
public class USER_BIND_MOBILE_REQ extends RequestMessage {

	private String username, password;

	public USER_BIND_MOBILE_REQ(long seq, String username, String password) {
		super(seq);
		this.username = username;
		this.password = password;
	}

	public USER_BIND_MOBILE_REQ(long sn, byte[] content, int offset, int size) {
		super(sn);
		body(new Body(content, offset, size));
	}

	public long getType() { return 0x18L; }
	public String getTypeDescription() { return "USER_BIND_MOBILE_REQ"; }

	protected void body(Body b) {
		username = b.s(username);
		password = b.s(password);
	}

	public String getUsername() { return username; }
	public String getPassword() { return password; }
}
