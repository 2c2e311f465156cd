package com.brivavex.boss.message;

import com.brivavex.tools.transport.AbstractMessageFactory.Body;
import com.brivavex.tools.transport.ResponseMessage;

/** 台湾Q币兑换项目：应答 */
public class TAIWAN_BOSS_QUERY_EXCHANGE_ITEM_LIST_RES extends ResponseMessage {

	private int[] qbiItems, yuanbao;
	private long qbi;

	public TAIWAN_BOSS_QUERY_EXCHANGE_ITEM_LIST_RES(long seq, int[] qbiItems, int[] yuanbao, long qbi) {
		super(seq);
		this.qbiItems = qbiItems;
		this.yuanbao = yuanbao;
		this.qbi = qbi;
	}

	public TAIWAN_BOSS_QUERY_EXCHANGE_ITEM_LIST_RES(long sn, byte[] content, int offset, int size) {
		super(sn);
		body(new Body(content, offset, size));
	}

	public long getType() { return 0x8000E047L; }
	public String getTypeDescription() { return "TAIWAN_BOSS_QUERY_EXCHANGE_ITEM_LIST_RES"; }

	protected void body(Body b) {
		qbiItems = b.is(qbiItems);
		yuanbao = b.is(yuanbao);
		qbi = b.l(qbi);
	}
}
