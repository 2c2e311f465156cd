package com.brivavex.boss.message;

import com.brivavex.tools.transport.AbstractMessageFactory;
import com.brivavex.tools.transport.ResponseMessage;

/** 通知用户进入服务器：应答 */
public class ENTER_SERVER_NOTIFY_RES extends ResponseMessage {

	public ENTER_SERVER_NOTIFY_RES(long seq) { super(seq); }

	public ENTER_SERVER_NOTIFY_RES(long sn, byte[] content, int offset, int size) { super(sn); }

	public long getType() { return 0x8000E015L; }
	public String getTypeDescription() { return "ENTER_SERVER_NOTIFY_RES"; }

	protected void body(AbstractMessageFactory.Body b) { }
}
