package com.brivavex.boss.authorize.dao;

import com.brivavex.boss.authorize.model.City;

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
 * City entities.
 * 
 * @see com.brivavex.boss.authorize.model.City
 */

public class CityDAO extends HibernateDaoSupport {
	private static final Log log = LogFactory.getLog(CityDAO.class);

	public static final String NAME = "name";

	public static final String CODE = "code";

	public static final String PROVINCEID = "provinceid";

	public static final String tableName = "city";

	public static final Class pojoClass = City.class;

	public void save(City transientInstance) {
		log.debug("saving City instance");
		try {
			getHibernateTemplate().save(transientInstance);
			log.debug("save successful");
		} catch (RuntimeException re) {
			log.error("save failed", re);
			throw re;
		}
	}

	public void delete(City persistentInstance) {
		log.debug("deleting City instance");
		try {
			getHibernateTemplate().delete(persistentInstance);
			log.debug("delete successful");
		} catch (RuntimeException re) {
			log.error("delete failed", re);
			throw re;
		}
	}

	public City findById(java.lang.Long id) {
		log.debug("getting City instance with id: " + id);
		try {
			City instance = (City) getHibernateTemplate().get(
					"com.brivavex.boss.authorize.model.City", id);
			return instance;
		} catch (RuntimeException re) {
			log.error("get failed", re);
			throw re;
		}
	}

	public List findByProperty(String propertyName, Object value) {
		log.debug("finding City instance with property: " + propertyName
				+ ", value: " + value);
		try {
			String queryString = "from City as model where model."
					+ propertyName + "= ?";
			return getHibernateTemplate().find(queryString, value);
		} catch (RuntimeException re) {
			log.error("find by property name failed", re);
			throw re;
		}
	}

	public List findByName(Object name) {
		return findByProperty(NAME, name);
	}

	public List findByCode(Object code) {
		return findByProperty(CODE, code);
	}

	public List findByProvinceid(Object provinceid) {
		return findByProperty(PROVINCEID, provinceid);
	}

	public List findAll() {
		log.debug("finding all City instances");
		try {
			String queryString = "from City";
			return getHibernateTemplate().find(queryString);
		} catch (RuntimeException re) {
			log.error("find all failed", re);
			throw re;
		}
	}

	/**
	 * 按省份排列的所有城市
	 */
	public List findAllOrder() {
		log.debug("finding all City instances ordered by province");
		try {
			String queryString = "from City as model order by model.provinceid, model.id";
			return getHibernateTemplate().find(queryString);
		} catch (RuntimeException re) {
			log.error("find all failed", re);
			throw re;
		}
	}

	public void attachDirty(City instance) {
		log.debug("attaching dirty City instance");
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
