package com.brivavex.boss.message;

import com.brivavex.tools.transport.AbstractMessageFactory.Body;
import com.brivavex.tools.transport.ResponseMessage;

/** 取用户的元宝余额：应答 */
public class GET_USER_YUANBAO_RES extends ResponseMessage {

	private long yuanbao;

	public GET_USER_YUANBAO_RES(long seq, long yuanbao) {
		super(seq);
		this.yuanbao = yuanbao;
	}

	public GET_USER_YUANBAO_RES(long sn, byte[] content, int offset, int size) {
		super(sn);
		body(new Body(content, offset, size));
	}

	public long getType() { return 0x8000E017L; }
	public String getTypeDescription() { return "GET_USER_YUANBAO_RES"; }

	protected void body(Body b) {
		yuanbao = b.l(yuanbao);
	}
}
