package com.brivavex.boss.finance;

import static org.junit.Assert.*;

import java.util.Date;
import java.util.List;

import org.junit.Test;

import com.brivavex.boss.BossWebTestCase;
import com.brivavex.boss.finance.model.ExchangeRate;
import com.brivavex.boss.finance.model.OrderForm;
import com.brivavex.boss.finance.model.SqvCard;
import com.brivavex.boss.finance.service.ExchangeRateManager;
import com.brivavex.boss.finance.service.OrderFormManager;
import com.brivavex.boss.finance.service.SqvCardManager;

public class FinanceManagersTest extends BossWebTestCase {

	@Test
	public void sqvCardsAreFoundByFaceValueAndStatusAndTakenOut() {
		SqvCardManager cm = SqvCardManager.getInstance();
		long n = System.nanoTime();
		long mianzhi = 1000 + n % 1000000000L;
		SqvCard first = cm.createSqvCard(new SqvCard(String.valueOf(n), "p1", mianzhi, 0L));
		SqvCard second = cm.createSqvCard(new SqvCard(String.valueOf(n + 1), "p2", mianzhi, 0L));
		assertNotNull(first.getId());
		assertEquals(first.getId(), cm.createSqvCard(new SqvCard(String.valueOf(n), "other", 50L, 0L)).getId());
		assertEquals(2, cm.getMianzhiStatusCardCount((int) mianzhi, 0));

		// as the referral reward does: take out the first pure card of that face value
		List cards = cm.getMianzhiSqvCard(0, mianzhi, 0, 1);
		assertEquals(1, cards.size());
		SqvCard card = (SqvCard) cards.get(0);
		assertEquals(first.getId(), card.getId());
		assertEquals("p1", card.getPasswd());
		card.setStatus(SqvCard.STATUS_TAKEOUT);
		cm.updateSqvCard(card);

		assertEquals(SqvCard.STATUS_TAKEOUT, cm.getSqvCard(first.getId()).getStatus().longValue());
		assertEquals(second.getId(), ((SqvCard) cm.getMianzhiSqvCard(0, mianzhi, 0, 1).get(0)).getId());
		assertEquals(1, cm.getMianzhiStatusCardCount((int) mianzhi, 0));
		assertEquals(1, cm.getMianzhiStatusCardCount((int) mianzhi, 1));

		// a deleted card is gone by its number too, and can be made again
		cm.deleteSqvCard(second.getId());
		assertNull(cm.getSqvCard(String.valueOf(n + 1)));
		assertNotEquals(second.getId(), cm.createSqvCard(new SqvCard(String.valueOf(n + 1), "p2", mianzhi, 0L)).getId());
	}

	@Test
	public void exchangeRatesAreFoundByGameMediumAndAmount() {
		ExchangeRateManager rm = ExchangeRateManager.getInstance();
		long game = System.nanoTime();
		ExchangeRate rate = new ExchangeRate(game, 10f, 1000L);
		rate.setSavingmedium(7L);
		rm.createExchangeRate(rate);
		assertNotNull(rate.getId());

		ExchangeRate again = new ExchangeRate(game, 10f, 5L);
		again.setSavingmedium(7L);
		assertEquals(rate.getId(), rm.createExchangeRate(again).getId());

		assertEquals(rate.getId(), rm.getExchangeRate(game, 7L, 10f).getId());
		assertNull(rm.getExchangeRate(game, 7L, 20f));
		assertNull(rm.getExchangeRate(game, 8L, 10f));

		rate.setGamecoins(1200L);
		rm.updateExchangeRate(rate);
		assertEquals(1200L, rm.getExchangeRate(game, 7L, 10f).getGamecoins().longValue());
		assertEquals(1200L, rm.getExchangeRate(rate.getId()).getGamecoins().longValue());
	}

	@Test
	public void ordersMoveFromUnbackedToUnexchanged() {
		OrderFormManager om = OrderFormManager.getInstance();
		long passport = System.nanoTime();
		OrderForm order = new OrderForm();
		order.setPassport(passport);
		order.setCreatetime(new Date());
		om.createOrderForm(order);
		assertTrue(order.getId() > 0);
		order.setOrderid("o-" + order.getId());
		om.updateOrderForm(order);

		OrderForm old = new OrderForm();
		old.setPassport(passport);
		old.setCreatetime(new Date(System.currentTimeMillis() - 20 * 24 * 3600 * 1000L));
		old.setResult(OrderForm.RESULT_FAILED);
		om.createOrderForm(old);

		assertEquals(order.getId(), om.getOrderForm("o-" + order.getId()).getId());
		assertNull(om.getOrderForm("none-" + passport));
		assertEquals(1, om.getUserUnbackedOrderForms(passport).size());
		assertFalse(contains(om.getUnexchangedOrderForms(), order));

		// the payment callback: paid, ready to be exchanged
		order.setResult(OrderForm.RESULT_SUCC);
		order.setExchangestatus(OrderForm.EXCHANGE_STATUS_BACKSUCC);
		om.updateOrderForm(order);
		assertTrue(om.getUserUnbackedOrderForms(passport).isEmpty());
		assertTrue(contains(om.getUnexchangedOrderForms(), order));

		order.setExchangestatus(OrderForm.EXCHANGE_STATUS_EXCHANGED);
		om.updateOrderForm(order);
		assertFalse(contains(om.getUnexchangedOrderForms(), order));

		// the saving history covers the last 14 days only
		assertEquals(1, om.getUserOrderFormCount(passport, 14));
		assertEquals(2, om.getUserOrderFormCount(passport, 30));
		List<OrderForm> page = om.getUserOrderForms(passport, 0, 10, 30);
		assertEquals(order.getId(), page.get(0).getId());
		assertEquals(old.getId(), page.get(1).getId());
	}

	private static boolean contains(List<OrderForm> list, OrderForm order) {
		for (OrderForm o : list) {
			if (o.getId().equals(order.getId())) return true;
		}
		return false;
	}
}
