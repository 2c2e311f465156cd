package com.brivavex.boss.taiwan;

import static org.junit.Assert.*;

import org.junit.Test;

import com.brivavex.boss.BossWebTestCase;
import com.brivavex.boss.authorize.model.Passport;
import com.brivavex.boss.authorize.service.PassportManager;
import com.brivavex.boss.finance.model.OrderForm;
import com.brivavex.boss.finance.service.GameAccountManager;
import com.brivavex.boss.finance.service.OrderFormManager;
import com.brivavex.boss.finance.service.SavingPlatformManager;
import com.brivavex.boss.game.GameConstants;
import com.brivavex.boss.message.TAIWAN_BOSS_QUERY_EXCHANGE_ITEM_LIST_REQ;
import com.brivavex.boss.message.TAIWAN_BOSS_QUERY_EXCHANGE_ITEM_LIST_RES;

import standin.QkuBonus;
import standin.QmeAccount;
import standin.StandInServer;

/** Taiwan QMe sign-in (TaiwanUserInfoCenter, its thread) and Q库 points and charges (TaiwanQkuCenter). */
public class TaiwanTest extends BossWebTestCase {

	private static void waitForQbi(QmeUser user, int cents) throws Exception {
		for (long end = System.currentTimeMillis() + 10000; user.getQbiAmount() != cents && System.currentTimeMillis() < end;) {
			Thread.sleep(100);
		}
		assertEquals(cents, user.getQbiAmount());
	}

	@Test
	public void qmeAccountsSignInAndTheirQbiIsRefreshed() throws Exception {
		game("潜龙");
		TaiwanUserInfoCenter center = TaiwanUserInfoCenter.getInstance();
		PassportManager pm = PassportManager.getInstance();
		String name = "tw" + System.nanoTime(), tel = "tel" + System.nanoTime();
		String qku = QkuBonus.addUser(tel, 1234);
		QmeAccount.register(name, "pw1");
		try {
			center.syncLoginUser("mt", "jar", name, "wrong", "tsi1", "qme1", "cht", tel, qku, "UNKNOWN", "UNKNOWN");
			fail("a wrong QMe password signs in");
		} catch (Exception e) {
			assertNull(pm.getPassport(name));
		}
		center.syncLoginUser("mt", "jar", name.toUpperCase(), "pw1", "tsi1", "qme1", "cht", tel, "Q-" + qku, "UNKNOWN", "UNKNOWN");
		Passport p = pm.login(name, "pw1");
		assertNotNull(GameAccountManager.getInstance().getGameAccount(p, "潜龙"));
		QmeUser user = center.getQmeUser(name);
		assertEquals(qku, user.getQkuUserId());
		waitForQbi(user, 1234);

		// the QMe password changed: the passport takes the new one
		QmeAccount.register(name, "pw2");
		center.syncLoginUser("mt", "jar", name, "pw2", "tsi2", "qme1", "cht", tel, qku, "UNKNOWN", "UNKNOWN");
		assertEquals(p.getId(), pm.login(name, "pw2").getId());

		user.qkuUserId = QkuBonus.addUser("other" + tel, 500);
		center.notifyQmeUserChanged(user);
		waitForQbi(user, 500);

		String reg = "twr" + System.nanoTime();
		QmeAccount.register(reg, "pw");
		try {
			center.syncQmeRegisterUser("mt", "jar", reg, "bad", "a@b.c", "q", "a", "tsi", "qme2", "UNKNOWN", "UNKNOWN");
			fail("a wrong QMe password registers");
		} catch (Exception e) {
			assertNull(center.getQmeUser(reg));
		}
		center.syncQmeRegisterUser("mt", "jar", reg, "pw", "a@b.c", "q", "a", "tsi", "qme2", "UNKNOWN", "UNKNOWN");
		assertEquals("a@b.c", pm.login(reg, "pw").getEmail());
		assertEquals("qme2", center.getQmeUser(reg).getQmeUserId());
		// registered again after the QMe password changed: the passport takes the new one
		QmeAccount.register(reg, "pw2");
		center.syncQmeRegisterUser("mt", "jar", reg, "pw2", "a@b.c", "q", "a", "tsi", "qme2", "UNKNOWN", "UNKNOWN");
		assertEquals("a@b.c", pm.login(reg, "pw2").getEmail());

		// channels that aren't listed: the passport and its game account are made all the same
		String first = "twc" + System.nanoTime(), second = "twd" + System.nanoTime();
		QmeAccount.register(first, "pw");
		QmeAccount.register(second, "pw");
		center.syncLoginUser("mt", "jar", first, "pw", "tsi", "qme3", "cht", tel, qku, "无", "无_1");
		assertNotNull(GameAccountManager.getInstance().getGameAccount(pm.login(first, "pw"), "潜龙"));
		center.syncQmeRegisterUser("mt", "jar", second, "pw", "a@b.c", "q", "a", "tsi", "qme4", "UNKNOWN", "无_1");
		assertNotNull(GameAccountManager.getInstance().getGameAccount(pm.login(second, "pw"), "潜龙"));
	}

