package com.brivavex.boss.message;

import com.brivavex.tools.transport.AbstractMessageFactory.Body;
import com.brivavex.tools.transport.RequestMessage;

/** 按用户名取通行证：请求 */
public class PASSPORT_GET_BYNAME_REQ extends RequestMessage {

	private String username;

	public PASSPORT_GET_BYNAME_REQ(long seq, String username) {
		super(seq);
		this.username = username;
	}

	public PASSPORT_GET_BYNAME_REQ(long sn, byte[] content, int offset, int size) {
		super(sn);
		body(new Body(content, offset, size));
	}

	public long getType() { return 0xE005L; }
	public String getTypeDescription() { return "PASSPORT_GET_BYNAME_REQ"; }

	protected void body(Body b) {
		username = b.s(username);
	}

	public String getUsername() { return username; }
}
