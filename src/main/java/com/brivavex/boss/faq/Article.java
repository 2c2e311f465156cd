package com.brivavex.boss.faq;

import java.io.Serializable;

/**
 * FAQ文章：标题、内容和所属分类（tid）
 */
@SuppressWarnings("serial")
public class Article implements Serializable {

	private Long id;
	private Long tid;
	private String title;
	private String content;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Long getTid() {
		return tid;
	}

	public void setTid(Long tid) {
		this.tid = tid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
