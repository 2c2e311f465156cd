package com.brivavex.boss.authorize.service;

import com.brivavex.boss.authorize.dao.ProvinceDAO;
import com.brivavex.boss.authorize.model.Province;
import com.brivavex.tools.cache.LruMapCache;

import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ProvinceManager {

	protected static ProvinceManager m_self = null;
	protected static final Log log = LogFactory.getLog(ProvinceManager.class.getName());

	// 省份数据访问接口
	protected ProvinceDAO provinceDAO;

	protected static LruMapCache mCache;

	public static ProvinceManager getInstance() {
		return m_self;
	}

	public void initialize() throws Exception {
		mCache = new LruMapCache();
		m_self = this;
		System.out.println("[" + ProvinceManager.class.getName() + "] [initialized]");
	}

	public Province createProvince(Province province) {
		Province existing = getProvince(province.getName());
		if (existing != null && existing.getId() != -1) {
			return existing;
		}
		provinceDAO.save(province);
		mCache.__put(province.getId(), province);
		mCache.__put(province.getName(), province);
		return province;
	}

	public Province getProvince(long id) {
		if (mCache.__get(id) != null) {
			return (Province) mCache.__get(id);
		}
		Province p = provinceDAO.findById(id);
		if (p == null) {
			p = provinceDAO.findById(-1L);
		}
		mCache.__put(p.getId(), p);
		mCache.__put(p.getName(), p);
		return p;
	}

	public Province getProvince(String name) {
		if (mCache.__get(name) != null) {
			return (Province) mCache.__get(name);
		}
		List alist = provinceDAO.findByName(name);
		Province p = null;
		if (alist != null && alist.size() > 0) {
			p = (Province) alist.get(0);
		}
		if (p == null) {
			p = provinceDAO.findById(-1L);
		}
		mCache.__put(p.getId(), p);
		mCache.__put(p.getName(), p);
		return p;
	}

	public ProvinceDAO getProvinceDAO() {
		return provinceDAO;
	}

	public void setProvinceDAO(ProvinceDAO provinceDAO) {
		this.provinceDAO = provinceDAO;
	}
}
