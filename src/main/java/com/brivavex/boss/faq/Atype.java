package com.brivavex.boss.faq;

import java.io.Serializable;

/**
 * FAQ文章分类；parentid 为上级分类
 */
@SuppressWarnings("serial")
public class Atype implements Serializable {

	private Long id;
	private String name;
	private Long parentid;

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

	public Long getParentid() {
		return parentid;
	}

	public void setParentid(Long parentid) {
		this.parentid = parentid;
	}
}
