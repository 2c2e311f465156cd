package com.brivavex.boss.message;

import com.brivavex.tools.transport.AbstractMessageFactory.Body;
import com.brivavex.tools.transport.ResponseMessage;

/** 充值卡充值：应答 */
public class CARD_SAVING_RES extends ResponseMessage {

	private byte result;
	private String desp;

	public CARD_SAVING_RES(long seq, byte result, String desp) {
		super(seq);
		this.result = result;
		this.desp = desp;
	}

	public CARD_SAVING_RES(long sn, byte[] content, int offset, int size) {
		super(sn);
		body(new Body(content, offset, size));
	}

	public long getType() { return 0x8000E019L; }
	public String getTypeDescription() { return "CARD_SAVING_RES"; }

	protected void body(Body b) {
		result = b.b(result);
		desp = b.s(desp);
	}
}
