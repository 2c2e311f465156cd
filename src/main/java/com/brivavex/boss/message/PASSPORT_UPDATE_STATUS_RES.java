package com.brivavex.boss.message;

import com.brivavex.tools.transport.AbstractMessageFactory;
import com.brivavex.tools.transport.ResponseMessage;

/** 设置通行证状态：应答 */
public class PASSPORT_UPDATE_STATUS_RES extends ResponseMessage {

	public PASSPORT_UPDATE_STATUS_RES(long seq) { super(seq); }

	public PASSPORT_UPDATE_STATUS_RES(long sn, byte[] content, int offset, int size) { super(sn); }

	public long getType() { return 0x8000E012L; }
	public String getTypeDescription() { return "PASSPORT_UPDATE_STATUS_RES"; }

	protected void body(AbstractMessageFactory.Body b) { }
}
