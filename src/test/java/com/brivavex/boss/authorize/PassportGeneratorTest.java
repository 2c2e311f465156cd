package com.brivavex.boss.authorize;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;

import com.brivavex.boss.BossWebTestCase;
import com.brivavex.boss.authorize.model.Passport;
import com.brivavex.boss.authorize.service.PassportGenerator;
import com.brivavex.boss.authorize.service.PassportManager;
import com.brivavex.boss.finance.service.GameAccountManager;
import com.brivavex.boss.game.model.Game;
import com.brivavex.boss.game.service.GameManager;
import com.brivavex.language.translate;

public class PassportGeneratorTest extends BossWebTestCase {

	private static File csv(String lines) throws Exception {
		File csv = File.createTempFile("passports", ".csv");
		csv.deleteOnExit();
		FileOutputStream out = new FileOutputStream(csv);
		out.write(lines.getBytes("UTF-8"));
		out.close();
		return csv;
	}

	/** Waits until the generator's thread has ended. */
	private static void join() throws Exception {
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			if (t.getName().equals("PassportGenerator")) {
				t.join(20000);
			}
		}
	}

	@Test
	public void csvCreatesMissingPassportsAndResetsExistingOnes() throws Exception {
		PassportManager pm = PassportManager.getInstance();
		if (GameManager.getInstance().getGame(translate.text_1218) == null) {
			Game g = new Game();
			g.setName(translate.text_1218);
			GameManager.getInstance().createGame(g);
		}
		Passport old = new Passport();
		old.setUsername("pg" + System.nanoTime());
		old.setPasswd("secret");
		pm.createPassport(old);
		String fresh = "pg" + System.nanoTime();
		File csv = csv(old.getUsername() + ",newpass\n" + fresh + ",freshpass\n");

		PassportGenerator.logger.addAppender(appender);
		try {
			new PassportGenerator(0, 0, 4, "R", "UNKNOWN", "UNKNOWN", true, 50, csv.getPath()).start();
			join();
		} finally {
			PassportGenerator.logger.removeAppender(appender);
		}
		GameAccountManager am = GameAccountManager.getInstance();
		for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end
				&& (pm.getPassport(fresh) == null || am.getGameAccount(pm.getPassport(fresh), translate.text_1218) == null);) {
			Thread.sleep(100);
		}
		Passport created = pm.getPassport(fresh);
		assertNotNull(created);
		assertEquals(-1L, created.getChannel().longValue());
		assertEquals(50f, am.getGameAccount(created, translate.text_1218).getBalance(), 0);
		assertEquals(old.getId(), pm.login(old.getUsername(), "newpass").getId());
		assertEquals(created.getId(), pm.login(fresh, "freshpass").getId());
		// the passwords that the file gives are not written to the log
		String log = String.join("\n", logged);
		assertTrue(log, log.contains(fresh) && !log.contains("newpass") && !log.contains("freshpass"));
	}

	@Test
	public void anUnknownChannelCreatesNothing() throws Exception {
		String name = "pg" + System.nanoTime();
		new PassportGenerator(0, 0, 4, "R", "NOCHANNEL", "UNKNOWN", false, 0, csv(name + ",pw\n").getPath()).start();
		join();
		assertNull(PassportManager.getInstance().getPassport(name));
	}
}
