package com.brivavex.boss.game.model;

import java.io.Serializable;

/**
 * 游戏的网关，status 0 为可用
 */
@SuppressWarnings("serial")
public class Gateway implements Serializable {

	private Long id;
	private Long gameid;
	private String ipaddr;
	private Long innerport;
	private Long status;

	public Gateway() {
	}

	public Long getId() { return id; }
	public void setId(Long id) { this.id = id; }
	public Long getGameid() { return gameid; }
	public void setGameid(Long gameid) { this.gameid = gameid; }
	public String getIpaddr() { return ipaddr; }
	public void setIpaddr(String ipaddr) { this.ipaddr = ipaddr; }
	public Long getInnerport() { return innerport; }
	public void setInnerport(Long innerport) { this.innerport = innerport; }
	public Long getStatus() { return status; }
	public void setStatus(Long status) { this.status = status; }
}
