package com.brivavex.boss.message;

import com.brivavex.tools.transport.AbstractMessageFactory.Body;
import com.brivavex.tools.transport.RequestMessage;

/** 推荐好友：请求 */
public class CREATE_RECOMMEND_REQ extends RequestMessage {

	private String gamename, servername, username, playername, friendName, friendMobile;
	private byte polcamp;

	public CREATE_RECOMMEND_REQ(long seq, String gamename, String servername, String username, String playername, byte polcamp, String friendName, String friendMobile) {
		super(seq);
		this.gamename = gamename;
		this.servername = servername;
		this.username = username;
		this.playername = playername;
		this.polcamp = polcamp;
		this.friendName = friendName;
		this.friendMobile = friendMobile;
	}

	public CREATE_RECOMMEND_REQ(long sn, byte[] content, int offset, int size) {
		super(sn);
		body(new Body(content, offset, size));
	}

	public long getType() { return 0xE029L; }
	public String getTypeDescription() { return "CREATE_RECOMMEND_REQ"; }

	protected void body(Body b) {
		gamename = b.s(gamename);
		servername = b.s(servername);
		username = b.s(username);
		playername = b.s(playername);
		polcamp = b.b(polcamp);
		friendName = b.s(friendName);
		friendMobile = b.s(friendMobile);
	}

	public String getGamename() { return gamename; }
	public String getServername() { return servername; }
	public String getUsername() { return username; }
	public String getPlayername() { return playername; }
	public byte getPolcamp() { return polcamp; }
	public String getFriendName() { return friendName; }
	public String getFriendMobile() { return friendMobile; }
}
