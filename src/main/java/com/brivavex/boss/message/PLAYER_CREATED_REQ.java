package com.brivavex.boss.message;

import com.brivavex.tools.transport.AbstractMessageFactory.Body;
import com.brivavex.tools.transport.RequestMessage;

/** 通知创建角色：请求 */
public class PLAYER_CREATED_REQ extends RequestMessage {

	private String gamename, servername, playername, username;
	private byte polcamp;
	private long createdate, recid;

	public PLAYER_CREATED_REQ(long seq, String gamename, String servername, String playername, String username, byte polcamp, long createdate, long recid) {
		super(seq);
		this.gamename = gamename;
		this.servername = servername;
		this.playername = playername;
		this.username = username;
		this.polcamp = polcamp;
		this.createdate = createdate;
		this.recid = recid;
	}

	public PLAYER_CREATED_REQ(long sn, byte[] content, int offset, int size) {
		super(sn);
		body(new Body(content, offset, size));
	}

	public long getType() { return 0xE027L; }
	public String getTypeDescription() { return "PLAYER_CREATED_REQ"; }

	protected void body(Body b) {
		gamename = b.s(gamename);
		servername = b.s(servername);
		playername = b.s(playername);
		username = b.s(username);
		polcamp = b.b(polcamp);
		createdate = b.l(createdate);
		recid = b.l(recid);
	}

	public String getGamename() { return gamename; }
	public String getServername() { return servername; }
	public String getPlayername() { return playername; }
	public String getUsername() { return username; }
	public byte getPolcamp() { return polcamp; }
	public long getCreatedate() { return createdate; }
	public long getRecid() { return recid; }
}
