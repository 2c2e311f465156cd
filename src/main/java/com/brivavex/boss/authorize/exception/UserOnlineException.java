package com.brivavex.boss.authorize.exception;

/**
 * 帐号正在被使用
 */
@SuppressWarnings("serial")
public class UserOnlineException extends Exception {

	public UserOnlineException(String message) {
		super(message);
	}
}
