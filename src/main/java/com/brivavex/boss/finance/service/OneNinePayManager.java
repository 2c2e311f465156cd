package com.brivavex.boss.finance.service;

import com.brivavex.boss.authorize.model.Passport;
import com.brivavex.boss.finance.model.OrderForm;
import com.brivavex.boss.finance.model.SavingPlatform;
import com.brivavex.boss.game.model.Game;
import com.brivavex.language.translate;
import com.brivavex.tools.text.StringUtil;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 充值中心 迅捷支付(19pay)通道：卡提交给19pay，当场应答支付结果(result=1为成功)，没有回调
 */
public class OneNinePayManager {

	protected static OneNinePayManager m_self = null;

	protected static final Log log = LogFactory.getLog("com.brivavex.boss.finance.service.SavingManager");

	private SavingPlatformManager savingPlatformManager;

	private SavingPlatform thePlatform;

	private String merId;

	private String privateKey;

	/**
	 * 19pay的提交地址
	 */
	private String url;

	public static OneNinePayManager getInstance() {
		return m_self;
	}

	public void initialize() throws Exception {
		thePlatform = savingPlatformManager.getSavingPlatform(translate.text_1486);
		m_self = this;
		System.out.println("[" + this.getClass().getName() + "] [initialized]");
		log.info("[" + this.getClass().getName() + "] [initialized]");
	}

	/**
	 * 卡类型同易宝通道(YeepaySavingManager.CARD_FRP_ID)
	 */
	public void cardSaving(Passport passport, Game game, int cardtype, int mianzhi, String cardno, String cardpass, int addAmount, String otherDesp) {
		long now = System.currentTimeMillis();
		// 日志中不记录卡密
		String cardinfo = mianzhi + "@" + cardno + "@******";
		if (cardtype < 0 || cardtype >= YeepaySavingManager.CARD_FRP_ID.length) {
			log.warn("[充值调用] [失败，非法充值类型] [充值类型：" + cardtype + "] [支付平台:" + thePlatform.getName() + "] [介质信息:" + cardinfo + "] [充值额度:" + addAmount + "] [用户:" + passport.getUsername() + "] [游戏:" + game.getName() + "]");
			return;
		}
		String mediumName = YeepaySavingManager.CARD_MEDIUM_NAME[cardtype];
		OrderForm order = PlatformSavingCenter.createOrder(passport, game, thePlatform, mediumName, merId,
				translate.text_1521 + mianzhi + translate.text_1522 + cardno + translate.text_1523 + cardpass, addAmount, otherDesp);
		Map<String, String> reply = new HashMap<String, String>();
		try {
			String cardType = YeepaySavingManager.CARD_FRP_ID[cardtype];
			String sign = StringUtil.hash(merId + "|" + order.getOrderid() + "|" + addAmount + "|" + mianzhi + "|" + cardType + "|" + cardno + "|" + cardpass + "|" + privateKey);
			reply = PlatformSavingCenter.parseReply(PlatformSavingCenter.post(url, "merId", merId, "orderId", order.getOrderid(), "amount", String.valueOf(addAmount),
					"cardAmt", String.valueOf(mianzhi), "cardType", cardType, "cardNo", cardno, "cardPwd", cardpass, "sign", sign));
		} catch (Exception e) {
			log.error("[充值调用] [异常] [支付平台:" + thePlatform.getName() + "] [介质信息:" + cardinfo + "] [订单:" + order.getOrderid() + "] [用户:" + passport.getUsername() + "] [游戏:" + game.getName() + "]", e);
		}
		String result = reply.get("result");
		order.setResponsedesp(result + ":" + reply.get("msg"));
		if ("1".equals(result)) {
			order.setResult(OrderForm.RESULT_SUCC);
			order.setExchangestatus(OrderForm.EXCHANGE_STATUS_BACKSUCC);
			order.setResultdesp(translate.text_1533);
		} else if (result != null) {
			order.setResult(OrderForm.RESULT_FAILED);
			order.setExchangestatus(OrderForm.EXCHANGE_STATUS_BACKFAILED);
			order.setResultdesp(translate.text_768);
			PlatformSavingCenter.getInstance().addBadSaving(passport.getId());
		}
		// 没有应答(超时、应答无法解析)时卡可能已被扣款：订单保持未返回(-1)，不算失败
		OrderFormManager.getInstance().updateOrderForm(order);
		log.warn("[充值调用] [" + ("1".equals(result) ? "成功" : result != null ? "失败" : "未应答") + ":" + order.getResponsedesp() + "] [支付平台:" + thePlatform.getName() + "] [介质:" + mediumName + "] [介质信息:" + cardinfo + "] [充值额度:" + addAmount + "] [订单:" + order.getOrderid() + "] [用户:" + passport.getUsername() + "] [游戏:" + game.getName() + "] [" + (System.currentTimeMillis() - now) + "ms]");
	}

	public void setMerId(String merId) {
		this.merId = merId;
	}

	public void setPrivateKey(String privateKey) {
		this.privateKey = privateKey;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setSavingPlatformManager(SavingPlatformManager savingPlatformManager) {
		this.savingPlatformManager = savingPlatformManager;
	}
}
