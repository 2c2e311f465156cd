package com.brivavex.boss.finance.dao;

import com.brivavex.boss.finance.model.OrderForm;

import java.sql.SQLException;
import java.util.Date;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;
import org.springframework.orm.hibernate3.HibernateCallback;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

/**
 * A data access object (DAO) providing persistence and search support for
 * OrderForm entities.
 * 
 * @see com.brivavex.boss.finance.model.OrderForm
 */

public class OrderFormDAO extends HibernateDaoSupport {
	private static final Log log = LogFactory.getLog(OrderFormDAO.class);

	public static final String ORDERID = "orderid";

	public void save(OrderForm transientInstance) {
		log.debug("saving OrderForm instance");
		try {
			getHibernateTemplate().save(transientInstance);
			log.debug("save successful");
		} catch (RuntimeException re) {
			log.error("save failed", re);
			throw re;
		}
	}

	public List findByProperty(String propertyName, Object value) {
		log.debug("finding OrderForm instance with property: " + propertyName
				+ ", value: " + value);
		try {
			String queryString = "from OrderForm as model where model."
					+ propertyName + "= ?";
			return getHibernateTemplate().find(queryString, value);
		} catch (RuntimeException re) {
			log.error("find by property name failed", re);
			throw re;
		}
	}

	public List findByOrderid(Object orderid) {
		return findByProperty(ORDERID, orderid);
	}

	/**
	 * 一个通行证某一结果的订单
	 */
	public List findByPassportAndResult(long passport, long result) {
		log.debug("finding OrderForm instance with passport: " + passport + ", result: " + result);
		try {
			String queryString = "from OrderForm as model where model.passport = ? and model.result = ? order by model.id";
			return getHibernateTemplate().find(queryString, new Object[] { passport, result });
		} catch (RuntimeException re) {
			log.error("find by passport and result failed", re);
			throw re;
		}
	}

	/**
	 * 某一结果和兑换状态的订单
	 */
	public List findByResultAndExchangestatus(long result, long exchangestatus) {
		log.debug("finding OrderForm instance with result: " + result + ", exchangestatus: " + exchangestatus);
		try {
			String queryString = "from OrderForm as model where model.result = ? and model.exchangestatus = ? order by model.id";
			return getHibernateTemplate().find(queryString, new Object[] { result, exchangestatus });
		} catch (RuntimeException re) {
			log.error("find by result and exchangestatus failed", re);
			throw re;
		}
	}

	/**
	 * 一个通行证在某时间之后创建的订单数量
	 */
	public int getRowNum(long passport, Date since) {
		log.debug("get row num of passport " + passport + " since " + since);
		try {
			String queryString = "select count(*) from OrderForm as model where model.passport = ? and model.createtime >= ?";
			List result = getHibernateTemplate().find(queryString, new Object[] { passport, since });
			if (result.size()<=0) return 0;
			Integer count = (Integer) result.get(0);
			return count;
		} catch (RuntimeException re) {
			log.error("count by passport failed", re);
			throw re;
		}
	}

	/**
	 * 一个通行证在某时间之后创建的订单，新的在前，忽略前 "start" 个， 最多返回 "length" 个
	 */
	public List findPageRows(long passport, Date since, int start, int length) {
		return findPage("from OrderForm as model where model.passport = ? and model.createtime >= ? order by model.createtime desc, model.id desc", new Object[] { passport, since }, start, length);
	}

	public void attachDirty(OrderForm instance) {
		log.debug("attaching dirty OrderForm instance");
		try {
			getHibernateTemplate().saveOrUpdate(instance);
			log.debug("attach successful");
		} catch (RuntimeException re) {
			log.error("attach failed", re);
			throw re;
		}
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
