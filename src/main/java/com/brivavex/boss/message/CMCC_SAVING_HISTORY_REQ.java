package com.brivavex.boss.message;

import com.brivavex.tools.transport.AbstractMessageFactory.Body;
import com.brivavex.tools.transport.RequestMessage;

/** 移动点数充值记录：请求 */
public class CMCC_SAVING_HISTORY_REQ extends RequestMessage {

	private String username, userId, key, month;
	private int pagenum, pageindex, timetype, querytype;

	public CMCC_SAVING_HISTORY_REQ(long seq, String username, String userId, String key, int pagenum, int pageindex, int timetype, String month, int querytype) {
		super(seq);
		this.username = username;
		this.userId = userId;
		this.key = key;
		this.pagenum = pagenum;
		this.pageindex = pageindex;
		this.timetype = timetype;
		this.month = month;
		this.querytype = querytype;
	}

	public CMCC_SAVING_HISTORY_REQ(long sn, byte[] content, int offset, int size) {
		super(sn);
		body(new Body(content, offset, size));
	}

	public long getType() { return 0x15L; }
	public String getTypeDescription() { return "CMCC_SAVING_HISTORY_REQ"; }

	protected void body(Body b) {
		username = b.s(username);
		userId = b.s(userId);
		key = b.s(key);
		pagenum = b.i(pagenum);
		pageindex = b.i(pageindex);
		timetype = b.i(timetype);
		month = b.s(month);
		querytype = b.i(querytype);
	}

	public String getUsername() { return username; }
	public String getUserId() { return userId; }
	public String getKey() { return key; }
	public int getPagenum() { return pagenum; }
	public int getPageindex() { return pageindex; }
	public int getTimetype() { return timetype; }
	public String getMonth() { return month; }
	public int getQuerytype() { return querytype; }
}
