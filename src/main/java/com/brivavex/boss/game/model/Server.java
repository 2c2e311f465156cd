package com.brivavex.boss.game.model;

import java.io.Serializable;

/**
 * 游戏服务器：所属游戏、游戏服务地址、缓存服务地址、数据库和resin目录(部署用)
 */
@SuppressWarnings("serial")
public class Server implements Serializable {

	private Long id;
	private String name;
	private Long gameid;
	private Long playernum;
	private String gameipaddr;
	private Long gameport;
	private String clientid;
	private String serverid;
	private String cacheipaddr;
	private Long cacheport;
	private String dburi;
	private String dbusername;
	private String dbpassword;
	private String resinhome;

	public Server() {
	}

	public Long getId() { return id; }
	public void setId(Long id) { this.id = id; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public Long getGameid() { return gameid; }
	public void setGameid(Long gameid) { this.gameid = gameid; }
	public Long getPlayernum() { return playernum; }
	public void setPlayernum(Long playernum) { this.playernum = playernum; }
	public String getGameipaddr() { return gameipaddr; }
	public void setGameipaddr(String gameipaddr) { this.gameipaddr = gameipaddr; }
	public Long getGameport() { return gameport; }
	public void setGameport(Long gameport) { this.gameport = gameport; }
	public String getClientid() { return clientid; }
	public void setClientid(String clientid) { this.clientid = clientid; }
	public String getServerid() { return serverid; }
	public void setServerid(String serverid) { this.serverid = serverid; }
	public String getCacheipaddr() { return cacheipaddr; }
	public void setCacheipaddr(String cacheipaddr) { this.cacheipaddr = cacheipaddr; }
	public Long getCacheport() { return cacheport; }
	public void setCacheport(Long cacheport) { this.cacheport = cacheport; }
	public String getDburi() { return dburi; }
	public void setDburi(String dburi) { this.dburi = dburi; }
	public String getDbusername() { return dbusername; }
	public void setDbusername(String dbusername) { this.dbusername = dbusername; }
	public String getDbpassword() { return dbpassword; }
	public void setDbpassword(String dbpassword) { this.dbpassword = dbpassword; }
	public String getResinhome() { return resinhome; }
	public void setResinhome(String resinhome) { this.resinhome = resinhome; }

	/**
	 * 服务器用作Hashtable的键(GameAccountManager)，同一id即同一服务器
	 */
	public boolean equals(Object o) {
		return o instanceof Server && id != null && id.equals(((Server) o).id);
	}

	public int hashCode() {
		return id == null ? 0 : id.hashCode();
	}
}
