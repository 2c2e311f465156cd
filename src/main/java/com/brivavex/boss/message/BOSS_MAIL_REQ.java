package com.brivavex.boss.message;

import com.brivavex.tools.transport.AbstractMessageFactory.Body;
import com.brivavex.tools.transport.RequestMessage;

/** 取服务器邮件：请求 */
public class BOSS_MAIL_REQ extends RequestMessage {

	private String servername;

	public BOSS_MAIL_REQ(long seq, String servername) {
		super(seq);
		this.servername = servername;
	}

	public BOSS_MAIL_REQ(long sn, byte[] content, int offset, int size) {
		super(sn);
		body(new Body(content, offset, size));
	}

	public long getType() { return 0xE031L; }
	public String getTypeDescription() { return "BOSS_MAIL_REQ"; }

	protected void body(Body b) {
		servername = b.s(servername);
	}

	public String getServername() { return servername; }
}
