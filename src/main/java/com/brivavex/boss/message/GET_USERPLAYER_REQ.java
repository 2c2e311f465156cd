package com.brivavex.boss.message;

import com.brivavex.tools.transport.AbstractMessageFactory.Body;
import com.brivavex.tools.transport.RequestMessage;

/** 用户在某服务器的角色数和该服务器的角色总数：请求 */
public class GET_USERPLAYER_REQ extends RequestMessage {

	private String game, server, username;

	public GET_USERPLAYER_REQ(long seq, String game, String server, String username) {
		super(seq);
		this.game = game;
		this.server = server;
		this.username = username;
	}

	public GET_USERPLAYER_REQ(long sn, byte[] content, int offset, int size) {
		super(sn);
		body(new Body(content, offset, size));
	}

	public long getType() { return 0xE007L; }
	public String getTypeDescription() { return "GET_USERPLAYER_REQ"; }

	protected void body(Body b) {
		game = b.s(game);
		server = b.s(server);
		username = b.s(username);
	}

	public String getGame() { return game; }
	public String getServer() { return server; }
	public String getUsername() { return username; }
}
