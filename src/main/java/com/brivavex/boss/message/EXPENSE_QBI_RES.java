package com.brivavex.boss.message;

import com.brivavex.tools.transport.AbstractMessageFactory.Body;
import com.brivavex.tools.transport.ResponseMessage;

/** Q币消费：应答 */
public class EXPENSE_QBI_RES extends ResponseMessage {

	private String result;

	public EXPENSE_QBI_RES(long seq, String result) {
		super(seq);
		this.result = result;
	}

	public EXPENSE_QBI_RES(long sn, byte[] content, int offset, int size) {
		super(sn);
		body(new Body(content, offset, size));
	}

	public long getType() { return 0x8000E046L; }
	public String getTypeDescription() { return "EXPENSE_QBI_RES"; }

	protected void body(Body b) {
		result = b.s(result);
	}
}
