/*
 * Mutable bean holding two strings, gmname and action, each exposed through a plain getter and
 * setter.
 */
package com.brivavex.boss.gmxml;

public class Action {
	private String gmname;
	private String action;
	public String getGmname() {
		return gmname;
	}
	public void setGmname(String gmname) {
		this.gmname = gmname;
	}
	public String getAction() {
		return action;
	}
	public void setAction(String action) {
		this.action = action;
	}
}
