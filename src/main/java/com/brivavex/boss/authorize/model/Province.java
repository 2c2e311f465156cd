package com.brivavex.boss.authorize.model;

import java.io.Serializable;

/**
 * A province; the province with id -1 stands for an unknown one.
 */
@SuppressWarnings("serial")
public class Province implements Serializable {

	private Long id;
	private String name;

	public Province() {
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
