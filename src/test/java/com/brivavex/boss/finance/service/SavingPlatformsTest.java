package com.brivavex.boss.finance.service;

import static org.junit.Assert.*;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

import com.brivavex.boss.BossWebTestCase;
import com.brivavex.boss.authorize.model.Passport;
import com.brivavex.boss.authorize.service.PassportManager;
import com.brivavex.boss.finance.model.ExchangeRate;
import com.brivavex.boss.finance.model.GameAccount;
import com.brivavex.boss.finance.model.OrderForm;
import com.brivavex.boss.finance.model.SqvCard;
import com.brivavex.boss.game.GameConstants;
import com.brivavex.boss.game.model.Game;
import com.brivavex.boss.game.model.RecommendRelation;
import com.brivavex.boss.game.model.RecommendReward;
import com.brivavex.boss.game.service.GameManager;
import com.brivavex.boss.game.service.RecommendRelationManager;
import com.brivavex.boss.game.service.RecommendRewardManager;
import com.brivavex.boss.game.service.RecommendRewardRecordManager;
import com.brivavex.language.translate;
import com.brivavex.tools.text.StringUtil;

import standin.StandInServer;

/** The payment and SMS callbacks at their URLs, and the card and SMS savings that PlatformSavingCenter hands on. */
public class SavingPlatformsTest extends BossWebTestCase {

	@Before
	public void listen() {
		Logger.getRootLogger().addAppender(appender);
	}

	@After
	public void stopListening() {
		Logger.getRootLogger().removeAppender(appender);
	}

	/** No line that the program has logged during the test holds the text. */
	private void notLogged(String text) {
		synchronized (logged) {
			for (String line : logged) {
				assertFalse(line, line.contains(text));
			}
		}
	}

	/** The servlet's answer to a POST of the name/value pairs, as a form or as the children of an XML root. */
	static String call(String servlet, boolean xml, String... nv) throws Exception {
		StringBuilder body = new StringBuilder(xml ? "<r>" : "");
		for (int i = 0; i < nv.length; i += 2) {
			body.append(xml ? "<" + nv[i] + ">" + nv[i + 1] + "</" + nv[i] + ">" : (i == 0 ? "" : "&") + nv[i] + "=" + URLEncoder.encode(nv[i + 1], "UTF-8"));
		}
		HttpURLConnection c = (HttpURLConnection) new URL(baseUrl + "/" + servlet).openConnection();
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", xml ? "text/xml; charset=UTF-8" : "application/x-www-form-urlencoded; charset=UTF-8");
		c.getOutputStream().write((xml ? body.append("</r>") : body).toString().getBytes("UTF-8"));
		return new String(StandInServer.readAll(c.getInputStream()), "UTF-8");
	}

	static String mobile() {
		return String.format("13%09d", System.nanoTime() % 1000000000L);
	}

	static void rate(Game g, long medium) {
		ExchangeRate rate = new ExchangeRate(g.getId(), 10f, 1200L);
		rate.setSavingmedium(medium);
		ExchangeRateManager.getInstance().createExchangeRate(rate);
	}

	static float balance(long passport, Game g) {
		GameAccount a = GameAccountManager.getInstance().getGameAccount(PassportManager.getInstance().getPassport(passport), g.getName());
		return a == null ? 0 : a.getBalance();
	}

	static OrderForm reload(OrderForm o) {
		return OrderFormManager.getInstance().getOrderForm(o.getOrderid());
	}

	/** The passport's latest order once its platform's answer is stored (the order id is written with it). */
	static OrderForm answered(Passport p) throws Exception {
		for (long end = System.currentTimeMillis() + 30000; System.currentTimeMillis() < end; Thread.sleep(100)) {
			List<OrderForm> list = OrderFormManager.getInstance().getUserOrderForms(p.getId(), 0, 1, 1);
			if (!list.isEmpty() && list.get(0).getOrderid() != null) {
				return list.get(0);
			}
		}
		throw new AssertionError("no answered order of " + p.getUsername());
	}

