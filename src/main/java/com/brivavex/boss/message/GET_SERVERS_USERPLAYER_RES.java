package com.brivavex.boss.message;

import com.brivavex.tools.transport.AbstractMessageFactory.Body;
import com.brivavex.tools.transport.ResponseMessage;

/** 用户在指定服务器的角色数：应答 */
public class GET_SERVERS_USERPLAYER_RES extends ResponseMessage {

	private int[] userPlayerNums, allPlayerNums;

	public GET_SERVERS_USERPLAYER_RES(long seq, int[] userPlayerNums, int[] allPlayerNums) {
		super(seq);
		this.userPlayerNums = userPlayerNums;
		this.allPlayerNums = allPlayerNums;
	}

	public GET_SERVERS_USERPLAYER_RES(long sn, byte[] content, int offset, int size) {
		super(sn);
		body(new Body(content, offset, size));
	}

	public long getType() { return 0x8000E009L; }
	public String getTypeDescription() { return "GET_SERVERS_USERPLAYER_RES"; }

	protected void body(Body b) {
		userPlayerNums = b.is(userPlayerNums);
		allPlayerNums = b.is(allPlayerNums);
	}
}
