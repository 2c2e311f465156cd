package com.brivavex.boss.message;

import com.brivavex.tools.transport.AbstractMessageFactory.Body;
import com.brivavex.tools.transport.RequestMessage;

/** 人人网用户登录：请求 */
public class RENREN_USER_LOGIN_REQ extends RequestMessage {

	private String accessToken, channel, game, server;

	public RENREN_USER_LOGIN_REQ(long seq, String accessToken, String channel, String game, String server) {
		super(seq);
		this.accessToken = accessToken;
		this.channel = channel;
		this.game = game;
		this.server = server;
	}

	public RENREN_USER_LOGIN_REQ(long sn, byte[] content, int offset, int size) {
		super(sn);
		body(new Body(content, offset, size));
	}

	public long getType() { return 0xE050L; }
	public String getTypeDescription() { return "RENREN_USER_LOGIN_REQ"; }

	protected void body(Body b) {
		accessToken = b.s(accessToken);
		channel = b.s(channel);
		game = b.s(game);
		server = b.s(server);
	}

	public String getAccessToken() { return accessToken; }
	public String getChannel() { return channel; }
	public String getGame() { return game; }
	public String getServer() { return server; }
}
