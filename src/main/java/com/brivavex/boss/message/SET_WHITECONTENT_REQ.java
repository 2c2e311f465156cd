package com.brivavex.boss.message;

import com.brivavex.tools.transport.AbstractMessageFactory;
import com.brivavex.tools.transport.RequestMessage;

/** 设置白名单内容：请求 */
public class SET_WHITECONTENT_REQ extends RequestMessage {

	public SET_WHITECONTENT_REQ(long seq) { super(seq); }

	public SET_WHITECONTENT_REQ(long sn, byte[] content, int offset, int size) { super(sn); }

	public long getType() { return 0x12L; }
	public String getTypeDescription() { return "SET_WHITECONTENT_REQ"; }

	protected void body(AbstractMessageFactory.Body b) { }
}
