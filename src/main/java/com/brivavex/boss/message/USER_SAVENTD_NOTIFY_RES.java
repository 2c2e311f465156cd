package com.brivavex.boss.message;

import com.brivavex.tools.transport.AbstractMessageFactory;
import com.brivavex.tools.transport.ResponseMessage;

/** 通知用户充值新台币：应答 */
public class USER_SAVENTD_NOTIFY_RES extends ResponseMessage {

	public USER_SAVENTD_NOTIFY_RES(long seq) { super(seq); }

	public USER_SAVENTD_NOTIFY_RES(long sn, byte[] content, int offset, int size) { super(sn); }

	public long getType() { return 0x8000E045L; }
	public String getTypeDescription() { return "USER_SAVENTD_NOTIFY_RES"; }

	protected void body(AbstractMessageFactory.Body b) { }
}
