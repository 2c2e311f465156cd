/*
 * Mutable bean holding two strings, a date and a srcname, each set and read through plain
 * accessors.
 */
package com.brivavex.boss.gmxml;

public class SrcFile {
	private String date;
	private String srcname;
	public String getDate() {
		return date;
	}
	public void setDate(String date) {
		this.date = date;
	}
	public String getSrcname() {
		return srcname;
	}
	public void setSrcname(String srcname) {
		this.srcname = srcname;
	}
}
