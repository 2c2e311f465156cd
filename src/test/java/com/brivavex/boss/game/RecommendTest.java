package com.brivavex.boss.game;

import static org.junit.Assert.*;

import java.util.Date;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.junit.Test;

import com.brivavex.boss.BossWebTestCase;
import com.brivavex.boss.authorize.model.Passport;
import com.brivavex.boss.finance.model.SqvCard;
import com.brivavex.boss.finance.service.GameAccountManager;
import com.brivavex.boss.finance.service.SqvCardManager;
import com.brivavex.boss.game.model.Game;
import com.brivavex.boss.game.model.RecommendRelation;
import com.brivavex.boss.game.model.RecommendReward;
import com.brivavex.boss.game.model.RecommendRewardRecord;
import com.brivavex.boss.game.model.Server;
import com.brivavex.boss.game.service.RecommendRelationManager;
import com.brivavex.boss.game.service.RecommendRewardManager;
import com.brivavex.boss.game.service.RecommendRewardRecordManager;
import com.brivavex.language.translate;

/** Referral relations, and the rewards that a referred player earns for the referrer. */
public class RecommendTest extends BossWebTestCase {

	private static RecommendRelation relation(long game, long server, long recuser, long berecuser, String mobile) {
		RecommendRelation r = new RecommendRelation();
		r.setGame(game);
		r.setServer(server);
		r.setRecuserid(recuser);
		r.setRecuserplayername("甲");
		r.setBerecuserid(berecuser);
		r.setBerecuserplayername("乙");
		r.setBerecusermobile(mobile);
		r.setRecdate(new Date());
		r.setStatus(0L);
		return RecommendRelationManager.getInstance().createRecommendRelation(r);
	}

	private static void reward(Game g, long sort, long level, long saving, long cardmoney) {
		RecommendReward r = new RecommendReward();
		r.setGame(g.getId());
		r.setRsort(sort);
		r.setRlevel(level);
		r.setSavingmoney(saving);
		r.setRcardmoney(cardmoney);
		RecommendRewardManager.getInstance().createRecommendReward(r);
	}

	@Test
	public void recommendRelations() {
		RecommendRelationManager rm = RecommendRelationManager.getInstance();
		String mobile = String.valueOf(System.nanoTime());
		RecommendRelation r = relation(7L, 1L, 11L, 12L, mobile);
		assertEquals(mobile, rm.getRecommendRelation(r.getId()).getBerecusermobile());
		assertEquals(r.getId(), rm.getRecommendRelation(7L, 11L, mobile).getId());
		assertNull(rm.getRecommendRelation(7L, 12L, mobile));
		r.setStatus(1L);
		rm.updateRecommendRelation(r);
		assertEquals(1L, rm.getRecommendRelation(7L, 11L, mobile).getStatus().longValue());
	}

	@Test
	public void rewardsAreGrantedByTheRulesOnce() throws Exception {
		Game g = newGame();
		Server s = newServer(g);
		String mobile = String.valueOf(System.nanoTime());
		Passport recuser = newPassport(null);
		Passport friend = newPassport(mobile);
		long rid = relation(g.getId(), s.getId(), recuser.getId(), friend.getId(), mobile).getId();
		long mianzhi = 1000 + System.nanoTime() % 1000000000L;
		SqvCard card = SqvCardManager.getInstance().createSqvCard(new SqvCard("rc" + System.nanoTime(), "pw", mianzhi, 0L));
		reward(g, 0, 0, 0, mianzhi);
		reward(g, 1, 10, 0, 5);
		reward(g, 2, 0, 50, 5);
		RecommendRewardManager rrm = RecommendRewardManager.getInstance();
		RecommendRewardRecordManager records = RecommendRewardRecordManager.getInstance();
		GameAccountManager am = GameAccountManager.getInstance();

		// the friend's character is created: the referrer gets the card, by mail
		rrm.notifyCreatePlayerReward(g.getId(), friend.getId(), "乙", rid);
		assertEquals(1, records.findRecordByMobile(mobile).size());
		assertEquals(SqvCard.STATUS_TAKEOUT, SqvCardManager.getInstance().getSqvCard(card.getId()).getStatus().longValue());
		List<String> mails = am.getServerMails(s);
		assertEquals(1, mails.size());
		assertTrue(mails.get(0).startsWith("甲##" + translate.text_1664) && mails.get(0).contains(card.getCardno()));
		assertTrue(am.getServerNotices(s).contains(recuser.getUsername() + "##" + translate.text_1663));
		// once per phone: the referrer is told so
		rrm.notifyCreatePlayerReward(g.getId(), friend.getId(), "乙", rid);
		assertEquals(1, records.findRecordByMobile(mobile).size());
		assertTrue(am.getServerMails(s).get(0).startsWith("甲##" + translate.text_1655));
		// a player that isn't the referred one
		rrm.notifyCreatePlayerReward(g.getId(), friend.getId(), "丙", rid);
		assertEquals(1, records.findRecordByMobile(mobile).size());

		// level-up: at the reward's level only
		rrm.notifyPlayerLevelUpReward(g.getId(), friend.getId(), "乙", 9, rid);
		assertEquals(1, records.findRecordByMobile(mobile).size());
		rrm.notifyPlayerLevelUpReward(g.getId(), friend.getId(), "乙", 10, rid);
		assertEquals(2, records.findRecordByMobile(mobile).size());

		// saving: by mobile recharge card platforms only (神州付 among them), of the reward's amount
		rrm.notifyPlayerSavingReward(g.getId(), "当乐", friend.getId(), "乙", 50, rid);
		rrm.notifyPlayerSavingReward(g.getId(), translate.text_1484, friend.getId(), "乙", 30, rid);
		assertEquals(2, records.findRecordByMobile(mobile).size());
		rrm.notifyPlayerSavingReward(g.getId(), translate.text_1484, friend.getId(), "乙", 50, rid);
		assertEquals(3, records.findRecordByMobile(mobile).size());
	}

	@Test
	public void aCardGoesToOneReferrerWhenFriendsCreateTheirPlayersAtOnce() throws Exception {
		final Game g = newGame();
		Server s = newServer(g);
		long mianzhi = 1000 + System.nanoTime() % 1000000000L;
		SqvCard card = SqvCardManager.getInstance().createSqvCard(new SqvCard("rc" + System.nanoTime(), "pw", mianzhi, 0L));
		reward(g, 0, 0, 0, mianzhi);
		final CountDownLatch go = new CountDownLatch(1);
		String[] mobiles = new String[8];
		Thread[] threads = new Thread[mobiles.length];
		for (int i = 0; i < mobiles.length; i++) {
			mobiles[i] = String.valueOf(System.nanoTime());
			final Passport friend = newPassport(mobiles[i]);
			final long rid = relation(g.getId(), s.getId(), newPassport(null).getId(), friend.getId(), mobiles[i]).getId();
			threads[i] = new Thread() {
				public void run() {
					try {
						go.await();
					} catch (InterruptedException e) {
					}
					RecommendRewardManager.getInstance().notifyCreatePlayerReward(g.getId(), friend.getId(), "乙", rid);
				}
			};
			threads[i].start();
		}
		go.countDown();
		int holders = 0;
		for (int i = 0; i < mobiles.length; i++) {
			threads[i].join(20000);
			for (Object r : RecommendRewardRecordManager.getInstance().findRecordByMobile(mobiles[i])) {
				if (((RecommendRewardRecord) r).getRewardcontent().contains(card.getCardno())) {
					holders++;
				}
			}
		}
		assertEquals(1, holders);
	}
}
