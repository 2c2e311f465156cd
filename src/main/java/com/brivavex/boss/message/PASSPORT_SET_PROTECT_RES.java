package com.brivavex.boss.message;

import com.brivavex.tools.transport.AbstractMessageFactory;
import com.brivavex.tools.transport.ResponseMessage;

/** 设置通行证保护：应答 */
public class PASSPORT_SET_PROTECT_RES extends ResponseMessage {

	public PASSPORT_SET_PROTECT_RES(long seq) { super(seq); }

	public PASSPORT_SET_PROTECT_RES(long sn, byte[] content, int offset, int size) { super(sn); }

	public long getType() { return 0x8000E035L; }
	public String getTypeDescription() { return "PASSPORT_SET_PROTECT_RES"; }

	protected void body(AbstractMessageFactory.Body b) { }
}
