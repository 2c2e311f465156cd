package com.brivavex.boss.finance.model;

import com.brivavex.language.translate;

/**
 *  充值原因（统计中充值流水的来源），按充值介质区分
 */
public class SavingReasonType {

	public static String getSavingReason(int reason){
		switch(reason){
		case 5: return "移动充值卡";
		case 6: return "联通充值卡";
		case 7: return "电信充值卡";
		case 12: return "游戏点卡";
		case 13: return "骏网一卡通";
		case 18: return "短信充值";
		default: return translate.text_1211;
		}
	}
}
