package com.brivavex.boss.game.model;

import java.io.Serializable;
import java.util.Date;

/**
 * 游戏角色；dirty 标记内存中已修改、由 GamePlayerManager 定时写回的角色(不映射)
 */
@SuppressWarnings("serial")
public class GamePlayer implements Serializable {

	private Long id;
	private Long game;
	private Long server;
	private Long passport;
	private String playername;
	private Long polcamp;
	private Date createdate;
	private Date lastlogoutdate;
	private transient boolean dirty;

	public GamePlayer() {
	}

	public Long getId() { return id; }
	public void setId(Long id) { this.id = id; }
	public Long getGame() { return game; }
	public void setGame(Long game) { this.game = game; }
	public Long getServer() { return server; }
	public void setServer(Long server) { this.server = server; }
	public Long getPassport() { return passport; }
	public void setPassport(Long passport) { this.passport = passport; }
	public String getPlayername() { return playername; }
	public void setPlayername(String playername) { this.playername = playername; }
	public Long getPolcamp() { return polcamp; }
	public void setPolcamp(Long polcamp) { this.polcamp = polcamp; }
	public Date getCreatedate() { return createdate; }
	public void setCreatedate(Date createdate) { this.createdate = createdate; }
	public Date getLastlogoutdate() { return lastlogoutdate; }
	public void setLastlogoutdate(Date lastlogoutdate) { this.lastlogoutdate = lastlogoutdate; this.dirty = true; }
	public boolean isDirty() { return dirty; }
	public void setDirty(boolean dirty) { this.dirty = dirty; }
}
