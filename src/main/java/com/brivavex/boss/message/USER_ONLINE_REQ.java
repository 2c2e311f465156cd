package com.brivavex.boss.message;

import com.brivavex.tools.transport.AbstractMessageFactory;
import com.brivavex.tools.transport.RequestMessage;

/** 用户在线：请求 */
public class USER_ONLINE_REQ extends RequestMessage {

	public USER_ONLINE_REQ(long seq) { super(seq); }

	public USER_ONLINE_REQ(long sn, byte[] content, int offset, int size) { super(sn); }

	public long getType() { return 0xE014L; }
	public String getTypeDescription() { return "USER_ONLINE_REQ"; }

	protected void body(AbstractMessageFactory.Body b) { }
}
