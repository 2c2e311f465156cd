/*
 * Contract for a channel-specific login that takes raw parameters and returns a String.
 */
package com.brivavex.boss.transport;

/**
 * 特定渠道登陆
 *
 */
public interface SpecifyChannelLogin {
	public String login(String[] parameter);
}
