package com.brivavex.boss.message;

import com.brivavex.tools.transport.AbstractMessageFactory;
import com.brivavex.tools.transport.ResponseMessage;

/** 设置白名单内容：应答 */
public class SET_WHITECONTENT_RES extends ResponseMessage {

	public SET_WHITECONTENT_RES(long seq) { super(seq); }

	public SET_WHITECONTENT_RES(long sn, byte[] content, int offset, int size) { super(sn); }

	public long getType() { return 0x80000012L; }
	public String getTypeDescription() { return "SET_WHITECONTENT_RES"; }

	protected void body(AbstractMessageFactory.Body b) { }
}
