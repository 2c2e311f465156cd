package com.brivavex.boss.message;

import com.brivavex.tools.transport.AbstractMessageFactory.Body;
import com.brivavex.tools.transport.RequestMessage;

/** 取服务器公告：请求 */
public class BOSS_NOTICE_REQ extends RequestMessage {

	private String servername;

	public BOSS_NOTICE_REQ(long seq, String servername) {
		super(seq);
		this.servername = servername;
	}

	public BOSS_NOTICE_REQ(long sn, byte[] content, int offset, int size) {
		super(sn);
		body(new Body(content, offset, size));
	}

	public long getType() { return 0xE026L; }
	public String getTypeDescription() { return "BOSS_NOTICE_REQ"; }

	protected void body(Body b) {
		servername = b.s(servername);
	}

	public String getServername() { return servername; }
}
