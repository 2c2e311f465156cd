/*
 * Accepts userId/key pairs pushed over HTTP from a configured list of source addresses and keeps
 * them in memory. A passport can later be linked to a userId only when the caller presents the
 * matching key. initialize publishes the instance through getInstance, and setSyncAddresses must
 * run before any push is accepted. userLogout drops both the passport link and the synced key.
 */
package com.brivavex.boss.cmcc;

import com.brivavex.boss.authorize.model.Passport;

import java.io.IOException;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 移动基地用户信息同步的http消息处理
 */

public class CmccUserInfoCenter extends HttpServlet {

	/**
	 * Set only by initialize; getInstance returns null until then.
	 */
	protected static CmccUserInfoCenter m_self = null;

	protected static final Log log = LogFactory.getLog(CmccUserInfoCenter.class);
	
	//Map userId ==> key
	protected static Hashtable<String,String> userMap = new Hashtable<String,String>();
	
	//Map PassportId ==> userId
	protected static Hashtable<Long,String> passportUserMap = new Hashtable<Long,String>();
	
	//移动基地同步用户信息的来源地址，别的地址同步的不收
	protected static List<String> syncAddresses = Arrays.asList();
	
	public static CmccUserInfoCenter getInstance() {
		return m_self;
	}

	public void initialize() throws Exception {
		m_self = this;

		System.out.println("[" + CmccUserInfoCenter.class.getName() + "] [initialized]");

		log.info("[" + CmccUserInfoCenter.class.getName() + "] [initialized]");
	}

	public void setSyncAddresses(String addresses) {
		// Entries are compared whole against req.getRemoteAddr(), so they must not carry spaces
		// around the commas; "a, b" would never match b.
		syncAddresses = Arrays.asList(addresses.split(","));
	}

	protected void service(HttpServletRequest req, HttpServletResponse res) throws ServletException, IOException {
		
		String userId = req.getParameter("userId");
		String key = req.getParameter("key");
		
		// A missing parameter or an unlisted source answers "1" and stores nothing; with the
		// default empty list every push is refused.
		if(userId == null || key == null || !syncAddresses.contains(req.getRemoteAddr())){
			log.debug("[用户信息同步失败] [userId:"+userId+"] ["+req.getRemoteAddr()+"]");
			res.getWriter().write("1");
			return;
		}
		
		// A later push for the same userId replaces its key.
		userMap.put(userId, key);
		
		log.debug("[用户信息同步] [userId:"+userId+"]");
		
		res.getWriter().write("0");
	}
	
	
	/**
	 * True only when a key was synced for userId and it equals key; a userId never pushed gives
	 * false.
	 */
	public boolean userInfoAuthorized(String userId,String key){
		
		String syncedKey = userMap.get(userId);
		if(syncedKey != null){
			return syncedKey.equals(key);
		}
		
		return false;
	}
	
	public void addPassportUserMapping(Passport passport,String userId,String key){
		// The link is made only after the key check passes; on a mismatch nothing is stored and
		// only a debug line is logged.
		if(userInfoAuthorized(userId, key)){
			passportUserMap.put(passport.getId(), userId);
			log.debug("[添加玩家userid映射] [成功] ["+passport.getId()+"] ["+passport.getUsername()+"] [userId:"+userId+"]");
		}else{
			log.debug("[添加玩家userid映射] [失败:userId与key不匹配] ["+passport.getId()+"] ["+passport.getUsername()+"] [userId:"+userId+"]");
		}
	}
	
	public String getMappedUser(Passport passport){
		String userId = passportUserMap.get(passport.getId());
		return userId;
	}
	
	/**
	 * Removes the synced key too, so the same userId must be pushed again before it can be linked
	 * to a passport.
	 */
	public void userLogout(Passport passport){
		String userId = passportUserMap.get(passport.getId());
		if(userId != null){
			userMap.remove(userId);
			passportUserMap.remove(passport.getId());
			log.debug("[用户离开游戏] [清除mapping] ["+passport.getId()+"] ["+passport.getUsername()+"] [userId:"+userId+"]");
		}
	}

}
