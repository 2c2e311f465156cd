package com.brivavex.boss.finance.service;

import com.brivavex.boss.finance.dao.SmsMRDAO;
import com.brivavex.boss.finance.model.SmsMR;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 增值短信平台的状态报告(MR)记录
 */
public class SmsMRManager {

	protected static SmsMRManager m_self = null;

	protected final static Log log = LogFactory.getLog(SmsMRManager.class);

	protected SmsMRDAO smsMRDAO;

	public static SmsMRManager getInstance() {
		return m_self;
	}

	public void initialize() throws Exception {
		m_self = this;
		System.out.println("[" + this.getClass().getName() + "] [initialized]");
		log.info("[" + this.getClass().getName() + "] [initialized]");
	}

	public SmsMR createSmsMR(SmsMR mr) {
		smsMRDAO.save(mr);
		return mr;
	}

	public SmsMRDAO getSmsMRDAO() {
		return smsMRDAO;
	}

	public void setSmsMRDAO(SmsMRDAO smsMRDAO) {
		this.smsMRDAO = smsMRDAO;
	}

}
