package com.brivavex.boss.finance.service;

import static org.junit.Assert.*;

import java.net.Socket;
import java.util.Arrays;
import java.util.Date;

import org.junit.Test;
import org.springframework.orm.hibernate3.HibernateTemplate;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

import com.brivavex.boss.BossWebTestCase;
import com.brivavex.boss.authorize.exception.NoEnoughMoneyException;
import com.brivavex.boss.authorize.model.Passport;
import com.brivavex.boss.finance.dao.GameAccountDAO;
import com.brivavex.boss.finance.model.ExchangeRate;
import com.brivavex.boss.finance.model.GameAccount;
import com.brivavex.boss.finance.model.OrderForm;
import com.brivavex.boss.finance.model.SavingMedium;
import com.brivavex.boss.finance.model.SavingPlatform;
import com.brivavex.boss.game.model.Game;
import com.brivavex.boss.game.model.Server;
import com.brivavex.boss.game.service.AccountFlowManager;
import com.brivavex.boss.message.BossMessageFactory;
import com.brivavex.boss.message.PLAYER_SAVING_NOTIFY_REQ;
import com.brivavex.boss.transport.BossConnector;
import com.brivavex.language.translate;
import com.brivavex.tools.transport.Connection;

/** Game accounts, the billing center and the exchange of paid orders into yuanbao. */
public class GameAccountsTest extends BossWebTestCase {

	@Test
	public void savingCreditsChargeDebitsOrIsRefused() throws Exception {
		BillingCenter bc = BillingCenter.getInstance();
		Passport p = newPassport(null);
		Game g = newGame();
		assertTrue(bc.savingMoney(p, g, 100f, -1L, "神州行", ""));
		GameAccount account = GameAccountManager.getInstance().getGameAccount(p, g.getName());
		assertEquals(100f, account.getBalance(), 0);
		assertNotNull(p.getFirstsavingdate());
		assertEquals(70f, bc.makeCharge(p, g, "甲", 30f, 5L, "商城", "买药"), 0);
		try {
			bc.makeCharge(p, g, "甲", 71f, 5L, "商城", "买药");
			fail("more than the balance");
		} catch (NoEnoughMoneyException e) {
		}
		GameAccountDAO dao = (GameAccountDAO) context.getBean("GameAccountDAO");
		assertEquals(70f, dao.findById(account.getId()).getBalance(), 0);
		AccountFlowManager flows = AccountFlowManager.getInstance();
		assertEquals(2, flows.searchAccountFlows(account.getId()).size());
		assertEquals(100, flows.getAccountSavingAmount(account.getId()));
		assertEquals(30, flows.getAccountConsumeAmountByTime(account.getId(), new Date(0), new Date(System.currentTimeMillis() + 60000), 5L));

		// no account in that game yet: an empty one is opened, and the charge refused
		Passport q = newPassport(null);
		try {
			bc.makeCharge(q, g, "乙", 1f, 5L, "商城", "");
			fail("empty account");
		} catch (NoEnoughMoneyException e) {
		}
		assertEquals(0f, GameAccountManager.getInstance().getGameAccount(q, g.getName()).getBalance(), 0);
	}

	@Test
	public void queuesPerServerAndIdleServersDropped() throws Exception {
		GameAccountManager am = GameAccountManager.getInstance();
		Game g = newGame();
		Server s = newServer(g);
		Passport p = newPassport(null);
		GameAccount a = am.createGameAccount(new GameAccount(g.getId(), p.getId(), null, new Date()));
		assertEquals(0f, a.getBalance(), 0);
		assertEquals(a.getId(), ((GameAccountDAO) context.getBean("GameAccountDAO")).findById(a.getId()).getId());
		assertEquals(a.getId(), am.getGameAccount(p, g.getName()).getId());
		assertEquals(1, am.getGameAccounts(p).size());

		// a server's first ask brings it online; changes are queued for it once each, then drained
		am.accountChanged(a);
		assertNull(am.getChangedAccount(s, g));
		am.accountChanged(a);
		am.accountChanged(a);
		assertEquals(Arrays.asList(a), am.getChangedAccount(s, g));
		assertTrue(am.getChangedAccount(s, g).isEmpty());

		assertTrue(am.getServerNotices(s).isEmpty());
		am.addNotice(p.getUsername(), "消息");
		assertTrue(am.getServerNotices(s).contains(p.getUsername() + "##消息"));
		am.addServerMail(s, "甲", "标题", "内容");
		assertEquals(Arrays.asList("甲##标题##内容"), am.getServerMails(s));

		// idle for more than 15 minutes: the 10-second check drops it
		am.serverRefreshMap.put(s, new Date(System.currentTimeMillis() - 16 * 60 * 1000L));
		for (long end = System.currentTimeMillis() + 30000; am.serverRefreshMap.containsKey(s) && System.currentTimeMillis() < end;) {
			Thread.sleep(200);
		}
		assertFalse(am.serverRefreshMap.containsKey(s));
		am.accountChanged(a);
		assertNull(am.getChangedAccount(s, g));
	}

