package com.brivavex.boss.message;

import com.brivavex.tools.transport.AbstractMessageFactory.Body;
import com.brivavex.tools.transport.ResponseMessage;

/** 移动点数充值记录：应答 */
public class CMCC_SAVING_HISTORY_RES extends ResponseMessage {

	private String[] history;

	public CMCC_SAVING_HISTORY_RES(long seq, String[] history) {
		super(seq);
		this.history = history;
	}

	public CMCC_SAVING_HISTORY_RES(long sn, byte[] content, int offset, int size) {
		super(sn);
		body(new Body(content, offset, size));
	}

	public long getType() { return 0x80000015L; }
	public String getTypeDescription() { return "CMCC_SAVING_HISTORY_RES"; }

	protected void body(Body b) {
		history = b.ss(history);
	}
}