	/** A 10-yuan card of type 0 that a new passport hands to PlatformSavingCenter as BossSubSystem does: its order. */
	static OrderForm cardSaving(Game g, int platform, String cardno, String cardpass) throws Exception {
		Passport p = newPassport(null);
		PlatformSavingCenter.getInstance().cardSaving(p, g, 0, 10, cardno, cardpass, 10, platform, "");
		return answered(p);
	}

	/** Waits until ExchangeManager has credited the paid order (1200 yuanbao at the test's rate) and marked it exchanged. */
	static void credited(OrderForm o) throws Exception {
		Game g = GameManager.getInstance().getGame(o.getGame());
		for (long end = System.currentTimeMillis() + 30000; balance(o.getPassport(), g) < 1200 && System.currentTimeMillis() < end;) {
			Thread.sleep(200);
		}
		assertEquals(1200f, balance(o.getPassport(), g), 0);
		assertEquals(OrderForm.EXCHANGE_STATUS_EXCHANGED, reload(o).getExchangestatus().longValue());
	}

	@Test
	public void wapCreditsEachNotificationOnceForTheAppIdOnly() throws Exception {
		Game g = game(translate.text_6131);
		Passport p = newPassport(null);
		String[] notice = {"app_id", WapSavingBackServlet.APPID_最游记, "key", p.getUsername(), "points", "100", "adv_id", "a1", "udid", "d1", "bill", "0.5"};
		assertEquals("success", call("WapSavingBackServlet", false, notice));
		assertEquals(100f, balance(p.getId(), g), 0);
		// the same notification again is not credited again; another ad's is
		assertEquals("success", call("WapSavingBackServlet", false, notice));
		assertEquals(100f, balance(p.getId(), g), 0);
		notice[7] = "a2";
		call("WapSavingBackServlet", false, notice);
		assertEquals(200f, balance(p.getId(), g), 0);
		assertEquals("success", call("WapSavingBackServlet", false, "app_id", "OTHER", "key", p.getUsername(), "points", "100"));
		assertEquals(200f, balance(p.getId(), g), 0);
		// from an address that isn't 万普's (wap.callbackAddresses)
		getFrom("127.0.0.2", "/WapSavingBackServlet?app_id=" + WapSavingBackServlet.APPID_最游记 + "&key=" + p.getUsername() + "&points=100&adv_id=a3&udid=d1&bill=0.5");
		assertEquals(200f, balance(p.getId(), g), 0);
	}

	@Test
	public void liandongConfirmsSignedRequestsAndMarksPayResults() throws Exception {
		String key = LiandongSavingManager.getInstance().getPrivateKey();
		Passport p = newPassport(null);
		Game g = newGame();
		String goods = "merId=M&goodsId=G&goodsInf=x#%s@" + g.getName() + "&mobileId=139&called=C1&msgCon=9";
		assertEquals("0000", call("LiandongConfirmServlet", false, signed(String.format(goods, p.getUsername()), key)));
		assertEquals("0002", call("LiandongConfirmServlet", false, signed(String.format(goods, p.getUsername()), "forged")));
		assertEquals("0002", call("LiandongConfirmServlet", false, signed(String.format(goods, "nobody" + System.nanoTime()), key)));

		OrderForm paid = new OrderForm(), failed = new OrderForm();
		for (OrderForm o : new OrderForm[] {paid, failed}) {
			o.setOrderid("ld" + System.nanoTime());
			o.setPassport(p.getId());
			o.setGame(g.getId());
			o.setCreatetime(new Date());
			o.setPlatform(SavingPlatformManager.getInstance().getSavingPlatform(translate.text_1489).getId());
			OrderFormManager.getInstance().createOrderForm(o);
		}
		assertTrue(call("LiandongPayResultServlet", false, payResult(paid, "0000", "forged")).contains("|0002|"));
		assertEquals(OrderForm.RESULT_NOBACK, reload(paid).getResult().longValue());
		// a paid result is acknowledged, signed; a later result for the same order changes nothing
		String ack = "M|G|" + paid.getOrderid() + "|20260101|0000|SUCCESS|3.0";
		assertEquals("<META NAME=\"MobilePayPlatform\" CONTENT =\"" + ack + "|" + StringUtil.hash(ack + key) + "\">",
				call("LiandongPayResultServlet", false, payResult(paid, "0000", key)));
		call("LiandongPayResultServlet", false, payResult(paid, "0002", key));
		assertEquals(OrderForm.RESULT_SUCC, reload(paid).getResult().longValue());
		assertEquals(500L, reload(paid).getPaymoney().longValue());
		call("LiandongPayResultServlet", false, payResult(failed, "0002", key));
		assertEquals(OrderForm.RESULT_FAILED, reload(failed).getResult().longValue());
		assertEquals(OrderForm.EXCHANGE_STATUS_BACKFAILED, reload(failed).getExchangestatus().longValue());
	}

