package com.brivavex.boss.gmuser;

import static org.junit.Assert.*;

import java.util.List;

import org.junit.Test;

import com.brivavex.boss.BossWebTestCase;
import com.brivavex.boss.authorize.model.Passport;
import com.brivavex.boss.finance.service.GameAccountManager;
import com.brivavex.boss.game.model.Game;
import com.brivavex.boss.gmuser.server.SavingAccountChek;
import com.brivavex.boss.gmxml.Action;
import com.brivavex.boss.gmxml.ActionManager;

/** The GM top-up: 100 a time, at most 1000 a day for one passport. */
public class SavingAccountChekTest extends BossWebTestCase {

	@Test
	public void topUpCreditsAndIsRefusedPastTheDailyLimit() throws Exception {
		Passport p = newPassport(null);
		Game g = newGame();
		SavingAccountChek chek = SavingAccountChek.getInstance();
		for (int i = 0; i < 10; i++) {
			assertTrue(chek.check("gm1", p, g));
		}
		assertEquals(1000f, GameAccountManager.getInstance().getGameAccount(p, g.getName()).getBalance(), 0);
		assertFalse("past 1000 today", chek.check("gm1", p, g));
		assertEquals(1000f, GameAccountManager.getInstance().getGameAccount(p, g.getName()).getBalance(), 0);

		List<Action> actions = ActionManager.loadPage(ActionManager.getInstance().getActionfile());
		Action last = actions.get(actions.size() - 1);
		assertEquals("gm1", last.getGmname());
		assertEquals("给用户【" + p.getUsername() + "】充值失败！超过限制", last.getAction());
		assertEquals("给用户【" + p.getUsername() + "】充值成功", actions.get(actions.size() - 2).getAction());
	}
}
