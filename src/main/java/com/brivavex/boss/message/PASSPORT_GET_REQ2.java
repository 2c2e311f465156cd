package com.brivavex.boss.message;

import com.brivavex.tools.transport.AbstractMessageFactory.Body;
import com.brivavex.tools.transport.RequestMessage;

/** 按id取通行证：请求 */
public class PASSPORT_GET_REQ2 extends RequestMessage {

	private long id;

	public PASSPORT_GET_REQ2(long seq, long id) {
		super(seq);
		this.id = id;
	}

	public PASSPORT_GET_REQ2(long sn, byte[] content, int offset, int size) {
		super(sn);
		body(new Body(content, offset, size));
	}

	public long getType() { return 0xE036L; }
	public String getTypeDescription() { return "PASSPORT_GET_REQ2"; }

	protected void body(Body b) {
		id = b.l(id);
	}

	public long getId() { return id; }
}
