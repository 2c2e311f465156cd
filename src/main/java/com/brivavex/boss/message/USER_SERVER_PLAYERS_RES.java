package com.brivavex.boss.message;

import com.brivavex.tools.transport.AbstractMessageFactory;
import com.brivavex.tools.transport.ResponseMessage;

/** 用户在服务器的全部角色：应答 */
public class USER_SERVER_PLAYERS_RES extends ResponseMessage {

	public USER_SERVER_PLAYERS_RES(long seq) { super(seq); }

	public USER_SERVER_PLAYERS_RES(long sn, byte[] content, int offset, int size) { super(sn); }

	public long getType() { return 0x8000E034L; }
	public String getTypeDescription() { return "USER_SERVER_PLAYERS_RES"; }

	protected void body(AbstractMessageFactory.Body b) { }
}
