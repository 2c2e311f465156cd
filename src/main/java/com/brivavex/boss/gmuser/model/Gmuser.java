package com.brivavex.boss.gmuser.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * GM用户：用户名、所属角色（权限）和附加属性（如 hasnew：是否有新消息，1有 0没有）
 */
public class Gmuser {
	private String username;
	private List<Authority> authos = new ArrayList<Authority>();
	/** 附加属性，没有时为null */
	private Map<String,String> props;

	public String getUsername() {
		return username;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	public List<Authority> getAuthos() {
		return authos;
	}
	public Map<String,String> getProps() {
		return props;
	}
	public String getProperty(String name) {
		return props == null ? null : props.get(name);
	}
	public void setProperty(String name, String value) {
		if(props == null){
			props = new HashMap<String,String>();
		}
		props.put(name, value);
	}
}
