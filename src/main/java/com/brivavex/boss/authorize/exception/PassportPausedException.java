package com.brivavex.boss.authorize.exception;

/**
 * 通行证被暂停
 */
@SuppressWarnings("serial")
public class PassportPausedException extends Exception {

	public PassportPausedException(String message) {
		super(message);
	}
}
