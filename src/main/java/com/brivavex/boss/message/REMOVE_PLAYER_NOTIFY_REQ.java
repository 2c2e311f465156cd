package com.brivavex.boss.message;

import com.brivavex.tools.transport.AbstractMessageFactory.Body;
import com.brivavex.tools.transport.RequestMessage;

/** 通知删除角色：请求 */
public class REMOVE_PLAYER_NOTIFY_REQ extends RequestMessage {

	private String game, server, username, playername;

	public REMOVE_PLAYER_NOTIFY_REQ(long seq, String game, String server, String username, String playername) {
		super(seq);
		this.game = game;
		this.server = server;
		this.username = username;
		this.playername = playername;
	}

	public REMOVE_PLAYER_NOTIFY_REQ(long sn, byte[] content, int offset, int size) {
		super(sn);
		body(new Body(content, offset, size));
	}

	public long getType() { return 0xE010L; }
	public String getTypeDescription() { return "REMOVE_PLAYER_NOTIFY_REQ"; }

	protected void body(Body b) {
		game = b.s(game);
		server = b.s(server);
		username = b.s(username);
		playername = b.s(playername);
	}

	public String getGame() { return game; }
	public String getServer() { return server; }
	public String getUsername() { return username; }
	public String getPlayername() { return playername; }
}
