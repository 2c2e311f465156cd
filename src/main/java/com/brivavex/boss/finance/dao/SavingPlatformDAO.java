package com.brivavex.boss.finance.dao;

import com.brivavex.boss.finance.model.SavingPlatform;

import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

/**
 * A data access object (DAO) providing persistence and search support for
 * SavingPlatform entities.
 * 
 * @see com.brivavex.boss.finance.model.SavingPlatform
 */

public class SavingPlatformDAO extends HibernateDaoSupport {
	private static final Log log = LogFactory.getLog(SavingPlatformDAO.class);

	public static final String NAME = "name";

	public SavingPlatform findById(java.lang.Long id) {
		log.debug("getting SavingPlatform instance with id: " + id);
		try {
			SavingPlatform instance = (SavingPlatform) getHibernateTemplate().get(
					"com.brivavex.boss.finance.model.SavingPlatform", id);
			return instance;
		} catch (RuntimeException re) {
			log.error("get failed", re);
			throw re;
		}
	}

	public List findByProperty(String propertyName, Object value) {
		log.debug("finding SavingPlatform instance with property: " + propertyName
				+ ", value: " + value);
		try {
			String queryString = "from SavingPlatform as model where model."
					+ propertyName + "= ?";
			return getHibernateTemplate().find(queryString, value);
		} catch (RuntimeException re) {
			log.error("find by property name failed", re);
			throw re;
		}
	}

	public List findByName(Object name) {
		return findByProperty(NAME, name);
	}
}
