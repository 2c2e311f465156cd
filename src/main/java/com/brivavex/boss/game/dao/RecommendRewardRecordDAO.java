package com.brivavex.boss.game.dao;

import com.brivavex.boss.game.model.RecommendRewardRecord;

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
 * RecommendRewardRecord entities.
 * 
 * @see com.brivavex.boss.game.model.RecommendRewardRecord
 */

public class RecommendRewardRecordDAO extends HibernateDaoSupport {
	private static final Log log = LogFactory.getLog(RecommendRewardRecordDAO.class);

	public static final String RECID = "recid";

	public static final String BERECUSERMOBILE = "berecusermobile";

	public static final String tableName = "recommendrewardrecord";

	public static final Class pojoClass = RecommendRewardRecord.class;

	public void save(RecommendRewardRecord transientInstance) {
		log.debug("saving RecommendRewardRecord instance");
		try {
			getHibernateTemplate().save(transientInstance);
			log.debug("save successful");
		} catch (RuntimeException re) {
			log.error("save failed", re);
			throw re;
		}
	}

	public void delete(RecommendRewardRecord persistentInstance) {
		log.debug("deleting RecommendRewardRecord instance");
		try {
			getHibernateTemplate().delete(persistentInstance);
			log.debug("delete successful");
		} catch (RuntimeException re) {
			log.error("delete failed", re);
			throw re;
		}
	}

	public RecommendRewardRecord findById(java.lang.Long id) {
		log.debug("getting RecommendRewardRecord instance with id: " + id);
		try {
			RecommendRewardRecord instance = (RecommendRewardRecord) getHibernateTemplate().get(
					"com.brivavex.boss.game.model.RecommendRewardRecord", id);
			return instance;
		} catch (RuntimeException re) {
			log.error("get failed", re);
			throw re;
		}
	}

	public List findByProperty(String propertyName, Object value) {
		log.debug("finding RecommendRewardRecord instance with property: " + propertyName
				+ ", value: " + value);
		try {
			String queryString = "from RecommendRewardRecord as model where model."
					+ propertyName + "= ?";
			return getHibernateTemplate().find(queryString, value);
		} catch (RuntimeException re) {
			log.error("find by property name failed", re);
			throw re;
		}
	}

	public List findAll() {
		log.debug("finding all RecommendRewardRecord instances");
		try {
			String queryString = "from RecommendRewardRecord";
			return getHibernateTemplate().find(queryString);
		} catch (RuntimeException re) {
			log.error("find all failed", re);
			throw re;
		}
	}

	public void attachDirty(RecommendRewardRecord instance) {
		log.debug("attaching dirty RecommendRewardRecord instance");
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

	public List findByRecid(Object recid) {
		return findByProperty(RECID, recid);
	}

	public List findByBerecusermobile(Object berecusermobile) {
		return findByProperty(BERECUSERMOBILE, berecusermobile);
	}

	public List findByGameMobileType(long game, String mobile, long type) {
		return getHibernateTemplate().find("from RecommendRewardRecord as model where model.game = ? and model.berecusermobile = ? and model.rewardtype = ?",
				new Object[] { game, mobile, type });
	}
}
