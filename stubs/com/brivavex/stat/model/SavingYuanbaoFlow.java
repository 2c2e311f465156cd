/*
 * Stand-in for the maker's statistics client (com.brivavex.stat.model.SavingYuanbaoFlow), which no registry serves:
 * a saving of yuanbao (an order, paid or not); only the members that BOSS calls.
 */
package com.brivavex.stat.model;

public class SavingYuanbaoFlow extends StatFlow {

	public void setCareer(String career) {
		set("career", career);
	}

	public void setLevel(int level) {
		set("level", level);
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

	public void setGang(String gang) {
		set("gang", gang);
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

	public void setAmount(long amount) {
		set("amount", amount);
	}

	public void setRmb(long rmb) {
		set("rmb", rmb);
	}

	public void setCost(int cost) {
		set("cost", cost);
	}

	public void setFirstsaving(boolean firstsaving) {
		set("firstsaving", firstsaving);
	}

	public void setMedium(String medium) {
		set("medium", medium);
	}

	public void setPlatform(String platform) {
		set("platform", platform);
	}

	public void setTime(long time) {
		set("time", time);
	}

	public void setOrder(String order) {
		set("order", order);
	}

	public void setProvince(String province) {
		set("province", province);
	}

	public void setCity(String city) {
		set("city", city);
	}

	public void setSucc(boolean succ) {
		set("succ", succ);
	}

	public void setUsername(String username) {
		set("username", username);
	}

	public void setRegtime(long regtime) {
		set("regtime", regtime);
	}

	public String getGang() {
		return (String) values.get("gang");
	}
}
