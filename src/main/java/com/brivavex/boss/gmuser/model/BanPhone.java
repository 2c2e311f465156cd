package com.brivavex.boss.gmuser.model;

/**
 * 被封禁的手机号及备注
 */
public class BanPhone {
	private String phone;
	private String memo;

	public String getPhone() {
		return phone;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public String getMemo() {
		return memo;
	}
	public void setMemo(String memo) {
		this.memo = memo;
	}
}
