/*
 * Serves Jarinfo records from a DAO through a static LRU cache that holds each record under both
 * its numeric id and its jarid string. initialize must run first: it creates the cache and
 * registers the instance that getInstance returns. Lookups check the cache, fall back to the DAO
 * and store any hit under both keys. Updates and deletes evict both keys so the next read reloads,
 * while count and list calls go straight to the DAO.
 */
package com.brivavex.boss.authorize.service;

import com.brivavex.boss.authorize.dao.JarinfoDAO;
import com.brivavex.boss.authorize.model.Jarinfo;
import com.brivavex.tools.cache.LruMapCache;

import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class JarinfoManager {
	
	/**
	 * Stays null until initialize runs.
	 */
	protected static JarinfoManager m_self = null;
	protected static final Log log = LogFactory.getLog(JarinfoManager.class.getName());

	// Jar信息数据访问接口
	protected JarinfoDAO jarinfoDAO;

	/**
	 * Static, so every instance shares it; a record's id and jarid are stored side by side in one
	 * map.
	 */
	protected static LruMapCache mCache;

	public static JarinfoManager getInstance() {
		return m_self;
	}

	public void initialize() throws Exception {
		mCache = new LruMapCache();
		m_self = this;
		System.out.println("[" + JarinfoManager.class.getName() + "] [initialized]");
	}

	public Jarinfo createJarinfo(Jarinfo jarinfo) {
		jarinfoDAO.save(jarinfo);
		mCache.__put(jarinfo.getId(), jarinfo);
		mCache.__put(jarinfo.getJarid(), jarinfo);
		return jarinfo;
	}

	public Jarinfo getJarinfo(long id) {
		if (mCache.__get(id) != null) {
			return (Jarinfo) mCache.__get(id);
		}
		Jarinfo jarinfo = jarinfoDAO.findById(id);
		if (jarinfo != null) {
			mCache.__put(jarinfo.getId(), jarinfo);
			mCache.__put(jarinfo.getJarid(), jarinfo);
		}
		return jarinfo;
	}
	public Jarinfo getJarinfo(String jarid) {
		if (mCache.__get(jarid) != null) {
			return (Jarinfo) mCache.__get(jarid);
		}
		// When several rows share the jarid, only the first is cached and returned.
		List alist = jarinfoDAO.findByJarid(jarid);
		Jarinfo jarinfo = null;
		if (alist != null && alist.size() > 0) {
			jarinfo = (Jarinfo) alist.get(0);
		}
		if (jarinfo != null) {
			mCache.__put(jarinfo.getId(), jarinfo);
			mCache.__put(jarinfo.getJarid(), jarinfo);
		}
		return jarinfo;
	}


	public int getCount() {
		return jarinfoDAO.getRowNum();
	}

	public List getJarinfos() {
		return jarinfoDAO.findAll();
	}

	public List getJarinfos(int start, int length) {
		return jarinfoDAO.findPageRows(start,length);
	}

	/**
	 * Evicts rather than re-caching, so the next getJarinfo reads the stored state from the DAO.
	 */
	public void updateJarinfo(Jarinfo d) {
		jarinfoDAO.attachDirty(d);
		mCache.remove(d.getId());
		mCache.remove(d.getJarid());
	}

	public void deleteJarinfo(long id) {
		// Fetched first to learn the jarid, so both cache keys can be removed; an unknown id
		// deletes nothing.
		Jarinfo d = getJarinfo(id);
		if (d != null) {
			jarinfoDAO.delete(getJarinfo(id));
			mCache.remove(d.getId());
			mCache.remove(d.getJarid());
		}
	}

    public JarinfoDAO getJarinfoDAO() {
        return jarinfoDAO;
    }

    public void setJarinfoDAO(JarinfoDAO jarinfoDAO) {
        this.jarinfoDAO = jarinfoDAO;
    }

}