	private static String[] payResult(OrderForm o, String retCode, String key) {
		return signed("merId=M&goodsId=G&orderId=" + o.getOrderid() + "&merDate=20260101&payDate=0101120000&amount=500&amtType=01&bankType=02"
				+ "&mobileId=139&transType=01&settleDate=20260101&merPriv=&retCode=" + retCode + "&version=3.0", key);
	}

	/** 联动's request: the content's name/value pairs and its sign, the MD5 of the content and the key. */
	private static String[] signed(String content, String key) {
		return (content + "&sign=" + StringUtil.hash(content + key)).split("[&=]", -1);
	}

	@Test
	public void cardPlatformsCallBackPaidFailedOrForged() throws Exception {
		Game g = newGame();
		for (long medium : new long[] {10000, 10100, 10400}) {
			rate(g, medium);
		}
		StandInServer.setPaid(true);
		try {
			// 神州付
			OrderForm[] o = {cardSaving(g, CardSavingTask.PLATFORM_神州付, "s1", "p"), cardSaving(g, CardSavingTask.PLATFORM_神州付, "s2", "p")};
			String key = SzfSavingManager.getInstance().getPrivateKey();
			callbacks("SzfSavingBackServlet", o, szf(o[0], 1, "forged"), szf(o[0], 1, key), szf(o[1], 0, key));
			assertEquals("0:" + SzfSavingManager.getSzfResultDesp("0"), reload(o[1]).getResultdesp());

			// 易宝
			o = new OrderForm[] {cardSaving(g, CardSavingTask.PLATFORM_易宝, "y1", "p"), cardSaving(g, CardSavingTask.PLATFORM_易宝, "y2", "p")};
			key = YeepaySavingManager.getInstance().getPrivateKey();
			callbacks("YeepaySavingBackServlet", o, yeepay(o[0], "1", "0", "10", "forged"), yeepay(o[0], "1", "0", "10", key), yeepay(o[1], "2", "1007", "10", key));
			assertEquals("1007:" + YeepaySavingManager.yeepayPayStatusDespMap.get("1007"), reload(o[1]).getResultdesp());

			// 当乐: its callback is signed with the merchant key
			o = new OrderForm[] {cardSaving(g, CardSavingTask.PLATFORM_当乐, "d1", "p"), cardSaving(g, CardSavingTask.PLATFORM_当乐, "d2", "p")};
			key = DangLeSavingManager.MERCHANT_KEY;
			callbacks("DangLeSavingBackServlet", o, dangle(o[0], "1", "10", "forged"), dangle(o[0], "1", "10", key), dangle(o[1], "0", "10", key));
			assertEquals("卡无效", reload(o[1]).getExchangedesp());

			// a paid amount in yuan is taken to the cent
			o = new OrderForm[] {cardSaving(g, CardSavingTask.PLATFORM_易宝, "y3", "p"), cardSaving(g, CardSavingTask.PLATFORM_当乐, "d3", "p")};
			call("YeepaySavingBackServlet", false, yeepay(o[0], "1", "0", "4.99", YeepaySavingManager.getInstance().getPrivateKey()));
			call("DangLeSavingBackServlet", false, dangle(o[1], "1", "4.99", key));
			assertEquals(499L, reload(o[0]).getPaymoney().longValue());
			assertEquals(499L, reload(o[1]).getPaymoney().longValue());
		} finally {
			StandInServer.setPaid(false);
		}
	}

