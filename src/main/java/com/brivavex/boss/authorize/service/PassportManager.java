package com.brivavex.boss.authorize.service;

import com.brivavex.boss.authorize.dao.PassportDAO;
import com.brivavex.boss.authorize.exception.OperationNotAllowedException;
import com.brivavex.boss.authorize.exception.PassportPausedException;
import com.brivavex.boss.authorize.exception.PasswordWrongException;
import com.brivavex.boss.authorize.exception.UserOnlineException;
import com.brivavex.boss.authorize.exception.UsernameAlreadyExistsException;
import com.brivavex.boss.authorize.exception.UsernameNotExistsException;
import com.brivavex.boss.authorize.model.Passport;
import com.brivavex.boss.gmuser.server.BanPhoneManager;
import com.brivavex.tools.cache.CacheObject;
import com.brivavex.tools.cache.LruMapCache;
import com.brivavex.tools.text.DateUtil;
import com.brivavex.tools.text.StringUtil;

import java.util.Date;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 通行证管理器：通行证按id和用户名缓存，setDirty(true)的通行证每2秒写回数据库。
 * 密码以 StringUtil.hash(明文) 保存，createPassport 和 changeUserPassword 接收明文。
 */
public class PassportManager {

	protected static PassportManager m_self = null;

	protected static final Log log = LogFactory.getLog(PassportManager.class);

	protected PassportDAO passportDAO;

	protected static LruMapCache mCache;

	public static PassportManager getInstance() {
		return m_self;
	}

	public void initialize() throws Exception {
		mCache = new LruMapCache(16777216, 7200000L);
		m_self = this;
		Thread t = new Thread(new Runnable() {
			public void run() {
				while (true) {
					try {
						Thread.sleep(2000);
						flushDirtyPassports();
					} catch (Exception e) {
						log.error("[更新通行证] [异常]", e);
					}
				}
			}
		}, "PassportManager.ConcreteManager");
		t.setDaemon(true);
		t.start();
		System.out.println("[" + PassportManager.class.getName() + "] [initialized]");
		log.info("[" + PassportManager.class.getName() + "] [initialized]");
	}

	protected void flushDirtyPassports() {
		for (Object o : mCache.values()) {
			Passport p = (Passport) ((CacheObject) o).object;
			if (p.isDirty()) {
				p.setDirty(false);
				try {
					passportDAO.attachDirty(p);
				} catch (RuntimeException e) {
					p.setDirty(true);
					throw e;
				}
				log.info("[更新通行证] [" + p.getId() + "] [" + p.getUsername() + "]");
			}
		}
	}

	protected void cache(Passport p) {
		mCache.put(p.getId(), p);
		mCache.put(p.getUsername(), p);
	}

	/**
	 * 内存中已有的同一通行证(可能有未写回的修改)，没有时缓存p
	 */
	protected Passport cached(Passport p) {
		Passport c = (Passport) mCache.get(p.getId());
		if (c == null) {
			cache(p);
			return p;
		}
		return c;
	}

	/**
	 * 登陆：用户名不存在、密码错误、通行证暂停各抛出对应异常
	 */
	public Passport login(String username, String passwd) throws UsernameNotExistsException, PasswordWrongException, UserOnlineException, PassportPausedException {
		Passport p = getPassport(username);
		if (p == null) {
			throw new UsernameNotExistsException("[" + username + "] not exists");
		}
		if (passwd == null || !StringUtil.hash(passwd).equals(p.getPasswd())) {
			throw new PasswordWrongException("[" + username + "] password wrong");
		}
		if (p.getStatus() != null && p.getStatus().longValue() == 1) {
			throw new PassportPausedException("[" + username + "] paused");
		}
		return p;
	}

	/**
	 * 创建通行证，passport中的密码为明文
	 */
	public Passport createPassport(Passport passport) throws UsernameAlreadyExistsException {
		if (getPassport(passport.getUsername()) != null) {
			throw new UsernameAlreadyExistsException("[" + passport.getUsername() + "] already exists");
		}
		passport.setPasswd(StringUtil.hash(passport.getPasswd()));
		if (passport.getCreatedate() == null) {
			passport.setCreatedate(new Date());
		}
		passportDAO.save(passport);
		cache(passport);
		log.info("[创建通行证] [" + passport.getId() + "] [" + passport.getUsername() + "]");
		return passport;
	}

