package com.brivavex.boss.game;

import static org.junit.Assert.*;

import java.util.Date;
import java.util.List;

import org.junit.Test;

import com.brivavex.boss.BossWebTestCase;
import com.brivavex.boss.authorize.model.Passport;
import com.brivavex.boss.authorize.service.PassportManager;
import com.brivavex.boss.game.dao.GamePlayerDAO;
import com.brivavex.boss.game.model.AccountFlow;
import com.brivavex.boss.game.model.Channel;
import com.brivavex.boss.game.model.ChannelItem;
import com.brivavex.boss.game.model.Game;
import com.brivavex.boss.game.model.GamePlayer;
import com.brivavex.boss.game.model.Gateway;
import com.brivavex.boss.game.model.RecommendRewardRecord;
import com.brivavex.boss.game.model.Server;
import com.brivavex.boss.game.service.AccountFlowManager;
import com.brivavex.boss.game.service.ChannelItemManager;
import com.brivavex.boss.game.service.ChannelManager;
import com.brivavex.boss.game.service.GameManager;
import com.brivavex.boss.game.service.GamePlayerManager;
import com.brivavex.boss.game.service.GatewayManager;
import com.brivavex.boss.game.service.RecommendRewardRecordManager;
import com.brivavex.boss.game.service.ServerManager;

public class GameManagersTest extends BossWebTestCase {

	@Test
	public void gamesServersChannelsAndGateways() {
		GameManager gm = GameManager.getInstance();
		Game g = newGame();
		assertEquals(g.getName(), gm.getGame(g.getId().longValue()).getName());
		assertEquals(g.getId(), gm.getGame(g.getName()).getId());

		ServerManager sm = ServerManager.getInstance();
		Server s = newServer(g);
		assertEquals(s.getName(), sm.getServer(s.getId().longValue()).getName());
		assertEquals(s.getId(), sm.getServer(s.getName()).getId());
		assertEquals(1, sm.getServers(g).size());

		Channel c = new Channel();
		c.setKey("c" + System.nanoTime());
		ChannelManager.getInstance().createChannel(c);
		assertEquals(c.getKey(), ChannelManager.getInstance().getChannel(c.getId().longValue()).getKey());
		assertEquals(c.getId(), ChannelManager.getInstance().getChannel(c.getKey()).getId());
		assertNotNull(ChannelManager.getInstance().getChannel("UNKNOWN"));

		ChannelItem ci = new ChannelItem();
		ci.setKey(c.getKey() + "_1");
		ChannelItemManager.getInstance().createChannelItem(ci);
		assertEquals(ci.getKey(), ChannelItemManager.getInstance().getChannelItem(ci.getId().longValue()).getKey());
		assertEquals(ci.getId(), ChannelItemManager.getInstance().getChannelItem(ci.getKey()).getId());
		assertNotNull(ChannelItemManager.getInstance().getChannelItem("UNKNOWN"));

		GatewayManager gwm = GatewayManager.getInstance();
		for (long status = 0; status < 2; status++) {
			Gateway gw = new Gateway();
			gw.setGameid(g.getId());
			gw.setIpaddr("10.0.0." + status);
			gw.setInnerport(9000L);
			gw.setStatus(status);
			gwm.createGateway(gw);
			assertEquals(gw.getIpaddr(), gwm.getGateway(gw.getId()).getIpaddr());
		}
		List open = gwm.getGateways(g.getId(), 0);
		assertEquals(1, open.size());
		assertEquals("10.0.0.0", ((Gateway) open.get(0)).getIpaddr());
		assertEquals(2, gwm.getGateways(g.getId().longValue()).size());
	}

	@Test
	public void aRenamedOrDeletedGameIsNotFoundByItsOldName() {
		GameManager gm = GameManager.getInstance();
		Game g = newGame();
		String name = g.getName();
		g.setName(name + "x");
		gm.updateGame(g);
		assertNull(gm.getGame(name));
		assertEquals(g.getId(), gm.getGame(name + "x").getId());
		gm.deleteGame(g.getId());
		assertNull(gm.getGame(name + "x"));
	}

