package com.brivavex.boss.authorize;

import static org.junit.Assert.*;

import java.util.List;

import org.junit.Test;

import com.brivavex.boss.BossWebTestCase;
import com.brivavex.boss.authorize.dao.PassportDAO;
import com.brivavex.boss.authorize.exception.PassportPausedException;
import com.brivavex.boss.authorize.exception.PasswordWrongException;
import com.brivavex.boss.authorize.exception.UsernameAlreadyExistsException;
import com.brivavex.boss.authorize.exception.UsernameNotExistsException;
import com.brivavex.boss.authorize.model.Passport;
import com.brivavex.boss.authorize.service.PassportManager;

public class PassportManagerTest extends BossWebTestCase {

	private Passport create(String username, String passwd, String mobile) throws Exception {
		Passport p = new Passport();
		p.setUsername(username);
		p.setPasswd(passwd);
		p.setMobile(mobile);
		return PassportManager.getInstance().createPassport(p);
	}

	@Test
	public void createLoginAndGet() throws Exception {
		PassportManager pm = PassportManager.getInstance();
		String name = "p" + System.nanoTime();
		String mobile = String.valueOf(System.nanoTime());
		Passport p = create(name, "secret", mobile);
		assertNotNull(p.getId());
		assertEquals(p.getId(), pm.login(name, "secret").getId());
		assertEquals(name, pm.getPassport(p.getId().longValue()).getUsername());
		assertEquals(p.getId(), pm.getPassport(name).getId());
		List<Passport> byMobile = pm.getPassportByMobile(mobile);
		assertEquals(1, byMobile.size());
		assertEquals(p.getId(), byMobile.get(0).getId());
		try {
			create(name, "other", null);
			fail("a second passport with the same name");
		} catch (UsernameAlreadyExistsException e) {
		}
	}

	@Test
	public void loginIsRefused() throws Exception {
		PassportManager pm = PassportManager.getInstance();
		String name = "p" + System.nanoTime();
		Passport p = create(name, "secret", null);
		try {
			pm.login(name, "wrong");
			fail("wrong password");
		} catch (PasswordWrongException e) {
		}
		try {
			pm.login("nobody" + System.nanoTime(), "secret");
			fail("unknown name");
		} catch (UsernameNotExistsException e) {
		}
		p.setStatus(1L);
		pm.updatePassport(p);
		try {
			pm.login(name, "secret");
			fail("paused passport");
		} catch (PassportPausedException e) {
		}
	}

	@Test
	public void randomPassportLogsInWithTheGivenPassword() throws Exception {
		PassportManager pm = PassportManager.getInstance();
		Passport p = pm.randomPassport();
		assertEquals(p.getId(), pm.login(p.getUsername(), p.getPasswd()).getId());
		assertNotNull(pm.getRandomPassport());
	}

	@Test
	public void aChangeMadeWhileTheFlushWritesIsWrittenToo() throws Exception {
		PassportManager pm = PassportManager.getInstance();
		final PassportDAO dao = pm.getPassportDAO();
		final Passport p = create("p" + System.nanoTime(), "secret", "1");
		// a request changes the passport again while the 2-second flush writes its first change
		pm.setPassportDAO(new PassportDAO() {
			{
				setSessionFactory(dao.getSessionFactory());
			}

			public void attachDirty(Passport instance) {
				super.attachDirty(instance);
				if (instance == p && "2".equals(instance.getMobile())) {
					instance.setMobile("3");
					instance.setDirty(true);
				}
			}
		});
		try {
			p.setMobile("2");
			p.setDirty(true);
			for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end && !"3".equals(dao.findById(p.getId()).getMobile());) {
				Thread.sleep(200);
			}
		} finally {
			pm.setPassportDAO(dao);
		}
		assertEquals("3", dao.findById(p.getId()).getMobile());
	}

	@Test
	public void changeUsernameAndPassword() throws Exception {
		PassportManager pm = PassportManager.getInstance();
		String name = "p" + System.nanoTime();
		Passport p = create(name, "secret", null);
		p.setUsername(name + "x");
		pm.changeUsername(p);
		assertNull(pm.getPassport(name));
		assertEquals(p.getId(), pm.getPassport(name + "x").getId());

		pm.changeUserPassword(p.getId(), "newsecret");
		assertEquals(p.getId(), pm.login(name + "x", "newsecret").getId());
		try {
			pm.login(name + "x", "secret");
			fail("old password");
		} catch (PasswordWrongException e) {
		}
	}
}
