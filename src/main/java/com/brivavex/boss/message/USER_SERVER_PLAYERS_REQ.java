package com.brivavex.boss.message;

import com.brivavex.tools.transport.AbstractMessageFactory.Body;
import com.brivavex.tools.transport.RequestMessage;

/** 用户在服务器的全部角色：请求 */
public class USER_SERVER_PLAYERS_REQ extends RequestMessage {

	private String gamename, servername, username;
	private String[] playername;
	private byte[] polcamp;

	public USER_SERVER_PLAYERS_REQ(long seq, String gamename, String servername, String[] playername, String username, byte[] polcamp) {
		super(seq);
		this.gamename = gamename;
		this.servername = servername;
		this.playername = playername;
		this.username = username;
		this.polcamp = polcamp;
	}

	public USER_SERVER_PLAYERS_REQ(long sn, byte[] content, int offset, int size) {
		super(sn);
		body(new Body(content, offset, size));
	}

	public long getType() { return 0xE034L; }
	public String getTypeDescription() { return "USER_SERVER_PLAYERS_REQ"; }

	protected void body(Body b) {
		gamename = b.s(gamename);
		servername = b.s(servername);
		playername = b.ss(playername);
		username = b.s(username);
		polcamp = b.bs(polcamp);
	}

	public String getGamename() { return gamename; }
	public String getServername() { return servername; }
	public String[] getPlayername() { return playername; }
	public String getUsername() { return username; }
	public byte[] getPolcamp() { return polcamp; }
}
