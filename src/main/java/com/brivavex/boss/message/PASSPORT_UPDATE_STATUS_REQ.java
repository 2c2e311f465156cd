package com.brivavex.boss.message;

import com.brivavex.tools.transport.AbstractMessageFactory.Body;
import com.brivavex.tools.transport.RequestMessage;

/** 设置通行证状态：请求 */
public class PASSPORT_UPDATE_STATUS_REQ extends RequestMessage {

	private String username;
	private int status;

	public PASSPORT_UPDATE_STATUS_REQ(long seq, String username, int status) {
		super(seq);
		this.username = username;
		this.status = status;
	}

	public PASSPORT_UPDATE_STATUS_REQ(long sn, byte[] content, int offset, int size) {
		super(sn);
		body(new Body(content, offset, size));
	}

	public long getType() { return 0xE012L; }
	public String getTypeDescription() { return "PASSPORT_UPDATE_STATUS_REQ"; }

	protected void body(Body b) {
		username = b.s(username);
		status = b.i(status);
	}

	public String getUsername() { return username; }
	public int getStatus() { return status; }
}
