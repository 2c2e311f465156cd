package com.brivavex.boss.message;

import com.brivavex.tools.transport.AbstractMessageFactory.Body;
import com.brivavex.tools.transport.RequestMessage;

/** 通知角色升级：请求 */
public class PLAYER_LEVELUP_REQ extends RequestMessage {

	private String gamename, servername, playername, username;
	private byte polcamp;
	private long levelupdate;
	private int level;

	public PLAYER_LEVELUP_REQ(long seq, String gamename, String servername, String playername, String username, byte polcamp, long levelupdate, int level) {
		super(seq);
		this.gamename = gamename;
		this.servername = servername;
		this.playername = playername;
		this.username = username;
		this.polcamp = polcamp;
		this.levelupdate = levelupdate;
		this.level = level;
	}

	public PLAYER_LEVELUP_REQ(long sn, byte[] content, int offset, int size) {
		super(sn);
		body(new Body(content, offset, size));
	}

	public long getType() { return 0xE032L; }
	public String getTypeDescription() { return "PLAYER_LEVELUP_REQ"; }

	protected void body(Body b) {
		gamename = b.s(gamename);
		servername = b.s(servername);
		playername = b.s(playername);
		username = b.s(username);
		polcamp = b.b(polcamp);
		levelupdate = b.l(levelupdate);
		level = b.i(level);
	}

	public String getGamename() { return gamename; }
	public String getServername() { return servername; }
	public String getPlayername() { return playername; }
	public String getUsername() { return username; }
	public byte getPolcamp() { return polcamp; }
	public long getLevelupdate() { return levelupdate; }
	public int getLevel() { return level; }
}
