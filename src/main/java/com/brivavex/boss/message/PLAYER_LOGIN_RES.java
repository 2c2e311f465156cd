package com.brivavex.boss.message;

import com.brivavex.tools.transport.AbstractMessageFactory;
import com.brivavex.tools.transport.ResponseMessage;

/** 通知角色上线：应答 */
public class PLAYER_LOGIN_RES extends ResponseMessage {

	public PLAYER_LOGIN_RES(long seq) { super(seq); }

	public PLAYER_LOGIN_RES(long sn, byte[] content, int offset, int size) { super(sn); }

	public long getType() { return 0x80000011L; }
	public String getTypeDescription() { return "PLAYER_LOGIN_RES"; }

	protected void body(AbstractMessageFactory.Body b) { }
}
