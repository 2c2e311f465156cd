package com.brivavex.boss.message;

import com.brivavex.tools.transport.AbstractMessageFactory;
import com.brivavex.tools.transport.RequestMessage;

/** 连接测试：请求 */
public class ACTIVE_TEST_REQ extends RequestMessage {

	public ACTIVE_TEST_REQ(long seq) { super(seq); }

	public ACTIVE_TEST_REQ(long sn, byte[] content, int offset, int size) { super(sn); }

	public long getType() { return 0x10L; }
	public String getTypeDescription() { return "ACTIVE_TEST_REQ"; }

	protected void body(AbstractMessageFactory.Body b) { }
}
