/*
 * Stand-in for the maker's statistics client (com.brivavex.stat.model.PlayerSavingFlow), which no registry serves:
 * a player's paid saving; only the members that BOSS calls.
 */
package com.brivavex.stat.model;

public class PlayerSavingFlow extends StatFlow {

	public void setCareer(String career) {
		set("career", career);
	}

	public void setNowlevel(int nowlevel) {
		set("nowlevel", nowlevel);
	}

	public void setMap(String map) {
		set("map", map);
	}

	public void setPlayername(String playername) {
		set("playername", playername);
	}

	public void setPolcamp(String polcamp) {
		set("polcamp", polcamp);
	}

	public void setServer(String server) {
		set("server", server);
	}

	public void setSex(byte sex) {
		set("sex", sex);
	}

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

	public void setCurrencyType(String currencyType) {
		set("currencyType", currencyType);
	}

	public void setRegtime(long regtime) {
		set("regtime", regtime);
	}

	public void setSavingAmount(long savingAmount) {
		set("savingAmount", savingAmount);
	}

	public void setSavingrmb(long savingrmb) {
		set("savingrmb", savingrmb);
	}

	public void setSavingReason(String savingReason) {
		set("savingReason", savingReason);
	}

	public void setSucc(boolean succ) {
		set("succ", succ);
	}

	public void setTime(long time) {
		set("time", time);
	}

	public void setUsername(String username) {
		set("username", username);
	}
}
