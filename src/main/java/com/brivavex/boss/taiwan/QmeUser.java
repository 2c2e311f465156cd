package com.brivavex.boss.taiwan;

/**
 * 台湾QME用户信息：同步注册或登陆时由TaiwanUserInfoCenter缓存，
 * Q币数量由其线程通过TaiwanQkuCenter刷新。
 */
public class QmeUser {

	public String userName;
	public String password;
	public String email;
	/** 密码提示问题 */
	public String sq;
	/** 密码提示答案 */
	public String sa;
	/** 手机终端 */
	public String tsi;
	public String qmeUserId;
	/** 电信业者代码，如cht */
	public String telUserCode;
	/** 电信业者的用户Id */
	public String telUserId;
	/** Q库用户Id */
	public String qkuUserId;
	/** Q币数量，单位为分 */
	public int qbiAmount;

	public String getUserName() {
		return userName;
	}

	public String getTsi() {
		return tsi;
	}

	public String getQmeUserId() {
		return qmeUserId;
	}

	public String getTelUserCode() {
		return telUserCode;
	}

	public String getTelUserId() {
		return telUserId;
	}

	public String getQkuUserId() {
		return qkuUserId;
	}

	public int getQbiAmount() {
		return qbiAmount;
	}
}
