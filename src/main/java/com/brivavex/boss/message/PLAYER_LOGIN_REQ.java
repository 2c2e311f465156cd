package com.brivavex.boss.message;

import com.brivavex.tools.transport.AbstractMessageFactory.Body;
import com.brivavex.tools.transport.RequestMessage;

/** 通知角色上线：请求 */
public class PLAYER_LOGIN_REQ extends RequestMessage {

	private String gamename, servername, playername, username;
	private byte polcamp;
	private long logintime;

	public PLAYER_LOGIN_REQ(long seq, String gamename, String servername, String playername, String username, byte polcamp, long logintime) {
		super(seq);
		this.gamename = gamename;
		this.servername = servername;
		this.playername = playername;
		this.username = username;
		this.polcamp = polcamp;
		this.logintime = logintime;
	}

	public PLAYER_LOGIN_REQ(long sn, byte[] content, int offset, int size) {
		super(sn);
		body(new Body(content, offset, size));
	}

	public long getType() { return 0x11L; }
	public String getTypeDescription() { return "PLAYER_LOGIN_REQ"; }

	protected void body(Body b) {
		gamename = b.s(gamename);
		servername = b.s(servername);
		playername = b.s(playername);
		username = b.s(username);
		polcamp = b.b(polcamp);
		logintime = b.l(logintime);
	}

	public String getGamename() { return gamename; }
	public String getServername() { return servername; }
	public String getPlayername() { return playername; }
	public String getUsername() { return username; }
	public byte getPolcamp() { return polcamp; }
	public long getLogintime() { return logintime; }
}
