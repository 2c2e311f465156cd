package com.brivavex.boss.message;

import com.brivavex.tools.transport.AbstractMessageFactory.Body;
import com.brivavex.tools.transport.RequestMessage;

/** 取推荐人信息：请求 */
public class GET_RECOMMEND_INFO_REQ extends RequestMessage {

	private long recid;

	public GET_RECOMMEND_INFO_REQ(long seq, long recid) {
		super(seq);
		this.recid = recid;
	}

	public GET_RECOMMEND_INFO_REQ(long sn, byte[] content, int offset, int size) {
		super(sn);
		body(new Body(content, offset, size));
	}

	public long getType() { return 0xE033L; }
	public String getTypeDescription() { return "GET_RECOMMEND_INFO_REQ"; }

	protected void body(Body b) {
		recid = b.l(recid);
	}

	public long getRecid() { return recid; }
}
