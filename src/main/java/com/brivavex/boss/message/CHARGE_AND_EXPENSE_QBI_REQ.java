package com.brivavex.boss.message;

import com.brivavex.tools.transport.AbstractMessageFactory.Body;
import com.brivavex.tools.transport.RequestMessage;

/** Q币充值并消费：请求 */
public class CHARGE_AND_EXPENSE_QBI_REQ extends RequestMessage {

	private String username, tsi, smbody, gamename, memo, playername, server, career, polcamp, map, gang;
	private byte sex;
	private int level, amount;

	public CHARGE_AND_EXPENSE_QBI_REQ(long seq, String username, String tsi, String smbody, String gamename, String memo, String playername, String server, String career, byte sex, int level, String polcamp, String map, String gang, int amount) {
		super(seq);
		this.username = username;
		this.tsi = tsi;
		this.smbody = smbody;
		this.gamename = gamename;
		this.memo = memo;
		this.playername = playername;
		this.server = server;
		this.career = career;
		this.sex = sex;
		this.level = level;
		this.polcamp = polcamp;
		this.map = map;
		this.gang = gang;
		this.amount = amount;
	}

	public CHARGE_AND_EXPENSE_QBI_REQ(long sn, byte[] content, int offset, int size) {
		super(sn);
		body(new Body(content, offset, size));
	}

	public long getType() { return 0xE048L; }
	public String getTypeDescription() { return "CHARGE_AND_EXPENSE_QBI_REQ"; }

	protected void body(Body b) {
		username = b.s(username);
		tsi = b.s(tsi);
		smbody = b.s(smbody);
		gamename = b.s(gamename);
		memo = b.s(memo);
		playername = b.s(playername);
		server = b.s(server);
		career = b.s(career);
		sex = b.b(sex);
		level = b.i(level);
		polcamp = b.s(polcamp);
		map = b.s(map);
		gang = b.s(gang);
		amount = b.i(amount);
	}

	public String getUsername() { return username; }
	public String getTsi() { return tsi; }
	public String getSmbody() { return smbody; }
	public String getGamename() { return gamename; }
	public String getMemo() { return memo; }
	public String getPlayername() { return playername; }
	public String getServer() { return server; }
	public String getCareer() { return career; }
	public byte getSex() { return sex; }
	public int getLevel() { return level; }
	public String getPolcamp() { return polcamp; }
	public String getMap() { return map; }
	public String getGang() { return gang; }
	public int getAmount() { return amount; }
}
