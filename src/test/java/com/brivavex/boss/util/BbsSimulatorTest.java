package com.brivavex.boss.util;

import static org.junit.Assert.*;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.brivavex.boss.BossWebTestCase;
import com.brivavex.language.translate;
import com.sun.net.httpserver.HttpServer;

import standin.StandInServer;

/**
 * BbsSimulator of the started program registers queued users on the forum (its stand-in); what it logs is the outcome.
 */
public class BbsSimulatorTest extends BossWebTestCase {

	@Before
	public void listen() {
		Logger.getLogger(BbsSimulator.class).addAppender(appender);
	}

	@After
	public void stopListening() {
		Logger.getLogger(BbsSimulator.class).removeAppender(appender);
	}

	/** The outcomes ("成功" or "失败") that BbsSimulator logs for the name, once it has logged count of them. */
	private List<String> outcomes(String username, int count) throws InterruptedException {
		List<String> found = new ArrayList<String>();
		for (int i = 0; i < 200 && found.size() < count; i++) {
			Thread.sleep(100);
			found.clear();
			synchronized (logged) {
				for (String line : logged) {
					if (line.startsWith("[注册论坛] [") && line.contains("] [" + username + "] [")) {
						found.add(line.substring(8, 10));
					}
				}
			}
		}
		return found;
	}

	@Test
	public void registersAQueuedUser() throws Exception {
		String username = "论坛玩家" + System.nanoTime();
		BbsSimulator simulator = (BbsSimulator) context.getBean("BbsSimulator");
		simulator.addRegisterTask(username, "密码&=" + username);
		assertEquals("[成功]", outcomes(username, 1).toString());
		Map<String, String> form = null;
		for (Map<String, String> p : StandInServer.seen("bbs.forum.example/bbs/register.php")) {
			if (username.equals(p.get("username"))) {
				form = p;
			}
		}
		assertNotNull(form);
		assertEquals("密码&=" + username, form.get("password"));
		assertEquals(form.get("password"), form.get("password2"));
	}

	@Test
	public void aNameTheForumRefusesIsLoggedAsFailed() throws Exception {
		String username = "taken" + System.nanoTime();
		BbsSimulator.getInstance().addRegisterTask(username, "secret");
		BbsSimulator.getInstance().addRegisterTask(username, "other");
		assertEquals("[成功, 失败]", outcomes(username, 2).toString());
	}

	@Test
	public void theFormIsPostedToTheConfiguredAddress() throws Exception {
		final List<String> asked = new ArrayList<String>();
		HttpServer forum = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		forum.createContext("/", ex -> {
			asked.add(ex.getRequestURI().toString());
			byte[] page = translate.text_1715.getBytes("UTF-8");
			ex.sendResponseHeaders(200, page.length);
			ex.getResponseBody().write(page);
			ex.close();
		});
		forum.start();
		String username = "forum" + System.nanoTime();
		try {
			BbsSimulator.getInstance().setRegUrl("http://127.0.0.1:" + forum.getAddress().getPort() + "/forum/register.php");
			BbsSimulator.getInstance().addRegisterTask(username, "secret");
			assertEquals("[成功]", outcomes(username, 1).toString());
		} finally {
			BbsSimulator.getInstance().setRegUrl("http://bbs.forum.example/bbs/register.php");
			forum.stop(0);
		}
		assertEquals("[/forum/register.php, /forum/register.php?regsubmit=yes]", asked.toString());
	}
}
