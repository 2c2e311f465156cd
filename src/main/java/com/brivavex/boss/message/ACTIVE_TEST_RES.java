package com.brivavex.boss.message;

import com.brivavex.tools.transport.AbstractMessageFactory;
import com.brivavex.tools.transport.ResponseMessage;

/** 连接测试：应答 */
public class ACTIVE_TEST_RES extends ResponseMessage {

	public ACTIVE_TEST_RES(long seq) { super(seq); }

	public ACTIVE_TEST_RES(long sn, byte[] content, int offset, int size) { super(sn); }

	public long getType() { return 0x80000010L; }
	public String getTypeDescription() { return "ACTIVE_TEST_RES"; }

	protected void body(AbstractMessageFactory.Body b) { }
}
