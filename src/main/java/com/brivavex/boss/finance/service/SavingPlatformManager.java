package com.brivavex.boss.finance.service;

import com.brivavex.boss.finance.dao.SavingPlatformDAO;
import com.brivavex.boss.finance.model.SavingPlatform;
import com.brivavex.tools.cache.LruMapCache;

import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class SavingPlatformManager {

	protected static SavingPlatformManager m_self = null;

	protected final static Log log = LogFactory.getLog(SavingPlatformManager.class);

	protected static LruMapCache mCache;

	protected SavingPlatformDAO savingPlatformDAO;

	public static SavingPlatformManager getInstance() {
		return m_self;
	}

	public void initialize() throws Exception {
		mCache = new LruMapCache();
		m_self = this;
		System.out.println("[" + this.getClass().getName() + "] [initialized]");
		log.info("[" + this.getClass().getName() + "] [initialized]");
	}

	public SavingPlatform getSavingPlatform(long id) {
		if (mCache.__get(id) != null) {
			return (SavingPlatform) mCache.__get(id);
		}
		SavingPlatform p = savingPlatformDAO.findById(id);
		if (p != null) {
			mCache.__put(p.getId(), p);
			mCache.__put(p.getName(), p);
		}
		return p;
	}

	public SavingPlatform getSavingPlatform(String name) {
		if (mCache.__get(name) != null) {
			return (SavingPlatform) mCache.__get(name);
		}
		List list = savingPlatformDAO.findByName(name);
		if (list != null && list.size() > 0) {
			SavingPlatform p = (SavingPlatform) list.get(0);
			mCache.__put(p.getId(), p);
			mCache.__put(p.getName(), p);
			return p;
		}
		return null;
	}

	public SavingPlatformDAO getSavingPlatformDAO() {
		return savingPlatformDAO;
	}

	public void setSavingPlatformDAO(SavingPlatformDAO savingPlatformDAO) {
		this.savingPlatformDAO = savingPlatformDAO;
	}

}
