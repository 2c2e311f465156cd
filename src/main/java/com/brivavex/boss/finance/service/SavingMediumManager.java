package com.brivavex.boss.finance.service;

import com.brivavex.boss.finance.dao.SavingMediumDAO;
import com.brivavex.boss.finance.model.SavingMedium;
import com.brivavex.tools.cache.LruMapCache;

import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class SavingMediumManager {

	protected static SavingMediumManager m_self = null;

	protected final static Log log = LogFactory.getLog(SavingMediumManager.class);

	protected static LruMapCache mCache;

	protected SavingMediumDAO savingMediumDAO;

	public static SavingMediumManager getInstance() {
		return m_self;
	}

	public void initialize() throws Exception {
		mCache = new LruMapCache();
		m_self = this;
		System.out.println("[" + this.getClass().getName() + "] [initialized]");
		log.info("[" + this.getClass().getName() + "] [initialized]");
	}

	public SavingMedium getSavingMedium(long id) {
		if (mCache.__get(id) != null) {
			return (SavingMedium) mCache.__get(id);
		}
		SavingMedium m = savingMediumDAO.findById(id);
		if (m != null) {
			mCache.__put(m.getId(), m);
			mCache.__put(m.getName() + "#" + m.getPlatform(), m);
		}
		return m;
	}

	/**
	 * 根据介质名称和充值平台查询对应的充值介质
	 */
	public SavingMedium getSavingMedium(String name, long platform) {
		if (mCache.__get(name + "#" + platform) != null) {
			return (SavingMedium) mCache.__get(name + "#" + platform);
		}
		List list = savingMediumDAO.findByNameAndPlatform(name, platform);
		if (list != null && list.size() > 0) {
			SavingMedium m = (SavingMedium) list.get(0);
			mCache.__put(m.getId(), m);
			mCache.__put(m.getName() + "#" + m.getPlatform(), m);
			return m;
		}
		return null;
	}

	public SavingMediumDAO getSavingMediumDAO() {
		return savingMediumDAO;
	}

	public void setSavingMediumDAO(SavingMediumDAO savingMediumDAO) {
		this.savingMediumDAO = savingMediumDAO;
	}

}
