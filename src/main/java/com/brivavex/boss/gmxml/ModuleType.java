package com.brivavex.boss.gmxml;

/**
 * 模块类型：模块对应的页面
 */
public class ModuleType {
	private String jspName;

	public String getJspName() {
		return jspName;
	}
	public void setJspName(String jspName) {
		this.jspName = jspName;
	}
}
