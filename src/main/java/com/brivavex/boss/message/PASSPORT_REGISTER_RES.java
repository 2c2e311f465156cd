package com.brivavex.boss.message;

import com.brivavex.tools.transport.AbstractMessageFactory.Body;
import com.brivavex.tools.transport.ResponseMessage;

/** 注册通行证：应答 */
public class PASSPORT_REGISTER_RES extends ResponseMessage {

	private long passportid;
	private byte result, recPolcamp;
	private String errorDesp, recUserServer, recUsername, recPlayername;

	public PASSPORT_REGISTER_RES(long seq, long passportid, byte result, String errorDesp, String recUserServer, String recUsername, String recPlayername, byte recPolcamp) {
		super(seq);
		this.passportid = passportid;
		this.result = result;
		this.errorDesp = errorDesp;
		this.recUserServer = recUserServer;
		this.recUsername = recUsername;
		this.recPlayername = recPlayername;
		this.recPolcamp = recPolcamp;
	}

	public PASSPORT_REGISTER_RES(long sn, byte[] content, int offset, int size) {
		super(sn);
		body(new Body(content, offset, size));
	}

	public long getType() { return 0x8000E001L; }
	public String getTypeDescription() { return "PASSPORT_REGISTER_RES"; }

	protected void body(Body b) {
		passportid = b.l(passportid);
		result = b.b(result);
		errorDesp = b.s(errorDesp);
		recUserServer = b.s(recUserServer);
		recUsername = b.s(recUsername);
		recPlayername = b.s(recPlayername);
		recPolcamp = b.b(recPolcamp);
	}
}
