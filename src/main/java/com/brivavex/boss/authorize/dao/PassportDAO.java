package com.brivavex.boss.authorize.dao;

import com.brivavex.boss.authorize.model.Passport;

import java.sql.SQLException;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.hibernate.HibernateException;
import org.hibernate.Session;
import org.springframework.orm.hibernate3.HibernateCallback;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

/**
 * A data access object (DAO) providing persistence and search support for
 * Passport entities.
 * 
 * @see com.brivavex.boss.authorize.model.Passport
 */

public class PassportDAO extends HibernateDaoSupport {
	private static final Log log = LogFactory.getLog(PassportDAO.class);

	public static final String USERNAME = "username";

	public static final String MOBILE = "mobile";

	public static final String tableName = "passport";

	public static final Class pojoClass = Passport.class;

	public void save(Passport transientInstance) {
		log.debug("saving Passport instance");
		try {
			getHibernateTemplate().save(transientInstance);
			log.debug("save successful");
		} catch (RuntimeException re) {
			log.error("save failed", re);
			throw re;
		}
	}

	public Passport findById(java.lang.Long id) {
		log.debug("getting Passport instance with id: " + id);
		try {
			Passport instance = (Passport) getHibernateTemplate().get(
					"com.brivavex.boss.authorize.model.Passport", id);
			return instance;
		} catch (RuntimeException re) {
			log.error("get failed", re);
			throw re;
		}
	}

	public List findByProperty(String propertyName, Object value) {
		log.debug("finding Passport instance with property: " + propertyName
				+ ", value: " + value);
		try {
			String queryString = "from Passport as model where model."
					+ propertyName + "= ?";
			return getHibernateTemplate().find(queryString, value);
		} catch (RuntimeException re) {
			log.error("find by property name failed", re);
			throw re;
		}
	}

	public List findByUsername(Object username) {
		return findByProperty(USERNAME, username);
	}

	public List findByMobile(Object mobile) {
		return findByProperty(MOBILE, mobile);
	}

	/**
	 * 随机取一个通行证，没有通行证时返回null
	 */
	public Passport findRandom() {
		log.debug("finding a random Passport instance");
		List result = getHibernateTemplate().executeFind(new HibernateCallback() {
			public Object doInHibernate(Session s) throws HibernateException, SQLException {
				return s.createQuery("from Passport order by rand()").setMaxResults(1).list();
			}
		});
		return result.size() > 0 ? (Passport) result.get(0) : null;
	}

	public void attachDirty(Passport instance) {
		log.debug("attaching dirty Passport instance");
		try {
			getHibernateTemplate().saveOrUpdate(instance);
			log.debug("attach successful");
		} catch (RuntimeException re) {
			log.error("attach failed", re);
			throw re;
		}
	}
}
