package com.brivavex.boss.message;

import com.brivavex.tools.transport.AbstractMessageFactory.Body;
import com.brivavex.tools.transport.ResponseMessage;

/** 通知创建角色：应答 */
public class PLAYER_CREATED_RES extends ResponseMessage {

	private boolean recommend, mobilebinded;
	private String recplayerserver, recplayername;

	public PLAYER_CREATED_RES(long seq, boolean recommend, String recplayerserver, String recplayername, boolean mobilebinded) {
		super(seq);
		this.recommend = recommend;
		this.recplayerserver = recplayerserver;
		this.recplayername = recplayername;
		this.mobilebinded = mobilebinded;
	}

	public PLAYER_CREATED_RES(long sn, byte[] content, int offset, int size) {
		super(sn);
		body(new Body(content, offset, size));
	}

	public long getType() { return 0x8000E027L; }
	public String getTypeDescription() { return "PLAYER_CREATED_RES"; }

	protected void body(Body b) {
		recommend = b.z(recommend);
		recplayerserver = b.s(recplayerserver);
		recplayername = b.s(recplayername);
		mobilebinded = b.z(mobilebinded);
	}
}
