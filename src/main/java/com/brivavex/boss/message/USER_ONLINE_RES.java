package com.brivavex.boss.message;

import com.brivavex.tools.transport.AbstractMessageFactory;
import com.brivavex.tools.transport.ResponseMessage;

/** 用户在线：应答 */
public class USER_ONLINE_RES extends ResponseMessage {

	public USER_ONLINE_RES(long seq) { super(seq); }

	public USER_ONLINE_RES(long sn, byte[] content, int offset, int size) { super(sn); }

	public long getType() { return 0x8000E014L; }
	public String getTypeDescription() { return "USER_ONLINE_RES"; }

	protected void body(AbstractMessageFactory.Body b) { }
}
