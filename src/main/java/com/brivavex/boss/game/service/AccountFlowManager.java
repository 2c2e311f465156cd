/*
 * Exposes account flow records through one published instance that forwards every call to an
 * injected AccountFlowDAO, with no caching, so each read reaches the data layer. setAccountFlowDAO
 * must be called before the other methods, which all dereference the DAO, and initialize publishes
 * the instance for getInstance. The calls cover creation and lookup, counts and paged listings,
 * consumption statistics for a time range and server, and per-account saving and success queries.
 */
package com.brivavex.boss.game.service;

import com.brivavex.boss.game.dao.AccountFlowDAO;
import com.brivavex.boss.game.model.AccountFlow;

import java.util.Date;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class AccountFlowManager {
	
	/**
	 * Holds the last instance on which initialize ran; it stays null until then, and a later
	 * initialize on another instance replaces it.
	 */
	protected static AccountFlowManager m_self = null;
	
	protected static final Log log = LogFactory.getLog(AccountFlowManager.class);
	
	protected AccountFlowDAO accountFlowDAO;
	
	
	/**
	 * Returns null if initialize has not yet run.
	 */
	public static AccountFlowManager getInstance(){
		return m_self;
	}
	
	public void initialize() throws Exception {
		m_self = this;
		System.out.println("[" + AccountFlowManager.class.getName() + "] [initialized]");
		log.info("[" + AccountFlowManager.class.getName() + "] [initialized]");
	}
	
	

	/**
	 * 创建交易
	 * @param accountFlow
	 * @return
	 */
	public AccountFlow createAccountFlow(AccountFlow accountFlow){
		// Returns the same object that was passed in, so the caller sees whatever save leaves on
		// it.
		accountFlowDAO.save(accountFlow);
		return accountFlow;
	}
	
	/**
	 * 获取交易
	 * @param id
	 * @return
	 */
	public AccountFlow getAccountFlow(long id){
		AccountFlow accountFlow =  accountFlowDAO.findById(id);
		return accountFlow;
	}
	
	public int getCount(){
		return accountFlowDAO.getRowNum();
	}
	
	public int getCount(Long id){
		return accountFlowDAO.getRowNum(id);
	}
	
	public List getAccountFlows(){
		return accountFlowDAO.findAll();
	}
	
	/**
	 * start and length are handed to the DAO unchanged; no range checks happen here.
	 */
	public List getAccountFlows(int start,int length){
		return accountFlowDAO.findPageRows(start, length);
	}
	
	public List searchAccountFlows(long accountid){
		return accountFlowDAO.findRowsByAccountid(accountid);
	}
	
	public List searchAccountFlows(long accountid,int start,int length){
		return accountFlowDAO.findRowsByAccountid(accountid, start, length);
	}
	
         //统计部分
	public long getConsumeAmountByTime(Date starttime,Date endtime,long server){
		return accountFlowDAO.getConsumeAmountByTime(starttime,endtime,server);
	}
	
	public int getConsumeAccountNumByTime(Date starttime,Date endtime,long server){
		return accountFlowDAO.getConsumeAccountNumByTime(starttime, endtime, server);
	}
	
	public int getConsumeNumByTime(Date starttime,Date endtime,long server){
		return accountFlowDAO.getConsumeNumByTime(starttime,endtime,server);
	}
	
	public List getConsumeByTime(Date starttime,Date endtime,long server,int start,int length){
		return accountFlowDAO.getConsumeFlowByTime(starttime, endtime, server, start, length);
	}
	
	/**
	 * Same kind of statistics as the methods above, narrowed to one account.
	 */
	public int getAccountConsumeNumByTime(long accountid,Date starttime,Date endtime,long server){
		return accountFlowDAO.getAccountConsumeNumByTime(accountid, starttime, endtime, server);
	}
	
	public long getAccountConsumeAmountByTime(long accountid,Date starttime,Date endtime,long server){
		return accountFlowDAO.getAccountConsumeAmountByTime(accountid, starttime, endtime, server);
	}
	
	public List getAccountConsumeByTime(long accountid,Date starttime,Date endtime,long server,int start,int length){
		return accountFlowDAO.getAccountConsumeByTime(accountid,starttime,endtime,server,start,length);
	}
	
	public List<AccountFlow> getChannelSuccFlows(long accountid,String game,String[] channels){
		return accountFlowDAO.getChannelSuccFlows(accountid, game, channels);
	}

        //查找获取
		
	public long getAccountSavingAmount(long accountid){
		return accountFlowDAO.getAccountSavingAmount(accountid);
	}
	
	public List<AccountFlow> getSuccAccountFlows(long accountid,String game){
		return accountFlowDAO.getSuccAccountFlows(accountid,game);
	}
	
	public void updateAccountFlow(AccountFlow flow){
		// Writes the changed flow back through the DAO; with no cache here, nothing else needs
		// refreshing.
		accountFlowDAO.attachDirty(flow);
	}
	
	/**
	 * Every other method dereferences this field, so it must be set before they are used.
	 */
	public void setAccountFlowDAO(AccountFlowDAO accountFlowDAO) {
		this.accountFlowDAO = accountFlowDAO;
	}

}
