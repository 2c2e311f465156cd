package com.brivavex.boss.transport;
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
import com.brivavex.boss.message.BOSS_PLAYPHONE_USER_LOGIN_REQ;
import com.brivavex.boss.message.BOSS_PLAYPHONE_USER_LOGIN_RES;
import com.brivavex.language.translate;
import com.brivavex.stat.client.StatClientService;
import com.brivavex.stat.model.PassportRegisterFlow;
import com.brivavex.tools.text.StringUtil;
import java.util.Date;

import org.apache.log4j.Logger;

public class BossSubSystem implements GameSubSystem{
	static Logger logger = Logger.getLogger(BossSubSystem.class);  
	private PassportManager passportManager;
	
	/**
	 * Handles a PLAYPHONE login: logs in an existing passport, or creates a new passport
	 * with its channel and game account, and builds the login response for each outcome.
	 */
	private BOSS_PLAYPHONE_USER_LOGIN_RES doPlayphoneLogin(BOSS_PLAYPHONE_USER_LOGIN_REQ req){
		long now = System.currentTimeMillis();
		String userId = req.getUserId();
		String channelstr = req.getChannel();
		String game = req.getGame();
		String server = req.getServer();
		
		String channel = "";
		String channelitem = "";
		if (channelstr.length() > 0 && channelstr.indexOf("_") != -1) {
			channel = channelstr.split("_")[0];
			channelitem = channelstr;
		} else if (channelstr.length() > 0) {
			channel = channelstr;
		}
		
		String tmp = "";
		try{
		
			//如果已经有这个名字，直接登录
			
			byte result = 0;
			Passport pp = passportManager.getPassport(userId);
			String pwd = userId;
			if(pp != null ){
				//同步到游戏中这个比较
				String hpwd = StringUtil.hash(pwd);
				if(hpwd.equals(pp.getPasswd())){
					try{
						pp = passportManager.login(userId, pwd);
						BOSS_PLAYPHONE_USER_LOGIN_RES res = new BOSS_PLAYPHONE_USER_LOGIN_RES(req.getSequnceNum(),pp.getId(),result,"",pwd,"PLAYPHONE_SECRET_PLACEHOLDER");
						if(logger.isInfoEnabled()){
							logger.info("[PLAYPHONE登录] [渠道："+channel+"] [SUCC] [userId："+userId+"] [游戏："+game+"] [服务器："+server+"] [渠道："+channel+"] [耗时："+(System.currentTimeMillis()-now)+"]");
						}
						return res;
					}catch(UsernameNotExistsException e){
						e.printStackTrace();
						result = 2;
						BOSS_PLAYPHONE_USER_LOGIN_RES res = new BOSS_PLAYPHONE_USER_LOGIN_RES(req.getSequnceNum(),-1L,result,StringUtil.getStackTrace(e),pwd,"PLAYPHONE_SECRET_PLACEHOLDER");
						logger.error("[PLAYPHONE登录] [渠道："+channel+"] [FAILED]"+" [用户名不存在]" +" [userId："+userId+"] [游戏："+game+"] [服务器："+server+"] [渠道："+channel+"] [耗时："+(System.currentTimeMillis()-now)+"]",e);
						return res;
					}catch(PasswordWrongException e){
						e.printStackTrace();
						result = 1;
						BOSS_PLAYPHONE_USER_LOGIN_RES res = new BOSS_PLAYPHONE_USER_LOGIN_RES(req.getSequnceNum(),-1L,result,StringUtil.getStackTrace(e),pwd,"PLAYPHONE_SECRET_PLACEHOLDER");
						logger.error("[PLAYPHONE登录] [渠道："+channel+"] [FAILED] [密码错误] [密码："+pwd+"] [userId："+userId+"] [游戏："+game+"] [服务器："+server+"] [渠道："+channel+"] [耗时："+(System.currentTimeMillis()-now)+"]",e);
						return res;
					}catch(UserOnlineException e){
						e.printStackTrace();
						result = 3;
						BOSS_PLAYPHONE_USER_LOGIN_RES res = new BOSS_PLAYPHONE_USER_LOGIN_RES(req.getSequnceNum(),-1L,result,StringUtil.getStackTrace(e),pwd,"PLAYPHONE_SECRET_PLACEHOLDER");
						logger.error("[PLAYPHONE登录] [渠道："+channel+"] [FAILED] [账号正在被使用] [userId："+userId+"] [游戏："+game+"] [服务器："+server+"] [渠道："+channel+"] [耗时："+(System.currentTimeMillis()-now)+"]",e);
						return res;
					}catch(PassportPausedException e){
						e.printStackTrace();
						result = 6;
						BOSS_PLAYPHONE_USER_LOGIN_RES res = new BOSS_PLAYPHONE_USER_LOGIN_RES(req.getSequnceNum(),-1L,result,StringUtil.getStackTrace(e),pwd,"PLAYPHONE_SECRET_PLACEHOLDER");
						logger.error("[PLAYPHONE登录] [渠道："+channel+"] [FAILED] [用户暂停] [userId："+userId+"] [游戏："+game+"] [服务器："+server+"] [渠道："+channel+"] [耗时："+(System.currentTimeMillis()-now)+"]",e);
						return res;
					}catch(Throwable e){
						e.printStackTrace();
						result = 6;
						BOSS_PLAYPHONE_USER_LOGIN_RES res = new BOSS_PLAYPHONE_USER_LOGIN_RES(req.getSequnceNum(),-1L,result,translate.text_1676,pwd,"PLAYPHONE_SECRET_PLACEHOLDER");
						logger.error("[PLAYPHONE登录] [渠道："+channel+"] [FAILED] [未知错误(30)] [userId："+userId+"] [游戏："+game+"] [服务器："+server+"] [渠道："+channel+"] [耗时："+(System.currentTimeMillis()-now)+"]",e);
						return res;
					}
				}else{
					//账号密码不正确
					result = (byte)3;
					BOSS_PLAYPHONE_USER_LOGIN_RES res = new BOSS_PLAYPHONE_USER_LOGIN_RES(req.getSequnceNum(),-1L,result,translate.text_1676,pwd,"PLAYPHONE_SECRET_PLACEHOLDER");
					logger.warn("[PLAYPHONE登录] [FAILED] [PLAYPHONE帐号与游戏帐号冲突] [userId："+userId+"] [游戏："+game+"] [服务器："+server+"] [渠道："+channel+"] [耗时："+(System.currentTimeMillis()-now)+"]");
					return res;
				}
			}else{
				try{
					pp = new Passport();
					pp.setUsername(userId);
					pp.setPasswd(pwd);
					pp.setEmail("");
					
					Channel ch = ChannelManager.getInstance().getChannel(channel);
					ChannelItem ci = ChannelItemManager.getInstance().getChannelItem(channelitem);
					if(ch != null && ci != null){
						pp.setChannel(ch.getId());
						pp.setChannelkey(ch.getKey());
						pp.setChannelname(ch.getName());
						pp.setChannelitem(ci.getId());
						pp.setChanneItemKey(ci.getKey());
						pp.setChannelitemname(ci.getName());
					}else{
						//如果ch或者ci没有找到的话，就使用默认的渠道机渠道子
						ch = ChannelManager.getInstance().getChannel("UNKNOWN");
						ci = ChannelItemManager.getInstance().getChannelItem("UNKNOWN");
						logger.error("[创建通行证] [警告:未知渠道信息:{"+channel+"}] [使用默认渠道] [渠道key:"+channel+"] [子渠道key:"+channelitem+"] [cost:"+(System.currentTimeMillis()-now)+"ms]" );
					}
					
					pp = passportManager.createPassport(pp);	
					
					
					
					ChannelManager cm = ChannelManager.getInstance();
					ChannelItemManager cim = ChannelItemManager.getInstance();
					
					Channel ochannel = cm.getChannel(channel);
					ChannelItem ochannelitem = cim.getChannelItem(channelitem);
					if(ochannel == null){
						ochannel = ch;
						ochannelitem = ci;
					}
					PassportRegisterFlow flow = new PassportRegisterFlow();
					flow.setChannel(ochannel.getKey());
					flow.setChannelname(ochannel.getName());
					
					
					flow.setChannelitem(ochannelitem.getKey());
					flow.setChannelitemname(ochannelitem.getName());
					
					flow.setQuickreg(false);
					flow.setTime(System.currentTimeMillis());
					flow.setUsername(userId);
					
					StatClientService.getInstance().sendPassportRegisterFlow(game,flow);
					
					Game oGame = GameManager.getInstance().getGame(game);
					if(oGame != null){
						GameAccount account = new GameAccount();
						account.setBalance(0.0f);
						account.setGame(oGame.getId());
						account.setPassport(pp.getId());
						account.setLastupdatetime(new Date());
						GameAccountManager.getInstance().createGameAccount(account);
					}
					logger.info("[创建PLAYPHONE通行证(登陆)] [SUCC] ["
							+ userId + "] [" + pwd + "] ["
							+ "] [" + "] [" 
							+ "] [" 
							+ "] [" + "] [" + channel
							+ "] ["+channelitem+"] [cost:"
							+ (System.currentTimeMillis() - now) + "ms]");
					
					BOSS_PLAYPHONE_USER_LOGIN_RES res = new BOSS_PLAYPHONE_USER_LOGIN_RES(req.getSequnceNum(),pp.getId(),result,"",pwd,"PLAYPHONE_SECRET_PLACEHOLDER");
					return res;
				}catch(UsernameAlreadyExistsException e){
					e.printStackTrace();
					logger.info("[创建PLAYPHONE通行证(登陆)] [FAILED：不可能发生] ["
							+ userId + "] [" + pwd + "] [" + "] [" + "] [" + "] [" + "] [" + "] [" + channel
							+ "] ["+channelitem+"] [cost:"
							+ (System.currentTimeMillis() - now) + "ms]");
					return null;
				}
			}
		}catch(Exception e){
			e.printStackTrace();
			logger.error("[PLAYPHONE登录] [异常] [sig串："+tmp+"] [userId："+userId+"] [游戏："+game+"] [服务器："+server+"] [渠道："+channel+"] ["+e+"] [耗时："+(System.currentTimeMillis()-now)+"]",e);
			return null;
		}
	}

}
