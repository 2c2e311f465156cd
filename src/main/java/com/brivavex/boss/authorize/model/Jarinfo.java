package com.brivavex.boss.authorize.model;

import java.io.Serializable;

/**
 * The client jar of a game build: its version, the handset types it runs on and where it is handed out.
 */
@SuppressWarnings("serial")
public class Jarinfo implements Serializable {

	private Long id;
	private String jarid;
	private String nowversion;
	private Long updatetimes;
	private String jarmobiletype;
	private String mobletype;
	private Long registernum;
	private String phone;
	private String channel;
	private String channelitem;
	private String province;
	private String city;

	public Jarinfo() {
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getJarid() {
		return jarid;
	}

	public void setJarid(String jarid) {
		this.jarid = jarid;
	}

	public String getNowversion() {
		return nowversion;
	}

	public void setNowversion(String nowversion) {
		this.nowversion = nowversion;
	}

	public Long getUpdatetimes() {
		return updatetimes;
	}

	public void setUpdatetimes(Long updatetimes) {
		this.updatetimes = updatetimes;
	}

	public String getJarmobiletype() {
		return jarmobiletype;
	}

	public void setJarmobiletype(String jarmobiletype) {
		this.jarmobiletype = jarmobiletype;
	}

	public String getMobletype() {
		return mobletype;
	}

	public void setMobletype(String mobletype) {
		this.mobletype = mobletype;
	}

	public Long getRegisternum() {
		return registernum;
	}

	public void setRegisternum(Long registernum) {
		this.registernum = registernum;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getChannel() {
		return channel;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

	public String getChannelitem() {
		return channelitem;
	}

	public void setChannelitem(String channelitem) {
		this.channelitem = channelitem;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}
}
