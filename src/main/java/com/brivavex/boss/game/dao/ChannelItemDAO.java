package com.brivavex.boss.game.dao;

import com.brivavex.boss.game.model.ChannelItem;

import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

/**
 * A data access object (DAO) providing persistence and search support for
 * ChannelItem entities.
 * 
 * @see com.brivavex.boss.game.model.ChannelItem
 */

public class ChannelItemDAO extends HibernateDaoSupport {
	private static final Log log = LogFactory.getLog(ChannelItemDAO.class);

	public static final String KEY = "key";

	public static final String tableName = "channelitem";

	public static final Class pojoClass = ChannelItem.class;

	public void save(ChannelItem transientInstance) {
		log.debug("saving ChannelItem instance");
		try {
			getHibernateTemplate().save(transientInstance);
			log.debug("save successful");
		} catch (RuntimeException re) {
			log.error("save failed", re);
			throw re;
		}
	}

	public ChannelItem findById(java.lang.Long id) {
		log.debug("getting ChannelItem instance with id: " + id);
		try {
			ChannelItem instance = (ChannelItem) getHibernateTemplate().get(
					"com.brivavex.boss.game.model.ChannelItem", id);
			return instance;
		} catch (RuntimeException re) {
			log.error("get failed", re);
			throw re;
		}
	}

	public List findByProperty(String propertyName, Object value) {
		log.debug("finding ChannelItem instance with property: " + propertyName
				+ ", value: " + value);
		try {
			String queryString = "from ChannelItem as model where model."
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