	/** A forged callback changes nothing; a paid one gets the first order credited; a failed one fails the second. */
	private static void callbacks(String servlet, OrderForm[] o, String[] forged, String[] paid, String[] failed) throws Exception {
		assertEquals(OrderForm.RESULT_NOBACK, o[0].getResult().longValue());
		call(servlet, false, forged);
		assertEquals(OrderForm.RESULT_NOBACK, reload(o[0]).getResult().longValue());
		call(servlet, false, paid);
		call(servlet, false, failed);
		credited(o[0]);
		assertEquals(OrderForm.RESULT_FAILED, reload(o[1]).getResult().longValue());
		assertEquals(OrderForm.EXCHANGE_STATUS_BACKFAILED, reload(o[1]).getExchangestatus().longValue());
	}

	private static String[] szf(OrderForm o, int payResult, String key) {
		String md5 = StringUtil.hash("3|M|1000|1000|" + o.getOrderid() + "|" + payResult + "|||" + key);
		return new String[] {"version", "3", "merId", "M", "payMoney", "1000", "cardMoney", "1000", "orderId", o.getOrderid(), "payResult", "" + payResult, "privateField", "", "payDetails", "", "md5String", md5};
	}

	private static String[] yeepay(OrderForm o, String code, String cardStatus, String amount, String key) {
		String[] v = {"ChargeCardDirect", code, "M", o.getOrderid(), amount, "SZX", "y", "10", "10", cardStatus, "", "", ""};
		return new String[] {"r0_Cmd", v[0], "r1_Code", v[1], "p1_MerId", v[2], "p2_Order", v[3], "p3_Amt", v[4], "p4_FrpId", v[5], "p5_CardNo", v[6],
				"p6_confirmAmount", v[7], "p7_realAmount", v[8], "p8_cardStatus", v[9], "hmac", YeepayDigestUtil.getHmac(v, key)};
	}

