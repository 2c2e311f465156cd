package com.brivavex.boss.message;

import com.brivavex.tools.transport.AbstractMessageFactory.Body;
import com.brivavex.tools.transport.ResponseMessage;

/** 取游戏的网关地址：应答 */
public class GET_GATEWAY_RES extends ResponseMessage {

	private String[] address;

	public GET_GATEWAY_RES(long seq, String[] address) {
		super(seq);
		this.address = address;
	}

	public GET_GATEWAY_RES(long sn, byte[] content, int offset, int size) {
		super(sn);
		body(new Body(content, offset, size));
	}

	public long getType() { return 0x8000E016L; }
	public String getTypeDescription() { return "GET_GATEWAY_RES"; }

	protected void body(Body b) {
		address = b.ss(address);
	}
}
