package com.brivavex.boss.authorize.dao;

import com.brivavex.boss.authorize.model.Jarinfo;

import java.sql.SQLException;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.hibernate.HibernateException;
import org.hibernate.LockMode;
import org.hibernate.SQLQuery;
import org.hibernate.Session;
import org.springframework.context.ApplicationContext;
import org.springframework.orm.hibernate3.HibernateCallback;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

/**
 * A data access object (DAO) providing persistence and search support for
 * Jarinfo entities.
 * 
 * @see com.brivavex.boss.authorize.model.Jarinfo
 */

public class JarinfoDAO extends HibernateDaoSupport {
	private static final Log log = LogFactory.getLog(JarinfoDAO.class);

	public static final String JARID = "jarid";

	public static final String NOWVERSION = "nowversion";

	public static final String UPDATETIMES = "updatetimes";

	public static final String JARMOBILETYPE = "jarmobiletype";

	public static final String MOBLETYPE = "mobletype";

	public static final String REGISTERNUM = "registernum";

	public static final String PHONE = "phone";

	public static final String CHANNEL = "channel";

	public static final String CHANNELITEM = "channelitem";

	public static final String PROVINCE = "province";

	public static final String CITY = "city";
	
	public static final String tableName = "jarinfo";
	
	public static final Class pojoClass = Jarinfo.class;

	protected void initDao() {
		// do nothing
	}

	public void save(Jarinfo transientInstance) {
		log.debug("saving Jarinfo instance");
		try {
			getHibernateTemplate().save(transientInstance);
			log.debug("save successful");
		} catch (RuntimeException re) {
			log.error("save failed", re);
			throw re;
		}
	}

	public void delete(Jarinfo persistentInstance) {
		log.debug("deleting Jarinfo instance");
		try {
			getHibernateTemplate().delete(persistentInstance);
			log.debug("delete successful");
		} catch (RuntimeException re) {
			log.error("delete failed", re);
			throw re;
		}
	}

	public Jarinfo findById(java.lang.Long id) {
		log.debug("getting Jarinfo instance with id: " + id);
		try {
			Jarinfo instance = (Jarinfo) getHibernateTemplate().get(
					"com.brivavex.boss.authorize.model.Jarinfo", id);
			return instance;
		} catch (RuntimeException re) {
			log.error("get failed", re);
			throw re;
		}
	}

	public List findByExample(Jarinfo instance) {
		log.debug("finding Jarinfo instance by example");
		try {
			List results = getHibernateTemplate().findByExample(instance);
			log.debug("find by example successful, result size: "
					+ results.size());
			return results;
		} catch (RuntimeException re) {
			log.error("find by example failed", re);
			throw re;
		}
	}

	public List findByProperty(String propertyName, Object value) {
		log.debug("finding Jarinfo instance with property: " + propertyName
				+ ", value: " + value);
		try {
			String queryString = "from Jarinfo as model where model."
					+ propertyName + "= ?";
			return getHibernateTemplate().find(queryString, value);
		} catch (RuntimeException re) {
			log.error("find by property name failed", re);
			throw re;
		}
	}

	public List findByJarid(Object jarid) {
		return findByProperty(JARID, jarid);
	}

	public List findByNowversion(Object nowversion) {
		return findByProperty(NOWVERSION, nowversion);
	}

	public List findByUpdatetimes(Object updatetimes) {
		return findByProperty(UPDATETIMES, updatetimes);
	}

	public List findByJarmobiletype(Object jarmobiletype) {
		return findByProperty(JARMOBILETYPE, jarmobiletype);
	}

	public List findByMobletype(Object mobletype) {
		return findByProperty(MOBLETYPE, mobletype);
	}

	public List findByRegisternum(Object registernum) {
		return findByProperty(REGISTERNUM, registernum);
	}

	public List findByPhone(Object phone) {
		return findByProperty(PHONE, phone);
	}

	public List findByChannel(Object channel) {
		return findByProperty(CHANNEL, channel);
	}

	public List findByChannelitem(Object channelitem) {
		return findByProperty(CHANNELITEM, channelitem);
	}

	public List findByProvince(Object province) {
		return findByProperty(PROVINCE, province);
	}

	public List findByCity(Object city) {
		return findByProperty(CITY, city);
	}

	/**
	 * Find all Jarinfo entities.
	 * @return List<Jarinfo> all Jarinfo entities
	 */
	public List findAll() {
		log.debug("finding all Jarinfo instances");
		try {
			String queryString = "from Jarinfo";
			return getHibernateTemplate().find(queryString);
		} catch (RuntimeException re) {
			log.error("find all failed", re);
			throw re;
		}
	}

	public Jarinfo merge(Jarinfo detachedInstance) {
		log.debug("merging Jarinfo instance");
		try {
			Jarinfo result = (Jarinfo) getHibernateTemplate().merge(
					detachedInstance);
			log.debug("merge successful");
			return result;
		} catch (RuntimeException re) {
			log.error("merge failed", re);
			throw re;
		}
	}

	public void attachDirty(Jarinfo instance) {
		log.debug("attaching dirty Jarinfo instance");
		try {
			getHibernateTemplate().saveOrUpdate(instance);
			log.debug("attach successful");
		} catch (RuntimeException re) {
			log.error("attach failed", re);
			throw re;
		}
	}

	public void attachClean(Jarinfo instance) {
		log.debug("attaching clean Jarinfo instance");
		try {
			getHibernateTemplate().lock(instance, LockMode.NONE);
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
	 * 
	 * @param start
	 *            忽略前面的行数
	 * @param length
	 *            返回最大行数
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

	public static JarinfoDAO getFromApplicationContext(ApplicationContext ctx) {
		return (JarinfoDAO) ctx.getBean("JarinfoDAO");
	}
}
