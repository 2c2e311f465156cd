package com.brivavex.boss.message;

import com.brivavex.tools.transport.AbstractMessageFactory.Body;
import com.brivavex.tools.transport.ResponseMessage;

/** 取移动点数余额：应答 */
public class CMCC_GET_BALANCE_RES extends ResponseMessage {

	private byte result;
	private int balance;
	private String desp;

	public CMCC_GET_BALANCE_RES(long seq, byte result, int balance, String desp) {
		super(seq);
		this.result = result;
		this.balance = balance;
		this.desp = desp;
	}

	public CMCC_GET_BALANCE_RES(long sn, byte[] content, int offset, int size) {
		super(sn);
		body(new Body(content, offset, size));
	}

	public long getType() { return 0x80000014L; }
	public String getTypeDescription() { return "CMCC_GET_BALANCE_RES"; }

	protected void body(Body b) {
		result = b.b(result);
		balance = b.i(balance);
		desp = b.s(desp);
	}
}
