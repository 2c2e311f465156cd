package com.brivavex.boss.gmuser.model;

/**
 * GM用户拥有的一个角色
 */
public class Authority {
	private String roleid;

	public String getRoleid() {
		return roleid;
	}
	public void setRoleid(String roleid) {
		this.roleid = roleid;
	}
}
