package com.brivavex.boss.message;

import com.brivavex.tools.transport.AbstractMessageFactory.Body;
import com.brivavex.tools.transport.RequestMessage;

/** 取移动点数余额：请求 */
public class CMCC_GET_BALANCE_REQ extends RequestMessage {

	private String playername, username, server, userId, key;

	public CMCC_GET_BALANCE_REQ(long seq, String playername, String username, String server, String userId, String key) {
		super(seq);
		this.playername = playername;
		this.username = username;
		this.server = server;
		this.userId = userId;
		this.key = key;
	}

	public CMCC_GET_BALANCE_REQ(long sn, byte[] content, int offset, int size) {
		super(sn);
		body(new Body(content, offset, size));
	}

	public long getType() { return 0x14L; }
	public String getTypeDescription() { return "CMCC_GET_BALANCE_REQ"; }

	protected void body(Body b) {
		playername = b.s(playername);
		username = b.s(username);
		server = b.s(server);
		userId = b.s(userId);
		key = b.s(key);
	}

	public String getPlayername() { return playername; }
	public String getUsername() { return username; }
	public String getServer() { return server; }
	public String getUserId() { return userId; }
	public String getKey() { return key; }
}
