package com.brivavex.boss.finance.dao;

import com.brivavex.boss.finance.service.SavingSMSMO;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

/**
 * A data access object (DAO) providing persistence and search support for
 * SavingSMSMO entities.
 * 
 * @see com.brivavex.boss.finance.service.SavingSMSMO
 */

public class SavingSMSMODAO extends HibernateDaoSupport {
	private static final Log log = LogFactory.getLog(SavingSMSMODAO.class);

	public void save(SavingSMSMO transientInstance) {
		log.debug("saving SavingSMSMO instance");
		try {
			getHibernateTemplate().save(transientInstance);
			log.debug("save successful");
		} catch (RuntimeException re) {
			log.error("save failed", re);
			throw re;
		}
	}
}
