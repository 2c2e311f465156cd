package com.brivavex.boss.message;

import com.brivavex.tools.transport.AbstractMessageFactory.Body;
import com.brivavex.tools.transport.ResponseMessage;

/** 充值记录：应答 */
public class SAVING_HISTORY_RES extends ResponseMessage {

	private String[] savingRecord;
	private int totalnum, pagecount;

	public SAVING_HISTORY_RES(long seq, String[] savingRecord, int totalnum, int pagecount) {
		super(seq);
		this.savingRecord = savingRecord;
		this.totalnum = totalnum;
		this.pagecount = pagecount;
	}

	public SAVING_HISTORY_RES(long sn, byte[] content, int offset, int size) {
		super(sn);
		body(new Body(content, offset, size));
	}

	public long getType() { return 0x8000E020L; }
	public String getTypeDescription() { return "SAVING_HISTORY_RES"; }

	protected void body(Body b) {
		savingRecord = b.ss(savingRecord);
		totalnum = b.i(totalnum);
		pagecount = b.i(pagecount);
	}
}
