package com.brivavex.boss.message;

import com.brivavex.tools.transport.AbstractMessageFactory.Body;
import com.brivavex.tools.transport.RequestMessage;

/** 绑定推广码：请求 */
public class PROMOTION_BIND_REQ extends RequestMessage {

	private String servername, username, playername, promotionkey;

	public PROMOTION_BIND_REQ(long seq, String servername, String username, String playername, String promotionkey) {
		super(seq);
		this.servername = servername;
		this.username = username;
		this.playername = playername;
		this.promotionkey = promotionkey;
	}

	public PROMOTION_BIND_REQ(long sn, byte[] content, int offset, int size) {
		super(sn);
		body(new Body(content, offset, size));
	}

	public long getType() { return 0xE038L; }
	public String getTypeDescription() { return "PROMOTION_BIND_REQ"; }

	protected void body(Body b) {
		servername = b.s(servername);
		username = b.s(username);
		playername = b.s(playername);
		promotionkey = b.s(promotionkey);
	}

	public String getServername() { return servername; }
	public String getUsername() { return username; }
	public String getPlayername() { return playername; }
	public String getPromotionkey() { return promotionkey; }
}
