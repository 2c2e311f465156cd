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
import com.brivavex.boss.message.CHANNEL_PASSPORT_LOGIN_REQ;
import com.brivavex.boss.message.CHANNEL_PASSPORT_LOGIN_RES;
import com.brivavex.language.translate;
import com.brivavex.stat.client.StatClientService;
import com.brivavex.stat.model.PassportRegisterFlow;
import com.brivavex.tools.text.StringUtil;
import java.util.Date;

import org.apache.log4j.Logger;

public class BossSubSystem implements GameSubSystem {

	static Logger logger = Logger.getLogger(BossSubSystem.class);
	private PassportManager passportManager;


	private CHANNEL_PASSPORT_LOGIN_RES doDangleLogin(CHANNEL_PASSPORT_LOGIN_REQ req,String username,String passwd,String channelstr,String game)
	{
		DangLeChannelLogin dlcl = DangLeChannelLogin.getInstance();
		long startTime = System.currentTimeMillis();
		byte result = 0;
		
		String channel = "";
		String channelitem = "";
		if(channelstr.length() > 0 && channelstr.indexOf("_") != -1)
		{
			channel = channelstr.split("_")[0];
			channelitem = channelstr;
		}
		
		if(dlcl != null)
		{
			try {
				String r = dlcl.login(new String[]{username,passwd,channel});
				if(r.length() == 0)
				{
					//验证成功，需要查找数据库中是否存在此帐号
					Passport passport = passportManager.getPassport(username);
					if(passport != null)
					{
						String hpsw = StringUtil.hash(passwd);
						if(hpsw.equals(passport.getPasswd()))
						{
							//账号验证成功，用户名和密码和数据库中的相同，允许登陆
							try {
								passport = passportManager.login(username, passwd);

								CHANNEL_PASSPORT_LOGIN_RES res = new CHANNEL_PASSPORT_LOGIN_RES(req.getSequnceNum(),passport.getId(),result,"");
								if(logger.isInfoEnabled())
								{
									logger.info("[渠道用户登陆] [渠道："+channel+"] [SUCC] [" + req.getUsername() + "] [" + req.getServer()+ "] [cost:"+(System.currentTimeMillis()-startTime)+"ms]");
								}
								return res;
								
							} catch (UsernameNotExistsException e) {
								e.printStackTrace();
								//用户名不存在
								result = 2;
								CHANNEL_PASSPORT_LOGIN_RES res = new CHANNEL_PASSPORT_LOGIN_RES(req.getSequnceNum(),-1,result,StringUtil.getStackTrace(e));
								logger.error("[渠道用户登陆] [渠道："+channel+"] [FAILED] [用户名不存在] [" + req.getUsername() + "] [" + req.getServer() + "] [cost:" + (System.currentTimeMillis() - startTime) + "ms]",e);
								return res;
								
							} catch (PasswordWrongException e) {
								e.printStackTrace();
								//密码错误
								result = 1;
								CHANNEL_PASSPORT_LOGIN_RES res = new CHANNEL_PASSPORT_LOGIN_RES(req.getSequnceNum(),-1,result,StringUtil.getStackTrace(e));
								logger.error("[渠道用户登陆] [渠道："+channel+"] [FAILED] [密码错误] [" + req.getUsername() + "] [" + req.getServer() + "] [******] [cost:" + (System.currentTimeMillis() - startTime) + "ms]",e);
								return res;
							} catch (UserOnlineException e) {
								e.printStackTrace();
								//帐号正在被使用
								result = 3;
								CHANNEL_PASSPORT_LOGIN_RES res = new CHANNEL_PASSPORT_LOGIN_RES(req.getSequnceNum(),-1,result,StringUtil.getStackTrace(e));
								logger.error("[渠道用户登陆] [渠道："+channel+"] [FAILED] [账号正在被使用] [" + req.getUsername() + "] [" + req.getServer() + "] [cost:" + (System.currentTimeMillis() - startTime) + "ms]",e);
								return null;
							} catch (PassportPausedException e) {
								e.printStackTrace();
								//用户暂停
								result = 6;
								CHANNEL_PASSPORT_LOGIN_RES res = new CHANNEL_PASSPORT_LOGIN_RES(req.getSequnceNum(),-1,result,StringUtil.getStackTrace(e));
								logger.error("[渠道用户登陆] [渠道："+channel+"] [FAILED] [用户暂停] [" + req.getUsername() + "] [" + req.getServer() + "] [cost:" + (System.currentTimeMillis() - startTime) + "ms]",e);
								return res;
							} catch (Throwable e) {
								e.printStackTrace();
								//未知错误
								result = 6;
								CHANNEL_PASSPORT_LOGIN_RES res = new CHANNEL_PASSPORT_LOGIN_RES(req.getSequnceNum(),-1,result, translate.text_1676);
								logger.error("[渠道用户登陆] [渠道："+channel+"] [FAILED] [未知错误(30)] [" + req.getUsername() + "] [" + req.getServer() + "] [cost:" + (System.currentTimeMillis() - startTime) + "ms]",e);
								return res;
							}
						}
						else
						{	
							//帐号与当乐帐号冲突
							result = 3;
							CHANNEL_PASSPORT_LOGIN_RES res = new CHANNEL_PASSPORT_LOGIN_RES(req.getSequnceNum(),-1,result,r);
							logger.warn("[渠道用户登陆]"+" [FAILED] [当乐帐号与游戏帐号冲突] [渠道："+channel+"] [返回结果："+r+"] [" + req.getUsername() + "] [" + req.getServer() + "] [cost:" + (System.currentTimeMillis() - startTime) + "ms]");
							return res;
						}
						
					}
					else
					{
						try {
							//创建用户，通行证
							passport = new Passport();
							passport.setUsername(username);
							passport.setPasswd(passwd);
							passport.setEmail("");
							
							Channel ch = ChannelManager.getInstance().getChannel(channel);
							ChannelItem ci = ChannelItemManager.getInstance().getChannelItem(channelitem);
							if(ch != null && ci != null)
							{
								passport.setChannel(ch.getId());
								passport.setChannelkey(ch.getKey());
								passport.setChannelname(ch.getName());
								passport.setChannelitem(ci.getId());
								passport.setChanneItemKey(ci.getKey());;
								passport.setChannelitemname(ci.getName());
							}
							else
							{
								ch = ChannelManager.getInstance().getChannel("UNKNOWN");
								ci = ChannelItemManager.getInstance().getChannelItem("UNKNOWN");
								logger.error("[创建通行证] [警告:未知渠道信息:{"+channel+"}] [使用默认渠道] [渠道key:"+channel+"] [子渠道key:"+channelitem+"] [cost:"+(System.currentTimeMillis()-startTime)+"ms]");
							}

							passport = this.passportManager.createPassport(passport);
							ChannelManager cm = ChannelManager.getInstance();
							ChannelItemManager cim = ChannelItemManager.getInstance();
							Channel ochannel = cm.getChannel(channel);
							ChannelItem ochannelitem = cim.getChannelItem(channelitem);
							PassportRegisterFlow flow = new PassportRegisterFlow();
							flow.setChannel(ochannel.getKey());
							flow.setChannelname(ochannel.getName());
							flow.setChannelitem(ochannelitem.getKey());
							flow.setChannelitemname(ochannelitem.getName());
							flow.setQuickreg(false);
							flow.setTime(System.currentTimeMillis());
							flow.setUsername(username);
							StatClientService.getInstance().sendPassportRegisterFlow(game, flow);
							Game oGame = GameManager.getInstance().getGame(game);
							if(oGame != null){
								GameAccount account = new GameAccount();
								account.setBalance(0.0f);
								account.setGame(oGame.getId());
								account.setPassport(passport.getId());
								account.setLastupdatetime(new Date());
								GameAccountManager.getInstance().createGameAccount(account);
							}
							
							logger.info("[创建当乐通行证(登陆)]"+" [SUCC] [" + username+"] [******] [] [] [] [] [] [" + channel + "] [" + channelitem +"] [cost:"+(System.currentTimeMillis()-startTime)+"ms]");
							CHANNEL_PASSPORT_LOGIN_RES res = new CHANNEL_PASSPORT_LOGIN_RES(req.getSequnceNum(),passport.getId(),result,"");
							return res;
						}
						catch(UsernameAlreadyExistsException e)
						{
							e.printStackTrace();
							logger.info("[创建当乐通行证(登陆)]"+" [FAILED：不可能发生] [" + username+"] [******] [] [] [] [] [] [" + channel + "] [" + channelitem +"] [cost:"+(System.currentTimeMillis()-startTime)+"ms]");
							return null;
						}
					}
				
				}
				else
				{
					try {
						Passport passport = passportManager.login(username, passwd);

						CHANNEL_PASSPORT_LOGIN_RES res = new CHANNEL_PASSPORT_LOGIN_RES(req.getSequnceNum(),passport.getId(),result,"");
						if(logger.isInfoEnabled())
						{
							logger.info("[渠道用户登陆] [渠道："+channel+"] [SUCC] [" + req.getUsername() + "] [" + req.getServer()+ "] [cost:"+(System.currentTimeMillis()-startTime)+"ms]");
						}
						return res;
						
					} catch (UsernameNotExistsException e) {
						e.printStackTrace();
						//用户名不存在
						result = 2;
						CHANNEL_PASSPORT_LOGIN_RES res = new CHANNEL_PASSPORT_LOGIN_RES(req.getSequnceNum(),-1,result,StringUtil.getStackTrace(e));
						logger.error("[渠道用户登陆] [渠道："+channel+"] [FAILED] [用户名不存在] [" + req.getUsername() + "] [" + req.getServer() + "] [cost:" + (System.currentTimeMillis() - startTime) + "ms]",e);
						return res;
						
					} catch (PasswordWrongException e) {
						e.printStackTrace();
						//密码错误
						result = 1;
						CHANNEL_PASSPORT_LOGIN_RES res = new CHANNEL_PASSPORT_LOGIN_RES(req.getSequnceNum(),-1,result,StringUtil.getStackTrace(e));
						logger.error("[渠道用户登陆] [渠道："+channel+"] [FAILED] [密码错误] [" + req.getUsername() + "] [" + req.getServer() + "] [******] [cost:" + (System.currentTimeMillis() - startTime) + "ms]",e);
						return res;
					} catch (UserOnlineException e) {
						e.printStackTrace();
						//帐号正在被使用
						result = 3;
						CHANNEL_PASSPORT_LOGIN_RES res = new CHANNEL_PASSPORT_LOGIN_RES(req.getSequnceNum(),-1,result,StringUtil.getStackTrace(e));
						logger.error("[渠道用户登陆] [渠道："+channel+"] [FAILED] [账号正在被使用] [" + req.getUsername() + "] [" + req.getServer() + "] [cost:" + (System.currentTimeMillis() - startTime) + "ms]",e);
						return null;
					} catch (PassportPausedException e) {
						e.printStackTrace();
						//用户暂停
						result = 6;
						CHANNEL_PASSPORT_LOGIN_RES res = new CHANNEL_PASSPORT_LOGIN_RES(req.getSequnceNum(),-1,result,StringUtil.getStackTrace(e));
						logger.error("[渠道用户登陆] [渠道："+channel+"] [FAILED] [用户暂停] [" + req.getUsername() + "] [" + req.getServer() + "] [cost:" + (System.currentTimeMillis() - startTime) + "ms]",e);
						return res;
					} catch (Throwable e) {
						e.printStackTrace();
						//未知错误
						result = 6;
						CHANNEL_PASSPORT_LOGIN_RES res = new CHANNEL_PASSPORT_LOGIN_RES(req.getSequnceNum(),-1,result,translate.text_1676);
						logger.error("[渠道用户登陆] [渠道："+channel+"] [FAILED] [未知错误(30)] [" + req.getUsername() + "] [" + req.getServer() + "] [cost:" + (System.currentTimeMillis() - startTime) + "ms]",e);
						return res;
					}
					
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
		
	}

}
