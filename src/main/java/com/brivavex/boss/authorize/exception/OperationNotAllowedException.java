package com.brivavex.boss.authorize.exception;

/**
 * 不允许的操作
 */
@SuppressWarnings("serial")
public class OperationNotAllowedException extends Exception {

	public OperationNotAllowedException(String message) {
		super(message);
	}
}
