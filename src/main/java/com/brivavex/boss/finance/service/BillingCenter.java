/*
 * Settles player charges and top-ups against per-game accounts and records each change as an
 * account flow. makeCharge and savingMoney both look up the passport's account for the game,
 * create a zero-balance one if none exists, and reject negative amounts. Then, while holding a
 * lock on the account object, they compute the new balance, persist it through gameAccountManager,
 * call accountChanged and write an AccountFlow. Both managers must be injected through the setters
 * before either method runs. getInstance returns null until initialize has registered an instance.
 */
package com.brivavex.boss.finance.service;

import com.brivavex.boss.authorize.exception.GameAccountNotFoundException;
import com.brivavex.boss.authorize.exception.NoEnoughMoneyException;
import com.brivavex.boss.authorize.model.Passport;
import com.brivavex.boss.cmcc.CmccSavingManager;
import com.brivavex.boss.finance.model.GameAccount;
import com.brivavex.boss.game.model.AccountFlow;
import com.brivavex.boss.game.model.Game;
import com.brivavex.boss.game.service.AccountFlowManager;

import java.util.Date;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 结算中心，负责处理玩家的消费，产生账户流水
 *
 */
public class BillingCenter {

	/**
	 * Holds the instance registered by initialize; it is shared by all getInstance callers.
	 */
	protected static BillingCenter m_self = null;
	protected static final Log log = LogFactory.getLog(BillingCenter.class);
	
	protected GameAccountManager gameAccountManager;
	protected AccountFlowManager accountFlowManager;
	
	/**
	 * 是否使用移动的积分平台来消费
	 */
	protected boolean cmccGame;
	
	/**
	 * Returns null if initialize has not run yet.
	 */
	public static BillingCenter getInstance(){
		return m_self;
	}
	
	public void initialize() throws Exception {
		m_self = this;
		System.out.println("[" + BillingCenter.class.getName() + "] [initialized]");
	}
	

	public void setGameAccountManager(GameAccountManager gameAccountManager) {
		this.gameAccountManager = gameAccountManager;
	}

	public void setAccountFlowManager(AccountFlowManager accountFlowManager) {
		this.accountFlowManager = accountFlowManager;
	}
	
	
	/**
	 * 扣费
	 * 返回余额
	 * 
	 * @throws Exception 
	 */
	public float makeCharge(Passport passport, Game game ,String player, float amount,long serverid, String channel, String description) throws GameAccountNotFoundException, NoEnoughMoneyException,Exception{
		
		
		// The account is looked up by the game's name but created with the game's id.
		GameAccount account = gameAccountManager.getGameAccount(passport, game.getName());
		
		//没有这个游戏账户则新建一个
		if(account == null){
			
			account = new GameAccount();
			account.setBalance(0f);
			account.setGame(game.getId());
			account.setLastupdatetime(new Date());
			account.setPassport(passport.getId());
			
			account = gameAccountManager.createGameAccount(account);
		}
		
		// This check runs after the lookup, so a negative amount still leaves a newly created
		// account in place before the exception.
		if(amount < 0 ){
			log.info("[扣费] [失败:扣费值为负数] [账号:"+passport.getUsername()+"] [游戏:"+game.getName()+"] [玩家:"+player+"] [额度:"+amount+"] [渠道:"+channel+"] [其他描述:"+description+"]");
			throw new Exception("扣费值为负数");
		}
		
		//游戏账户余额是否足够
		synchronized(account){
			float balance = account.getBalance();
			float old = balance;
			if(cmccGame){
				//需要用移动的积分平台来消费
				try{
					// The amount is truncated to an int, so 12.7 is sent as 12. The value
					// CmccSavingManager returns replaces the balance, and no local subtraction is
					// done.
					int value = CmccSavingManager.getInstance().cmccBuy(passport, game, new Float(amount).intValue(), description);
					balance = value;
				}catch(Exception e){
					e.printStackTrace();
					log.error("[扣费] [失败:"+e.getMessage()+"] [账号:"+passport.getUsername()+"] [游戏:"+game.getName()+"] [玩家:"+player+"] [额度:"+amount+"] [原帐户金额:"+old+"] [剩余金额:"+balance+"] [渠道:"+channel+"] [其他描述:"+description+"]",e);
					throw e;
				}
			}else{
				// For example, a balance of 50 with an amount of 80 throws NoEnoughMoneyException,
				// while 100 with 30 leaves 70.
				if(balance < amount){
					log.info("[扣费] [失败:余额不足] [账号:"+passport.getUsername()+"] [游戏:"+game.getName()+"] [玩家:"+player+"] [额度:"+amount+"] [账户金额:"+balance+"] [渠道:"+channel+"] [其他描述:"+description+"]");
					throw new NoEnoughMoneyException("余额不足");
				}
				balance = balance - amount;
			}
			account.setBalance(balance);
			try {
				gameAccountManager.updateGameAccount(account);
				log.info("[扣费] [成功] [账号:"+passport.getUsername()+"] [游戏:"+game.getName()+"] [玩家:"+player+"] [额度:"+amount+"] [原帐户金额:"+old+"] [剩余金额:"+balance+"] [渠道:"+channel+"] [其他描述:"+description+"]");
			} catch (Exception e) {
				e.printStackTrace();
				log.error("[扣费] [失败:更新账户时发生异常] [账号:"+passport.getUsername()+"] [游戏:"+game.getName()+"] [玩家:"+player+"] [额度:"+amount+"] [原帐户金额:"+old+"] [剩余金额:"+balance+"] [渠道:"+channel+"] [其他描述:"+description+"]",e);
				// Adds the amount back to the in-memory balance before rethrowing, so
				// accountChanged, the flow record and the first-pay date below are all skipped.
				account.setBalance(balance+amount);
				throw new Exception("更新账户时发生异常");
			}
			gameAccountManager.accountChanged(account);
		
		
			AccountFlow flow = new AccountFlow();
			flow.setAmount(amount);
			flow.setAccountid(account.getId());
			flow.setCreatedate(new Date());
			flow.setDescription(channel);
			// Flow type 1 marks a charge; savingMoney writes 0 for a top-up.
			flow.setFlowtype(new Long(1L));
			flow.setChannel(channel);
			flow.setDescription(description);
			flow.setServer(serverid);
		
			accountFlowManager.createAccountFlow(flow);
			
			//首次消费时间
			if(passport.getFirstpaydate() == null){
				passport.setFirstpaydate(new Date());
				passport.setDirty(true);
			}
			return balance;
		}
		
		
	}
	