	/**
	 * 随机注册一个通行证，返回的通行证带明文密码
	 */
	public Passport randomPassport() {
		String username = null;
		do {
			username = "u" + DateUtil.formatDate(new Date(), "yyMMdd") + StringUtil.randomIntegerString(6);
		} while (getPassport(username) != null);
		String plain = StringUtil.randomIntegerString(6);
		Passport p = new Passport();
		p.setUsername(username);
		p.setPasswd(plain);
		try {
			createPassport(p);
		} catch (UsernameAlreadyExistsException e) {
			return randomPassport();
		}
		mCache.remove(p.getId());
		mCache.remove(p.getUsername());
		p.setPasswd(plain);
		return p;
	}

	/**
	 * 随机取一个已有的通行证
	 */
	public Passport getRandomPassport() {
		Passport p = passportDAO.findRandom();
		return p == null ? null : cached(p);
	}

	public Passport getPassport(long id) {
		Passport p = (Passport) mCache.get(id);
		if (p == null) {
			p = passportDAO.findById(id);
			if (p != null) {
				cache(p);
			}
		}
		return p;
	}

	public Passport getPassport(String username) {
		Passport p = (Passport) mCache.get(username);
		if (p == null) {
			List list = passportDAO.findByUsername(username);
			if (list.size() > 0) {
				p = cached((Passport) list.get(0));
				mCache.put(username, p);
			}
		}
		return p;
	}

	@SuppressWarnings("unchecked")
	public List<Passport> getPassportByMobile(String mobile) {
		List<Passport> list = passportDAO.findByMobile(mobile);
		for (int i = 0; i < list.size(); i++) {
			list.set(i, cached(list.get(i)));
		}
		return list;
	}

	/**
	 * 保存修改过的通行证；用户名须是这个通行证自己的(改用户名用 changeUsername)
	 */
	public void updatePassport(Passport passport) throws OperationNotAllowedException {
		Passport p = getPassport(passport.getUsername());
		if (p == null || passport.getId() == null || p.getId().longValue() != passport.getId().longValue()) {
			throw new OperationNotAllowedException("[" + passport.getId() + "] [" + passport.getUsername() + "] username is not this passport's");
		}
		passport.setDirty(false);
		passportDAO.attachDirty(passport);
		cache(passport);
	}

	/**
	 * passport中已设置新用户名；新用户名已被别人使用时恢复原用户名并抛出异常
	 */
	public void changeUsername(Passport passport) throws UsernameAlreadyExistsException {
		Passport old = passportDAO.findById(passport.getId());
		Passport other = getPassport(passport.getUsername());
		if (other != null && other.getId().longValue() != passport.getId().longValue()) {
			passport.setUsername(old.getUsername());
			throw new UsernameAlreadyExistsException("[" + other.getUsername() + "] already exists");
		}
		mCache.remove(old.getUsername());
		passportDAO.attachDirty(passport);
		cache(passport);
		log.info("[修改用户名] [" + passport.getId() + "] [" + old.getUsername() + "] -> [" + passport.getUsername() + "]");
	}

	public void changeUserPassword(long id, String passwd) {
		Passport p = getPassport(id);
		if (p != null) {
			p.setPasswd(StringUtil.hash(passwd));
			passportDAO.attachDirty(p);
			log.info("[修改密码] [" + id + "] [" + p.getUsername() + "]");
		}
	}

	/**
	 * 手机号(或clientId)是否在GM的禁止注册列表中
	 */
	public boolean isMobileBanned(String mobile) {
		return BanPhoneManager.getInstance().getBps().containsKey(mobile);
	}

	/**
	 * 解除手机号(或clientId)的禁止注册
	 */
	public void reliveMobile(String mobile) {
		BanPhoneManager.getInstance().getBps().remove(mobile);
	}

	public PassportDAO getPassportDAO() {
		return passportDAO;
	}

	public void setPassportDAO(PassportDAO passportDAO) {
		this.passportDAO = passportDAO;
	}
}
