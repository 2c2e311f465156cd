package com.brivavex.boss.message;

import com.brivavex.tools.transport.AbstractMessageFactory.Body;
import com.brivavex.tools.transport.RequestMessage;

/** 渠道通行证登录：请求 */
public class CHANNEL_PASSPORT_LOGIN_REQ extends RequestMessage {

	private String username, passwd, channel, game, server;

	public CHANNEL_PASSPORT_LOGIN_REQ(long seq, String username, String passwd, String channel, String game, String server) {
		super(seq);
		this.username = username;
		this.passwd = passwd;
		this.channel = channel;
		this.game = game;
		this.server = server;
	}

	public CHANNEL_PASSPORT_LOGIN_REQ(long sn, byte[] content, int offset, int size) {
		super(sn);
		body(new Body(content, offset, size));
	}

	public long getType() { return 0xE049L; }
	public String getTypeDescription() { return "CHANNEL_PASSPORT_LOGIN_REQ"; }

	protected void body(Body b) {
		username = b.s(username);
		passwd = b.s(passwd);
		channel = b.s(channel);
		game = b.s(game);
		server = b.s(server);
	}

	public String getUsername() { return username; }
	public String getPasswd() { return passwd; }
	public String getChannel() { return channel; }
	public String getGame() { return game; }
	public String getServer() { return server; }
}
