package com.brivavex.boss.finance.dao;

import com.brivavex.boss.finance.model.GameAccount;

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
 * GameAccount entities.
 * 
 * @see com.brivavex.boss.finance.model.GameAccount
 */

public class GameAccountDAO extends HibernateDaoSupport {
	private static final Log log = LogFactory.getLog(GameAccountDAO.class);

	public static final String PASSPORT = "passport";

	public static final String tableName = "gameaccount";

	public static final Class pojoClass = GameAccount.class;

	public void save(GameAccount transientInstance) {
		log.debug("saving GameAccount instance");
		try {
			getHibernateTemplate().save(transientInstance);
			log.debug("save successful");
		} catch (RuntimeException re) {
			log.error("save failed", re);
			throw re;
		}
	}

	public void delete(GameAccount persistentInstance) {
		log.debug("deleting GameAccount instance");
		try {
			getHibernateTemplate().delete(persistentInstance);
			log.debug("delete successful");
		} catch (RuntimeException re) {
			log.error("delete failed", re);
			throw re;
		}
	}

	public GameAccount findById(java.lang.Long id) {
		log.debug("getting GameAccount instance with id: " + id);
		try {
			GameAccount instance = (GameAccount) getHibernateTemplate().get(
					"com.brivavex.boss.finance.model.GameAccount", id);
			return instance;
		} catch (RuntimeException re) {
			log.error("get failed", re);
			throw re;
		}
	}

	public List findByProperty(String propertyName, Object value) {
		log.debug("finding GameAccount instance with property: " + propertyName
				+ ", value: " + value);
		try {
			String queryString = "from GameAccount as model where model."
					+ propertyName + "= ?";
			return getHibernateTemplate().find(queryString, value);
		} catch (RuntimeException re) {
			log.error("find by property name failed", re);
			throw re;
		}
	}

	public List findByPassport(Object passport) {
		return findByProperty(PASSPORT, passport);
	}

	/**
	 * 一个通行证在一个游戏中的账户
	 */
	public List findByPassportAndGame(Long passport, Long game) {
		log.debug("finding GameAccount instance with passport: " + passport + ", game: " + game);
		try {
			String queryString = "from GameAccount as model where model.passport = ? and model.game = ?";
			return getHibernateTemplate().find(queryString, new Object[] { passport, game });
		} catch (RuntimeException re) {
			log.error("find by passport and game failed", re);
			throw re;
		}
	}

	public List findAll() {
		log.debug("finding all GameAccount instances");
		try {
			String queryString = "from GameAccount";
			return getHibernateTemplate().find(queryString);
		} catch (RuntimeException re) {
			log.error("find all failed", re);
			throw re;
		}
	}

	public void attachDirty(GameAccount instance) {
		log.debug("attaching dirty GameAccount instance");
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
}
