package com.brivavex.boss.game.dao;

import com.brivavex.boss.game.model.Server;

import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

/**
 * A data access object (DAO) providing persistence and search support for
 * Server entities.
 * 
 * @see com.brivavex.boss.game.model.Server
 */

public class ServerDAO extends HibernateDaoSupport {
	private static final Log log = LogFactory.getLog(ServerDAO.class);

	public static final String NAME = "name";

	public static final String GAMEID = "gameid";

	public static final String tableName = "server";

	public static final Class pojoClass = Server.class;

	public void save(Server transientInstance) {
		log.debug("saving Server instance");
		try {
			getHibernateTemplate().save(transientInstance);
			log.debug("save successful");
		} catch (RuntimeException re) {
			log.error("save failed", re);
			throw re;
		}
	}

	public Server findById(java.lang.Long id) {
		log.debug("getting Server instance with id: " + id);
		try {
			Server instance = (Server) getHibernateTemplate().get(
					"com.brivavex.boss.game.model.Server", id);
			return instance;
		} catch (RuntimeException re) {
			log.error("get failed", re);
			throw re;
		}
	}

	public List findByProperty(String propertyName, Object value) {
		log.debug("finding Server instance with property: " + propertyName
				+ ", value: " + value);
		try {
			String queryString = "from Server as model where model."
					+ propertyName + "= ?";
			return getHibernateTemplate().find(queryString, value);
		} catch (RuntimeException re) {
			log.error("find by property name failed", re);
			throw re;
		}
	}

	public List findByGameid(Object gameid) {
		return findByProperty(GAMEID, gameid);
	}

	public List findByName(Object name) {
		return findByProperty(NAME, name);
	}
}
