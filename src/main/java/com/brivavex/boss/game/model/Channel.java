package com.brivavex.boss.game.model;

import java.io.Serializable;

/**
 * 渠道
 */
@SuppressWarnings("serial")
public class Channel implements Serializable {

	private Long id;
	private String key;
	private String name;

	public Channel() {
	}

	public Long getId() { return id; }
	public void setId(Long id) { this.id = id; }
	public String getKey() { return key; }
	public void setKey(String key) { this.key = key; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
}
