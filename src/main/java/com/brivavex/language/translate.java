package com.brivavex.language;

/**
 * The program's own texts, one field each: only those that the code uses.
 */
public class translate {
	// currency names (finance.model.CurrencyType)
	public static String text_4110 = "元宝";
	public static String text_594 = "绑定元宝";
	public static String text_4111 = "游戏币";
	public static String text_2352 = "帮派资金";
	public static String text_4112 = "荣誉";
	public static String text_4113 = "主人资金";
	public static String text_4114 = "帮派声望";
	public static String text_4115 = "充值点";
	public static String text_1211 = "未知";

	// online-time buckets of Tongji (ms)
	public static String text_1716 = "10秒以内";
	public static String text_1717 = "10秒到30秒";
	public static String text_1718 = "30秒到1分钟";
	public static String text_1719 = "1分钟到50分钟";
	public static String text_1720 = "50分钟到5小时";
	public static String text_1721 = "5小时以上";

	// forum registration (util.BbsSimulator): the forum's reply on success carries this text
	public static String text_1715 = "非常感谢您的注册";
	// passports and games (game.service.GameManager)
	public static String text_1218 = "潜龙";
}
