package com.brivavex.boss.message;

import com.brivavex.tools.transport.AbstractMessageFactory.Body;
import com.brivavex.tools.transport.ResponseMessage;

/** 绑定推广码：应答 */
public class PROMOTION_BIND_RES extends ResponseMessage {

	private byte result;

	public PROMOTION_BIND_RES(long seq, byte result) {
		super(seq);
		this.result = result;
	}

	public PROMOTION_BIND_RES(long sn, byte[] content, int offset, int size) {
		super(sn);
		body(new Body(content, offset, size));
	}

	public long getType() { return 0x8000E038L; }
	public String getTypeDescription() { return "PROMOTION_BIND_RES"; }

	protected void body(Body b) {
		result = b.b(result);
	}
}
