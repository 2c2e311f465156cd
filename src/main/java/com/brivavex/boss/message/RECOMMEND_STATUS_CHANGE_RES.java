package com.brivavex.boss.message;

import com.brivavex.tools.transport.AbstractMessageFactory;
import com.brivavex.tools.transport.ResponseMessage;

/** 推荐关系状态变化：应答 */
public class RECOMMEND_STATUS_CHANGE_RES extends ResponseMessage {

	public RECOMMEND_STATUS_CHANGE_RES(long seq) { super(seq); }

	public RECOMMEND_STATUS_CHANGE_RES(long sn, byte[] content, int offset, int size) { super(sn); }

	public long getType() { return 0x8000E030L; }
	public String getTypeDescription() { return "RECOMMEND_STATUS_CHANGE_RES"; }

	protected void body(AbstractMessageFactory.Body b) { }
}
