package com.brivavex.boss.authorize.model;

import java.io.Serializable;

/**
 * A city of a province; the city with id -1 stands for an unknown one.
 */
@SuppressWarnings("serial")
public class City implements Serializable {

	private Long id;
	private String name;
	private String code;
	private Long provinceid;

	public City() {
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

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public Long getProvinceid() {
		return provinceid;
	}

	public void setProvinceid(Long provinceid) {
		this.provinceid = provinceid;
	}
}
