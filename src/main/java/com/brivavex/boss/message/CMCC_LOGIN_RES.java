package com.brivavex.boss.message;

import com.brivavex.tools.transport.AbstractMessageFactory.Body;
import com.brivavex.tools.transport.ResponseMessage;

/** 移动用户登录：应答 */
public class CMCC_LOGIN_RES extends ResponseMessage {

	private String desp;

	public CMCC_LOGIN_RES(long seq, String desp) {
		super(seq);
		this.desp = desp;
	}

	public CMCC_LOGIN_RES(long sn, byte[] content, int offset, int size) {
		super(sn);
		body(new Body(content, offset, size));
	}

	public long getType() { return 0x80000017L; }
	public String getTypeDescription() { return "CMCC_LOGIN_RES"; }

	protected void body(Body b) {
		desp = b.s(desp);
	}
}
