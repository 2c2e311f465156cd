package com.brivavex.boss.message;

import com.brivavex.tools.transport.AbstractMessageFactory.Body;
import com.brivavex.tools.transport.ResponseMessage;

/** 短信充值的日、月累计：应答 */
public class VAS_SAVING_RECORD_RES extends ResponseMessage {

	private long dayamount, monthamount;

	public VAS_SAVING_RECORD_RES(long seq, long dayamount, long monthamount) {
		super(seq);
		this.dayamount = dayamount;
		this.monthamount = monthamount;
	}

	public VAS_SAVING_RECORD_RES(long sn, byte[] content, int offset, int size) {
		super(sn);
		body(new Body(content, offset, size));
	}

	public long getType() { return 0x8000E024L; }
	public String getTypeDescription() { return "VAS_SAVING_RECORD_RES"; }

	protected void body(Body b) {
		dayamount = b.l(dayamount);
		monthamount = b.l(monthamount);
	}
}
