package com.brivavex.boss.game.dao;

import com.brivavex.boss.game.model.Channel;

import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

/**
 * A data access object (DAO) providing persistence and search support for
 * Channel entities.
 * 
 * @see com.brivavex.boss.game.model.Channel
 */

public class ChannelDAO extends HibernateDaoSupport {
	private static final Log log = LogFactory.getLog(ChannelDAO.class);

	public static final String KEY = "key";

	public static final String tableName = "channel";

	public static final Class pojoClass = Channel.class;

	public void save(Channel transientInstance) {
		log.debug("saving Channel instance");
		try {
			getHibernateTemplate().save(transientInstance);
			log.debug("save successful");
		} catch (RuntimeException re) {
			log.error("save failed", re);
			throw re;
		}
	}

	public Channel findById(java.lang.Long id) {
		log.debug("getting Channel instance with id: " + id);
		try {
			Channel instance = (Channel) getHibernateTemplate().get(
					"com.brivavex.boss.game.model.Channel", id);
			return instance;
		} catch (RuntimeException re) {
			log.error("get failed", re);
			throw re;
		}
	}

	public List findByProperty(String propertyName, Object value) {
		log.debug("finding Channel instance with property: " + propertyName
				+ ", value: " + value);
		try {
			String queryString = "from Channel as model where model."
					+ propertyName + "= ?";
			return getHibernateTemplate().find(queryString, value);
		} catch (RuntimeException re) {
			log.error("find by property name failed", re);
			throw re;
		}
	}

	public List findByKey(Object key) {
		return findByProperty(KEY, key);
	}
}
