package com.brivavex.boss.authorize.dao;

import com.brivavex.boss.authorize.model.Province;

import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

/**
 * A data access object (DAO) providing persistence and search support for
 * Province entities.
 * 
 * @see com.brivavex.boss.authorize.model.Province
 */

public class ProvinceDAO extends HibernateDaoSupport {
	private static final Log log = LogFactory.getLog(ProvinceDAO.class);

	public static final String NAME = "name";

	public void save(Province transientInstance) {
		log.debug("saving Province instance");
		try {
			getHibernateTemplate().save(transientInstance);
			log.debug("save successful");
		} catch (RuntimeException re) {
			log.error("save failed", re);
			throw re;
		}
	}

	public Province findById(java.lang.Long id) {
		log.debug("getting Province instance with id: " + id);
		try {
			Province instance = (Province) getHibernateTemplate().get(
					"com.brivavex.boss.authorize.model.Province", id);
			return instance;
		} catch (RuntimeException re) {
			log.error("get failed", re);
			throw re;
		}
	}

	public List findByName(Object name) {
		log.debug("finding Province instance with name: " + name);
		try {
			String queryString = "from Province as model where model." + NAME + "= ?";
			return getHibernateTemplate().find(queryString, name);
		} catch (RuntimeException re) {
			log.error("find by property name failed", re);
			throw re;
		}
	}
}
