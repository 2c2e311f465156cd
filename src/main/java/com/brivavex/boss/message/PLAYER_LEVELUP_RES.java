package com.brivavex.boss.message;

import com.brivavex.tools.transport.AbstractMessageFactory;
import com.brivavex.tools.transport.ResponseMessage;

/** 通知角色升级：应答 */
public class PLAYER_LEVELUP_RES extends ResponseMessage {

	public PLAYER_LEVELUP_RES(long seq) { super(seq); }

	public PLAYER_LEVELUP_RES(long sn, byte[] content, int offset, int size) { super(sn); }

	public long getType() { return 0x8000E032L; }
	public String getTypeDescription() { return "PLAYER_LEVELUP_RES"; }

	protected void body(AbstractMessageFactory.Body b) { }
}
