package com.brivavex.boss.message;

import com.brivavex.tools.transport.AbstractMessageFactory.Body;
import com.brivavex.tools.transport.ResponseMessage;

/** 渠道通行证登录：应答 */
public class CHANNEL_PASSPORT_LOGIN_RES extends ResponseMessage {

	private long passportid;
	private byte result;
	private String errorDesp;

	public CHANNEL_PASSPORT_LOGIN_RES(long seq, long passportid, byte result, String errorDesp) {
		super(seq);
		this.passportid = passportid;
		this.result = result;
		this.errorDesp = errorDesp;
	}

	public CHANNEL_PASSPORT_LOGIN_RES(long sn, byte[] content, int offset, int size) {
		super(sn);
		body(new Body(content, offset, size));
	}

	public long getType() { return 0x8000E049L; }
	public String getTypeDescription() { return "CHANNEL_PASSPORT_LOGIN_RES"; }

	protected void body(Body b) {
		passportid = b.l(passportid);
		result = b.b(result);
		errorDesp = b.s(errorDesp);
	}
}
