package com.brivavex.boss.gmxml;

import static org.junit.Assert.*;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.Scanner;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;

import com.brivavex.boss.BossWebTestCase;
import com.brivavex.boss.gmuser.model.Authority;
import com.brivavex.boss.authorize.service.PassportManager;
import com.brivavex.boss.gmuser.model.BanPhone;
import com.brivavex.boss.gmuser.model.Gmuser;
import com.brivavex.boss.gmuser.server.BanPhoneManager;
import com.brivavex.boss.gmuser.server.CheckNew;
import com.brivavex.boss.gmuser.server.GmUserManager;
import com.brivavex.boss.gmxml.model.AccountRecord;
import com.brivavex.boss.gmxml.model.ForbidFind;

/**
 * The GM tools: the two servlets over HTTP, and the GM managers of the started context, each reloaded from its
 * XML file as a restart does.
 */
public class GmToolsTest extends BossWebTestCase {

	private String cookie;

	private String get(String path) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(baseUrl + path).openConnection();
		if (cookie != null) {
			c.setRequestProperty("Cookie", cookie);
		}
		String set = c.getHeaderField("Set-Cookie");
		if (set != null) {
			cookie = set.split(";")[0];
		}
		InputStream in = c.getInputStream();
		Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A");
		return s.hasNext() ? s.next() : "";
	}

	private static void write(String path, String xml) throws Exception {
		Files.write(new File(path).toPath(), xml.getBytes(StandardCharsets.UTF_8));
	}

	private static Gmuser gmuser(String name, String roleid) {
		Gmuser g = new Gmuser();
		g.setUsername(name);
		Authority a = new Authority();
		a.setRoleid(roleid);
		g.getAuthos().add(a);
		return g;
	}

	@Test
	public void checkServletAnswersThePermissionOfTheUsersRolesForAPage() throws Exception {
		String n = String.valueOf(System.nanoTime());
		XmlRoleManager rm = XmlRoleManager.getInstance();
		new File(rm.getRolefile()).delete();
		rm.initialize();
		assertTrue("a start makes the missing file", new File(rm.getRolefile()).exists());
		write(rm.getRolefile(), "<roles><role id='r" + n + "'><module id='a" + n + "' permission='true'/>"
				+ "<module id='b" + n + "' permission='false'/></role></roles>");
		write(ModuleTypeManager.getInstance().getModuletypefile(), "<moduletypes><moduletype id='a" + n
				+ "' jspName='/gm/ban.jsp'/><moduletype id='b" + n + "' jspName='/gm/pay.jsp'/></moduletypes>");
		rm.initialize();
		ModuleTypeManager.getInstance().initialize();
		GmUserManager.getInstance().updateGmuser(gmuser("gm" + n, "r" + n));

		assertEquals("true", get("/CheckServlet?username=gm" + n + "&url=/boss/gm/ban.jsp"));
		assertEquals("false", get("/CheckServlet?username=gm" + n + "&url=/boss/gm/pay.jsp"));
		assertEquals("no module for the page", "null", get("/CheckServlet?username=gm" + n + "&url=/boss/gm/x.jsp"));
		assertEquals("unknown user", "fail", get("/CheckServlet?username=nobody" + n + "&url=/boss/gm/ban.jsp"));
		GmUserManager.getInstance().updateGmuser(gmuser("gm" + n, "unknown" + n));
		assertEquals("unknown role", "fail", get("/CheckServlet?username=gm" + n + "&url=/boss/gm/ban.jsp"));
	}

	@Test
	public void checkLoginAnswersWhetherTheUserIsTheOneSignedInThisSession() throws Exception {
		String name = "gm" + System.nanoTime();
		GmUserManager.getInstance().updateGmuser(gmuser(name, "r"));
		assertEquals("no one signed in", "{\"result\":\"false\"}", get("/CheckLogin?username=" + name));
		get("/GmSignInServlet?username=" + name);
		assertEquals("{\"result\":\"true\"}", get("/CheckLogin?username=" + name));
		assertEquals("another user", "{\"result\":\"false\"}", get("/CheckLogin?username=gm2"));
	}

	@Test
	public void gmUsersUpdatedAtTheSameTimeAreAllKeptInTheFile() throws Exception {
		final String n = "gm" + System.nanoTime() + "_";
		final GmUserManager gm = GmUserManager.getInstance();
		final AtomicInteger failed = new AtomicInteger();
		Thread[] threads = new Thread[8];
		for (int t = 0; t < threads.length; t++) {
			final int k = t;
			threads[t] = new Thread(() -> {
				for (int i = 0; i < 20; i++) {
					if (!gm.updateGmuser(gmuser(n + k + "_" + i, "r"))) {
						failed.incrementAndGet();
					}
				}
			});
			threads[t].start();
		}
		for (Thread t : threads) {
			t.join();
		}
		assertEquals(0, failed.get());
		Map<String, Gmuser> saved = GmUserManager.loadPage(gm.getGmuserfile());
		for (int k = 0; k < threads.length; k++) {
			for (int i = 0; i < 20; i++) {
				assertNotNull(n + k + "_" + i, saved.get(n + k + "_" + i));
			}
		}
	}

	@Test
	public void checkNewAnswersOneOnceThenZero() {
		String name = "gm" + System.nanoTime();
		Gmuser g = gmuser(name, "r");
		g.setProperty("hasnew", "1");
		GmUserManager.getInstance().updateGmuser(g);
		CheckNew cn = context.getBean(CheckNew.class);
		assertEquals(1, cn.check(name));
		assertEquals(0, cn.check(name));
		GmUserManager.getInstance().initialize();
		assertEquals("the reset is kept in the file", 0, cn.check(name));
		assertEquals("0", GmUserManager.getInstance().getGmuser(name).getProperty("hasnew"));
		assertEquals("unknown user", 0, cn.check("nobody" + System.nanoTime()));
	}

	@Test
	public void banPhonesAreKeptInTheirFileAcrossARestart() {
		BanPhoneManager bm = BanPhoneManager.getInstance();
		BanPhone bp = new BanPhone();
		bp.setPhone("139" + System.nanoTime());
		bp.setMemo("刷单");
		assertTrue(bm.add(bp));
		assertTrue("registration refused", PassportManager.getInstance().isMobileBanned(bp.getPhone()));
		bp.setMemo("恶意充值");
		assertTrue(bm.update(bp));
		bm.initialize();
		assertEquals("恶意充值", BanPhoneManager.getInstance().getBps().get(bp.getPhone()).getMemo());
		assertTrue(bm.delete(bp));
		bm.initialize();
		assertNull(BanPhoneManager.getInstance().getBps().get(bp.getPhone()));
		assertFalse(PassportManager.getInstance().isMobileBanned(bp.getPhone()));
	}

	@Test
	public void accountRecordsAreAddedFoundUpdatedAndDeletedInTheirFile() {
		AccountRecordManager am = AccountRecordManager.getInstance();
		AccountRecord ar = new AccountRecord();
		ar.setUsername("u" + System.nanoTime());
		ar.setMemo1("找回帐号");
		String id = am.addone(ar).getId();
		ar.setMemo1("已找回");
		assertTrue(am.update(ar));
		am.initialize();
		assertEquals(ar.getUsername(), am.findById(id).getUsername());
		assertEquals("已找回", am.findById(id).getMemo1());
		assertTrue(am.delete(id));
		am.initialize();
		assertNull(am.findById(id));
		assertFalse("unknown id", am.delete(id));
		assertFalse("unknown id", am.update(ar));
	}

	@Test
	public void forbidRecordsAreAddedFoundUpdatedAndDeletedInTheirFile() {
		ForbidFindManager fm = ForbidFindManager.getInstance();
		ForbidFind ff = new ForbidFind();
		ff.setPhone("138" + System.nanoTime());
		ff.setMemo1("封号");
		String id = fm.addone(ff).getId();
		ff.setMemo1("解封");
		assertTrue(fm.update(ff));
		fm.initialize();
		assertEquals(ff.getPhone(), fm.findById(id).getPhone());
		assertEquals("解封", fm.findById(id).getMemo1());
		assertTrue(fm.delete(id));
		fm.initialize();
		assertNull(fm.findById(id));
		assertFalse("unknown id", fm.delete(id));
		assertFalse("unknown id", fm.update(ff));
	}

	@Test
	public void aFileThatCannotBeParsedAtAStartIsNotOverwritten() throws Exception {
		File dir = Files.createTempDirectory("gm").toFile();
		AccountRecordManager am = new AccountRecordManager();
		am.setAccountrecordfile(new File(dir, "accountrecords.xml").getPath());
		ForbidFindManager fm = new ForbidFindManager();
		fm.setForbidrecordfile(new File(dir, "forbidrecords.xml").getPath());
		BanPhoneManager bm = new BanPhoneManager();
		bm.setFilename(new File(dir, "banphones.xml").getPath());
		String cut = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<records><record id=\"1\" phone=\"13900000001\"/>";
		for (String f : new String[] { am.getAccountrecordfile(), fm.getForbidrecordfile(), bm.getFilename() }) {
			write(f, cut);
		}
		am.initialize();
		fm.initialize();
		assertNotSame("its next save would overwrite the records", am, AccountRecordManager.getInstance());
		assertNotSame(fm, ForbidFindManager.getInstance());
		BanPhoneManager served = BanPhoneManager.getInstance();
		bm.initialize();
		BanPhone bp = new BanPhone();
		bp.setPhone("137" + System.nanoTime());
		bp.setMemo("");
		boolean added = bm.add(bp);
		served.initialize();
		assertFalse(added);
		assertEquals(cut, new String(Files.readAllBytes(new File(bm.getFilename()).toPath()), StandardCharsets.UTF_8));
	}
}
