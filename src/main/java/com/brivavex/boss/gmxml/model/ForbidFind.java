package com.brivavex.boss.gmxml.model;

/**
 * 封号查询记录，保存在xml文件中
 */
public class ForbidFind {
	private String id;
	private String phone;
	private String createtime;
	private String username;
	private String playername;
	private String server;
	private String recorder1;
	private String recorder2;
	private String recorder3;
	private String memo1;
	private String memo2;
	private String memo3;
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getPhone() {
		return phone;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public String getCreatetime() {
		return createtime;
	}
	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}
	public String getUsername() {
		return username;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	public String getPlayername() {
		return playername;
	}
	public void setPlayername(String playername) {
		this.playername = playername;
	}
	public String getServer() {
		return server;
	}
	public void setServer(String server) {
		this.server = server;
	}
	public String getRecorder1() {
		return recorder1;
	}
	public void setRecorder1(String recorder1) {
		this.recorder1 = recorder1;
	}
	public String getRecorder2() {
		return recorder2;
	}
	public void setRecorder2(String recorder2) {
		this.recorder2 = recorder2;
	}
	public String getRecorder3() {
		return recorder3;
	}
	public void setRecorder3(String recorder3) {
		this.recorder3 = recorder3;
	}
	public String getMemo1() {
		return memo1;
	}
	public void setMemo1(String memo1) {
		this.memo1 = memo1;
	}
	public String getMemo2() {
		return memo2;
	}
	public void setMemo2(String memo2) {
		this.memo2 = memo2;
	}
	public String getMemo3() {
		return memo3;
	}
	public void setMemo3(String memo3) {
		this.memo3 = memo3;
	}
}
