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
 * 充值中心 神州付通道：卡信息(DES加密)提交给神州付，应答200表示受理，结果由神州付回调SzfSavingBackServlet
 */
public class SzfSavingManager {

	protected static SzfSavingManager m_self = null;

	protected static final Log log = LogFactory.getLog("com.brivavex.boss.finance.service.SavingManager");

	/**
	 * 神州付的应答码和支付结果(payResult)的说明
	 */
	private static final Map<String, String> resultDesp = new HashMap<String, String>();
	static {
		resultDesp.put("0", "支付失败");
		resultDesp.put("1", "支付成功");
		resultDesp.put("101", "md5验证失败");
		resultDesp.put("102", "订单号重复");
		resultDesp.put("104", "卡号或密码错误");
		resultDesp.put("200", "提交成功");
	}

	private SavingPlatformManager savingPlatformManager;

	private SavingPlatform thePlatform;

	private String merId;

	private String privateKey;

	private String desKey;

	/**
	 * 神州付的提交地址
	 */
	private String url;

	/**
	 * 神州付回调的地址(SzfSavingBackServlet)
	 */
	private String returnUrl;

	public static SzfSavingManager getInstance() {
		return m_self;
	}

	public void initialize() throws Exception {
		thePlatform = savingPlatformManager.getSavingPlatform(translate.text_1484);
		m_self = this;
		System.out.println("[" + this.getClass().getName() + "] [initialized]");
		log.info("[" + this.getClass().getName() + "] [initialized]");
	}

	public static String getSzfResultDesp(String code) {
		String desp = resultDesp.get(code);
		return desp == null ? translate.text_1211 : desp;
	}

	public void szfSaving(Passport passport, Game game, int cardtype, int mianzhi, String cardno, String cardpass, int addAmount, String otherDesp) {
		long now = System.currentTimeMillis();
		// 日志中不记录卡密
		String cardinfo = mianzhi + "@" + cardno + "@******";
		if (cardtype < 0 || cardtype >= SzfSavingBackServlet.SZF_MEDIUM_NAME.length) {
			log.warn("[充值调用] [失败，非法充值类型] [充值类型：" + cardtype + "] [支付平台:" + thePlatform.getName() + "] [介质信息:" + cardinfo + "] [充值额度:" + addAmount + "] [用户:" + passport.getUsername() + "] [游戏:" + game.getName() + "]");
			return;
		}
		String mediumName = SzfSavingBackServlet.SZF_MEDIUM_NAME[cardtype];
		OrderForm order = PlatformSavingCenter.createOrder(passport, game, thePlatform, mediumName, merId,
				translate.text_1521 + mianzhi + translate.text_1522 + cardno + translate.text_1523 + cardpass, addAmount, otherDesp);
		String code = null;
		try {
			String payMoney = String.valueOf(order.getPaymoney());
			String cardInfo = DES.encode(mianzhi + "@" + cardno + "@" + cardpass, desKey).replaceAll("\r\n", "");
			String md5String = StringUtil.hash("3|" + merId + "|" + payMoney + "|" + order.getOrderid() + "|" + returnUrl + "|" + cardInfo + "||1|" + privateKey);
			String res = PlatformSavingCenter.post(url, "version", "3", "merId", merId, "payMoney", payMoney, "orderId", order.getOrderid(),
					"returnUrl", returnUrl, "cardInfo", cardInfo, "privateField", "", "verifyType", "1", "md5String", md5String);
			code = res == null ? null : res.trim();
		} catch (Exception e) {
			log.error("[充值调用] [异常] [支付平台:" + thePlatform.getName() + "] [介质:" + mediumName + "] [介质信息:" + cardinfo + "] [订单:" + order.getOrderid() + "] [用户:" + passport.getUsername() + "] [游戏:" + game.getName() + "]", e);
		}
		if ("200".equals(code)) {
			order.setResponsedesp(code + ":" + getSzfResultDesp(code));
		} else {
			order.setResult(OrderForm.RESULT_FAILED);
			order.setExchangestatus(OrderForm.EXCHANGE_STATUS_BACKFAILED);
			order.setResultdesp(code + ":" + getSzfResultDesp(code));
			if (code != null) {
				PlatformSavingCenter.getInstance().addBadSaving(passport.getId());
			}
		}
		OrderFormManager.getInstance().updateOrderForm(order);
		log.warn("[充值调用] [" + ("200".equals(code) ? "成功" : "失败") + ":" + code + ":" + getSzfResultDesp(code) + "] [支付平台:" + thePlatform.getName() + "] [介质:" + mediumName + "] [介质信息:" + cardinfo + "] [充值额度:" + addAmount + "] [订单:" + order.getOrderid() + "] [用户:" + passport.getUsername() + "] [游戏:" + game.getName() + "] [" + (System.currentTimeMillis() - now) + "ms]");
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

	public void setDesKey(String desKey) {
		this.desKey = desKey;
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
