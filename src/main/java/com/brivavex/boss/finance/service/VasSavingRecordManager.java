package com.brivavex.boss.finance.service;

import com.brivavex.boss.finance.dao.VasSavingRecordDAO;
import com.brivavex.boss.finance.model.VasSavingRecord;
import com.brivavex.tools.cache.LruMapCache;

import java.util.Calendar;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 通行证在增值平台（短信）上的充值记录：当天和当月已经充值的金额
 */
public class VasSavingRecordManager {

	protected static VasSavingRecordManager m_self = null;

	protected final static Log log = LogFactory.getLog(VasSavingRecordManager.class);

	protected static LruMapCache mCache;

	protected VasSavingRecordDAO vasSavingRecordDAO;

	public static VasSavingRecordManager getInstance() {
		return m_self;
	}

	public void initialize() throws Exception {
		mCache = new LruMapCache();
		m_self = this;
		System.out.println("[" + this.getClass().getName() + "] [initialized]");
		log.info("[" + this.getClass().getName() + "] [initialized]");
	}

	/**
	 * 通行证的充值记录，没有时为空记录；最后一次充值不在今天的，当天金额为0，不在本月的，当月金额也为0
	 */
	public synchronized VasSavingRecord getCorrectVasSavingRecord(long userid) {
		VasSavingRecord record = (VasSavingRecord) mCache.__get(userid);
		if (record == null) {
			record = vasSavingRecordDAO.findById(userid);
			if (record == null) {
				record = new VasSavingRecord();
				record.setUserid(userid);
			}
			mCache.__put(userid, record);
		}
		Calendar last = Calendar.getInstance();
		last.setTime(record.getLastsavingtime());
		Calendar now = Calendar.getInstance();
		if (last.get(Calendar.YEAR) != now.get(Calendar.YEAR) || last.get(Calendar.MONTH) != now.get(Calendar.MONTH)) {
			record.setMonthamount(0L);
			record.setDayamount(0L);
		} else if (last.get(Calendar.DAY_OF_MONTH) != now.get(Calendar.DAY_OF_MONTH)) {
			record.setDayamount(0L);
		}
		return record;
	}

	public VasSavingRecordDAO getVasSavingRecordDAO() {
		return vasSavingRecordDAO;
	}

	public void setVasSavingRecordDAO(VasSavingRecordDAO vasSavingRecordDAO) {
		this.vasSavingRecordDAO = vasSavingRecordDAO;
	}

}
