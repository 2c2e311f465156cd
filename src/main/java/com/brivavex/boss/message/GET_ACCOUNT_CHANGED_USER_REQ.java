package com.brivavex.boss.message;

import com.brivavex.tools.transport.AbstractMessageFactory.Body;
import com.brivavex.tools.transport.RequestMessage;

/** 取账户有变化的用户及余额：请求 */
public class GET_ACCOUNT_CHANGED_USER_REQ extends RequestMessage {

	private String game, server;

	public GET_ACCOUNT_CHANGED_USER_REQ(long seq, String game, String server) {
		super(seq);
		this.game = game;
		this.server = server;
	}

	public GET_ACCOUNT_CHANGED_USER_REQ(long sn, byte[] content, int offset, int size) {
		super(sn);
		body(new Body(content, offset, size));
	}

	public long getType() { return 0xE018L; }
	public String getTypeDescription() { return "GET_ACCOUNT_CHANGED_USER_REQ"; }

	protected void body(Body b) {
		game = b.s(game);
		server = b.s(server);
	}

	public String getGame() { return game; }
	public String getServer() { return server; }
}
