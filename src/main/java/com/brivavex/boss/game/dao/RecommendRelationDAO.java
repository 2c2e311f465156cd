package com.brivavex.boss.game.dao;

import com.brivavex.boss.game.model.RecommendRelation;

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
 * RecommendRelation entities.
 * 
 * @see com.brivavex.boss.game.model.RecommendRelation
 */

public class RecommendRelationDAO extends HibernateDaoSupport {
	private static final Log log = LogFactory.getLog(RecommendRelationDAO.class);

	public static final String RECUSERID = "recuserid";

	public static final String BERECUSERMOBILE = "berecusermobile";

	public static final String tableName = "recommendrelation";

	public static final Class pojoClass = RecommendRelation.class;

	public void save(RecommendRelation transientInstance) {
		log.debug("saving RecommendRelation instance");
		try {
			getHibernateTemplate().save(transientInstance);
			log.debug("save successful");
		} catch (RuntimeException re) {
			log.error("save failed", re);
			throw re;
		}
	}

	public void delete(RecommendRelation persistentInstance) {
		log.debug("deleting RecommendRelation instance");
		try {
			getHibernateTemplate().delete(persistentInstance);
			log.debug("delete successful");
		} catch (RuntimeException re) {
			log.error("delete failed", re);
			throw re;
		}
	}

	public RecommendRelation findById(java.lang.Long id) {
		log.debug("getting RecommendRelation instance with id: " + id);
		try {
			RecommendRelation instance = (RecommendRelation) getHibernateTemplate().get(
					"com.brivavex.boss.game.model.RecommendRelation", id);
			return instance;
		} catch (RuntimeException re) {
			log.error("get failed", re);
			throw re;
		}
	}

	public List findByProperty(String propertyName, Object value) {
		log.debug("finding RecommendRelation instance with property: " + propertyName
				+ ", value: " + value);
		try {
			String queryString = "from RecommendRelation as model where model."
					+ propertyName + "= ?";
			return getHibernateTemplate().find(queryString, value);
		} catch (RuntimeException re) {
			log.error("find by property name failed", re);
			throw re;
		}
	}

	public List findAll() {
		log.debug("finding all RecommendRelation instances");
		try {
			String queryString = "from RecommendRelation";
			return getHibernateTemplate().find(queryString);
		} catch (RuntimeException re) {
			log.error("find all failed", re);
			throw re;
		}
	}

	public void attachDirty(RecommendRelation instance) {
		log.debug("attaching dirty RecommendRelation instance");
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

	public List findByRecuserid(Object recuserid) {
		return findByProperty(RECUSERID, recuserid);
	}

	public List findByBerecusermobile(Object berecusermobile) {
		return findByProperty(BERECUSERMOBILE, berecusermobile);
	}

	public List findByRecuseridAndBerecmobile(long game, long recUserId, String beRecUserMobile) {
		return getHibernateTemplate().find("from RecommendRelation as model where model.game = ? and model.recuserid = ? and model.berecusermobile = ?",
				new Object[] { game, recUserId, beRecUserMobile });
	}
}
