package com.brivavex.boss.message;

import com.brivavex.tools.transport.AbstractMessageFactory.Body;
import com.brivavex.tools.transport.RequestMessage;

/** 通知角色下线：请求 */
public class PLAYER_LOGOUT_REQ extends RequestMessage {

	private String gamename, servername, playername, username;
	private byte polcamp;
	private long logoutdate;

	public PLAYER_LOGOUT_REQ(long seq, String gamename, String servername, String playername, String username, byte polcamp, long logoutdate) {
		super(seq);
		this.gamename = gamename;
		this.servername = servername;
		this.playername = playername;
		this.username = username;
		this.polcamp = polcamp;
		this.logoutdate = logoutdate;
	}

	public PLAYER_LOGOUT_REQ(long sn, byte[] content, int offset, int size) {
		super(sn);
		body(new Body(content, offset, size));
	}

	public long getType() { return 0xE028L; }
	public String getTypeDescription() { return "PLAYER_LOGOUT_REQ"; }

	protected void body(Body b) {
		gamename = b.s(gamename);
		servername = b.s(servername);
		playername = b.s(playername);
		username = b.s(username);
		polcamp = b.b(polcamp);
		logoutdate = b.l(logoutdate);
	}

	public String getGamename() { return gamename; }
	public String getServername() { return servername; }
	public String getPlayername() { return playername; }
	public String getUsername() { return username; }
	public byte getPolcamp() { return polcamp; }
	public long getLogoutdate() { return logoutdate; }
}
