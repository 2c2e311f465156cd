package com.brivavex.boss.message;

import com.brivavex.tools.transport.AbstractMessageFactory.Body;
import com.brivavex.tools.transport.RequestMessage;

/** PlayPhone用户登录：请求 */
public class BOSS_PLAYPHONE_USER_LOGIN_REQ extends RequestMessage {

	private String userId, channel, game, server;

	public BOSS_PLAYPHONE_USER_LOGIN_REQ(long seq, String userId, String channel, String game, String server) {
		super(seq);
		this.userId = userId;
		this.channel = channel;
		this.game = game;
		this.server = server;
	}

	public BOSS_PLAYPHONE_USER_LOGIN_REQ(long sn, byte[] content, int offset, int size) {
		super(sn);
		body(new Body(content, offset, size));
	}

	public long getType() { return 0xE051L; }
	public String getTypeDescription() { return "BOSS_PLAYPHONE_USER_LOGIN_REQ"; }

	protected void body(Body b) {
		userId = b.s(userId);
		channel = b.s(channel);
		game = b.s(game);
		server = b.s(server);
	}

	public String getUserId() { return userId; }
	public String getChannel() { return channel; }
	public String getGame() { return game; }
	public String getServer() { return server; }
}
