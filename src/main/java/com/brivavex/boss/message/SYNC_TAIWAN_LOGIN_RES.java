package com.brivavex.boss.message;

import com.brivavex.tools.transport.AbstractMessageFactory.Body;
import com.brivavex.tools.transport.ResponseMessage;

/** 同步台湾登录用户：应答 */
public class SYNC_TAIWAN_LOGIN_RES extends ResponseMessage {

	private long passportId;
	private String desp;

	public SYNC_TAIWAN_LOGIN_RES(long seq, long passportId, String desp) {
		super(seq);
		this.passportId = passportId;
		this.desp = desp;
	}

	public SYNC_TAIWAN_LOGIN_RES(long sn, byte[] content, int offset, int size) {
		super(sn);
		body(new Body(content, offset, size));
	}

	public long getType() { return 0x8000E043L; }
	public String getTypeDescription() { return "SYNC_TAIWAN_LOGIN_RES"; }

	protected void body(Body b) {
		passportId = b.l(passportId);
		desp = b.s(desp);
	}
}
