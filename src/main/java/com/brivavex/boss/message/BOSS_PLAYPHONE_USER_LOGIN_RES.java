package com.brivavex.boss.message;

import com.brivavex.tools.transport.AbstractMessageFactory.Body;
import com.brivavex.tools.transport.ResponseMessage;

/** PlayPhone用户登录：应答 */
public class BOSS_PLAYPHONE_USER_LOGIN_RES extends ResponseMessage {

	private long passportId;
	private byte result;
	private String errorDesp, password, secret;

	public BOSS_PLAYPHONE_USER_LOGIN_RES(long seq, long passportId, byte result, String errorDesp, String password, String secret) {
		super(seq);
		this.passportId = passportId;
		this.result = result;
		this.errorDesp = errorDesp;
		this.password = password;
		this.secret = secret;
	}

	public BOSS_PLAYPHONE_USER_LOGIN_RES(long sn, byte[] content, int offset, int size) {
		super(sn);
		body(new Body(content, offset, size));
	}

	public long getType() { return 0x8000E051L; }
	public String getTypeDescription() { return "BOSS_PLAYPHONE_USER_LOGIN_RES"; }

	protected void body(Body b) {
		passportId = b.l(passportId);
		result = b.b(result);
		errorDesp = b.s(errorDesp);
		password = b.s(password);
		secret = b.s(secret);
	}
}
