package com.brivavex.boss.message;

import com.brivavex.tools.transport.AbstractMessageFactory.Body;
import com.brivavex.tools.transport.RequestMessage;

/** 推荐关系状态变化：请求 */
public class RECOMMEND_STATUS_CHANGE_REQ extends RequestMessage {

	private long rid;
	private byte status;

	public RECOMMEND_STATUS_CHANGE_REQ(long seq, long rid, byte status) {
		super(seq);
		this.rid = rid;
		this.status = status;
	}

	public RECOMMEND_STATUS_CHANGE_REQ(long sn, byte[] content, int offset, int size) {
		super(sn);
		body(new Body(content, offset, size));
	}

	public long getType() { return 0xE030L; }
	public String getTypeDescription() { return "RECOMMEND_STATUS_CHANGE_REQ"; }

	protected void body(Body b) {
		rid = b.l(rid);
		status = b.b(status);
	}

	public long getRid() { return rid; }
	public byte getStatus() { return status; }
}