	private static String[] dangle(OrderForm o, String result, String amount, String key) {
		String[] nv = {"result", result, "orderid", "D" + o.getId(), "amount", amount, "mid", DangLeSavingManager.MID, "gid", "1", "sid", "1", "uif", "u",
				"utp", "0", "eif", o.getOrderid(), "pcid", "1", "cardno", "d", "timestamp", "20260101120000", "errorcode", "0", "remark", "卡无效", "verstring", null};
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < 26; i += 2) {
			s.append(nv[i]).append("=").append(nv[i + 1]).append("&");
		}
		nv[29] = MD5.MD5Encode(s + "merchantkey=" + key).toLowerCase();
		return nv;
	}

	@Test
	public void smsReportPaysOrFailsTheWaitingOrder() throws Exception {
		String m = mobile();
		Passport p = newPassport(m);
		Game g = newGame();
		rate(g, 10500);
		StandInServer.setPaid(true);
		try {
			VasSavingManager.getInstance().vasSaving(p, g, 0, 10, "");
			VasSavingManager.getInstance().vasSaving(p, g, 0, 10, "");
		} finally {
			StandInServer.setPaid(false);
		}
		List<OrderForm> waiting = OrderFormManager.getInstance().getUserUnbackedOrderForms(p.getId());
		assertEquals(2, waiting.size());
		call("VasSavingMRServlet", true, "mobile", m, "feeprice", "1000", "statestr", "DELIVRD");
		credited(waiting.get(0));
		call("VasSavingMRServlet", true, "mobile", m, "feeprice", "1000", "statestr", "UNDELIV");
		OrderForm failed = reload(waiting.get(1));
		assertEquals(OrderForm.RESULT_FAILED, failed.getResult().longValue());
		assertEquals(translate.text_1582 + 10 + translate.text_1586 + m + "。", failed.getResultdesp());
		// no order waits: the report is kept for the mobile
		call("VasSavingMRServlet", true, "mobile", m, "feeprice", "1000", "statestr", "DELIVRD");
		assertEquals(m + "#1000#true", VasSavingMRServlet.getMRList(m).get(0));
	}

	@Test
	public void smsUplinksBindResetOrAreRecorded() throws Exception {
		// binding by user name and password; a referred player's binding rewards the referrer in the configured game
		Game g = game(GameConstants.getInstance().getGameName());
		Passport recuser = newPassport(null), p = newPassport(null);
		String m = mobile();
		RecommendRelation rel = new RecommendRelation();
		rel.setGame(g.getId());
		rel.setServer(newServer(g).getId());
		rel.setRecuserid(recuser.getId());
		rel.setRecuserplayername("甲");
		rel.setBerecuserid(p.getId());
		rel.setBerecuserplayername("乙");
		rel.setRecdate(new Date());
		rel.setStatus(0L);
		p.setRecid(RecommendRelationManager.getInstance().createRecommendRelation(rel).getId());
		PassportManager.getInstance().updatePassport(p);
		RecommendReward reward = new RecommendReward();
		reward.setGame(g.getId());
		reward.setRsort(0L);
		reward.setRcardmoney(1000000L + System.nanoTime() % 1000000L);
		RecommendRewardManager.getInstance().createRecommendReward(reward);
		call("VasSavingMOServlet", true, "content", "A44000099\n" + p.getUsername() + "\nwrong", "mobile", m);
		assertNull(PassportManager.getInstance().getPassport(p.getUsername()).getMobile());
		call("VasSavingMOServlet", true, "content", "A44000099\n" + p.getUsername() + "\npw", "mobile", m);
		assertEquals(m, PassportManager.getInstance().getPassport(p.getUsername()).getMobile());
		notLogged(p.getUsername() + "\npw");
		assertFalse(RecommendRewardRecordManager.getInstance().findRecordByMobile(m).isEmpty());

		// a password reset from another phone is refused; from the bound one the new password goes out by MT
		call("VasSavingMOServlet", true, "content", "A44000099#" + p.getUsername(), "mobile", mobile(), "feeprice", "100");
		PassportManager.getInstance().login(p.getUsername(), "pw");
		call("VasSavingMOServlet", true, "content", "A44000099#" + p.getUsername(), "mobile", m, "feeprice", "100");
		List<Map<String, String>> mts = StandInServer.seen("sms.gateway.example/mt");
		String content = mts.get(mts.size() - 1).get("content");
		assertEquals(m, mts.get(mts.size() - 1).get("mobile"));
		String pass = content.substring(content.indexOf(translate.text_1595) + translate.text_1595.length(), content.indexOf(translate.text_1596));
		PassportManager.getInstance().login(p.getUsername(), pass);

		// any other MO is recorded when it is charged
		String free = "mo" + System.nanoTime(), paid = "mo" + System.nanoTime();
		call("VasSavingMOServlet", true, "msgid", free, "content", "hello", "mobile", m, "feeprice", "0");
		call("VasSavingMOServlet", true, "msgid", paid, "content", "hello", "mobile", m, "feeprice", "200", "createDate", "2026-01-01 12:00:00");
		HibernateDaoSupport dao = (HibernateDaoSupport) context.getBean("SavingSMSMODAO");
		assertTrue(dao.getHibernateTemplate().find("from SavingSMSMO where msgId = ?", free).isEmpty());
		assertEquals("200", ((SavingSMSMO) dao.getHibernateTemplate().find("from SavingSMSMO where msgId = ?", paid).get(0)).getFeeprice());
	}

	@Test
	public void cardSavingGoesToThePlatformChosenAndSqageCardsAreChecked() throws Exception {
		// unpaid: 神州付 (the configured platform) refuses the card; the order keeps the card for the saving history
		Game g = newGame();
		OrderForm o = cardSaving(g, 0, "c" + System.nanoTime(), "pw");
		SavingPlatformManager platforms = SavingPlatformManager.getInstance();
		assertEquals(platforms.getSavingPlatform(translate.text_1484).getId(), o.getPlatform());
		assertEquals(OrderForm.RESULT_FAILED, o.getResult().longValue());
		assertEquals("104:" + SzfSavingManager.getSzfResultDesp("104"), o.getResultdesp());
		String cardno = o.getMediuminfo().split(",")[1].split(":")[1];
		assertTrue(o.getMediuminfo().matches(".*,卡号:.*") && o.getMediuminfo().contains(",卡号:" + cardno + ","));

		StandInServer.setPaid(true);
		try {
			// a game that saves through 当乐: the card waits for 当乐's callback
			Game dangle = newGame();
			dangle.setUse_dangle_saving(1L);
			o = cardSaving(dangle, 0, "c1", "pw");
			assertEquals(platforms.getSavingPlatform(translate.text_6115).getId(), o.getPlatform());
			assertEquals(OrderForm.RESULT_NOBACK, o.getResult().longValue());
			assertEquals(translate.text_1605, o.getResponsedesp());
			notLogged("cardpwd=" + URLEncoder.encode(DES.encode("pw", DangLeSavingManager.DES_KEY).replaceAll("\r\n", ""), "UTF-8"));
			// 19pay answers at once
			o = cardSaving(g, CardSavingTask.PLATFORM_迅捷支付, "c2", "pw");
			assertEquals(OrderForm.RESULT_SUCC, o.getResult().longValue());
			assertEquals(10300L, o.getSavingmedium().longValue());
			// no answer from 19pay: the card may have been paid, so the order isn't failed
			OneNinePayManager.getInstance().setUrl(baseUrl + "/none");
			try {
				assertEquals(OrderForm.RESULT_NOBACK, cardSaving(g, CardSavingTask.PLATFORM_迅捷支付, "c3", "pw").getResult().longValue());
			} finally {
				OneNinePayManager.getInstance().setUrl(((ConfigurableApplicationContext) context).getBeanFactory().resolveEmbeddedValue("${onenine.url}"));
			}
		} finally {
			StandInServer.setPaid(false);
		}

		// 神奇时代: the card is looked up in the SqvCard table, and used once
		SqvCard card = SqvCardManager.getInstance().createSqvCard(new SqvCard("sq" + System.nanoTime(), "pw", 10L, 0L));
		o = cardSaving(g, CardSavingTask.PLATFORM_神奇时代, card.getCardno(), "bad");
		assertEquals(OrderForm.RESULT_FAILED, o.getResult().longValue());
		assertTrue(o.getResultdesp().startsWith(translate.text_1543 + "bad"));
		assertFalse(o.getResultdesp().contains("pw"));
		o = cardSaving(g, CardSavingTask.PLATFORM_神奇时代, card.getCardno(), "pw");
		assertEquals(OrderForm.RESULT_SUCC, o.getResult().longValue());
		assertEquals(translate.text_1533, o.getResultdesp());
		assertEquals(SqvCard.STATUS_USED, SqvCardManager.getInstance().getSqvCard(card.getCardno()).getStatus().longValue());
		assertEquals(translate.text_1545, cardSaving(g, CardSavingTask.PLATFORM_神奇时代, card.getCardno(), "pw").getResultdesp());
		card = SqvCardManager.getInstance().createSqvCard(new SqvCard("sq" + System.nanoTime(), "pw", 10L, 0L));
		assertTrue(SqageSavingManager.getInstance().cardSaving(newPassport(null), g, 0, 10, card.getCardno(), "pw", 10, ""));
	}

	@Test
	public void vasSavingSendsTheChargedMessageOrFails() throws Exception {
		String m = mobile();
		Passport p = newPassport(m);
		Game g = newGame();
		StandInServer.setPaid(true);
		try {
			PlatformSavingCenter.getInstance().vasSaving(p, g, 1, 10, 0, "");
			OrderForm o = answered(p);
			assertEquals(OrderForm.RESULT_NOBACK, o.getResult().longValue());
			assertEquals(10501L, o.getSavingmedium().longValue());
			List<Map<String, String>> mts = StandInServer.seen("sms.gateway.example/mt");
			assertEquals(m, mts.get(mts.size() - 1).get("mobile"));
			assertEquals("1000", mts.get(mts.size() - 1).get("feeprice"));
		} finally {
			StandInServer.setPaid(false);
		}
		// the gateway refuses the charge
		Passport q = newPassport(mobile());
		PlatformSavingCenter.getInstance().vasSaving(q, g, 1, 10, 0, "");
		assertEquals(OrderForm.RESULT_FAILED, answered(q).getResult().longValue());
	}
}
