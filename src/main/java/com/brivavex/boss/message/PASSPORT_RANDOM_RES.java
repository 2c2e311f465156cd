package com.brivavex.boss.message;

import com.brivavex.tools.transport.AbstractMessageFactory.Body;
import com.brivavex.tools.transport.ResponseMessage;

/** 随机生成一个通行证：应答 */
public class PASSPORT_RANDOM_RES extends ResponseMessage {

	private long id;
	private String username, passwd;

	public PASSPORT_RANDOM_RES(long seq, long id, String username, String passwd) {
		super(seq);
		this.id = id;
		this.username = username;
		this.passwd = passwd;
	}

	public PASSPORT_RANDOM_RES(long sn, byte[] content, int offset, int size) {
		super(sn);
		body(new Body(content, offset, size));
	}

	public long getType() { return 0x8000E000L; }
	public String getTypeDescription() { return "PASSPORT_RANDOM_RES"; }

	protected void body(Body b) {
		id = b.l(id);
		username = b.s(username);
		passwd = b.s(passwd);
	}
}
