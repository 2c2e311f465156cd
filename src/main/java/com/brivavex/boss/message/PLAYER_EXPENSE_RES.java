package com.brivavex.boss.message;

import com.brivavex.tools.transport.AbstractMessageFactory.Body;
import com.brivavex.tools.transport.ResponseMessage;

/** 角色消费元宝：应答 */
public class PLAYER_EXPENSE_RES extends ResponseMessage {

	private long balance;
	private byte result;
	private String desp;

	public PLAYER_EXPENSE_RES(long seq, long balance, byte result, String desp) {
		super(seq);
		this.balance = balance;
		this.result = result;
		this.desp = desp;
	}

	public PLAYER_EXPENSE_RES(long sn, byte[] content, int offset, int size) {
		super(sn);
		body(new Body(content, offset, size));
	}

	public long getType() { return 0x8000E011L; }
	public String getTypeDescription() { return "PLAYER_EXPENSE_RES"; }

	protected void body(Body b) {
		balance = b.l(balance);
		result = b.b(result);
		desp = b.s(desp);
	}
}