	@Test
	public void gamePlayers() throws Exception {
		GamePlayerManager gpm = GamePlayerManager.getInstance();
		Game g = newGame();
		Server s = newServer(g);
		Passport p = new Passport();
		p.setUsername("gp" + System.nanoTime());
		p.setPasswd("secret");
		PassportManager.getInstance().createPassport(p);

		GamePlayer a = gpm.createGamePlayer(g.getName(), s.getName(), p.getUsername(), "甲", 1, new Date());
		assertEquals(a.getId(), gpm.getGamePlayer(a.getId()).getId());
		assertEquals(a.getId(), gpm.getGamePlayer(g.getName(), s.getName(), "甲").getId());
		assertEquals(1, gpm.getUserPlayerNum(g.getId(), s.getId(), p.getId()));
		GamePlayer b = gpm.createGamePlayer(g.getName(), s.getName(), p.getUsername(), "乙", 2, new Date());
		assertEquals(2, gpm.getUserPlayerNum(g.getId(), s.getId(), p.getId()));
		assertEquals(2, gpm.getGamePlayers(g.getId(), s.getId(), p.getId()).size());

		gpm.deleteGamePlayer(b.getId());
		assertNull(gpm.getGamePlayer(g.getId(), s.getId(), "乙"));
		assertEquals(1, gpm.getUserPlayerNum(g.getId(), s.getId(), p.getId()));

		// the 2-second flush writes a changed player
		Date logout = new Date(1000000000000L);
		a.setLastlogoutdate(logout);
		a.setDirty(true);
		GamePlayerDAO dao = (GamePlayerDAO) context.getBean("GamePlayerDAO");
		long end = System.currentTimeMillis() + 10000;
		while (dao.findById(a.getId()).getLastlogoutdate().getTime() != logout.getTime() && System.currentTimeMillis() < end) {
			Thread.sleep(200);
		}
		assertEquals(logout.getTime(), dao.findById(a.getId()).getLastlogoutdate().getTime());
		assertFalse(a.isDirty());
	}

	@Test
	public void recommendRewardRecords() {
		RecommendRewardRecordManager rm = RecommendRewardRecordManager.getInstance();
		String mobile = String.valueOf(System.nanoTime());
		RecommendRewardRecord r = new RecommendRewardRecord();
		r.setGame(7L);
		r.setBerecusermobile(mobile);
		r.setRewardtype(3L);
		r.setRecid(11L);
		r.setStatus(1L);
		r.setCreatedate(new Date());
		rm.createRecommendRewardRecord(r);
		assertEquals(mobile, rm.getRecommendRewardRecord(r.getId()).getBerecusermobile());
		assertEquals(r.getId(), rm.getRecommendRewardRecords(7L, mobile, 3L).getId());
		assertEquals(1, rm.findRecordByMobile(mobile).size());

		r.setRewardcontent("卡号123");
		rm.updateRecommendRewardRecord(r);
		assertEquals("卡号123", ((RecommendRewardRecord) rm.findRecordByMobile(mobile).get(0)).getRewardcontent());
	}

	@Test
	public void accountFlows() {
		AccountFlowManager am = AccountFlowManager.getInstance();
		long account = System.nanoTime();
		AccountFlow f = new AccountFlow();
		f.setAccountid(account);
		f.setAmount(50f);
		f.setFlowtype(0L);
		f.setChannel("神州行");
		f.setServer(-1L);
		f.setDescription("");
		f.setCreatedate(new Date());
		am.createAccountFlow(f);
		assertEquals(50f, am.getAccountFlow(f.getId()).getAmount().floatValue(), 0);
		assertEquals(1, am.searchAccountFlows(account).size());
		assertEquals(50, am.getAccountSavingAmount(account));
	}
}
