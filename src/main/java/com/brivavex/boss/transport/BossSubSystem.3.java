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
import com.brivavex.boss.message.RENREN_USER_LOGIN_REQ;
import com.brivavex.boss.message.RENREN_USER_LOGIN_RES;
import com.brivavex.boss.renren.RenRenLoginServlet;
import com.brivavex.language.translate;
import com.brivavex.stat.client.StatClientService;
import com.brivavex.stat.model.PassportRegisterFlow;
import com.brivavex.tools.servlet.HttpUtils;
import com.brivavex.tools.text.StringUtil;
import java.net.URL;
import java.util.Date;
import java.util.HashMap;

import net.sf.json.JSONObject;

import org.apache.log4j.Logger;

public class BossSubSystem implements GameSubSystem {

	static Logger logger = Logger.getLogger(BossSubSystem.class);

	private PassportManager passportManager;

	/**
	 * Renren login: checks the access token with the Renren REST service, finds or
	 * creates the matching passport and game account, and builds the login response.
	 */
	private RENREN_USER_LOGIN_RES doRenrenLogin(RENREN_USER_LOGIN_REQ req) {
		long now = System.currentTimeMillis();
		String accessToken = req.getAccessToken();
		String channelstr = req.getChannel();
		String game = req.getGame();
		String server = req.getServer();
		String res = "", urlS = "", channel = "", channelitem = "";
		if (channelstr.length() > 0 && channelstr.indexOf("_") != -1) {
			channel = channelstr.split("_")[0];
			channelitem = channelstr;
		} else if (channelstr.length() > 0) {
			channel = channelstr;
		}
		String tmp = "";
		try {
			byte result = 0;
			String method = "users.getLoggedInUser";
			String v = "1.0";
			String format = "JSON";
			tmp = "access_token=" + accessToken + "format=" + format + "method=" + method + "v=" + v + RenRenLoginServlet.SECRET_KEY;
			String sig = StringUtil.hash(tmp);
			urlS = "http://api.renren.com/restserver.do?method=" + method + "&" + "v=" + v + "&" + "access_token=" + accessToken + "&" + "format=" + format + "&" + "sig=" + sig;
			URL url = new URL(urlS);
			byte[] bs = HttpUtils.webPost(url, new byte[0], new HashMap<String, String>(), 5000, 5000);
			res = new String(bs);
			JSONObject jo = JSONObject.fromObject(res);
			String uid = jo.getString("uid");
			logger.warn("[人人登录] [取得uid：" + uid + "] [回复：" + res + "] [accessToken：" + accessToken + "] [游戏：" + game + "] [服务器：" + server + "] [渠道：" + channel + "] [耗时：" + (System.currentTimeMillis() - now) + "]");
			Passport pp = passportManager.getPassport(uid);
			String pwd = uid + RenRenLoginServlet.APP_ID;
			if (pp != null) {
				String hpwd = StringUtil.hash(pwd);
				if (hpwd.equals(pp.getPasswd())) {
					try {
						pp = passportManager.login(uid, pwd);
						RENREN_USER_LOGIN_RES rulr = new RENREN_USER_LOGIN_RES(req.getSequnceNum(), pp.getId(), result, "", pwd);
						if (logger.isInfoEnabled()) {
							logger.info("[人人登录] [渠道：" + channel + "] [SUCC] [accessToken：" + accessToken + "] [游戏：" + game + "] [服务器：" + server + "] [渠道：" + channel + "] [耗时：" + (System.currentTimeMillis() - now) + "]");
						}
						return rulr;
					} catch (UsernameNotExistsException e) {
						e.printStackTrace();
						result = 2;
						RENREN_USER_LOGIN_RES rulr = new RENREN_USER_LOGIN_RES(req.getSequnceNum(), -1, result, StringUtil.getStackTrace(e), pwd);
						logger.error("[人人登录] [渠道：" + channel + "] [FAILED] [用户名不存在] [accessToken：" + accessToken + "] [游戏：" + game + "] [服务器：" + server + "] [渠道：" + channel + "] [耗时：" + (System.currentTimeMillis() - now) + "]", e);
						return rulr;
					} catch (PasswordWrongException e) {
						e.printStackTrace();
						result = 1;
						RENREN_USER_LOGIN_RES rulr = new RENREN_USER_LOGIN_RES(req.getSequnceNum(), -1, result, StringUtil.getStackTrace(e), pwd);
						logger.error("[人人登录] [渠道：" + channel + "] [FAILED] [密码错误] [accessToken：" + accessToken + "] [游戏：" + game + "] [服务器：" + server + "] [渠道：" + channel + "] [耗时：" + (System.currentTimeMillis() - now) + "]", e);
						return rulr;
					} catch (UserOnlineException e) {
						e.printStackTrace();
						result = 3;
						RENREN_USER_LOGIN_RES rulr = new RENREN_USER_LOGIN_RES(req.getSequnceNum(), -1, result, StringUtil.getStackTrace(e), pwd);
						logger.error("[人人登录] [渠道：" + channel + "] [FAILED] [账号正在被使用] [accessToken：" + accessToken + "] [游戏：" + game + "] [服务器：" + server + "] [渠道：" + channel + "] [耗时：" + (System.currentTimeMillis() - now) + "]", e);
						return rulr;
					} catch (PassportPausedException e) {
						e.printStackTrace();
						result = 6;
						RENREN_USER_LOGIN_RES rulr = new RENREN_USER_LOGIN_RES(req.getSequnceNum(), -1, result, StringUtil.getStackTrace(e), pwd);
						logger.error("[人人登录] [渠道：" + channel + "] [FAILED] [用户暂停] [accessToken：" + accessToken + "] [游戏：" + game + "] [服务器：" + server + "] [渠道：" + channel + "] [耗时：" + (System.currentTimeMillis() - now) + "]", e);
						return rulr;
					} catch (Throwable e) {
						e.printStackTrace();
						result = 6;
						RENREN_USER_LOGIN_RES rulr = new RENREN_USER_LOGIN_RES(req.getSequnceNum(), -1, result, translate.text_1676, pwd);
						logger.error("[人人登录] [渠道：" + channel + "] [FAILED] [未知错误(30)] [accessToken：" + accessToken + "] [游戏：" + game + "] [服务器：" + server + "] [渠道：" + channel + "] [耗时：" + (System.currentTimeMillis() - now) + "]", e);
						return rulr;
					}
				} else {
					result = 3;
					RENREN_USER_LOGIN_RES rulr = new RENREN_USER_LOGIN_RES(req.getSequnceNum(), -1, result, translate.text_1676, pwd);
					logger.warn("[人人登录] [FAILED] [人人帐号与游戏帐号冲突] [返回结果：" + res + "] [accessToken：" + accessToken + "] [游戏：" + game + "] [服务器：" + server + "] [渠道：" + channel + "] [耗时：" + (System.currentTimeMillis() - now) + "]");
					return rulr;
				}
			} else {
				// 帐号不存在
				// 快速创建通行证，注册服务
				// 并且给与指定游戏创建帐号
				{
					try {
						// 新增人人用户
						pp = new Passport();
						pp.setUsername(uid);
						pp.setPasswd(pwd);
						pp.setEmail("");

						Channel ch = ChannelManager.getInstance().getChannel(channel);
						ChannelItem ci = ChannelItemManager.getInstance().getChannelItem(channelitem);

						if (ch != null && ci != null) {
							pp.setChannel(ch.getId());
							pp.setChannelkey(ch.getKey());
							pp.setChannelname(ch.getName());
							pp.setChannelitem(ci.getId());
							pp.setChanneItemKey(ci.getKey());
							pp.setChannelitemname(ci.getName());
						} else {
							ch = ChannelManager.getInstance().getChannel("UNKNOWN");
							ci = ChannelItemManager.getInstance().getChannelItem("UNKNOWN");
							logger.error("[创建通行证] [警告:未知渠道信息:{" + channel + "}] [使用默认渠道] [渠道key:" + channel + "] [子渠道key:" + channelitem + "] [cost:" + (System.currentTimeMillis() - now) + "ms]");
						}

						pp = passportManager.createPassport(pp);

						ChannelManager cm = ChannelManager.getInstance();
						ChannelItemManager cim = ChannelItemManager.getInstance();

						Channel ochannel = cm.getChannel(channel);
						ChannelItem ochannelitem = cim.getChannelItem(channelitem);

						if (ochannel == null || ochannelitem == null) {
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
						flow.setUsername(uid);

						StatClientService.getInstance().sendPassportRegisterFlow(game, flow);

						Game oGame = GameManager.getInstance().getGame(game);
						if (oGame != null) {
							GameAccount account = new GameAccount();
							account.setBalance(0);
							account.setGame(oGame.getId());
							account.setPassport(pp.getId());
							account.setLastupdatetime(new Date());
							GameAccountManager.getInstance().createGameAccount(account);
						}
						logger.info("[创建人人通行证(登陆)] [SUCC] [" + uid + "] [] [] [] [] [] [] [" + channel + "] [" + channelitem + "] [cost:" + (System.currentTimeMillis() - now) + "ms]");
						RENREN_USER_LOGIN_RES rulr = new RENREN_USER_LOGIN_RES(req.getSequnceNum(), pp.getId(), result, "", pwd);
						return rulr;
					} catch (UsernameAlreadyExistsException e) {
						e.printStackTrace();
						logger.info("[创建人人通行证(登陆)] [FAILED：不可能发生] [" + uid + "] [] [] [] [] [] [] [" + channel + "] [" + channelitem + "] [cost:" + (System.currentTimeMillis() - now) + "ms]");
						return null;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			logger.error("[人人登录] [异常] [URL：" + urlS + "] [回复：" + res + "] [accessToken：" + accessToken + "] [游戏：" + game + "] [服务器：" + server + "] [渠道：" + channel + "] [" + e + "] [耗时：" + (System.currentTimeMillis() - now) + "]", e);
			return null;
		}
	}

}
