/*
 * Verifies a user's name and password with an external HTTP service, then logs in to or creates
 * the matching local passport and keeps per-user details in an LRU cache keyed by the lower-cased
 * username. Both sync methods end by queuing the user on a synchronized list; a daemon thread
 * started by init drains that list about once a second and asks TaiwanQkuCenter for each queued
 * user's balance, storing it on the user object. init must run before any other call, because it
 * creates the list and the cache and publishes the instance that getInstance returns. The
 * registerCheckQme flag decides whether connection failures during verification reject the user or
 * accept them.
 */
package com.brivavex.boss.taiwan;

import com.brivavex.boss.authorize.exception.PassportPausedException;
import com.brivavex.boss.authorize.exception.PasswordWrongException;
import com.brivavex.boss.authorize.exception.UserOnlineException;
import com.brivavex.boss.authorize.exception.UsernameAlreadyExistsException;
import com.brivavex.boss.authorize.exception.UsernameNotExistsException;
import com.brivavex.boss.authorize.model.Passport;
import com.brivavex.boss.authorize.service.PassportManager;
import com.brivavex.boss.finance.model.GameAccount;
import com.brivavex.boss.finance.service.GameAccountManager;
import com.brivavex.boss.game.model.Channel;
import com.brivavex.boss.game.model.ChannelItem;
import com.brivavex.boss.game.model.Game;
import com.brivavex.boss.game.service.ChannelItemManager;
import com.brivavex.boss.game.service.ChannelManager;
import com.brivavex.boss.game.service.GameManager;
import com.brivavex.stat.client.StatClientService;
import com.brivavex.stat.model.PassportRegisterFlow;
import com.brivavex.tools.cache.LruMapCache;
import com.brivavex.tools.servlet.HttpUtils;

import java.net.SocketException;
import java.net.URL;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.apache.log4j.Logger;

public class TaiwanUserInfoCenter implements Runnable {

	/**
	 * Assigned only in init, so getInstance returns null until init has run.
	 */
	protected static TaiwanUserInfoCenter m_self = null;
	
	protected static final Logger log = Logger.getLogger("TaiwanUserInfoCenter");
	
	/**
	 * Static, so a second init replaces the cache for every caller; it holds QmeUser objects keyed
	 * by lower-cased username.
	 */
	protected static LruMapCache mCache;

	/**
	 * Users waiting for a balance lookup; notifyQmeUserChanged adds to it, run empties it, and it
	 * stays null until init.
	 */
	public List<QmeUser> changedUserList;

	public static TaiwanUserInfoCenter getInstance() {
		return m_self;
	}
	
	/**
	 * When true, socket and unknown-host failures in checkUserInfo reject the user; when false
	 * they are logged and the user is accepted.
	 */
	private boolean registerCheckQme = true;

	public void init() throws Exception {
		// Synchronized because request threads add while the worker thread removes.
		changedUserList = Collections.synchronizedList(new LinkedList<QmeUser>());
		mCache = new LruMapCache(1024*1024*256,1000*60*60*4);
		m_self = this;
		// Daemon thread, so its endless loop does not keep the JVM alive on shutdown.
		Thread t = new Thread(this,"TaiwanUserInfoCenter");
		t.setDaemon(true);
		t.start();
		System.out.println("[" + TaiwanUserInfoCenter.class.getName() + "] [initialized]");
		log.info("[" + TaiwanUserInfoCenter.class.getName() + "] [initialized]");
	}
	
	public QmeUser getQmeUser(String username) {
		// Returns null if the user was never synced, was removed, or is no longer held by the
		// cache.
		return (QmeUser)mCache.get(username);
	}
	public void removeQmeUser(String username) {
		mCache.remove(username);
	}

