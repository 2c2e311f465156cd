package com.brivavex.boss.message;

import com.brivavex.tools.transport.AbstractMessageFactory.Body;
import com.brivavex.tools.transport.ResponseMessage;

/** 人人网用户登录：应答 */
public class RENREN_USER_LOGIN_RES extends ResponseMessage {

	private long passportId;
	private byte result;
	private String errorDesp, password;

	public RENREN_USER_LOGIN_RES(long seq, long passportId, byte result, String errorDesp, String password) {
		super(seq);
		this.passportId = passportId;
		this.result = result;
		this.errorDesp = errorDesp;
		this.password = password;
	}

	public RENREN_USER_LOGIN_RES(long sn, byte[] content, int offset, int size) {
		super(sn);
		body(new Body(content, offset, size));
	}

	public long getType() { return 0x8000E050L; }
	public String getTypeDescription() { return "RENREN_USER_LOGIN_RES"; }

	protected void body(Body b) {
		passportId = b.l(passportId);
		result = b.b(result);
		errorDesp = b.s(errorDesp);
		password = b.s(password);
	}
}
