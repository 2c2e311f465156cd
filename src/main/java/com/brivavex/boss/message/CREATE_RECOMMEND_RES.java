package com.brivavex.boss.message;

import com.brivavex.tools.transport.AbstractMessageFactory.Body;
import com.brivavex.tools.transport.ResponseMessage;

/** 推荐好友：应答 */
public class CREATE_RECOMMEND_RES extends ResponseMessage {

	private String recommendUrl, servername, username, playername;
	private byte polcamp;

	public CREATE_RECOMMEND_RES(long seq, String recommendUrl, String servername, String username, String playername, byte polcamp) {
		super(seq);
		this.recommendUrl = recommendUrl;
		this.servername = servername;
		this.username = username;
		this.playername = playername;
		this.polcamp = polcamp;
	}

	public CREATE_RECOMMEND_RES(long sn, byte[] content, int offset, int size) {
		super(sn);
		body(new Body(content, offset, size));
	}

	public long getType() { return 0x8000E029L; }
	public String getTypeDescription() { return "CREATE_RECOMMEND_RES"; }

	protected void body(Body b) {
		recommendUrl = b.s(recommendUrl);
		servername = b.s(servername);
		username = b.s(username);
		playername = b.s(playername);
		polcamp = b.b(polcamp);
	}
}
