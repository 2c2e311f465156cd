package com.brivavex.boss.message;

import com.brivavex.tools.transport.AbstractMessageFactory;
import com.brivavex.tools.transport.RequestMessage;

/** 随机取一个通行证：请求 */
public class PASSPORT_RANDOM_GET_REQ extends RequestMessage {

	public PASSPORT_RANDOM_GET_REQ(long seq) { super(seq); }

	public PASSPORT_RANDOM_GET_REQ(long sn, byte[] content, int offset, int size) { super(sn); }

	public long getType() { return 0xE023L; }
	public String getTypeDescription() { return "PASSPORT_RANDOM_GET_REQ"; }

	protected void body(AbstractMessageFactory.Body b) { }
}
