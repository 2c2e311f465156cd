package com.brivavex.boss.message;

import com.brivavex.tools.transport.AbstractMessageFactory.Body;
import com.brivavex.tools.transport.ResponseMessage;

/** 移动点数充值：应答 */
public class CMCC_SAVING_RES extends ResponseMessage {

	private int balance;
	private byte result;
	private String desp;

	public CMCC_SAVING_RES(long seq, int balance, byte result, String desp) {
		super(seq);
		this.balance = balance;
		this.result = result;
		this.desp = desp;
	}

	public CMCC_SAVING_RES(long sn, byte[] content, int offset, int size) {
		super(sn);
		body(new Body(content, offset, size));
	}

	public long getType() { return 0x80000013L; }
	public String getTypeDescription() { return "CMCC_SAVING_RES"; }

	protected void body(Body b) {
		balance = b.i(balance);
		result = b.b(result);
		desp = b.s(desp);
	}
}
