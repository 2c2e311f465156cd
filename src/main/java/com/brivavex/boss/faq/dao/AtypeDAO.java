package com.brivavex.boss.faq.dao;

import com.brivavex.boss.faq.Atype;

import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

/**
 * A data access object (DAO) providing persistence and search support for
 * Atype entities.
 * 
 * @see com.brivavex.boss.faq.Atype
 */

public class AtypeDAO extends HibernateDaoSupport {
	private static final Log log = LogFactory.getLog(AtypeDAO.class);

	public static final String PARENTID = "parentid";

	public void save(Atype transientInstance) {
		log.debug("saving Atype instance");
		try {
			getHibernateTemplate().save(transientInstance);
			log.debug("save successful");
		} catch (RuntimeException re) {
			log.error("save failed", re);
			throw re;
		}
	}

	public void delete(Atype persistentInstance) {
		log.debug("deleting Atype instance");
		try {
			getHibernateTemplate().delete(persistentInstance);
			log.debug("delete successful");
		} catch (RuntimeException re) {
			log.error("delete failed", re);
			throw re;
		}
	}

	public Atype findById(java.lang.Long id) {
		log.debug("getting Atype instance with id: " + id);
		try {
			Atype instance = (Atype) getHibernateTemplate().get(
					"com.brivavex.boss.faq.Atype", id);
			return instance;
		} catch (RuntimeException re) {
			log.error("get failed", re);
			throw re;
		}
	}

	public List findByProperty(String propertyName, Object value) {
		log.debug("finding Atype instance with property: " + propertyName
				+ ", value: " + value);
		try {
			String queryString = "from Atype as model where model."
					+ propertyName + "= ?";
			return getHibernateTemplate().find(queryString, value);
		} catch (RuntimeException re) {
			log.error("find by property name failed", re);
			throw re;
		}
	}

	public List findByParentid(Long parentid) {
		return findByProperty(PARENTID, parentid);
	}

	public List findAll() {
		log.debug("finding all Atype instances");
		try {
			String queryString = "from Atype";
			return getHibernateTemplate().find(queryString);
		} catch (RuntimeException re) {
			log.error("find all failed", re);
			throw re;
		}
	}

	public void attachDirty(Atype instance) {
		log.debug("attaching dirty Atype instance");
		try {
			getHibernateTemplate().saveOrUpdate(instance);
			log.debug("attach successful");
		} catch (RuntimeException re) {
			log.error("attach failed", re);
			throw re;
		}
	}
}
