package com.brivavex.boss.game.dao;

import com.brivavex.boss.game.model.Gateway;

import java.sql.SQLException;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.hibernate.HibernateException;
import org.hibernate.SQLQuery;
import org.hibernate.Session;
import org.springframework.orm.hibernate3.HibernateCallback;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

/**
 * A data access object (DAO) providing persistence and search support for
 * Gateway entities.
 * 
 * @see com.brivavex.boss.game.model.Gateway
 */

public class GatewayDAO extends HibernateDaoSupport {
	private static final Log log = LogFactory.getLog(GatewayDAO.class);

	public static final String tableName = "gateway";

	public static final Class pojoClass = Gateway.class;

	public void save(Gateway transientInstance) {
		log.debug("saving Gateway instance");
		try {
			getHibernateTemplate().save(transientInstance);
			log.debug("save successful");
		} catch (RuntimeException re) {
			log.error("save failed", re);
			throw re;
		}
	}

	public void delete(Gateway persistentInstance) {
		log.debug("deleting Gateway instance");
		try {
			getHibernateTemplate().delete(persistentInstance);
			log.debug("delete successful");
		} catch (RuntimeException re) {
			log.error("delete failed", re);
			throw re;
		}
	}

	public Gateway findById(java.lang.Long id) {
		log.debug("getting Gateway instance with id: " + id);
		try {
			Gateway instance = (Gateway) getHibernateTemplate().get(
					"com.brivavex.boss.game.model.Gateway", id);
			return instance;
		} catch (RuntimeException re) {
			log.error("get failed", re);
			throw re;
		}
	}

	public List findAll() {
		log.debug("finding all Gateway instances");
		try {
			String queryString = "from Gateway";
			return getHibernateTemplate().find(queryString);
		} catch (RuntimeException re) {
			log.error("find all failed", re);
			throw re;
		}
	}

	public void attachDirty(Gateway instance) {
		log.debug("attaching dirty Gateway instance");
		try {
			getHibernateTemplate().saveOrUpdate(instance);
			log.debug("attach successful");
		} catch (RuntimeException re) {
			log.error("attach failed", re);
			throw re;
		}
	}

	/**
	 * 获取所有数据数量
	 */
	@SuppressWarnings("unchecked")
	public int getRowNum() {
		log.debug("get row num");
		try {
			final String queryString = "select count(*) from "
					+ pojoClass.getName();
			List result = getHibernateTemplate().find(queryString);
			if (result.size()<=0) return 0;
			Integer count = (Integer) result.get(0);
			return count;
		} catch (RuntimeException re) {
			log.error("find by keyword failed", re);
			throw re;
		}
	}

	/**
	 * 获取分页结果，忽略前 "start" 个数据， 最多返回 "length" 个数据
	 */
	@SuppressWarnings("unchecked")
	public List findPageRows(final int start, final int length) {
		List result = getHibernateTemplate().executeFind(new HibernateCallback() {
			public Object doInHibernate(Session s) throws HibernateException, SQLException {
				String q = "select * from "+tableName;
				SQLQuery query = s.createSQLQuery(q);
				query.addEntity(pojoClass);
				query.setFirstResult(start);
				query.setMaxResults(length);
				List list = query.list();
				return list;
			}
		});
		return result;
	}

	public List findByGameAndStatus(long gameId, int status) {
		return getHibernateTemplate().find("from Gateway as model where model.gameid = ? and model.status = ?",
				new Object[] { gameId, (long) status });
	}

	public List findByGame(long gameId) {
		return getHibernateTemplate().find("from Gateway as model where model.gameid = ?", gameId);
	}
}
