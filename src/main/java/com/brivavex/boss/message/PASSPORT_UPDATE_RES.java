package com.brivavex.boss.message;

import com.brivavex.tools.transport.AbstractMessageFactory.Body;
import com.brivavex.tools.transport.ResponseMessage;

/** 修改通行证资料：应答 */
public class PASSPORT_UPDATE_RES extends ResponseMessage {

	private byte result;
	private String errorDesp;

	public PASSPORT_UPDATE_RES(long seq, byte result, String errorDesp) {
		super(seq);
		this.result = result;
		this.errorDesp = errorDesp;
	}

	public PASSPORT_UPDATE_RES(long sn, byte[] content, int offset, int size) {
		super(sn);
		body(new Body(content, offset, size));
	}

	public long getType() { return 0x8000E003L; }
	public String getTypeDescription() { return "PASSPORT_UPDATE_RES"; }

	protected void body(Body b) {
		result = b.b(result);
		errorDesp = b.s(errorDesp);
	}
}
