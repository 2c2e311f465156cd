package com.brivavex.boss.message;

import com.brivavex.tools.transport.AbstractMessageFactory;
import com.brivavex.tools.transport.ResponseMessage;

/** 通知角色下线：应答 */
public class PLAYER_LOGOUT_RES extends ResponseMessage {

	public PLAYER_LOGOUT_RES(long seq) { super(seq); }

	public PLAYER_LOGOUT_RES(long sn, byte[] content, int offset, int size) { super(sn); }

	public long getType() { return 0x8000E028L; }
	public String getTypeDescription() { return "PLAYER_LOGOUT_RES"; }

	protected void body(AbstractMessageFactory.Body b) { }
}
