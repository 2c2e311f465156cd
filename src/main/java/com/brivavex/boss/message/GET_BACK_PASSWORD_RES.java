package com.brivavex.boss.message;

import com.brivavex.tools.transport.AbstractMessageFactory.Body;
import com.brivavex.tools.transport.ResponseMessage;

/** 用证件找回密码：应答 */
public class GET_BACK_PASSWORD_RES extends ResponseMessage {

	private String error;

	public GET_BACK_PASSWORD_RES(long seq, String error) {
		super(seq);
		this.error = error;
	}

	public GET_BACK_PASSWORD_RES(long sn, byte[] content, int offset, int size) {
		super(sn);
		body(new Body(content, offset, size));
	}

	public long getType() { return 0x8000E039L; }
	public String getTypeDescription() { return "GET_BACK_PASSWORD_RES"; }

	protected void body(Body b) {
		error = b.s(error);
	}
}
