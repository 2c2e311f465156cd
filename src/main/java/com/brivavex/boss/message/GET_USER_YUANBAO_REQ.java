package com.brivavex.boss.message;

import com.brivavex.tools.transport.AbstractMessageFactory.Body;
import com.brivavex.tools.transport.RequestMessage;

/** 取用户的元宝余额：请求 */
public class GET_USER_YUANBAO_REQ extends RequestMessage {

	private String username, game;

	public GET_USER_YUANBAO_REQ(long seq, String username, String game) {
		super(seq);
		this.username = username;
		this.game = game;
	}

	public GET_USER_YUANBAO_REQ(long sn, byte[] content, int offset, int size) {
		super(sn);
		body(new Body(content, offset, size));
	}

	public long getType() { return 0xE017L; }
	public String getTypeDescription() { return "GET_USER_YUANBAO_REQ"; }

	protected void body(Body b) {
		username = b.s(username);
		game = b.s(game);
	}

	public String getUsername() { return username; }
	public String getGame() { return game; }
}
