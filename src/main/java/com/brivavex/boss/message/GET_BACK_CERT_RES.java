package com.brivavex.boss.message;

import com.brivavex.tools.transport.AbstractMessageFactory.Body;
import com.brivavex.tools.transport.ResponseMessage;

/** 取用户证件：应答 */
public class GET_BACK_CERT_RES extends ResponseMessage {

	private String error, certcode, protectkey;
	private int certtype;

	public GET_BACK_CERT_RES(long seq, String error, int certtype, String certcode, String protectkey) {
		super(seq);
		this.error = error;
		this.certtype = certtype;
		this.certcode = certcode;
		this.protectkey = protectkey;
	}

	public GET_BACK_CERT_RES(long sn, byte[] content, int offset, int size) {
		super(sn);
		body(new Body(content, offset, size));
	}

	public long getType() { return 0x8000E040L; }
	public String getTypeDescription() { return "GET_BACK_CERT_RES"; }

	protected void body(Body b) {
		error = b.s(error);
		certtype = b.i(certtype);
		certcode = b.s(certcode);
		protectkey = b.s(protectkey);
	}
}
