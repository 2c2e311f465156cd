package com.brivavex.boss.message;

import com.brivavex.tools.transport.AbstractMessageFactory;
import com.brivavex.tools.transport.RequestMessage;

/** PlayPhone充值：请求 */
public class PLAYPHONE_SAVING_REQ extends RequestMessage {

	public PLAYPHONE_SAVING_REQ(long seq) { super(seq); }

	public PLAYPHONE_SAVING_REQ(long sn, byte[] content, int offset, int size) { super(sn); }

	public long getType() { return 0xE052L; }
	public String getTypeDescription() { return "PLAYPHONE_SAVING_REQ"; }

	protected void body(AbstractMessageFactory.Body b) { }
}
