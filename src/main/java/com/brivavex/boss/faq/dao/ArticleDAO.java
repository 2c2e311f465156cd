package com.brivavex.boss.faq.dao;

import com.brivavex.boss.faq.Article;

import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

/**
 * A data access object (DAO) providing persistence and search support for
 * Article entities.
 * 
 * @see com.brivavex.boss.faq.Article
 */

public class ArticleDAO extends HibernateDaoSupport {
	private static final Log log = LogFactory.getLog(ArticleDAO.class);

	public static final String TID = "tid";

	public static final Class pojoClass = Article.class;

	public void save(Article transientInstance) {
		log.debug("saving Article instance");
		try {
			getHibernateTemplate().save(transientInstance);
			log.debug("save successful");
		} catch (RuntimeException re) {
			log.error("save failed", re);
			throw re;
		}
	}

	public void delete(Article persistentInstance) {
		log.debug("deleting Article instance");
		try {
			getHibernateTemplate().delete(persistentInstance);
			log.debug("delete successful");
		} catch (RuntimeException re) {
			log.error("delete failed", re);
			throw re;
		}
	}

	public Article findById(java.lang.Long id) {
		log.debug("getting Article instance with id: " + id);
		try {
			Article instance = (Article) getHibernateTemplate().get(
					"com.brivavex.boss.faq.Article", id);
			return instance;
		} catch (RuntimeException re) {
			log.error("get failed", re);
			throw re;
		}
	}

	public List findByProperty(String propertyName, Object value) {
		log.debug("finding Article instance with property: " + propertyName
				+ ", value: " + value);
		try {
			String queryString = "from Article as model where model."
					+ propertyName + "= ?";
			return getHibernateTemplate().find(queryString, value);
		} catch (RuntimeException re) {
			log.error("find by property name failed", re);
			throw re;
		}
	}

	/**
	 * 某分类下的所有文章
	 */
	public List findAllByType(Long tid) {
		return findByProperty(TID, tid);
	}

	public void attachDirty(Article instance) {
		log.debug("attaching dirty Article instance");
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
	 * 获取某分类下的文章数量
	 */
	@SuppressWarnings("unchecked")
	public int getRowNum(long tid) {
		log.debug("get row num of type " + tid);
		try {
			final String queryString = "select count(*) from "
					+ pojoClass.getName() + " as model where model." + TID + "= ?";
			List result = getHibernateTemplate().find(queryString, tid);
			if (result.size()<=0) return 0;
			Integer count = (Integer) result.get(0);
			return count;
		} catch (RuntimeException re) {
			log.error("find by keyword failed", re);
			throw re;
		}
	}
}
