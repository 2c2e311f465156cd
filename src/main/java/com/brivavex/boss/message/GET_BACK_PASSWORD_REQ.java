package com.brivavex.boss.message;

import com.brivavex.tools.transport.AbstractMessageFactory.Body;
import com.brivavex.tools.transport.RequestMessage;

/** 用证件找回密码：请求 */
public class GET_BACK_PASSWORD_REQ extends RequestMessage {

	private String username, certcode, superpassword, newpassword;
	private int certtype;

	public GET_BACK_PASSWORD_REQ(long seq, String username, int certtype, String certcode, String superpassword, String newpassword) {
		super(seq);
		this.username = username;
		this.certtype = certtype;
		this.certcode = certcode;
		this.superpassword = superpassword;
		this.newpassword = newpassword;
	}

	public GET_BACK_PASSWORD_REQ(long sn, byte[] content, int offset, int size) {
		super(sn);
		body(new Body(content, offset, size));
	}

	public long getType() { return 0xE039L; }
	public String getTypeDescription() { return "GET_BACK_PASSWORD_REQ"; }

	protected void body(Body b) {
		username = b.s(username);
		certtype = b.i(certtype);
		certcode = b.s(certcode);
		superpassword = b.s(superpassword);
		newpassword = b.s(newpassword);
	}

	public String getUsername() { return username; }
	public int getCerttype() { return certtype; }
	public String getCertcode() { return certcode; }
	public String getSuperpassword() { return superpassword; }
	public String getNewpassword() { return newpassword; }
}
