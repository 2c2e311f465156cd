/*
 * Stand-in for the maker's statistics client (com.brivavex.stat.model.PassportRegisterFlow), which no registry serves:
 * a passport registration; only the members that BOSS calls.
 */
package com.brivavex.stat.model;

public class PassportRegisterFlow extends StatFlow {

	public void setChannel(String channel) {
		set("channel", channel);
	}

	public void setChannelname(String channelname) {
		set("channelname", channelname);
	}

	public void setChannelitem(String channelitem) {
		set("channelitem", channelitem);
	}

	public void setChannelitemname(String channelitemname) {
		set("channelitemname", channelitemname);
	}

	public void setQuickreg(boolean quickreg) {
		set("quickreg", quickreg);
	}

	public void setTime(long time) {
		set("time", time);
	}

	public void setUsername(String username) {
		set("username", username);
	}

	public void setJarid(String jarid) {
		set("jarid", jarid);
	}

	public void setJarmobiletype(String jarmobiletype) {
		set("jarmobiletype", jarmobiletype);
	}

	public void setMobiletype(String mobiletype) {
		set("mobiletype", mobiletype);
	}

	public void setCity(String city) {
		set("city", city);
	}

	public void setProvince(String province) {
		set("province", province);
	}

	public void setPhone(String phone) {
		set("phone", phone);
	}

	public void setWhiteuser(boolean whiteuser) {
		set("whiteuser", whiteuser);
	}
}
