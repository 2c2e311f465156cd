package com.brivavex.boss.message;

import com.brivavex.tools.transport.AbstractMessageFactory;
import com.brivavex.tools.transport.ResponseMessage;

/** boss心跳：应答 */
public class BOSS_ACTIVE_RES extends ResponseMessage {

	public BOSS_ACTIVE_RES(long seq) { super(seq); }

	public BOSS_ACTIVE_RES(long sn, byte[] content, int offset, int size) { super(sn); }

	public long getType() { return 0x8000E013L; }
	public String getTypeDescription() { return "BOSS_ACTIVE_RES"; }

	protected void body(AbstractMessageFactory.Body b) { }
}
