/*
 * Carries one prepaid-card top-up request and, when run, hands it to the saving manager for its
 * card platform. The constructor captures the passport, game, card type, face value, card number
 * and password, amount to add and a description. run matches platform against the PLATFORM_
 * constants and calls one of five managers, each obtained through its getInstance. A platform
 * matching none of the five, including PLATFORM_测试 (99), makes run do nothing.
 */
package com.brivavex.boss.finance.service;

import com.brivavex.boss.authorize.model.Passport;
import com.brivavex.boss.game.model.Game;

/**
 * 实卡充值的任务
 * 
 * 
 */
public class CardSavingTask implements Runnable{

	/**
	 * Platform codes that run compares against platform.
	 */
	public static final int PLATFORM_测试 = 99;
	public static final int PLATFORM_神州付 = 100;            //卡平台，神州付
	public static final int PLATFORM_易宝 = 101;  			//卡平台，易宝
	public static final int PLATFORM_神奇时代 = 102;  		//卡平台，神奇时代
	public static final int PLATFORM_迅捷支付 = 103;
	public static final int PLATFORM_当乐 = 104;
	
	
	private Passport passport;
	private com.brivavex.boss.game.model.Game game;
	/**
	 * 卡类型
	 * 根据不同的卡平台，代表不同的意思
	 */
	private int cardtype;
	/**
	 * 面值
	 */
	private int mianzhi;
	private String cardno;
	private String cardpass;
	/**
	 * Passed unchanged to whichever platform manager run selects.
	 */
	private int addAmount;
	
	/**
	 * 卡平台，取值为 PLATFORM_ 开头的常量
	 */
	private int platform;
	private String otherDesp;
	
	public CardSavingTask(Passport passport, Game game, int cardtype,
			int mianzhi, String cardno, String cardpass, int addAmount,
			int platform,String otherDesp) {
		super();
		this.passport = passport;
		this.game = game;
		this.cardtype = cardtype;
		this.mianzhi = mianzhi;
		this.cardno = cardno;
		this.cardpass = cardpass;
		this.addAmount = addAmount;
		this.platform = platform;
		this.otherDesp = otherDesp;
	}
	

	public int getPlatform() {
		return platform;
	}


	/**
	 * Changing the platform after construction changes which manager run calls.
	 */
	public void setPlatform(int platform) {
		this.platform = platform;
	}


	@Override
	public void run() {
		// Each branch passes the same eight values, but SzfSavingManager and YeepaySavingManager
		// have their own method names, while the other three use cardSaving.
		if(platform == PLATFORM_神州付){
			SzfSavingManager savingManager = SzfSavingManager.getInstance();
			savingManager.szfSaving(passport,game,cardtype,mianzhi, cardno, cardpass,addAmount,otherDesp);
		}else if(platform == PLATFORM_易宝){
			YeepaySavingManager savingManager = YeepaySavingManager.getInstance();
			savingManager.yeepaySaving(passport,game,cardtype,mianzhi, cardno, cardpass,addAmount,otherDesp);
		}else if(platform == PLATFORM_神奇时代){
			SqageSavingManager savingManager = SqageSavingManager.getInstance();
			savingManager.cardSaving(passport,game,cardtype,mianzhi, cardno, cardpass,addAmount,otherDesp);
			
		}else if(platform == PLATFORM_迅捷支付){
			OneNinePayManager savingManager = OneNinePayManager.getInstance();
			savingManager.cardSaving(passport,game,cardtype,mianzhi, cardno, cardpass,addAmount,otherDesp);
		}else if(platform == PLATFORM_当乐){
			DangLeSavingManager savingManager = DangLeSavingManager.getInstance();
			savingManager.cardSaving(passport,game,cardtype,mianzhi, cardno, cardpass,addAmount,otherDesp);
			
		}
		
	}
	
	
	
}
