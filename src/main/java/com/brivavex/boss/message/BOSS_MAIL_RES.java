package com.brivavex.boss.message;

import com.brivavex.tools.transport.AbstractMessageFactory.Body;
import com.brivavex.tools.transport.ResponseMessage;

/** 取服务器邮件：应答 */
public class BOSS_MAIL_RES extends ResponseMessage {

	private String[] mails;

	public BOSS_MAIL_RES(long seq, String[] mails) {
		super(seq);
		this.mails = mails;
	}

	public BOSS_MAIL_RES(long sn, byte[] content, int offset, int size) {
		super(sn);
		body(new Body(content, offset, size));
	}

	public long getType() { return 0x8000E031L; }
	public String getTypeDescription() { return "BOSS_MAIL_RES"; }

	protected void body(Body b) {
		mails = b.ss(mails);
	}
}
