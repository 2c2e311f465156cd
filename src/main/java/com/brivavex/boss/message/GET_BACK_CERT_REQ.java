package com.brivavex.boss.message;

import com.brivavex.tools.transport.AbstractMessageFactory.Body;
import com.brivavex.tools.transport.RequestMessage;

/** 取用户证件：请求 */
public class GET_BACK_CERT_REQ extends RequestMessage {

	private String username, password;

	public GET_BACK_CERT_REQ(long seq, String username, String password) {
		super(seq);
		this.username = username;
		this.password = password;
	}

	public GET_BACK_CERT_REQ(long sn, byte[] content, int offset, int size) {
		super(sn);
		body(new Body(content, offset, size));
	}

	public long getType() { return 0xE040L; }
	public String getTypeDescription() { return "GET_BACK_CERT_REQ"; }

	protected void body(Body b) {
		username = b.s(username);
		password = b.s(password);
	}

	public String getUsername() { return username; }
	public String getPassword() { return password; }
}
