package com.brivavex.boss.finance.dao;

import com.brivavex.boss.finance.model.SavingMedium;

import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

/**
 * A data access object (DAO) providing persistence and search support for
 * SavingMedium entities.
 * 
 * @see com.brivavex.boss.finance.model.SavingMedium
 */

public class SavingMediumDAO extends HibernateDaoSupport {
	private static final Log log = LogFactory.getLog(SavingMediumDAO.class);

	public SavingMedium findById(java.lang.Long id) {
		log.debug("getting SavingMedium instance with id: " + id);
		try {
			SavingMedium instance = (SavingMedium) getHibernateTemplate().get(
					"com.brivavex.boss.finance.model.SavingMedium", id);
			return instance;
		} catch (RuntimeException re) {
			log.error("get failed", re);
			throw re;
		}
	}

	/**
	 * 某支付平台下某名称的介质
	 */
	public List findByNameAndPlatform(String name, long platform) {
		log.debug("finding SavingMedium instance with name: " + name + ", platform: " + platform);
		try {
			String queryString = "from SavingMedium as model where model.name = ? and model.platform = ?";
			return getHibernateTemplate().find(queryString, new Object[] { name, platform });
		} catch (RuntimeException re) {
			log.error("find by name and platform failed", re);
			throw re;
		}
	}
}
