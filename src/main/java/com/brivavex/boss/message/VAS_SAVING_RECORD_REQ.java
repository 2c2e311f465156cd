package com.brivavex.boss.message;

import com.brivavex.tools.transport.AbstractMessageFactory.Body;
import com.brivavex.tools.transport.RequestMessage;

/** 短信充值的日、月累计：请求 */
public class VAS_SAVING_RECORD_REQ extends RequestMessage {

	private String username;

	public VAS_SAVING_RECORD_REQ(long seq, String username) {
		super(seq);
		this.username = username;
	}

	public VAS_SAVING_RECORD_REQ(long sn, byte[] content, int offset, int size) {
		super(sn);
		body(new Body(content, offset, size));
	}

	public long getType() { return 0xE024L; }
	public String getTypeDescription() { return "VAS_SAVING_RECORD_REQ"; }

	protected void body(Body b) {
		username = b.s(username);
	}

	public String getUsername() { return username; }
}
