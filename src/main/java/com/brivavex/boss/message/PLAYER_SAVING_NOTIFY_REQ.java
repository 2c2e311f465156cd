package com.brivavex.boss.message;

import com.brivavex.tools.transport.AbstractMessageFactory.Body;
import com.brivavex.tools.transport.RequestMessage;

/** boss通知游戏服务器角色充值到账：请求 */
public class PLAYER_SAVING_NOTIFY_REQ extends RequestMessage {

	private String username, player, server;
	private byte stype;
	private long yuanbaoamount, rmbamount;

	public PLAYER_SAVING_NOTIFY_REQ(long seq, String username, String player, String server, byte stype, long yuanbaoamount, long rmbamount) {
		super(seq);
		this.username = username;
		this.player = player;
		this.server = server;
		this.stype = stype;
		this.yuanbaoamount = yuanbaoamount;
		this.rmbamount = rmbamount;
	}

	public PLAYER_SAVING_NOTIFY_REQ(long sn, byte[] content, int offset, int size) {
		super(sn);
		body(new Body(content, offset, size));
	}

	public long getType() { return 0x19L; }
	public String getTypeDescription() { return "PLAYER_SAVING_NOTIFY_REQ"; }

	protected void body(Body b) {
		username = b.s(username);
		player = b.s(player);
		server = b.s(server);
		stype = b.b(stype);
		yuanbaoamount = b.l(yuanbaoamount);
		rmbamount = b.l(rmbamount);
	}

	public String getServer() { return server; }
	public String getUsername() { return username; }
	public String getPlayer() { return player; }
	public long getYuanbaoamount() { return yuanbaoamount; }
	public long getRmbamount() { return rmbamount; }
}
