package com.brivavex.boss.message;

import com.brivavex.tools.transport.AbstractMessageFactory.Body;
import com.brivavex.tools.transport.RequestMessage;

/** 用户在一个游戏各服务器的角色数：请求 */
public class GET_GAME_USERPLAYER_REQ extends RequestMessage {

	private String game, username;

	public GET_GAME_USERPLAYER_REQ(long seq, String game, String username) {
		super(seq);
		this.game = game;
		this.username = username;
	}

	public GET_GAME_USERPLAYER_REQ(long sn, byte[] content, int offset, int size) {
		super(sn);
		body(new Body(content, offset, size));
	}

	public long getType() { return 0xE008L; }
	public String getTypeDescription() { return "GET_GAME_USERPLAYER_REQ"; }

	protected void body(Body b) {
		game = b.s(game);
		username = b.s(username);
	}

	public String getGame() { return game; }
	public String getUsername() { return username; }
}
