package com.brivavex.boss.message;

import com.brivavex.tools.transport.AbstractMessageFactory.Body;
import com.brivavex.tools.transport.ResponseMessage;

/** Q币充值并消费：应答 */
public class CHARGE_AND_EXPENSE_QBI_RES extends ResponseMessage {

	private String desp;
	private byte result;

	public CHARGE_AND_EXPENSE_QBI_RES(long seq, String desp, byte result) {
		super(seq);
		this.desp = desp;
		this.result = result;
	}

	public CHARGE_AND_EXPENSE_QBI_RES(long sn, byte[] content, int offset, int size) {
		super(sn);
		body(new Body(content, offset, size));
	}

	public long getType() { return 0x8000E048L; }
	public String getTypeDescription() { return "CHARGE_AND_EXPENSE_QBI_RES"; }

	protected void body(Body b) {
		desp = b.s(desp);
		result = b.b(result);
	}
}
