package com.brivavex.boss.message;

import com.brivavex.tools.transport.AbstractMessageFactory.Body;
import com.brivavex.tools.transport.RequestMessage;

/** 同步台湾登录用户：请求 */
public class SYNC_TAIWAN_LOGIN_REQ extends RequestMessage {

	private String jarmt, jarid, username, passwd, tsi, qmewebID, dianXinCode, dianXinId, qkuId, channel, channelitem;

	public SYNC_TAIWAN_LOGIN_REQ(long seq, String jarmt, String jarid, String username, String passwd, String tsi, String qmewebID, String dianXinCode, String dianXinId, String qkuId, String channel, String channelitem) {
		super(seq);
		this.jarmt = jarmt;
		this.jarid = jarid;
		this.username = username;
		this.passwd = passwd;
		this.tsi = tsi;
		this.qmewebID = qmewebID;
		this.dianXinCode = dianXinCode;
		this.dianXinId = dianXinId;
		this.qkuId = qkuId;
		this.channel = channel;
		this.channelitem = channelitem;
	}

	public SYNC_TAIWAN_LOGIN_REQ(long sn, byte[] content, int offset, int size) {
		super(sn);
		body(new Body(content, offset, size));
	}

	public long getType() { return 0xE043L; }
	public String getTypeDescription() { return "SYNC_TAIWAN_LOGIN_REQ"; }

	protected void body(Body b) {
		jarmt = b.s(jarmt);
		jarid = b.s(jarid);
		username = b.s(username);
		passwd = b.s(passwd);
		tsi = b.s(tsi);
		qmewebID = b.s(qmewebID);
		dianXinCode = b.s(dianXinCode);
		dianXinId = b.s(dianXinId);
		qkuId = b.s(qkuId);
		channel = b.s(channel);
		channelitem = b.s(channelitem);
	}

	public String getJarmt() { return jarmt; }
	public String getJarid() { return jarid; }
	public String getUsername() { return username; }
	public String getPasswd() { return passwd; }
	public String getTsi() { return tsi; }
	public String getQmewebID() { return qmewebID; }
	public String getDianXinCode() { return dianXinCode; }
	public String getDianXinId() { return dianXinId; }
	public String getQkuId() { return qkuId; }
	public String getChannel() { return channel; }
	public String getChannelitem() { return channelitem; }
}
