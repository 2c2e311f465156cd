package com.brivavex.boss.message;

import com.brivavex.tools.transport.AbstractMessageFactory;
import com.brivavex.tools.transport.ResponseMessage;

/** PlayPhone充值：应答 */
public class PLAYPHONE_SAVING_RES extends ResponseMessage {

	public PLAYPHONE_SAVING_RES(long seq) { super(seq); }

	public PLAYPHONE_SAVING_RES(long sn, byte[] content, int offset, int size) { super(sn); }

	public long getType() { return 0x8000E052L; }
	public String getTypeDescription() { return "PLAYPHONE_SAVING_RES"; }

	protected void body(AbstractMessageFactory.Body b) { }
}
