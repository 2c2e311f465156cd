package com.brivavex.boss.message;

import com.brivavex.tools.transport.AbstractMessageFactory.Body;
import com.brivavex.tools.transport.RequestMessage;

/** 随机生成一个通行证：请求 */
public class PASSPORT_RANDOM_REQ extends RequestMessage {

	private String server;

	public PASSPORT_RANDOM_REQ(long seq, String server) {
		super(seq);
		this.server = server;
	}

	public PASSPORT_RANDOM_REQ(long sn, byte[] content, int offset, int size) {
		super(sn);
		body(new Body(content, offset, size));
	}

	public long getType() { return 0xE000L; }
	public String getTypeDescription() { return "PASSPORT_RANDOM_REQ"; }

	protected void body(Body b) {
		server = b.s(server);
	}

	public String getServer() { return server; }
}
