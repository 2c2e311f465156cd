package com.brivavex.boss.message;

import com.brivavex.tools.transport.AbstractMessageFactory.Body;
import com.brivavex.tools.transport.RequestMessage;

/** 设置用户证件：请求 */
public class SET_USER_CERT_REQ extends RequestMessage {

	private String username, password, certcode, superpassword;
	private int certtype;

	public SET_USER_CERT_REQ(long seq, String username, String password, int certtype, String certcode, String superpassword) {
		super(seq);
		this.username = username;
		this.password = password;
		this.certtype = certtype;
		this.certcode = certcode;
		this.superpassword = superpassword;
	}

	public SET_USER_CERT_REQ(long sn, byte[] content, int offset, int size) {
		super(sn);
		body(new Body(content, offset, size));
	}

	public long getType() { return 0xE041L; }
	public String getTypeDescription() { return "SET_USER_CERT_REQ"; }

	protected void body(Body b) {
		username = b.s(username);
		password = b.s(password);
		certtype = b.i(certtype);
		certcode = b.s(certcode);
		superpassword = b.s(superpassword);
	}

	public String getUsername() { return username; }
	public String getPassword() { return password; }
	public int getCerttype() { return certtype; }
	public String getCertcode() { return certcode; }
	public String getSuperpassword() { return superpassword; }
}
