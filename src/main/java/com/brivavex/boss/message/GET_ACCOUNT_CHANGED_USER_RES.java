package com.brivavex.boss.message;

import com.brivavex.tools.transport.AbstractMessageFactory.Body;
import com.brivavex.tools.transport.ResponseMessage;

/** 取账户有变化的用户及余额：应答 */
public class GET_ACCOUNT_CHANGED_USER_RES extends ResponseMessage {

	private String[] usernames;
	private long[] balances;

	public GET_ACCOUNT_CHANGED_USER_RES(long seq, String[] usernames, long[] balances) {
		super(seq);
		this.usernames = usernames;
		this.balances = balances;
	}

	public GET_ACCOUNT_CHANGED_USER_RES(long sn, byte[] content, int offset, int size) {
		super(sn);
		body(new Body(content, offset, size));
	}

	public long getType() { return 0x8000E018L; }
	public String getTypeDescription() { return "GET_ACCOUNT_CHANGED_USER_RES"; }

	protected void body(Body b) {
		usernames = b.ss(usernames);
		balances = b.ls(balances);
	}
}
