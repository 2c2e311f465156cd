package com.brivavex.boss.message;

import com.brivavex.tools.transport.AbstractMessageFactory.Body;
import com.brivavex.tools.transport.RequestMessage;

/** 取游戏的网关地址：请求 */
public class GET_GATEWAY_REQ extends RequestMessage {

	private String game;

	public GET_GATEWAY_REQ(long seq, String game) {
		super(seq);
		this.game = game;
	}

	public GET_GATEWAY_REQ(long sn, byte[] content, int offset, int size) {
		super(sn);
		body(new Body(content, offset, size));
	}

	public long getType() { return 0xE016L; }
	public String getTypeDescription() { return "GET_GATEWAY_REQ"; }

	protected void body(Body b) {
		game = b.s(game);
	}

	public String getGame() { return game; }
}
