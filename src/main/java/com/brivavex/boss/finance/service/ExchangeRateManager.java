/*
 * Manages exchange-rate records by pairing an ExchangeRateDAO for persistence with a shared LRU
 * cache keyed by record id. initialize must run before the other calls, because it creates the
 * cache and publishes this object through getInstance, which returns null until then. Lookups by
 * id read the cache first and fall back to the DAO. Creation saves and caches a record only when
 * no row has the same game id, saving medium and rmb amount. Update and delete evict the id so the
 * next read reloads it from the DAO.
 */
package com.brivavex.boss.finance.service;

import com.brivavex.boss.finance.dao.ExchangeRateDAO;
import com.brivavex.boss.finance.model.ExchangeRate;
import com.brivavex.tools.cache.LruMapCache;

import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ExchangeRateManager {
	
	protected static ExchangeRateManager m_self = null;

	protected final static Log log = LogFactory.getLog(ExchangeRateManager.class);

	protected static LruMapCache mCache;

	protected ExchangeRateDAO exchangeRateDAO;

	public static ExchangeRateManager getInstance() {
		return m_self;
	}

	public void initialize() throws Exception {
		mCache = new LruMapCache();
		m_self = this;
		System.out.println("[" + this.getClass().getName() + "] [initialized]");
		log.info("[" + this.getClass().getName() + "] [initialized]");
	}

	public ExchangeRate createExchangeRate(ExchangeRate exchangeRate) {
		// When a row with the same game id, saving medium and rmb amount already exists, that row
		// is returned and nothing new is saved.
		if (getExchangeRate(exchangeRate.getGameid(),exchangeRate.getSavingmedium(),exchangeRate.getRmb().floatValue()) == null) {
			exchangeRateDAO.save(exchangeRate);
			mCache.__put(exchangeRate.getId(), exchangeRate);
		} else {
			exchangeRate = getExchangeRate(exchangeRate.getGameid(),exchangeRate.getSavingmedium(),exchangeRate.getRmb().floatValue());
		}
		return exchangeRate;
	}

	public ExchangeRate getExchangeRate(long id) {
		if (mCache.__get(id) != null) {
			return (ExchangeRate) mCache.__get(id);
		} else {
			ExchangeRate exchangeRate = exchangeRateDAO.findById(id);
			if (exchangeRate != null)
				mCache.__put(exchangeRate.getId(), exchangeRate);
			return exchangeRate;
		}
	}
	
	/**
	 * Only the first DAO match is returned, and a null or empty result list yields null.
	 */
	public ExchangeRate getExchangeRate(long gameid, long savingMedium, float rmb)
	{
		List list = exchangeRateDAO.findByGameidAndSavingMediumAndRmb(gameid, savingMedium,rmb);
		if(list != null && list.size() > 0) return (ExchangeRate)list.get(0);
		return null;
	}

	public int getCount() {
		return exchangeRateDAO.getRowNum();
	}

	public List getExchangeRates() {
		return exchangeRateDAO.findAll();
	}

	public List getExchangeRates(int start, int length) {
		return exchangeRateDAO.findPageRows(start, length);
	}

	public void updateExchangeRate(ExchangeRate d) {
		exchangeRateDAO.attachDirty(d);
		// Evicting after attachDirty makes the next getExchangeRate(id) call fetch the updated row
		// from the DAO.
		mCache.remove(d.getId());
	}

	public void deleteExchangeRate(long id) {
		ExchangeRate d = getExchangeRate(id);
		if (d != null) {
			exchangeRateDAO.delete(getExchangeRate(id));
			mCache.remove(d.getId());
		}
	}

	public ExchangeRateDAO getExchangeRateDAO() {
		return exchangeRateDAO;
	}

	public void setExchangeRateDAO(ExchangeRateDAO exchangeRateDAO) {
		this.exchangeRateDAO = exchangeRateDAO;
	}

}
