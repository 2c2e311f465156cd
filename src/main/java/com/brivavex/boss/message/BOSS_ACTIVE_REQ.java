package com.brivavex.boss.message;

import com.brivavex.tools.transport.AbstractMessageFactory;
import com.brivavex.tools.transport.RequestMessage;

/** boss心跳：请求 */
public class BOSS_ACTIVE_REQ extends RequestMessage {

	public BOSS_ACTIVE_REQ(long seq) { super(seq); }

	public BOSS_ACTIVE_REQ(long sn, byte[] content, int offset, int size) { super(sn); }

	public long getType() { return 0xE013L; }
	public String getTypeDescription() { return "BOSS_ACTIVE_REQ"; }

	protected void body(AbstractMessageFactory.Body b) { }
}
