package com.brivavex.boss.message;

import com.brivavex.tools.transport.AbstractMessageFactory;
import com.brivavex.tools.transport.ResponseMessage;

/** 通知删除角色：应答 */
public class REMOVE_PLAYER_NOTIFY_RES extends ResponseMessage {

	public REMOVE_PLAYER_NOTIFY_RES(long seq) { super(seq); }

	public REMOVE_PLAYER_NOTIFY_RES(long sn, byte[] content, int offset, int size) { super(sn); }

	public long getType() { return 0x8000E010L; }
	public String getTypeDescription() { return "REMOVE_PLAYER_NOTIFY_RES"; }

	protected void body(AbstractMessageFactory.Body b) { }
}
