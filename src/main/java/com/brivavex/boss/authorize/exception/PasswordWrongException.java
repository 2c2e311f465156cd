package com.brivavex.boss.authorize.exception;

/**
 * 密码错误
 */
@SuppressWarnings("serial")
public class PasswordWrongException extends Exception {

	public PasswordWrongException(String message) {
		super(message);
	}
}
