package com.brivavex.boss.finance.dao;

import com.brivavex.boss.finance.model.ExchangeRate;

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
 * ExchangeRate entities.
 * 
 * @see com.brivavex.boss.finance.model.ExchangeRate
 */

public class ExchangeRateDAO extends HibernateDaoSupport {
	private static final Log log = LogFactory.getLog(ExchangeRateDAO.class);

	public static final String tableName = "exchangerate";

	public static final Class pojoClass = ExchangeRate.class;

	public void save(ExchangeRate transientInstance) {
		log.debug("saving ExchangeRate instance");
		try {
			getHibernateTemplate().save(transientInstance);
			log.debug("save successful");
		} catch (RuntimeException re) {
			log.error("save failed", re);
			throw re;
		}
	}

	public void delete(ExchangeRate persistentInstance) {
		log.debug("deleting ExchangeRate instance");
		try {
			getHibernateTemplate().delete(persistentInstance);
			log.debug("delete successful");
		} catch (RuntimeException re) {
			log.error("delete failed", re);
			throw re;
		}
	}

	public ExchangeRate findById(java.lang.Long id) {
		log.debug("getting ExchangeRate instance with id: " + id);
		try {
			ExchangeRate instance = (ExchangeRate) getHibernateTemplate().get(
					"com.brivavex.boss.finance.model.ExchangeRate", id);
			return instance;
		} catch (RuntimeException re) {
			log.error("get failed", re);
			throw re;
		}
	}

	/**
	 * 某游戏某储值介质下某一人民币金额对应的兑换比例
	 */
	public List findByGameidAndSavingMediumAndRmb(long gameid, long savingMedium, float rmb) {
		log.debug("finding ExchangeRate instance with gameid: " + gameid + ", savingmedium: " + savingMedium + ", rmb: " + rmb);
		try {
			String queryString = "from ExchangeRate as model where model.gameid = ? and model.savingmedium = ? and model.rmb = ?";
			return getHibernateTemplate().find(queryString, new Object[] { gameid, savingMedium, rmb });
		} catch (RuntimeException re) {
			log.error("find by gameid, savingmedium and rmb failed", re);
			throw re;
		}
	}

	public List findAll() {
		log.debug("finding all ExchangeRate instances");
		try {
			String queryString = "from ExchangeRate";
			return getHibernateTemplate().find(queryString);
		} catch (RuntimeException re) {
			log.error("find all failed", re);
			throw re;
		}
	}

	public void attachDirty(ExchangeRate instance) {
		log.debug("attaching dirty ExchangeRate instance");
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
