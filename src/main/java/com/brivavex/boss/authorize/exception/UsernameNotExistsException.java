package com.brivavex.boss.authorize.exception;

/**
 * 用户名不存在
 */
@SuppressWarnings("serial")
public class UsernameNotExistsException extends Exception {

	public UsernameNotExistsException(String message) {
		super(message);
	}
}
