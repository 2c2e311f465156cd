package com.brivavex.boss.authorize.exception;

/**
 * 用户名已存在
 */
@SuppressWarnings("serial")
public class UsernameAlreadyExistsException extends Exception {

	public UsernameAlreadyExistsException(String message) {
		super(message);
	}
}