	/**
	 * 充值，返回是否成功
	 * 
	 * @throws Exception
	 */
	public boolean savingMoney(Passport passport, Game game, float amount,long serverid,String channel,String description) throws Exception{
		GameAccount account = gameAccountManager.getGameAccount(passport, game.getName());
		
		//没有这个游戏账户则新建一个
		if(account == null){
			
			account = new GameAccount();
			account.setBalance(0f);
			account.setGame(game.getId());
			account.setLastupdatetime(new Date());
			account.setPassport(passport.getId());
			
			account = gameAccountManager.createGameAccount(account);
		}
		
		// As in makeCharge, the account may already have been created before this rejection.
		if(amount < 0){
			log.error("[充入元宝] [失败:充值额为负数] [账号:"+passport.getUsername()+"] [游戏:"+game.getName()+"] [账户ID:"+account.getId()+"] [额度:"+amount+"] [渠道:"+channel+"] [其他描述:"+description+"]");
			throw new Exception("充值额为负数");
		}
		
		boolean succ = false;
		synchronized(account){
			float balance = account.getBalance();
			float old = balance;
			// For example, a balance of 20 plus 30 gives 50.
			balance += amount;
			account.setBalance(balance);
			
			//首次充值时间
			if(passport.getFirstsavingdate() == null){
				passport.setFirstsavingdate(new Date());
				passport.setDirty(true);
			}
			
			
			try {
				
				gameAccountManager.updateGameAccount(account);
				log.info("[充入元宝] [成功] [账号:"+passport.getUsername()+"] [游戏:"+game.getName()+"] [账户ID:"+account.getId()+"] [额度:"+amount+"] [原帐户金额:"+old+"] [剩余金额:"+balance+"] [渠道:"+channel+"] [其他描述:"+description+"]");
				succ = true;
			} catch (Exception e) {
				e.printStackTrace();
				log.error("[充入元宝] [失败:更新游戏账户时发生异常] [账号:"+passport.getUsername()+"] [游戏:"+game.getName()+"] [账户ID:"+account.getId()+"] [额度:"+amount+"] [原帐户金额:"+old+"] [剩余金额:"+balance+"] [渠道:"+channel+"] [其他描述:"+description+"]",e);
				// Takes the amount back off the in-memory balance, so the cached account matches
				// what was stored before the exception.
				account.setBalance(balance-amount);
				throw new Exception("更新游戏账户时发生异常");
			}
			
			// Always true here, because the catch above rethrows instead of falling through.
			if(succ){
				gameAccountManager.accountChanged(account);
			
				AccountFlow flow = new AccountFlow();
				flow.setAmount(amount);
				flow.setAccountid(account.getId());
				flow.setCreatedate(new Date());
				flow.setDescription(channel);
				flow.setFlowtype(new Long(0L));
				flow.setChannel(channel);
				flow.setServer(serverid);
				flow.setDescription(description);
			
				
				accountFlowManager.createAccountFlow(flow);
			}
			// Only ever returns true; every failure surfaces as an exception.
			return succ;
		}
		
		
	}
	
	
	public void setCmccGame(boolean cmccGame) {
		this.cmccGame = cmccGame;
	}
	
}
