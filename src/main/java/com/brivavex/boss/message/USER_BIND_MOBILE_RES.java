package com.brivavex.boss.message;

import com.brivavex.tools.transport.AbstractMessageFactory.Body;
import com.brivavex.tools.transport.ResponseMessage;

/** 取用户绑定的手机号：应答 */
public class USER_BIND_MOBILE_RES extends ResponseMessage {

	private String mobile;

	public USER_BIND_MOBILE_RES(long seq, String mobile) {
		super(seq);
		this.mobile = mobile;
	}

	public USER_BIND_MOBILE_RES(long sn, byte[] content, int offset, int size) {
		super(sn);
		body(new Body(content, offset, size));
	}

	public long getType() { return 0x80000018L; }
	public String getTypeDescription() { return "USER_BIND_MOBILE_RES"; }

	protected void body(Body b) {
		mobile = b.s(mobile);
	}
}
