package com.brivavex.boss.message;

import com.brivavex.tools.transport.AbstractMessageFactory.Body;
import com.brivavex.tools.transport.ResponseMessage;

/** 取推荐人信息：应答 */
public class GET_RECOMMEND_INFO_RES extends ResponseMessage {

	private String recplayername, servername, polcampDesc, mobile, truename;

	public GET_RECOMMEND_INFO_RES(long seq, String recplayername, String servername, String polcampDesc, String mobile, String truename) {
		super(seq);
		this.recplayername = recplayername;
		this.servername = servername;
		this.polcampDesc = polcampDesc;
		this.mobile = mobile;
		this.truename = truename;
	}

	public GET_RECOMMEND_INFO_RES(long sn, byte[] content, int offset, int size) {
		super(sn);
		body(new Body(content, offset, size));
	}

	public long getType() { return 0x8000E033L; }
	public String getTypeDescription() { return "GET_RECOMMEND_INFO_RES"; }

	protected void body(Body b) {
		recplayername = b.s(recplayername);
		servername = b.s(servername);
		polcampDesc = b.s(polcampDesc);
		mobile = b.s(mobile);
		truename = b.s(truename);
	}
}
