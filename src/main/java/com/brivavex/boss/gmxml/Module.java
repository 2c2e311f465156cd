package com.brivavex.boss.gmxml;

/**
 * 角色中的一个模块及其权限（"true"为可用）
 */
public class Module {
	private String id;
	private String permission;

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getPermission() {
		return permission;
	}
	public void setPermission(String permission) {
		this.permission = permission;
	}
}
