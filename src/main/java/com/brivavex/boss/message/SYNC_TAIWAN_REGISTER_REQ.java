package com.brivavex.boss.message;

import com.brivavex.tools.transport.AbstractMessageFactory.Body;
import com.brivavex.tools.transport.RequestMessage;

/** 同步台湾注册用户：请求 */
public class SYNC_TAIWAN_REGISTER_REQ extends RequestMessage {

	private String jarmt, jarid, username, passwd, email, sq, sa, tsi, qmeid, channel, channelitem;

	public SYNC_TAIWAN_REGISTER_REQ(long seq, String jarmt, String jarid, String username, String passwd, String email, String sq, String sa, String tsi, String qmeid, String channel, String channelitem) {
		super(seq);
		this.jarmt = jarmt;
		this.jarid = jarid;
		this.username = username;
		this.passwd = passwd;
		this.email = email;
		this.sq = sq;
		this.sa = sa;
		this.tsi = tsi;
		this.qmeid = qmeid;
		this.channel = channel;
		this.channelitem = channelitem;
	}

	public SYNC_TAIWAN_REGISTER_REQ(long sn, byte[] content, int offset, int size) {
		super(sn);
		body(new Body(content, offset, size));
	}

	public long getType() { return 0xE042L; }
	public String getTypeDescription() { return "SYNC_TAIWAN_REGISTER_REQ"; }

	protected void body(Body b) {
		jarmt = b.s(jarmt);
		jarid = b.s(jarid);
		username = b.s(username);
		passwd = b.s(passwd);
		email = b.s(email);
		sq = b.s(sq);
		sa = b.s(sa);
		tsi = b.s(tsi);
		qmeid = b.s(qmeid);
		channel = b.s(channel);
		channelitem = b.s(channelitem);
	}

	public String getJarmt() { return jarmt; }
	public String getJarid() { return jarid; }
	public String getUsername() { return username; }
	public String getPasswd() { return passwd; }
	public String getEmail() { return email; }
	public String getSq() { return sq; }
	public String getSa() { return sa; }
	public String getTsi() { return tsi; }
	public String getQmeid() { return qmeid; }
	public String getChannel() { return channel; }
	public String getChannelitem() { return channelitem; }
}
