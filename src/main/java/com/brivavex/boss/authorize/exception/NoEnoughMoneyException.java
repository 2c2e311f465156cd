package com.brivavex.boss.authorize.exception;

/**
 * 余额不足
 */
@SuppressWarnings("serial")
public class NoEnoughMoneyException extends Exception {

	public NoEnoughMoneyException(String message) {
		super(message);
	}
}
