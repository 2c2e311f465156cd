package com.brivavex.boss.message;

import com.brivavex.tools.transport.AbstractMessageFactory.Body;
import com.brivavex.tools.transport.RequestMessage;

/** 设置通行证保护：请求 */
public class PASSPORT_SET_PROTECT_REQ extends RequestMessage {

	private String username, protectkey;
	private int protecting;

	public PASSPORT_SET_PROTECT_REQ(long seq, String username, String protectkey, int protecting) {
		super(seq);
		this.username = username;
		this.protectkey = protectkey;
		this.protecting = protecting;
	}

	public PASSPORT_SET_PROTECT_REQ(long sn, byte[] content, int offset, int size) {
		super(sn);
		body(new Body(content, offset, size));
	}

	public long getType() { return 0xE035L; }
	public String getTypeDescription() { return "PASSPORT_SET_PROTECT_REQ"; }

	protected void body(Body b) {
		username = b.s(username);
		protectkey = b.s(protectkey);
		protecting = b.i(protecting);
	}

	public String getUsername() { return username; }
	public String getProtectkey() { return protectkey; }
	public int getProtecting() { return protecting; }
}
