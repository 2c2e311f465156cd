package com.brivavex.boss.message;

import com.brivavex.tools.transport.AbstractMessageFactory.Body;
import com.brivavex.tools.transport.RequestMessage;

/** 用户在指定服务器的角色数：请求 */
public class GET_SERVERS_USERPLAYER_REQ extends RequestMessage {

	private String gamename, username;
	private String[] servernames;

	public GET_SERVERS_USERPLAYER_REQ(long seq, String gamename, String[] servernames, String username) {
		super(seq);
		this.gamename = gamename;
		this.servernames = servernames;
		this.username = username;
	}

	public GET_SERVERS_USERPLAYER_REQ(long sn, byte[] content, int offset, int size) {
		super(sn);
		body(new Body(content, offset, size));
	}

	public long getType() { return 0xE009L; }
	public String getTypeDescription() { return "GET_SERVERS_USERPLAYER_REQ"; }

	protected void body(Body b) {
		gamename = b.s(gamename);
		servernames = b.ss(servernames);
		username = b.s(username);
	}

	public String getGamename() { return gamename; }
	public String[] getServernames() { return servernames; }
	public String getUsername() { return username; }
}
