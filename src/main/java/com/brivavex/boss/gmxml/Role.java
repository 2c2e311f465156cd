package com.brivavex.boss.gmxml;

import java.util.ArrayList;
import java.util.List;

/**
 * GM角色：它拥有的模块
 */
public class Role {
	private List<Module> modules = new ArrayList<Module>();

	public List<Module> getModules() {
		return modules;
	}
}
