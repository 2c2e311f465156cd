package com.brivavex.boss.message;

import com.brivavex.tools.transport.AbstractMessageFactory.Body;
import com.brivavex.tools.transport.RequestMessage;

/** 注册通行证：请求 */
public class PASSPORT_REGISTER_REQ extends RequestMessage {

	private String username, passwd, email, jarid, jarmt, whitecontent, game, channel, channelitem;
	private long recommendid;
	private boolean quickreg;

	public PASSPORT_REGISTER_REQ(long seq, String username, String passwd, String email, String jarid, String jarmt, String whitecontent, String game, String channel, String channelitem, long recommendid, boolean quickreg) {
		super(seq);
		this.username = username;
		this.passwd = passwd;
		this.email = email;
		this.jarid = jarid;
		this.jarmt = jarmt;
		this.whitecontent = whitecontent;
		this.game = game;
		this.channel = channel;
		this.channelitem = channelitem;
		this.recommendid = recommendid;
		this.quickreg = quickreg;
	}

	public PASSPORT_REGISTER_REQ(long sn, byte[] content, int offset, int size) {
		super(sn);
		body(new Body(content, offset, size));
	}

	public long getType() { return 0xE001L; }
	public String getTypeDescription() { return "PASSPORT_REGISTER_REQ"; }

	protected void body(Body b) {
		username = b.s(username);
		passwd = b.s(passwd);
		email = b.s(email);
		jarid = b.s(jarid);
		jarmt = b.s(jarmt);
		whitecontent = b.s(whitecontent);
		game = b.s(game);
		channel = b.s(channel);
		channelitem = b.s(channelitem);
		recommendid = b.l(recommendid);
		quickreg = b.z(quickreg);
	}

	public String getUsername() { return username; }
	public String getPasswd() { return passwd; }
	public String getEmail() { return email; }
	public String getJarid() { return jarid; }
	public String getJarmt() { return jarmt; }
	public String getWhitecontent() { return whitecontent; }
	public String getGame() { return game; }
	public String getChannel() { return channel; }
	public String getChannelitem() { return channelitem; }
	public long getRecommendid() { return recommendid; }
	public boolean getQuickreg() { return quickreg; }
}
