package com.brivavex.boss.message;

import com.brivavex.tools.transport.AbstractMessageFactory.Body;
import com.brivavex.tools.transport.RequestMessage;

/** 台湾Q币兑换项目：请求 */
public class TAIWAN_BOSS_QUERY_EXCHANGE_ITEM_LIST_REQ extends RequestMessage {

	private String username;

	public TAIWAN_BOSS_QUERY_EXCHANGE_ITEM_LIST_REQ(long seq, String username) {
		super(seq);
		this.username = username;
	}

	public TAIWAN_BOSS_QUERY_EXCHANGE_ITEM_LIST_REQ(long sn, byte[] content, int offset, int size) {
		super(sn);
		body(new Body(content, offset, size));
	}

	public long getType() { return 0xE047L; }
	public String getTypeDescription() { return "TAIWAN_BOSS_QUERY_EXCHANGE_ITEM_LIST_REQ"; }

	protected void body(Body b) {
		username = b.s(username);
	}

	public String getUsername() { return username; }
}
