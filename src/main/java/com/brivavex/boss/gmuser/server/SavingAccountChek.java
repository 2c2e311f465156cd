/*
 * Caps manual top-ups at 1000 per username per day. check() loads or creates a per-username
 * SavingAccount record in a disk cache, grants 100 through BillingCenter while today's total is
 * below 1000, and writes the outcome to ActionManager and the log. setDataFile() must be called
 * before initialize(), which builds the cache on that file and publishes the instance that
 * getInstance() returns.
 */
package com.brivavex.boss.gmuser.server;

import com.brivavex.boss.authorize.model.Passport;
import com.brivavex.boss.finance.service.BillingCenter;
import com.brivavex.boss.game.model.Game;
import com.brivavex.boss.gmxml.ActionManager;
import com.brivavex.language.translate;
import com.brivavex.tools.cache.diskcache.concrete.DefaultDiskCache;

import java.io.File;
import java.util.Date;

import org.apache.commons.httpclient.util.DateUtil;
import org.apache.log4j.Logger;

/**
 * 
 * 给用户一定的充值可以增加的额度限制
 * 
 *
 */
public class SavingAccountChek {

	Logger logger = Logger.getLogger(SavingAccountChek.class);
	
	/** 数据缓存 */
	private DefaultDiskCache ddc;
	/** 数据文件 */
	private File dataFile;
	private static SavingAccountChek self;
	
	public static SavingAccountChek getInstance(){
		return self;
	}
	
	public void initialize(){
		long old = System.currentTimeMillis();
		ddc = new DefaultDiskCache(dataFile,null,
				translate.text_1007,
				365*24*3600*1000L*100,false);
		self = this;
		System.out.println(SavingAccountChek.class.getName()+" init success "+(System.currentTimeMillis()-old));
		logger.info(SavingAccountChek.class.getName()+"init success ");
	}
	
	public boolean check(String gmuser,Passport passport,Game game){
		BillingCenter center = BillingCenter.getInstance();
		ActionManager amanager = ActionManager.getInstance();
		try {
			String date = DateUtil.formatDate(new Date(), "yyyy-MM-dd");
			SavingAccount sa;
			sa = (SavingAccount)ddc.get(passport.getUsername());
			if(sa == null){
				sa = new SavingAccount();
				ddc.put(passport.getUsername(), sa);
			}
			boolean result = true;
			// A new record's date cannot equal today, so it passes. Example: 900 granted today
			// still passes and becomes 1000, and the next call on the same day is refused.
			if(date.equals(sa.getDate())){
				if(sa.getAccount() >= 1000){
					result = false;
				}
			}
			// On a new day the count resets to 0 before the grant, so the first top-up of each day
			// proceeds.
			if(!date.equals(sa.getDate())){
				sa.setDate(date);
				sa.setAccount(0);
			}
			if(result){
				center.savingMoney(passport, game, 100f, -1L, translate.text_1671	, "");
				// The count rises only after savingMoney returns; if it throws, the catch returns
				// false and nothing is counted.
				sa.setAccount(sa.getAccount()+100);
				amanager.save(gmuser, translate.text_1672+passport.getUsername()+translate.text_1673);
				logger.info("给用户【"+passport.getUsername()+"】充值成功");
				return true;
			}else{
				amanager.save(gmuser, translate.text_1672+passport.getUsername()+translate.text_1674);
				logger.info("给用户【"+passport.getUsername()+"】充值失败！超过限制");
				return false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
	
	
	public File getDataFile() {
		return dataFile;
	}

	public void setDataFile(File dataFile) {
		this.dataFile = dataFile;
	}
	
}
