/*
 * Defines integer codes 0 through 7 for eight currency kinds, plus an array of localized labels
 * indexed by those codes. isValidCurrencyType checks a code against the declared constants, and
 * getCurrencyDesp looks up a label by code, so the array order must match the constant values.
 */
package com.brivavex.boss.finance.model;

import com.brivavex.language.translate;

public class CurrencyType {
	//CurrencyType define
	public static final int RMB_YUANBAO = 0;
	public static final int BIND_YUANBAO = 1;
	public static final int GAME_MONEY = 2; /*游戏币 */
	public static final int GANG_FUNDS = 3; /*帮派资金*/
	public static final int HONOR = 4; /*荣誉*/
	public static final int MASTER_FUNDS = 5; /*主人资金*/
	public static final int GANG_CREDIT = 6; /*帮派声望*/
	public static final int CHARGE_POINTS = 7; //充值点


	/**
	 * Entry i is the label for code i, so adding a currency needs both a new constant and an entry
	 * at the matching index.
	 */
	public static final String [] CURRENCY_DESP = new String[]{
        translate.text_4110,
        translate.text_594,
        translate.text_4111,
        translate.text_2352,
        translate.text_4112,
        translate.text_4113,
        translate.text_4114,
        translate.text_4115  
	};
	
	public static boolean isValidCurrencyType(int currencyType ){
		// Accepts exactly the eight declared codes; since they run 0..7, any negative value or 8
		// and above returns false.
		if(currencyType == CurrencyType.GAME_MONEY ||
				currencyType == CurrencyType.BIND_YUANBAO || 
				currencyType == CurrencyType.RMB_YUANBAO ||
				currencyType == CurrencyType.GANG_FUNDS ||
				currencyType == CurrencyType.HONOR ||
				currencyType == CurrencyType.MASTER_FUNDS ||
				currencyType == CurrencyType.GANG_CREDIT ||
				currencyType == CurrencyType.CHARGE_POINTS ) return true;
		return false;
	}
	
	public static String getCurrencyDesp(int currencyType){
		try{
			// A code outside the array, such as 8 or -1, throws ArrayIndexOutOfBoundsException,
			// which is caught below so the fallback label is returned instead.
			return CurrencyType.CURRENCY_DESP[currencyType];
		}catch(Exception e){
			return translate.text_1211;
		}
	}
}