	/**
	 * 校验QME账号后登陆或创建通行证，并缓存QME用户信息
	 */
	public void syncLoginUser(
					String jarmt,
					String jarid,
					String username,
					String passwd,
					String tsi,
					String qmeUserId,
					String telUserCode,
					String telUserId,
					String qkuId,
					String channel,
					String channelitem) throws Exception {
				// Lower-casing first makes the passport lookup, the cache key and the logs agree
				// whatever case the caller sent.
				username = username.toLowerCase();
				long startTime = System.currentTimeMillis();
				// Remote verification runs before any local change, so a rejected user leaves both
				// the passport and the cache untouched.
				boolean userOK = checkUserInfo(username,passwd,tsi);
				if(!userOK) {
					log.info("[登陆通行证] [FAILED:QME检查用户资料失败] [" + jarid + "] [" + username + "] [******] [] [] [] [] ["+ channel + "] ["+ channelitem + "] [cost:" + (System.currentTimeMillis() - startTime) + "ms]");
					throw new Exception("检查QME用户资料失败");
				} 
				
				PassportManager pm = PassportManager.getInstance();
				Passport passport = pm.getPassport(username);
				
				// For an existing passport a wrong-password failure overwrites the stored password
				// with the one just verified remotely, so the external service decides which
				// password is current.
				if(passport!=null){
					try {
						passport = pm.login(username, passwd);
					} catch (UsernameNotExistsException e) {
						e.printStackTrace();
						throw new Exception("用户不存在");
					} catch (PasswordWrongException e) {
						e.printStackTrace();
						pm.changeUserPassword(passport.getId(), passwd);//因为密码不一样了，所以直接修改密码
					} catch (UserOnlineException e) {
						e.printStackTrace();
					}catch (PassportPausedException e) {
						e.printStackTrace();
						throw new Exception("用户账号被暂停");
					}
				}else{
					// No passport yet: build one from the requested channel and channel item,
					// using the UNKNOWN pair if either key is not found.
					try {
						passport = new Passport();
						passport.setUsername(username);
						passport.setPasswd(passwd);
						passport.setEmail("");
						Channel ch = ChannelManager.getInstance().getChannel(channel);
						ChannelItem ci = ChannelItemManager.getInstance().getChannelItem(channelitem);
						if(ch != null && ci != null) {
							passport.setChannel(ch.getId());
							passport.setChannelkey(ch.getKey());
							passport.setChannelname(ch.getName());
							passport.setChannelitem(ci.getId());
							passport.setChanneItemKey(ci.getKey());
							passport.setChannelitemname(ci.getName());
						} else {
							// These fallback objects are not copied onto the passport; they are
							// used only for the registration flow record below.
							ch = ChannelManager.getInstance().getChannel("UNKNOWN");
							ci = ChannelItemManager.getInstance().getChannelItem("UNKNOWN");
							log.error("[创建通行证] [警告:未知渠道信息:{"+channel+"}{"+channelitem+"}] [使用默认渠道] [渠道key:"+channel+"] [子渠道key:"+channelitem+"] [cost:" + (System.currentTimeMillis() - startTime) + "ms]");
						}
						passport = pm.createPassport(passport);
						ChannelManager cm = ChannelManager.getInstance();
						ChannelItemManager cim = ChannelItemManager.getInstance();
						// Looked up again so the flow record keeps whichever requested key exists;
						// for example, a known channel with an unknown item gives the real channel
						// with the UNKNOWN item.
						Channel ochannel = cm.getChannel(channel);
						if(ochannel==null){
							ochannel = ch;
						}
						ChannelItem ochannelitem = cim.getChannelItem(channelitem);
						if(ochannelitem==null){
							ochannelitem = ci;
						}
					
						PassportRegisterFlow flow = new PassportRegisterFlow();
						flow.setChannel(ochannel.getKey());
						flow.setChannelname(ochannel.getName());
						flow.setChannelitem(ochannelitem.getKey());
						flow.setChannelitemname(ochannelitem.getName());
						flow.setJarid(jarid);
						flow.setJarmobiletype(jarmt);
						flow.setQuickreg(false);
						flow.setTime(System.currentTimeMillis());
						flow.setUsername(username);
						// The registration is reported to the statistics service before the game
						// account is created.
						StatClientService.getInstance().sendPassportRegisterFlow("潜龙", flow);
						
						// A game account with zero balance is created only if the game with this
						// fixed name is configured.
						Game oGame = GameManager.getInstance().getGame("潜龙");
						if(oGame != null) {
							GameAccount account = new GameAccount();
							account.setBalance(0f);
							account.setGame(oGame.getId());
							account.setPassport(passport.getId());
							account.setLastupdatetime(new Date());
							GameAccountManager.getInstance().createGameAccount(account);
						}
						log.info("[创建通行证(登陆)] [SUCC] [" + jarid + "] [" + username + "] [******] [] [] [] [] [] ["+ channel + "] ["+ channelitem + "] [cost:" + (System.currentTimeMillis() - startTime) + "ms]");

					} catch (UsernameAlreadyExistsException e) {
						// If creation reports the name as taken, the failure is only logged, and
						// the method still goes on to cache the user.
						e.printStackTrace();
						//这部分是不可能发生的，登陆时如果发现账号不存在
						log.info("[创建通行证(登陆)] [FAILED：不可能发生] [" + jarid + "] [" + username + "] [******] [] [] [] [] [] ["+ channel + "] ["+ channelitem + "] [cost:" + (System.currentTimeMillis() - startTime) + "ms]");
					}
				}
				
				// Reusing the cached object keeps fields this method does not set, such as email
				// or the balance written by the worker.
				QmeUser user = (QmeUser)mCache.get(username);
				if(user == null) {
					user = new QmeUser();
				}
				user.userName = username;
				user.password = passwd;
				user.tsi = tsi;
				// 只保留qkuId中的数字
				String newQkuId = "";
				// Keeps only ASCII digits; for example "ab12-3" becomes "123", and input with no
				// digits gives an empty string.
				for(int i = 0;i<qkuId.length();i++){
					if(qkuId.charAt(i) >= '0' && qkuId.charAt(i) <= '9'){
						newQkuId += qkuId.charAt(i);
					}
				}
				user.qmeUserId = qmeUserId;
				user.telUserCode = telUserCode;
				user.telUserId = telUserId;
				user.qkuUserId = newQkuId;
				mCache.put(username, user);
				// Queued after caching; the worker later sets the balance on this same object.
				notifyQmeUserChanged(user);
				log.info("[添加Qmeuser] [成功] [userName："+username + "] [qmeUserId："+qmeUserId + "] [qkuId："+qkuId
						+ "] [newQkuId："+newQkuId+"]");
	}
	

