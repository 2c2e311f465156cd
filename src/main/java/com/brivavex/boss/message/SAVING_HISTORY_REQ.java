package com.brivavex.boss.message;

import com.brivavex.tools.transport.AbstractMessageFactory.Body;
import com.brivavex.tools.transport.RequestMessage;

/** 充值记录：请求 */
public class SAVING_HISTORY_REQ extends RequestMessage {

	private String username;
	private int pagenum, pageindex;

	public SAVING_HISTORY_REQ(long seq, String username, int pagenum, int pageindex) {
		super(seq);
		this.username = username;
		this.pagenum = pagenum;
		this.pageindex = pageindex;
	}

	public SAVING_HISTORY_REQ(long sn, byte[] content, int offset, int size) {
		super(sn);
		body(new Body(content, offset, size));
	}

	public long getType() { return 0xE020L; }
	public String getTypeDescription() { return "SAVING_HISTORY_REQ"; }

	protected void body(Body b) {
		username = b.s(username);
		pagenum = b.i(pagenum);
		pageindex = b.i(pageindex);
	}

	public String getUsername() { return username; }
	public int getPagenum() { return pagenum; }
	public int getPageindex() { return pageindex; }
}
