package com.brivavex.boss.finance.service;

import com.brivavex.boss.authorize.model.Passport;
import com.brivavex.boss.finance.dao.SavingSMSMODAO;
import com.brivavex.boss.finance.model.OrderForm;
import com.brivavex.boss.finance.model.SavingPlatform;
import com.brivavex.boss.finance.model.VasSavingRecord;
import com.brivavex.boss.game.model.Game;
import com.brivavex.language.translate;

import java.util.Date;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 充值中心 增值短信平台：经短信网关给用户的手机下发计费短信(MT)，网关的状态报告(VasSavingMRServlet)确定订单的结果；
 * 计费上行(MO)由VasSavingMOServlet转来，记入数据库
 */
public class VasSavingManager {

	protected static VasSavingManager m_self = null;

	public static Log log = LogFactory.getLog("com.brivavex.boss.finance.service.SavingManager");

	private SavingPlatformManager savingPlatformManager;

	private SavingSMSMODAO savingSMSMODAO;

	private SavingPlatform thePlatform;

	/**
	 * 短信网关的下发地址
	 */
	private String mtUrl;

	private String spid;

	private String spcode;

	private String product;

	private String channel;

	public static VasSavingManager getInstance() {
		return m_self;
	}

	public void initialize() throws Exception {
		thePlatform = savingPlatformManager.getSavingPlatform(translate.text_1489);
		m_self = this;
		System.out.println("[" + this.getClass().getName() + "] [initialized]");
		log.info("[" + this.getClass().getName() + "] [initialized]");
	}

	public SavingPlatform getThePlatform() {
		return thePlatform;
	}

	/**
	 * 短信充值：生成等待状态报告的订单(金额单位分，即下发的计费额)，给通行证绑定的手机下发计费addAmount元的短信。
	 * 没有绑定手机或网关不接受时订单失败；网关接受的计入通行证当天和当月的短信充值额
	 */
	public void vasSaving(Passport passport, Game game, int vastype, int addAmount, String otherDesp) {
		long now = System.currentTimeMillis();
		String mobile = passport.getMobile() == null ? "" : passport.getMobile();
		String mediumName = VasSavingMRServlet.getVasMediumName(vastype);
		OrderForm order = PlatformSavingCenter.createOrder(passport, game, thePlatform, mediumName, spid, mobile, addAmount, otherDesp);
		String fee = String.valueOf(order.getPaymoney());
		boolean sent = mobile.length() > 0
				&& sendMT(mobile, spid, spcode, product, channel, "", translate.text_1582 + addAmount + " " + order.getOrderid(), fee, fee, "", false);
		if (sent) {
			VasSavingRecordManager rm = VasSavingRecordManager.getInstance();
			VasSavingRecord record = rm.getCorrectVasSavingRecord(passport.getId());
			synchronized (record) {
				record.setDayamount(record.getDayamount() + addAmount);
				record.setMonthamount(record.getMonthamount() + addAmount);
				record.setLastsavingtime(new Date());
				rm.getVasSavingRecordDAO().attachDirty(record);
			}
		} else {
			order.setResult(OrderForm.RESULT_FAILED);
			order.setExchangestatus(OrderForm.EXCHANGE_STATUS_BACKFAILED);
			order.setResultdesp(translate.text_1582 + addAmount + translate.text_1586 + mobile + "。");
		}
		OrderFormManager.getInstance().updateOrderForm(order);
		log.warn("[充值调用] [" + (sent ? "成功，等待状态报告" : "失败") + "] [支付平台:" + thePlatform.getName() + "] [介质:" + mediumName + "] [充值额度:" + addAmount + "] [订单:" + order.getOrderid() + "] [用户:" + passport.getUsername() + "] [游戏:" + game.getName() + "] [phone:" + mobile + "] [" + (System.currentTimeMillis() - now) + "ms]");
	}

	/**
	 * 经短信网关下发一条短信(MT)，linkid为它所回复的上行的linkid；free为true时不计费，否则按feecode/feeprice(分)计费。
	 * 内容可能有密码，不写入日志
	 * @return 网关是否接受
	 */
	public boolean sendMT(String mobile, String spid, String spcode, String product, String channel, String toicp, String content, String feecode, String feeprice, String linkid, boolean free) {
		String res = null;
		try {
			res = PlatformSavingCenter.post(mtUrl, "mobile", mobile, "spid", spid, "spcode", spcode, "product", product, "channel", channel, "toicp", toicp,
					"content", content, "feecode", free ? "0" : feecode, "feeprice", free ? "0" : feeprice, "linkid", linkid);
		} catch (Exception e) {
			log.error("[下发短信] [异常] [mobile:" + mobile + "] [spcode:" + spcode + "] [linkid:" + linkid + "]", e);
		}
		boolean ok = res != null && res.trim().equals("0");
		log.info("[下发短信] [" + (ok ? "成功" : "失败:" + res) + "] [mobile:" + mobile + "] [spcode:" + spcode + "] [feeprice:" + (free ? "0" : feeprice) + "] [linkid:" + linkid + "]");
		return ok;
	}

	public void addMO(SavingSMSMO mo) {
		savingSMSMODAO.save(mo);
	}

	public void setSavingPlatformManager(SavingPlatformManager savingPlatformManager) {
		this.savingPlatformManager = savingPlatformManager;
	}

	public void setSavingSMSMODAO(SavingSMSMODAO savingSMSMODAO) {
		this.savingSMSMODAO = savingSMSMODAO;
	}

	public void setMtUrl(String mtUrl) {
		this.mtUrl = mtUrl;
	}

	public void setSpid(String spid) {
		this.spid = spid;
	}

	public void setSpcode(String spcode) {
		this.spcode = spcode;
	}

	public void setProduct(String product) {
		this.product = product;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}
}
