package com.brivavex.boss.message;

import com.brivavex.tools.transport.AbstractMessageFactory.Body;
import com.brivavex.tools.transport.ResponseMessage;

/** 用户在一个游戏各服务器的角色数：应答 */
public class GET_GAME_USERPLAYER_RES extends ResponseMessage {

	private String[] servernames;
	private int[] userPlayerNums, allPlayerNums;

	public GET_GAME_USERPLAYER_RES(long seq, String[] servernames, int[] userPlayerNums, int[] allPlayerNums) {
		super(seq);
		this.servernames = servernames;
		this.userPlayerNums = userPlayerNums;
		this.allPlayerNums = allPlayerNums;
	}

	public GET_GAME_USERPLAYER_RES(long sn, byte[] content, int offset, int size) {
		super(sn);
		body(new Body(content, offset, size));
	}

	public long getType() { return 0x8000E008L; }
	public String getTypeDescription() { return "GET_GAME_USERPLAYER_RES"; }

	protected void body(Body b) {
		servernames = b.ss(servernames);
		userPlayerNums = b.is(userPlayerNums);
		allPlayerNums = b.is(allPlayerNums);
	}
}