	/**
	 * 校验QME账号后缓存QME用户信息，并登陆或创建通行证
	 */
	public void syncQmeRegisterUser(
					String jarmt,
					String jarid,
					String username,
					String passwd,
					String email,
					String sq,
					String sa,
					String tsi,
					String qmeUserId,
					String channel,
					String channelitem) throws Exception {
				username = username.toLowerCase();
				long startTime = System.currentTimeMillis();
				// Lower-cases the name and verifies it remotely as syncLoginUser does, failing
				// before any cache or passport change.
				boolean userOK = checkUserInfo(username,passwd,tsi);
				if(!userOK) {
					log.info("[注册通行证] [FAILED:QME检查用户资料失败] [" + jarid + "] [" + username + "] [******] [" + email + "] [] [] [] [] ["+ channel + "] ["+ channelitem + "] [cost:" + (System.currentTimeMillis() - startTime) + "ms]");
					throw new Exception("检查Qme用户资料失败");
				} 
				
				// Unlike syncLoginUser, a new QmeUser replaces any cached one and is cached before
				// the passport step, so the cache is updated even if passport creation then fails;
				// no qku id is set here.
				QmeUser user = new QmeUser();
				user.userName = username;
				user.password = passwd;
				user.email = email;
				user.sq = sq;
				user.sa = sa;
				user.tsi = tsi;
				user.qmeUserId = qmeUserId;
				mCache.put(username, user);
				notifyQmeUserChanged(user);
				
				PassportManager pm = PassportManager.getInstance();
				Passport passport = pm.getPassport(username);
				
				if(passport!=null){
					Passport pp = null;
					try {
						// Only PasswordWrongException is caught; any other login failure leaves
						// the method. On a wrong password pp stays null and the stored password is
						// replaced.
						pp =  pm.login(username, passwd);
					} catch (PasswordWrongException e) {
						e.printStackTrace();//密码不对时pp为null，其他的登陆失败抛出异常
					}
					if(pp == null){
						pm.changeUserPassword(passport.getId(), passwd);//因为密码不一样了，所以直接修改密码
						
					}
				}else{
					// Same creation path as syncLoginUser but with the email; any failure here,
					// including a taken name, turns into one generic registration exception.
					try {
						passport = new Passport();
						passport.setUsername(username);
						passport.setPasswd(passwd);
						passport.setEmail(email);
						Channel ch = ChannelManager.getInstance().getChannel(channel);
						ChannelItem ci = ChannelItemManager.getInstance().getChannelItem(channelitem);
						if(ch != null && ci != null) {
							passport.setChannel(ch.getId());
							passport.setChannelkey(ch.getKey());
							passport.setChannelname(ch.getName());
							passport.setChannelitem(ci.getId());
							passport.setChanneItemKey(ci.getKey());
							passport.setChannelitemname(ci.getName());
						} else {
							ch = ChannelManager.getInstance().getChannel("UNKNOWN");
							ci = ChannelItemManager.getInstance().getChannelItem("UNKNOWN");
							log.error("[创建通行证] [警告:未知渠道信息:{"+channel+"}{"+channelitem+"}] [使用默认渠道] [渠道key:"+channel+"] [子渠道key:"+channelitem+"] [cost:" + (System.currentTimeMillis() - startTime) + "ms]");
						}
						passport = pm.createPassport(passport);
						ChannelManager cm = ChannelManager.getInstance();
						ChannelItemManager cim = ChannelItemManager.getInstance();
						Channel ochannel = cm.getChannel(channel);
						if(ochannel==null){
							ochannel = ch;
						}
						ChannelItem ochannelitem = cim.getChannelItem(channelitem);
						if(ochannelitem==null){
							ochannelitem = ci;
						}
					
						PassportRegisterFlow flow = new PassportRegisterFlow();
						flow.setChannel(ochannel.getKey());
						flow.setChannelname(ochannel.getName());
						flow.setChannelitem(ochannelitem.getKey());
						flow.setChannelitemname(ochannelitem.getName());
						flow.setJarid(jarid);
						flow.setJarmobiletype(jarmt);
						flow.setQuickreg(false);
						flow.setTime(System.currentTimeMillis());
						flow.setUsername(username);
						StatClientService.getInstance().sendPassportRegisterFlow("潜龙", flow);
						

						Game oGame = GameManager.getInstance().getGame("潜龙");
						if(oGame != null) {
							GameAccount account = new GameAccount();
							account.setBalance(0f);
							account.setGame(oGame.getId());
							account.setPassport(passport.getId());
							account.setLastupdatetime(new Date());
							GameAccountManager.getInstance().createGameAccount(account);
						}
						log.info("[注册通行证] [SUCC] [" + jarid + "] [" + username + "] [******] [" + email + "] [] [] [] [] ["+ channel + "] ["+ channelitem + "] [cost:" + (System.currentTimeMillis() - startTime) + "ms]");

					} catch(Exception e){
						e.printStackTrace();
						log.error("[注册通行证] [FAILED] [" + jarid + "] [" + username + "] [******] [" + email + "] [] [] [] [] ["+ channel + "] ["+ channelitem + "] [cost:" + (System.currentTimeMillis() - startTime) + "ms]",e);
						throw new Exception("注册失败");
					}
				}
	}
	