	@Test
	public void qkuPointsAreQueriedSpentAndCharged() throws Exception {
		TaiwanQkuCenter qc = TaiwanQkuCenter.getInstance();
		GameConstants.getInstance().setTaiwanQbiExpenseItems(new int[] { 10, 50 });
		GameConstants.getInstance().setTaiwanContentIds(new int[] { 9001, 9005 });
		assertEquals(9005, qc.getContentIdFromAmount(50));
		assertEquals(-1, qc.getContentIdFromAmount(7));
		assertEquals(10, qc.getAmountFromContentId(9001));
		assertEquals(-1, qc.getAmountFromContentId(7));

		QmeUser user = new QmeUser();
		user.userName = "twq" + System.nanoTime();
		user.telUserId = "tel" + System.nanoTime();
		user.tsi = "tsi" + System.nanoTime();
		assertEquals("", qc.getUserQkuId(user));
		String qku = QkuBonus.addUser(user.telUserId, 3000);
		assertEquals(qku, qc.getUserQkuId(user));
		assertEquals(qku, user.getQkuUserId());
		assertEquals(3000, qc.getUserQbiAmount(user));
		TAIWAN_BOSS_QUERY_EXCHANGE_ITEM_LIST_RES res = qc.getExchangeItemListRes(new TAIWAN_BOSS_QUERY_EXCHANGE_ITEM_LIST_REQ(7, user.userName), user);
		assertArrayEquals(new TAIWAN_BOSS_QUERY_EXCHANGE_ITEM_LIST_RES(7, new int[] { 10, 50 }, new int[] { 1000, 5000 }, 30).toByteArray(), res.toByteArray());

		// spending: refused beyond the points, else recorded as a paid order of Q库's Q币
		QkuBonus.setPrice(9005, 5000);
		QkuBonus.setPrice(9001, 1000);
		Passport p = new Passport();
		p.setUsername(user.userName);
		p.setPasswd("pw");
		PassportManager.getInstance().createPassport(p);
		try {
			qc.expenseQbi(user, 9005, 1, p.getId(), game("潜龙"), "50 Q币");
			fail("spent more than the points");
		} catch (Exception e) {
			assertEquals(3000, qc.getUserQbiAmount(user));
		}
		qc.expenseQbi(user, 9001, 1, p.getId(), game("潜龙"), "10 Q币");
		assertEquals(2000, qc.getUserQbiAmount(user));
		String orderid = new java.text.SimpleDateFormat("yyyyMMdd").format(new java.util.Date()) + "-" + qc.billSequence;
		OrderForm order = OrderFormManager.getInstance().getOrderForm(orderid);
		assertEquals(p.getId(), order.getPassport());
		assertEquals(1000L, order.getPaymoney().longValue());
		assertEquals(SavingPlatformManager.getInstance().getSavingPlatform("Q库").getId(), order.getPlatform());

		// the bill sequence outlives a restart
		long seq = qc.billSequence;
		qc.init();
		assertEquals(seq, qc.billSequence);

		// SMS charges: the SMS and app id of an amount, its charge API, unpaid until the test pays
		assertNull(qc.getAppIdByAmountAndSmbody(7, "GAME1", user));
		String[] ss = qc.getAppIdByAmountAndSmbody(100, "GAME1", user);
		assertArrayEquals(new String[] { "QB100-", "GAME1" }, ss);
		assertNull(qc.getChargeApi("GAME1", "nosuch", user.tsi, user));
		String api = qc.getChargeApi(ss[1], ss[0], user.tsi, user);
		assertEquals("1", qc.chargeQbi(api, user, 100));
		StandInServer.setPaid(true);
		try {
			assertEquals("", qc.chargeQbi(api, user, 100));
		} finally {
			StandInServer.setPaid(false);
		}
		assertTrue(qc.chargeQbiInCht(api, user, 100).startsWith("http://"));
		assertNull(qc.chargeQbiInCht(api.replace("QB100", "QB7"), user, 100));
	}

	@Test
	public void mainPrintsThePortalsSmsList() throws Exception {
		String out = runMain(TaiwanQkuCenter.class.getName());
		assertTrue(out, out.contains("sms://55123/cht-,YOUR_APP_ID"));
		assertTrue(out, out.contains("SMS:cht-"));
		assertTrue(out, out.contains("return_msg:ok"));
	}
}
