package com.brivavex.boss.message;

import com.brivavex.tools.transport.AbstractMessageFactory.Body;
import com.brivavex.tools.transport.ResponseMessage;

/** 取用户的QKU id：应答 */
public class GET_USER_QKUID_RES extends ResponseMessage {

	private String qkuid;

	public GET_USER_QKUID_RES(long seq, String qkuid) {
		super(seq);
		this.qkuid = qkuid;
	}

	public GET_USER_QKUID_RES(long sn, byte[] content, int offset, int size) {
		super(sn);
		body(new Body(content, offset, size));
	}

	public long getType() { return 0x8000E044L; }
	public String getTypeDescription() { return "GET_USER_QKUID_RES"; }

	protected void body(Body b) {
		qkuid = b.s(qkuid);
	}
}
