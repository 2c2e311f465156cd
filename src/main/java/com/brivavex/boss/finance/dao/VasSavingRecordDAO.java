package com.brivavex.boss.finance.dao;

import com.brivavex.boss.finance.model.VasSavingRecord;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

/**
 * A data access object (DAO) providing persistence and search support for
 * VasSavingRecord entities.
 * 
 * @see com.brivavex.boss.finance.model.VasSavingRecord
 */

public class VasSavingRecordDAO extends HibernateDaoSupport {
	private static final Log log = LogFactory.getLog(VasSavingRecordDAO.class);

	public VasSavingRecord findById(java.lang.Long id) {
		log.debug("getting VasSavingRecord instance with id: " + id);
		try {
			VasSavingRecord instance = (VasSavingRecord) getHibernateTemplate().get(
					"com.brivavex.boss.finance.model.VasSavingRecord", id);
			return instance;
		} catch (RuntimeException re) {
			log.error("get failed", re);
			throw re;
		}
	}

	public void attachDirty(VasSavingRecord instance) {
		log.debug("attaching dirty VasSavingRecord instance");
		try {
			getHibernateTemplate().saveOrUpdate(instance);
			log.debug("attach successful");
		} catch (RuntimeException re) {
			log.error("attach failed", re);
			throw re;
		}
	}
}
