package com.brivavex.boss.message;

import com.brivavex.tools.transport.AbstractMessageFactory.Body;
import com.brivavex.tools.transport.ResponseMessage;

/** 取服务器公告：应答 */
public class BOSS_NOTICE_RES extends ResponseMessage {

	private String[] notices;

	public BOSS_NOTICE_RES(long seq, String[] notices) {
		super(seq);
		this.notices = notices;
	}

	public BOSS_NOTICE_RES(long sn, byte[] content, int offset, int size) {
		super(sn);
		body(new Body(content, offset, size));
	}

	public long getType() { return 0x8000E026L; }
	public String getTypeDescription() { return "BOSS_NOTICE_RES"; }

	protected void body(Body b) {
		notices = b.ss(notices);
	}
}