	@Test
	public void paidOrderIsExchangedAtItsRateOneWithoutRateFails() throws Exception {
		Game g = newGame();
		Server s = newServer(g);
		Passport p = newPassport(null);
		HibernateTemplate ht = ((HibernateDaoSupport) context.getBean("SavingPlatformDAO")).getHibernateTemplate();
		SavingPlatform platform = new SavingPlatform();
		platform.setName("平台" + System.nanoTime());
		ht.save(platform);
		SavingMedium medium = new SavingMedium();
		medium.setName("卡" + System.nanoTime());
		medium.setPlatform(platform.getId());
		ht.save(medium);
		SavingMedium norate = new SavingMedium();
		norate.setName("卡" + System.nanoTime());
		norate.setPlatform(platform.getId());
		ht.save(norate);
		ExchangeRate rate = new ExchangeRate(g.getId(), 10f, 1200L);
		rate.setSavingmedium(medium.getId());
		ExchangeRateManager.getInstance().createExchangeRate(rate);

		// the game server is online: it asks for notices, and its connection bears its name
		GameAccountManager am = GameAccountManager.getInstance();
		am.getServerNotices(s);
		Socket socket = new Socket("127.0.0.1", BossConnector.getInstance().getPort());
		socket.setSoTimeout(30000);
		for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end && !named(socket, s); ) {
			Thread.sleep(50);
		}

		OrderForm paid = order(p, g, s, medium, platform);
		OrderForm failed = order(p, g, s, norate, platform);
		OrderFormManager om = OrderFormManager.getInstance();
		for (long end = System.currentTimeMillis() + 30000; System.currentTimeMillis() < end
				&& (om.getOrderForm(paid.getOrderid()).getExchangestatus() == 1 || om.getOrderForm(failed.getOrderid()).getExchangestatus() == 1);) {
			Thread.sleep(200);
		}
		assertEquals(OrderForm.EXCHANGE_STATUS_EXCHANGED, om.getOrderForm(paid.getOrderid()).getExchangestatus().longValue());
		assertEquals(1200f, am.getGameAccount(p, g.getName()).getBalance(), 0);
		assertTrue(am.getServerNotices(s).contains(p.getUsername() + "##" + translate.text_1487 + 1200 + translate.text_1488 + paid.getOrderid()));
		PLAYER_SAVING_NOTIFY_REQ notify = (PLAYER_SAVING_NOTIFY_REQ) new Connection(socket, "game server").readMessage(BossMessageFactory.getInstance());
		socket.close();
		assertEquals(p.getUsername(), notify.getUsername());
		assertEquals("甲", notify.getPlayer());
		assertEquals(1200, notify.getYuanbaoamount());
		assertEquals(1000, notify.getRmbamount());

		OrderForm f = om.getOrderForm(failed.getOrderid());
		assertEquals(OrderForm.EXCHANGE_STATUS_BACKFAILED, f.getExchangestatus().longValue());
		assertEquals(translate.text_1482 + translate.text_1480, f.getResultdesp());
	}

	private static boolean named(Socket socket, Server s) {
		for (Connection conn : BossConnector.getInstance().getConnectionSelector().getConnections()) {
			if (conn.getRemoteAddress().endsWith(":" + socket.getLocalPort())) {
				conn.setIdentity(s.getName());
				return true;
			}
		}
		return false;
	}

	/** A paid order of 10 yuan, not yet exchanged, as a payment callback leaves it. */
	private static OrderForm order(Passport p, Game g, Server s, SavingMedium medium, SavingPlatform platform) {
		OrderForm o = new OrderForm();
		o.setOrderid("ex" + System.nanoTime());
		o.setPassport(p.getId());
		o.setGame(g.getId());
		o.setSavingmedium(medium.getId());
		o.setPlatform(platform.getId());
		o.setPaymoney(1000L);
		o.setCreatetime(new Date());
		o.setMemo("甲#,@10#,@1#,@战士#,@0#,@地图#,@" + s.getName() + "#,@" + g.getName());
		o.setResult(OrderForm.RESULT_SUCC);
		o.setExchangestatus(OrderForm.EXCHANGE_STATUS_BACKSUCC);
		return OrderFormManager.getInstance().createOrderForm(o);
	}
}
