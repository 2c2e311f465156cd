/*
 * Stand-in for the client of the maker's promotion server (com.brivavex.promotion.client.PromotionClient),
 * which is not here: only the members that BOSS calls, written from their callers. It keeps in memory the
 * (username, promotion key) pairs that it is sent and answers pkeyIsIn from them.
 */
package com.brivavex.promotion.client;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class PromotionClient {

	private static final Log log = LogFactory.getLog(PromotionClient.class);

	private static final PromotionClient self = new PromotionClient();

	/** username -> the promotion key the user was registered under */
	private final Map<String, String> userKeys = new ConcurrentHashMap<String, String>();

	public static PromotionClient getInstance() {
		return self;
	}

	/**
	 * "0": the user is not yet registered under any promotion key, so it may bind this one;
	 * "1": the user is already registered (BossSubSystem binds only on an answer that contains "0").
	 */
	public String pkeyIsIn(String username, String pkey) {
		return userKeys.containsKey(username) ? "1" : "0";
	}

	public void sendUserRegisterAction(String channelkey, String channelname, String username, String mobile,
			String pkey, String createTime) {
		userKeys.putIfAbsent(username, pkey);
		log.info("[register] [" + username + "] [" + pkey + "] [" + channelkey + "] [" + mobile + "] [" + createTime + "]");
	}

	public void sendCreateAction(String channelkey, String channelname, String gamename, String playername,
			String servername, String username, String mobile, String pkey, String time) {
		log.info("[create] [" + username + "] [" + pkey + "] [" + gamename + "] [" + servername + "] [" + playername + "] [" + time + "]");
	}

	public void sendLevelUpAction(String channelkey, String channelname, String gamename, String playername,
			String level, String servername, String username, String mobile, String pkey, String time) {
		log.info("[levelup] [" + username + "] [" + pkey + "] [" + gamename + "] [" + servername + "] [" + playername + "] [" + level + "] [" + time + "]");
	}

	public void sendSavingAction(String channelkey, String channelname, String yuanbao, String gamename,
			String playername, String servername, String username, String mobile, String pkey, String regtime) {
		log.info("[saving] [" + username + "] [" + pkey + "] [" + gamename + "] [" + servername + "] [" + playername + "] [" + yuanbao + "]");
	}

	public String getPkeyUrl() {
		return "";
	}

	public String getPromotionActionServletUrl() {
		return "";
	}
}
