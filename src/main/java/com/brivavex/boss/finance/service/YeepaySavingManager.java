package com.brivavex.boss.finance.service;

import com.brivavex.boss.authorize.model.Passport;
import com.brivavex.boss.finance.model.OrderForm;
import com.brivavex.boss.finance.model.SavingPlatform;
import com.brivavex.boss.game.model.Game;
import com.brivavex.language.translate;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 充值中心 易宝通道：卡直连(ChargeCardDirect)，应答r1_Code=1表示受理，结果由易宝回调YeepaySavingBackServlet
 */
public class YeepaySavingManager {

	protected static YeepaySavingManager m_self = null;

	protected static final Log log = LogFactory.getLog("com.brivavex.boss.finance.service.SavingManager");

	/**
	 * 卡类型(下标，同当乐通道的0~5)对应的易宝支付通道和充值介质
	 */
	public static final String[] CARD_FRP_ID = {"SZX", "UNICOM", "TELECOM", "SNDACARD", "ZHENGTU", "JUNNET"};

	public static final String[] CARD_MEDIUM_NAME = {translate.text_1492, translate.text_1493, translate.text_1494, translate.text_6116, translate.text_6117, translate.text_6118};

	/**
	 * 易宝回调中的卡状态(p8_cardStatus)的说明
	 */
	public static Map<String, String> yeepayPayStatusDespMap = new HashMap<String, String>();
	static {
		yeepayPayStatusDespMap.put("0", "销卡成功，订单成功");
		yeepayPayStatusDespMap.put("1", "销卡成功，订单失败");
		yeepayPayStatusDespMap.put("7", "卡号卡密或卡面额不符合规则");
		yeepayPayStatusDespMap.put("1002", "本张卡密您提交过于频繁，请您稍后再试");
		yeepayPayStatusDespMap.put("1003", "不支持的卡类型");
		yeepayPayStatusDespMap.put("1004", "密码错误或充值卡无效");
		yeepayPayStatusDespMap.put("1006", "充值卡无效");
		yeepayPayStatusDespMap.put("1007", "卡内余额不足");
		yeepayPayStatusDespMap.put("1008", "余额卡过期");
		yeepayPayStatusDespMap.put("1010", "此卡正在处理中");
		yeepayPayStatusDespMap.put("2005", "此卡已使用");
		yeepayPayStatusDespMap.put("10000", "未知错误");
	}

	private SavingPlatformManager savingPlatformManager;

	private SavingPlatform thePlatform;

	private String merId;

	private String privateKey;

	/**
	 * 易宝的提交地址
	 */
	private String url;

	/**
	 * 易宝回调的地址(YeepaySavingBackServlet)
	 */
	private String returnUrl;

	public static YeepaySavingManager getInstance() {
		return m_self;
	}

	public void initialize() throws Exception {
		thePlatform = savingPlatformManager.getSavingPlatform(translate.text_1485);
		m_self = this;
		System.out.println("[" + this.getClass().getName() + "] [initialized]");
		log.info("[" + this.getClass().getName() + "] [initialized]");
	}

	public void yeepaySaving(Passport passport, Game game, int cardtype, int mianzhi, String cardno, String cardpass, int addAmount, String otherDesp) {
		long now = System.currentTimeMillis();
		// 日志中不记录卡密
		String cardinfo = mianzhi + "@" + cardno + "@******";
		if (cardtype < 0 || cardtype >= CARD_FRP_ID.length) {
			log.warn("[充值调用] [失败，非法充值类型] [充值类型：" + cardtype + "] [支付平台:" + thePlatform.getName() + "] [介质信息:" + cardinfo + "] [充值额度:" + addAmount + "] [用户:" + passport.getUsername() + "] [游戏:" + game.getName() + "]");
			return;
		}
		OrderForm order = PlatformSavingCenter.createOrder(passport, game, thePlatform, CARD_MEDIUM_NAME[cardtype], merId,
				translate.text_1521 + mianzhi + translate.text_1522 + cardno + translate.text_1523 + cardpass, addAmount, otherDesp);
		Map<String, String> reply = new HashMap<String, String>();
		try {
			String[] values = {"ChargeCardDirect", merId, order.getOrderid(), String.valueOf(addAmount), returnUrl, String.valueOf(mianzhi), cardno, cardpass, CARD_FRP_ID[cardtype]};
			reply = PlatformSavingCenter.parseReply(PlatformSavingCenter.post(url, "p0_Cmd", values[0], "p1_MerId", values[1], "p2_Order", values[2], "p3_Amt", values[3],
					"p8_Url", values[4], "pa7_cardAmt", values[5], "pa8_cardNo", values[6], "pa9_cardPwd", values[7], "pd_FrpId", values[8],
					"hmac", YeepayDigestUtil.getHmac(values, privateKey)));
		} catch (Exception e) {
			log.error("[充值调用] [异常] [支付平台:" + thePlatform.getName() + "] [介质信息:" + cardinfo + "] [订单:" + order.getOrderid() + "] [用户:" + passport.getUsername() + "] [游戏:" + game.getName() + "]", e);
		}
		String code = reply.get("r1_Code");
		String desp = code + ":" + reply.get("rq_ReturnMsg");
		if ("1".equals(code)) {
			order.setResponsedesp(desp);
		} else {
			order.setResult(OrderForm.RESULT_FAILED);
			order.setExchangestatus(OrderForm.EXCHANGE_STATUS_BACKFAILED);
			order.setResultdesp(desp);
			if (code != null) {
				PlatformSavingCenter.getInstance().addBadSaving(passport.getId());
			}
		}
		OrderFormManager.getInstance().updateOrderForm(order);
		log.warn("[充值调用] [" + ("1".equals(code) ? "成功" : "失败") + ":" + desp + "] [支付平台:" + thePlatform.getName() + "] [介质:" + CARD_MEDIUM_NAME[cardtype] + "] [介质信息:" + cardinfo + "] [充值额度:" + addAmount + "] [订单:" + order.getOrderid() + "] [用户:" + passport.getUsername() + "] [游戏:" + game.getName() + "] [" + (System.currentTimeMillis() - now) + "ms]");
	}

	public String getPrivateKey() {
		return privateKey;
	}

	public void setPrivateKey(String privateKey) {
		this.privateKey = privateKey;
	}

	public void setMerId(String merId) {
		this.merId = merId;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setReturnUrl(String returnUrl) {
		this.returnUrl = returnUrl;
	}

	public void setSavingPlatformManager(SavingPlatformManager savingPlatformManager) {
		this.savingPlatformManager = savingPlatformManager;
	}
}
