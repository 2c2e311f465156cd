package com.brivavex.boss.finance.dao;

import com.brivavex.boss.finance.model.SmsMR;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

/**
 * A data access object (DAO) providing persistence and search support for
 * SmsMR entities.
 * 
 * @see com.brivavex.boss.finance.model.SmsMR
 */

public class SmsMRDAO extends HibernateDaoSupport {
	private static final Log log = LogFactory.getLog(SmsMRDAO.class);

	public void save(SmsMR transientInstance) {
		log.debug("saving SmsMR instance");
		try {
			getHibernateTemplate().save(transientInstance);
			log.debug("save successful");
		} catch (RuntimeException re) {
			log.error("save failed", re);
			throw re;
		}
	}
}
