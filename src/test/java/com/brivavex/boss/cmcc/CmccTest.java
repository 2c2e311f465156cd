package com.brivavex.boss.cmcc;

import static org.junit.Assert.*;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;

import com.brivavex.boss.BossWebTestCase;
import com.brivavex.boss.authorize.exception.NoEnoughMoneyException;
import com.brivavex.boss.authorize.model.Passport;
import com.brivavex.boss.finance.model.OrderForm;
import com.brivavex.boss.finance.service.BillingCenter;
import com.brivavex.boss.finance.service.OrderFormManager;
import com.brivavex.boss.game.model.Game;
import com.brivavex.boss.game.service.GameManager;
import com.brivavex.language.translate;

import standin.StandInServer;

/** China Mobile's user info sync (the servlet), the userId mapping, and the points of a CMCC game. */
public class CmccTest extends BossWebTestCase {

	/** The servlet's answer to a GET with the query, or to a POST of it when post. */
	private static String sync(String query, boolean post) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(baseUrl + "/CmccUserInfoCenter" + (post ? "" : "?" + query)).openConnection();
		if (post) {
			c.setDoOutput(true);
			c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream out = c.getOutputStream();
			out.write(query.getBytes("UTF-8"));
			out.close();
		}
		return new String(StandInServer.readAll(c.getInputStream()), "UTF-8");
	}

	@Test
	public void userInfoIsStoredAndMapped() throws Exception {
		CmccUserInfoCenter center = CmccUserInfoCenter.getInstance();
		String userId = "u" + System.nanoTime();
		assertEquals("1", sync("userId=" + userId, false));
		assertEquals("1", sync("key=k1", true));
		assertFalse(center.userInfoAuthorized(userId, "k1"));
		assertEquals("0", sync("userId=" + userId + "&key=k1", true));
		assertTrue(center.userInfoAuthorized(userId, "k1"));
		assertFalse(center.userInfoAuthorized(userId, "k2"));
		assertEquals("0", sync("userId=" + userId + "&key=k2", false));
		assertTrue(center.userInfoAuthorized(userId, "k2"));

		Passport p = newPassport(null);
		center.addPassportUserMapping(p, userId, "k1");
		assertNull(center.getMappedUser(p));
		center.addPassportUserMapping(p, userId, "k2");
		assertEquals(userId, center.getMappedUser(p));
		CmccSavingManager.getInstance().userLogout(p);
		assertNull(center.getMappedUser(p));
		assertFalse(center.userInfoAuthorized(userId, "k2"));
	}

	@Test
	public void pointsAreSavedWhenPaidAndSpentByBilling() throws Exception {
		CmccSavingManager cm = CmccSavingManager.getInstance();
		assertTrue(cm.getStatusDesp("0").contains(translate.text_1498));
		assertFalse(cm.getStatusDesp("1").contains(translate.text_1498));
		assertNull(cm.getStatusDesp("9"));

		String userId = "u" + System.nanoTime();
		assertEquals("0", sync("userId=" + userId + "&key=k", false));
		Passport p = newPassport(null);
		CmccUserInfoCenter.getInstance().addPassportUserMapping(p, userId, "k");
		Game g = new Game();
		g.setName("移动" + System.nanoTime());
		GameManager.getInstance().createGame(g);

		OrderForm unpaid = cm.cmccSaving(p, "", "", g, 100, "");
		assertEquals(OrderForm.RESULT_FAILED, OrderFormManager.getInstance().getOrderForm(unpaid.getOrderid()).getResult().longValue());
		assertEquals(0, cm.getUserBalance(p, "", ""));
		StandInServer.setPaid(true);
		OrderForm paid;
		try {
			paid = cm.cmccSaving(null, userId, "k", g, 100, "");
		} finally {
			StandInServer.setPaid(false);
		}
		assertEquals(OrderForm.RESULT_SUCC, OrderFormManager.getInstance().getOrderForm(paid.getOrderid()).getResult().longValue());
		assertEquals("100", paid.getResponsedesp());

		// a CMCC game charges the player's points
		BillingCenter bc = BillingCenter.getInstance();
		bc.setCmccGame(true);
		try {
			assertEquals(60f, bc.makeCharge(p, g, "甲", 40f, -1L, "商城", "买药"), 0);
			bc.makeCharge(p, g, "甲", 61f, -1L, "商城", "买药");
			fail("more than the points");
		} catch (NoEnoughMoneyException e) {
		} finally {
			bc.setCmccGame(false);
		}
		assertEquals(60, cm.getUserBalance(null, userId, "k"));

		String month = new SimpleDateFormat("yyyyMM").format(new Date());
		assertEquals(1, cm.getSavingHistory(p, "", "", 1, month, 0, 0, 10).length);
		assertEquals(0, cm.getSavingHistory(p, "", "", 1, "200001", 0, 0, 10).length);
		String[] buys = cm.getBuyHistory(p, "", "", 0, "", 0, 0, 10);
		assertEquals(1, buys.length);
		assertTrue(buys[0].endsWith(",40,买药"));
	}
}
