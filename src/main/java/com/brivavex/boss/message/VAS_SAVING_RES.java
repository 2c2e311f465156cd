package com.brivavex.boss.message;

import com.brivavex.tools.transport.AbstractMessageFactory.Body;
import com.brivavex.tools.transport.ResponseMessage;

/** 短信充值：应答 */
public class VAS_SAVING_RES extends ResponseMessage {

	private byte result;
	private String desp;

	public VAS_SAVING_RES(long seq, byte result, String desp) {
		super(seq);
		this.result = result;
		this.desp = desp;
	}

	public VAS_SAVING_RES(long sn, byte[] content, int offset, int size) {
		super(sn);
		body(new Body(content, offset, size));
	}

	public long getType() { return 0x8000E025L; }
	public String getTypeDescription() { return "VAS_SAVING_RES"; }

	protected void body(Body b) {
		result = b.b(result);
		desp = b.s(desp);
	}
}
