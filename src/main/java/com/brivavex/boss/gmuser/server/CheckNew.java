/*
 * Reports a pending notice at most once: when the named GM user's "hasnew" property is "1", it is
 * reset to "0" and saved, and the method returns 1. In every other case it returns 0.
 */
package com.brivavex.boss.gmuser.server;

import com.brivavex.boss.gmuser.model.Gmuser;

/**
 * 
 * 主要检查有没有通知
 * 
 *
 */
public class CheckNew {
	
	/**
	 * 
	 * 获取该用户是否有新消息
	 * 
	 * 0代表没有 1代表有
	 */
	public int check(String username){
		GmUserManager gmanager = GmUserManager.getInstance();
		Gmuser gu = gmanager.getGmuser(username);
		if(gu != null){
			if(gu.getProps() != null){
				String hasnew = gu.getProperty("hasnew");
				if(hasnew != null && hasnew.trim().equals("1")){
					// The flag is cleared and saved before returning, so repeated calls return 0
					// until something sets "hasnew" to "1" again.
					gu.setProperty("hasnew", "0");
					gmanager.updateGmuser(gu);
					return 1;
				}
			}
		}
		return 0;
	}

}
