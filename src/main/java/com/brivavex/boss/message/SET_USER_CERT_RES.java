package com.brivavex.boss.message;

import com.brivavex.tools.transport.AbstractMessageFactory.Body;
import com.brivavex.tools.transport.ResponseMessage;

/** 设置用户证件：应答 */
public class SET_USER_CERT_RES extends ResponseMessage {

	private String error;

	public SET_USER_CERT_RES(long seq, String error) {
		super(seq);
		this.error = error;
	}

	public SET_USER_CERT_RES(long sn, byte[] content, int offset, int size) {
		super(sn);
		body(new Body(content, offset, size));
	}

	public long getType() { return 0x8000E041L; }
	public String getTypeDescription() { return "SET_USER_CERT_RES"; }

	protected void body(Body b) {
		error = b.s(error);
	}
}
