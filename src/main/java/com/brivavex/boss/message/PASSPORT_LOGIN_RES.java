package com.brivavex.boss.message;

import com.brivavex.tools.transport.AbstractMessageFactory.Body;
import com.brivavex.tools.transport.ResponseMessage;

/** 通行证登录：应答 */
public class PASSPORT_LOGIN_RES extends ResponseMessage {

	private long passportid;
	private byte result;
	private String errorDesp;

	public PASSPORT_LOGIN_RES(long seq, long passportid, byte result, String errorDesp) {
		super(seq);
		this.passportid = passportid;
		this.result = result;
		this.errorDesp = errorDesp;
	}

	public PASSPORT_LOGIN_RES(long sn, byte[] content, int offset, int size) {
		super(sn);
		body(new Body(content, offset, size));
	}

	public long getType() { return 0x8000E002L; }
	public String getTypeDescription() { return "PASSPORT_LOGIN_RES"; }

	protected void body(Body b) {
		passportid = b.l(passportid);
		result = b.b(result);
		errorDesp = b.s(errorDesp);
	}
}
