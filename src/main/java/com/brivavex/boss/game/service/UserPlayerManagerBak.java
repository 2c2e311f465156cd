/*
 * Keeps one process-wide instance and two LRU caches in static fields. initialize() creates both
 * caches first and only then publishes this object, so getInstance() returns null until
 * initialize() has finished, and a second call replaces the caches and the instance.
 */
package com.brivavex.boss.game.service;

import com.brivavex.boss.game.dao.UserPlayerDAO;
import com.brivavex.tools.cache.LruMapCache;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class UserPlayerManagerBak {
	
	protected static UserPlayerManagerBak m_self = null;
	public static final Log log = LogFactory.getLog(UserPlayerManagerBak.class); 
	
	protected static LruMapCache mCache;
	protected static LruMapCache userListCache;

	protected UserPlayerDAO userPlayerDAO;
	
	public static UserPlayerManagerBak getInstance() {
		return m_self;
	}
	
	public void initialize() throws Exception {
		mCache = new LruMapCache(1024 * 1024 * 16, 1000 * 60 * 60 * 2);
		userListCache = new LruMapCache(1024 * 1024 * 32, 1000 * 60 * 60 * 2);
		m_self = this;
		System.out.println("[" + UserPlayerManagerBak.class.getName() + "] [initialized]");
	}
	


}
