package com.brivavex.boss.gmuser.server;

import java.io.Serializable;

/**
 * 一个通行证当天已由GM充值的额度
 */
@SuppressWarnings("serial")
public class SavingAccount implements Serializable {

	/** 充值日期 yyyy-MM-dd */
	private String date;
	/** 当天已充值的额度 */
	private int account;

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public int getAccount() {
		return account;
	}

	public void setAccount(int account) {
		this.account = account;
	}
}
