/*
 * Holds one value-added saving request and, when run, passes it to the VasSavingManager singleton
 * only if its platform is PLATFORM_宣治增值平台. All fields except platform are fixed at construction,
 * and platform can be reset before run.
 */
package com.brivavex.boss.finance.service;

import com.brivavex.boss.authorize.model.Passport;
import com.brivavex.boss.game.model.Game;

public class VasSavingTask implements Runnable {
	
	public static final int PLATFORM_宣治增值平台=104;
	
	private Passport passport;
	private Game game;
	private int vastype;
	private int addAmount;
	private int platform;
	private String otherDesp;
	
	public VasSavingTask(Passport passport, Game game,int vastype,int addAmount,int platform,String otherDesp){
		this.passport = passport;
		this.game = game;
		this.vastype = vastype;
		this.addAmount = addAmount;
		this.platform = platform;
		this.otherDesp = otherDesp;
	}
	
	
	public int getPlatform() {
		return platform;
	}


	/**
	 * Calling this before run decides whether the saving happens at all.
	 */
	public void setPlatform(int platform) {
		this.platform = platform;
	}


	public void run() {
		// Any other platform value makes run do nothing, so the request is dropped without notice.
		if(platform == PLATFORM_宣治增值平台){
			VasSavingManager savingManager = VasSavingManager.getInstance();
			savingManager.vasSaving(passport,game,vastype,addAmount,otherDesp);
		}
	}
	
	
	
}
