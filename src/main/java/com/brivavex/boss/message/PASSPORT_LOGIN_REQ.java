package com.brivavex.boss.message;

import com.brivavex.tools.transport.AbstractMessageFactory.Body;
import com.brivavex.tools.transport.RequestMessage;

/** 通行证登录：请求 */
public class PASSPORT_LOGIN_REQ extends RequestMessage {

	private String username, passwd, server;

	public PASSPORT_LOGIN_REQ(long seq, String username, String passwd, String server) {
		super(seq);
		this.username = username;
		this.passwd = passwd;
		this.server = server;
	}

	public PASSPORT_LOGIN_REQ(long sn, byte[] content, int offset, int size) {
		super(sn);
		body(new Body(content, offset, size));
	}

	public long getType() { return 0xE002L; }
	public String getTypeDescription() { return "PASSPORT_LOGIN_REQ"; }

	protected void body(Body b) {
		username = b.s(username);
		passwd = b.s(passwd);
		server = b.s(server);
	}

	public String getUsername() { return username; }
	public String getPasswd() { return passwd; }
	public String getServer() { return server; }
}
