package com.brivavex.boss.authorize.exception;

/**
 * 游戏账户不存在
 */
@SuppressWarnings("serial")
public class GameAccountNotFoundException extends Exception {

	public GameAccountNotFoundException(String message) {
		super(message);
	}
}
