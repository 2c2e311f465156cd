package com.brivavex.boss.message;

import com.brivavex.tools.transport.AbstractMessageFactory.Body;
import com.brivavex.tools.transport.RequestMessage;

/** Q币消费：请求 */
public class EXPENSE_QBI_REQ extends RequestMessage {

	private String username, gamename, amountCode, memo, playername, server, career, polcamp, map, gang;
	private byte sex;
	private int level;

	public EXPENSE_QBI_REQ(long seq, String username, String gamename, String amountCode, String memo, String playername, String server, String career, byte sex, int level, String polcamp, String map, String gang) {
		super(seq);
		this.username = username;
		this.gamename = gamename;
		this.amountCode = amountCode;
		this.memo = memo;
		this.playername = playername;
		this.server = server;
		this.career = career;
		this.sex = sex;
		this.level = level;
		this.polcamp = polcamp;
		this.map = map;
		this.gang = gang;
	}

	public EXPENSE_QBI_REQ(long sn, byte[] content, int offset, int size) {
		super(sn);
		body(new Body(content, offset, size));
	}

	public long getType() { return 0xE046L; }
	public String getTypeDescription() { return "EXPENSE_QBI_REQ"; }

	protected void body(Body b) {
		username = b.s(username);
		gamename = b.s(gamename);
		amountCode = b.s(amountCode);
		memo = b.s(memo);
		playername = b.s(playername);
		server = b.s(server);
		career = b.s(career);
		sex = b.b(sex);
		level = b.i(level);
		polcamp = b.s(polcamp);
		map = b.s(map);
		gang = b.s(gang);
	}

	public String getUsername() { return username; }
	public String getGamename() { return gamename; }
	public String getAmountCode() { return amountCode; }
	public String getMemo() { return memo; }
	public String getPlayername() { return playername; }
	public String getServer() { return server; }
	public String getCareer() { return career; }
	public byte getSex() { return sex; }
	public int getLevel() { return level; }
	public String getPolcamp() { return polcamp; }
	public String getMap() { return map; }
	public String getGang() { return gang; }
}