	public void notifyQmeUserChanged(QmeUser user) {
		// Returns at once; the balance lookup happens later on the worker thread.
		changedUserList.add(user);
	}
	
	public void run() {
		while(true) {
			try {
				// Polls once a second; the catch keeps a failing lookup from ending the thread.
				Thread.sleep(1000);
				List<QmeUser> ulist = new LinkedList<QmeUser>();
				// Moves queued users to a local list first; users added while lookups run wait for
				// the next round.
				while(changedUserList.size() > 0) {
					ulist.add(changedUserList.remove(0));
				}
				for(int i = 0; i < ulist.size(); i++) {
					obtainUserDetails(ulist.get(i));
				}
			} catch(Throwable e) {
				e.printStackTrace();
				log.error("[心跳出现异常]",e);
			}
		}
	}
	
	public void obtainUserDetails(QmeUser user) {
		// Asks for a balance only when the user has a qku id.
		if(user.getQkuUserId()!=null){	
			TaiwanQkuCenter qku = TaiwanQkuCenter.getInstance();
			int amount = qku.getUserQbiAmount(user);
			user.qbiAmount = amount;
		}
	}
	
	/**
	 * Returns true whenever the response does not contain the text LoginError, so any other reply
	 * counts as success.
	 */
	public boolean checkUserInfo(String username,String passwd,String tsi) {
			long now = System.currentTimeMillis();
		try{
			// Each value is URL-encoded as UTF-8 and the password is sent in the query string.
			String infourl = "http://idc2.partner-api.example/igb/api/index.php?do=tsi&ac=sync&ver=4.0&qmeacc="+URLEncoder.encode(username,"UTF-8")+"&qmepwd="+URLEncoder.encode(passwd,"UTF-8")+"&mode=qme&tsi="+URLEncoder.encode(tsi,"UTF-8");
			// 日志中隐藏密码
			String logUrl = infourl.replace("&qmepwd="+URLEncoder.encode(passwd,"UTF-8"), "&qmepwd=******");
			try {
				URL url = new URL(infourl);			
				// Blocks the calling request thread for the whole round trip.
				byte[] resbyte = HttpUtils.webGet(url,new HashMap(),15000,15000);
				String result = new String(resbyte,"UTF-8").trim();
				if(result.indexOf("LoginError") !=-1){
					log.info("[检查注册账号] [失败:QME登陆失败] [" + username + "] [passwd:******] ["+logUrl+"] ["+result+"] ["+(System.currentTimeMillis() - now) + "ms]");
					return false;
				}else{
					log.info("[检查注册账号] [成功] ["  + username + "] [passwd:******] ["+logUrl+"] ["+result+"] ["+(System.currentTimeMillis() - now) + "ms]");
					return true;
				}
			} catch(SocketException e){
				// Only socket and unknown-host failures consult registerCheckQme; any other
				// exception in the request rejects the user.
				e.printStackTrace();
				if(registerCheckQme){
					log.error("[检查注册账号] [失败:QME登陆连接异常] ["  + username + "] [passwd:******]  ["+logUrl+"] [] ["+(System.currentTimeMillis() - now) + "ms]",e);
					return false;
				}else{
					log.error("[检查注册账号] [失败:QME登陆连接异常,被忽略] ["  + username + "] [passwd:******]  ["+logUrl+"] [] ["+(System.currentTimeMillis() - now) + "ms]",e);
					return true;
				}
			} catch(UnknownHostException e){
				e.printStackTrace();
				if(registerCheckQme){
					log.error("[检查注册账号] [失败:QME登陆连接异常] ["  + username + "] [passwd:******]  ["+logUrl+"] [] ["+(System.currentTimeMillis() - now) + "ms]",e);
					return false;
				}else{
					log.error("[检查注册账号] [失败:QME登陆连接异常,unknow host 被忽略] ["  + username + "] [passwd:******]  ["+logUrl+"] [] ["+(System.currentTimeMillis() - now) + "ms]",e);
					return true;
				}
			} catch (Exception e) {
				e.printStackTrace();
				log.error("[检查注册账号] [失败:QME登陆异常] ["  + username + "] [passwd:******]  ["+logUrl+"] [] ["+(System.currentTimeMillis() - now) + "ms]",e);
				return false;
			}
		} catch(Exception e) {
			// Reached when building the request URL throws; the method then returns false.
			e.printStackTrace();
		}
		return false;
	}

	public boolean isRegisterCheckQme() {
		return registerCheckQme;
	}

	public void setRegisterCheckQme(boolean registerCheckQme) {
		// Applies to later calls only; each checkUserInfo call reads the flag when a connection
		// failure occurs.
		this.registerCheckQme = registerCheckQme;
	}
	
}
