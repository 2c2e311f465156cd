package com.brivavex.boss.message;

import com.brivavex.tools.transport.AbstractMessageFactory.Body;
import com.brivavex.tools.transport.RequestMessage;

/** 充值卡充值：请求 */
public class CARD_SAVING_REQ extends RequestMessage {

	private String username, gamename, cardno, cardpass, playername, server, career, polcamp, map, gang;
	private int cardtype, mianzhi, amount, level;
	private byte sex;

	public CARD_SAVING_REQ(long seq, String username, String gamename, String cardno, String cardpass, int cardtype, int mianzhi, int amount, String playername, String server, String career, byte sex, int level, String polcamp, String map, String gang) {
		super(seq);
		this.username = username;
		this.gamename = gamename;
		this.cardno = cardno;
		this.cardpass = cardpass;
		this.cardtype = cardtype;
		this.mianzhi = mianzhi;
		this.amount = amount;
		this.playername = playername;
		this.server = server;
		this.career = career;
		this.sex = sex;
		this.level = level;
		this.polcamp = polcamp;
		this.map = map;
		this.gang = gang;
	}

	public CARD_SAVING_REQ(long sn, byte[] content, int offset, int size) {
		super(sn);
		body(new Body(content, offset, size));
	}

	public long getType() { return 0xE019L; }
	public String getTypeDescription() { return "CARD_SAVING_REQ"; }

	protected void body(Body b) {
		username = b.s(username);
		gamename = b.s(gamename);
		cardno = b.s(cardno);
		cardpass = b.s(cardpass);
		cardtype = b.i(cardtype);
		mianzhi = b.i(mianzhi);
		amount = b.i(amount);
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
	public String getCardno() { return cardno; }
	public String getCardpass() { return cardpass; }
	public int getCardtype() { return cardtype; }
	public int getMianzhi() { return mianzhi; }
	public int getAmount() { return amount; }
	public String getPlayername() { return playername; }
	public String getServer() { return server; }
	public String getCareer() { return career; }
	public byte getSex() { return sex; }
	public int getLevel() { return level; }
	public String getPolcamp() { return polcamp; }
	public String getMap() { return map; }
	public String getGang() { return gang; }
}
