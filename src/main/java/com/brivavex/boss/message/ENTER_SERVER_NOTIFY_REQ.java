package com.brivavex.boss.message;

import com.brivavex.tools.transport.AbstractMessageFactory.Body;
import com.brivavex.tools.transport.RequestMessage;

/** 通知用户进入服务器：请求 */
public class ENTER_SERVER_NOTIFY_REQ extends RequestMessage {

	private String server, username;

	public ENTER_SERVER_NOTIFY_REQ(long seq, String server, String username) {
		super(seq);
		this.server = server;
		this.username = username;
	}

	public ENTER_SERVER_NOTIFY_REQ(long sn, byte[] content, int offset, int size) {
		super(sn);
		body(new Body(content, offset, size));
	}

	public long getType() { return 0xE015L; }
	public String getTypeDescription() { return "ENTER_SERVER_NOTIFY_REQ"; }

	protected void body(Body b) {
		server = b.s(server);
		username = b.s(username);
	}

	public String getServer() { return server; }
	public String getUsername() { return username; }
}
