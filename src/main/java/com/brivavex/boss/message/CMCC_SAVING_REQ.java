package com.brivavex.boss.message;

import com.brivavex.tools.transport.AbstractMessageFactory.Body;
import com.brivavex.tools.transport.RequestMessage;

/** 移动点数充值：请求 */
public class CMCC_SAVING_REQ extends RequestMessage {

	private String username, userId, key, gamename, playername, server, career, polcamp, map;
	private int amount, level;
	private byte sex;

	public CMCC_SAVING_REQ(long seq, String username, String userId, String key, String gamename, int amount, String playername, String server, String career, byte sex, int level, String polcamp, String map) {
		super(seq);
		this.username = username;
		this.userId = userId;
		this.key = key;
		this.gamename = gamename;
		this.amount = amount;
		this.playername = playername;
		this.server = server;
		this.career = career;
		this.sex = sex;
		this.level = level;
		this.polcamp = polcamp;
		this.map = map;
	}

	public CMCC_SAVING_REQ(long sn, byte[] content, int offset, int size) {
		super(sn);
		body(new Body(content, offset, size));
	}

	public long getType() { return 0x13L; }
	public String getTypeDescription() { return "CMCC_SAVING_REQ"; }

	protected void body(Body b) {
		username = b.s(username);
		userId = b.s(userId);
		key = b.s(key);
		gamename = b.s(gamename);
		amount = b.i(amount);
		playername = b.s(playername);
		server = b.s(server);
		career = b.s(career);
		sex = b.b(sex);
		level = b.i(level);
		polcamp = b.s(polcamp);
		map = b.s(map);
	}

	public String getUsername() { return username; }
	public String getUserId() { return userId; }
	public String getKey() { return key; }
	public String getGamename() { return gamename; }
	public int getAmount() { return amount; }
	public String getPlayername() { return playername; }
	public String getServer() { return server; }
	public String getCareer() { return career; }
	public byte getSex() { return sex; }
	public int getLevel() { return level; }
	public String getPolcamp() { return polcamp; }
	public String getMap() { return map; }
}
