package com.brivavex.boss.finance.dao;

import com.brivavex.boss.finance.model.SqvCard;

import java.sql.SQLException;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.SQLQuery;
import org.hibernate.Session;
import org.springframework.orm.hibernate3.HibernateCallback;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

/**
 * A data access object (DAO) providing persistence and search support for
 * SqvCard entities.
 * 
 * @see com.brivavex.boss.finance.model.SqvCard
 */

public class SqvCardDAO extends HibernateDaoSupport {
	private static final Log log = LogFactory.getLog(SqvCardDAO.class);

	public static final String CARDNO = "cardno";

	public static final String tableName = "sqvcard";

	public static final Class pojoClass = SqvCard.class;

	public void save(SqvCard transientInstance) {
		log.debug("saving SqvCard instance");
		try {
			getHibernateTemplate().save(transientInstance);
			log.debug("save successful");
		} catch (RuntimeException re) {
			log.error("save failed", re);
			throw re;
		}
	}

	public void delete(SqvCard persistentInstance) {
		log.debug("deleting SqvCard instance");
		try {
			getHibernateTemplate().delete(persistentInstance);
			log.debug("delete successful");
		} catch (RuntimeException re) {
			log.error("delete failed", re);
			throw re;
		}
	}

	public SqvCard findById(java.lang.Long id) {
		log.debug("getting SqvCard instance with id: " + id);
		try {
			SqvCard instance = (SqvCard) getHibernateTemplate().get(
					"com.brivavex.boss.finance.model.SqvCard", id);
			return instance;
		} catch (RuntimeException re) {
			log.error("get failed", re);
			throw re;
		}
	}

	public List findByProperty(String propertyName, Object value) {
		log.debug("finding SqvCard instance with property: " + propertyName
				+ ", value: " + value);
		try {
			String queryString = "from SqvCard as model where model."
					+ propertyName + "= ?";
			return getHibernateTemplate().find(queryString, value);
		} catch (RuntimeException re) {
			log.error("find by property name failed", re);
			throw re;
		}
	}

	public List findByCardno(Object cardno) {
		return findByProperty(CARDNO, cardno);
	}

	/**
	 * 编号最大的卡（编号是数字串，先比长度再比大小）
	 */
	@SuppressWarnings("unchecked")
	public List<SqvCard> findMaxCardno() {
		return findPage("from SqvCard as model order by length(model.cardno) desc, model.cardno desc", new Object[0], 0, 1);
	}

	public void attachDirty(SqvCard instance) {
		log.debug("attaching dirty SqvCard instance");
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
	 * 某面值某状态的卡的数量
	 */
	public int getMianzhiStatusCardCount(int mianzhi, int status) {
		log.debug("get count of mianzhi " + mianzhi + ", status " + status);
		try {
			String queryString = "select count(*) from SqvCard as model where model.mianzhi = ? and model.status = ?";
			List result = getHibernateTemplate().find(queryString, new Object[] { (long) mianzhi, (long) status });
			if (result.size()<=0) return 0;
			Integer count = (Integer) result.get(0);
			return count;
		} catch (RuntimeException re) {
			log.error("count by mianzhi and status failed", re);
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

	/**
	 * 某状态的卡，忽略前 "start" 个， 最多返回 "length" 个
	 */
	public List findPageRows(long status, int start, int length) {
		return findPage("from SqvCard as model where model.status = ? order by model.id", new Object[] { status }, start, length);
	}

	/**
	 * 某状态某面值的卡，忽略前 "start" 个， 最多返回 "length" 个
	 */
	public List findPageRows(long status, long mianzhi, int start, int length) {
		return findPage("from SqvCard as model where model.status = ? and model.mianzhi = ? order by model.id", new Object[] { status, mianzhi }, start, length);
	}

	@SuppressWarnings("unchecked")
	private List findPage(final String hql, final Object[] values, final int start, final int length) {
		return getHibernateTemplate().executeFind(new HibernateCallback() {
			public Object doInHibernate(Session s) throws HibernateException, SQLException {
				Query query = s.createQuery(hql);
				for (int i = 0; i < values.length; i++) {
					query.setParameter(i, values[i]);
				}
				query.setFirstResult(start);
				query.setMaxResults(length);
				return query.list();
			}
		});
	}
}
