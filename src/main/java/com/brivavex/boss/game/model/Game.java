package com.brivavex.boss.game.model;

import java.io.Serializable;

/**
 * 游戏
 */
@SuppressWarnings("serial")
public class Game implements Serializable {

	private Long id;
	private String name;
	private Long use_dangle_saving;

	public Game() {
	}

	public Long getId() { return id; }
	public void setId(Long id) { this.id = id; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public Long getUse_dangle_saving() { return use_dangle_saving; }
	public void setUse_dangle_saving(Long use_dangle_saving) { this.use_dangle_saving = use_dangle_saving; }
}
