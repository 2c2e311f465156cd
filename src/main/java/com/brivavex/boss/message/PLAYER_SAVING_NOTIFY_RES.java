package com.brivavex.boss.message;

import com.brivavex.tools.transport.AbstractMessageFactory;
import com.brivavex.tools.transport.ResponseMessage;

/** boss通知游戏服务器角色充值到账：应答 */
public class PLAYER_SAVING_NOTIFY_RES extends ResponseMessage {

	public PLAYER_SAVING_NOTIFY_RES(long seq) { super(seq); }

	public PLAYER_SAVING_NOTIFY_RES(long sn, byte[] content, int offset, int size) { super(sn); }

	public long getType() { return 0x80000019L; }
	public String getTypeDescription() { return "PLAYER_SAVING_NOTIFY_RES"; }

	protected void body(AbstractMessageFactory.Body b) { }
}
