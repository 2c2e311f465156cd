package com.brivavex.boss.message;

import com.brivavex.tools.transport.AbstractMessageFactory.Body;
import com.brivavex.tools.transport.ResponseMessage;

/** 用户在某服务器的角色数和该服务器的角色总数：应答 */
public class GET_USERPLAYER_RES extends ResponseMessage {

	private int userplayernum, serverPlayerNum;

	public GET_USERPLAYER_RES(long seq, int userplayernum, int serverPlayerNum) {
		super(seq);
		this.userplayernum = userplayernum;
		this.serverPlayerNum = serverPlayerNum;
	}

	public GET_USERPLAYER_RES(long sn, byte[] content, int offset, int size) {
		super(sn);
		body(new Body(content, offset, size));
	}

	public long getType() { return 0x8000E007L; }
	public String getTypeDescription() { return "GET_USERPLAYER_RES"; }

	protected void body(Body b) {
		userplayernum = b.i(userplayernum);
		serverPlayerNum = b.i(serverPlayerNum);
	}
}
