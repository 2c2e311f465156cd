/*
 * Handles an inbound SMS pushed over HTTP as a configuration document and routes it by its
 * content. The body's child elements are read into strings, with defaults where an element is
 * absent. Content starting with the fixed prefix plus a newline binds the sender's mobile to a
 * passport, then mails the game roles and may trigger a recommendation reward. The prefix plus '#'
 * resets that account's password and replies by MT. Any other content with a positive numeric
 * feeprice is stored as a charged MO through VasSavingManager; the rest is only logged.
 */
package com.brivavex.boss.finance.service;

import com.brivavex.boss.authorize.model.Passport;
import com.brivavex.boss.authorize.service.PassportManager;
import com.brivavex.boss.game.GameConstants;
import com.brivavex.boss.game.model.Game;
import com.brivavex.boss.game.model.GamePlayer;
import com.brivavex.boss.game.model.RecommendRelation;
import com.brivavex.boss.game.model.Server;
import com.brivavex.boss.game.service.GameManager;
import com.brivavex.boss.game.service.GamePlayerManager;
import com.brivavex.boss.game.service.RecommendRelationManager;
import com.brivavex.boss.game.service.RecommendRewardManager;
import com.brivavex.boss.game.service.ServerManager;
import com.brivavex.language.translate;
import com.brivavex.tools.configuration.Configuration;
import com.brivavex.tools.configuration.DefaultConfigurationBuilder;
import com.brivavex.tools.text.DateUtil;
import com.brivavex.tools.text.StringUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.Date;
import java.util.List;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 *
 * 增值短信上行数据接收，然后分配
 *
 */
public class VasSavingMOServlet extends HttpServlet {

	/**
	 * Public and static so VasSavingMRServlet writes its debug and error lines to the same log.
	 */
	public static final Log log = LogFactory.getLog(VasSavingMOServlet.class);
	
	/**
	 * Overrides service, so every HTTP method lands here; nothing is ever written to the response,
	 * on success or failure.
	 */
	protected void service(HttpServletRequest req, HttpServletResponse res)throws ServletException, IOException {
		try {
			
			//取得参数
			InputStream in = req.getInputStream();
			
			  // The whole request body must parse as one configuration document; a parse failure
			  // goes to the outer catch and the message is dropped.
			  Configuration conf = new DefaultConfigurationBuilder().build(in);

		      String msgid = conf.getChild("msgid").getValue("");
		      String linkid = conf.getChild("linkid").getValue("");
		      String spcode = conf.getChild("spcode").getValue("");
		      String spid = conf.getChild("spid").getValue("");
		      String toicp = conf.getChild("toicp").getValue("");
		      
		      //上行内容
		      String content = conf.getChild("content").getValue("");
		      String mobile = conf.getChild("mobile").getValue("13888888888");
		      // Defaults to "0" so a message without a price fails the positive-price test below
		      // and is only logged as another MO.
		      String feeprice = conf.getChild("feeprice").getValue("0");
		      String feecode = conf.getChild("feecode").getValue("");
		      String product = conf.getChild("product").getValue("");
		      String channel = conf.getChild("channel").getValue("");
		      
		      Date createTime = DateUtil.parseDate(conf.getChild("createDate").getValue(""), "yyyy-MM-dd HH:mm:ss");


		      //绑定手机号码的格式为A44000099\n[角色名称]\n[帐号]\n[密码]\n[服务器]\n[游戏]
		      //或A44000099\n[帐号]\n[密码]
		      log.debug("[短信上行] [" + mobile + "] [" + toicp + "] ["+ feeprice + "] [" + feecode + "] ["+linkid + "] ["+content + "]");
		      
		      // The prefix test is case-insensitive through toUpperCase, but the fields after it
		      // must be separated by "\n" alone.
		      if(content.toUpperCase().startsWith("A44000099\n")){
		    	  // String.split drops trailing empty strings, so "A44000099\nuser\npass\n" still
		    	  // gives three parts and is taken as an account-only binding.
		    	  String[] str = content.split("\n");
		    	  String playername = null;
		    	  String servername = null;
		    	  String gamename = null;
		    	  String username = null;
		    	  String password = null;
		    	  // Six or more parts mean the role form, and parts past index 5 are ignored.
		    	  // Exactly three means the account-only form. Two, four or five parts leave every
		    	  // field null and fall through to the final return.
		    	  if(str.length > 5){  
		    		  playername = str[1];
		    		  username = str[2];
		    		  password = str[3];
		    		  servername = str[4];
		    		  gamename = str[5];
		    	  } else if (str.length == 3){		    	  
		    		  username = str[1];
		    		  password = str[2];
		    	  }
		    	  // 日志中的上行内容不含密码
		    	  if(password != null){
		    		  // The password sits at index 3 in the role form and index 2 in the account
		    		  // form; it is masked before content is rebuilt, so every later log shows
		    		  // "******".
		    		  str[str.length > 5 ? 3 : 2] = "******";
		    		  content = String.join("\n", str);
		    	  }
		    	  
		    	  if(playername != null){
		    		 // 带角色信息的绑定
		    		 Passport passport = null;
		    		 try{
		    			 passport = PassportManager.getInstance().login(username,password);
		    			 // A failed login, a nonzero protecting value, or a mobile already equal
		    			 // to the sender all take this branch and are logged alike as a repeated
		    			 // binding.
		    			 if(passport == null || passport.getProtecting() != 0 || (passport.getMobile() != null && passport.getMobile().equals(mobile))){
		    				 log.warn("[绑定手机号码] [重复的绑定] [game:"+gamename+"] [server:"+servername+"] [player:"+playername+"] [user:"+username+"] [mobile:"+mobile+"] [content:"+content+"]");
					    	 return;
		    			 }
		    			 // The mobile is saved before the mail and reward steps, so a failure in
		    			 // those later steps leaves the binding in place.
		    			 passport.setMobile(mobile);
		    			 PassportManager.getInstance().updatePassport(passport);
		    			 log.warn("[绑定手机号码] [成功] [game:"+gamename+"] [server:"+servername+"] [player:"+playername+"] [user:"+passport.getUsername()+"] [mobile:"+mobile+"] [content:"+content+"]");
		    			 // The server is looked up by the name sent in the SMS; if none is found
		    			 // the binding stands and no mail is sent.
		    			 Server server = ServerManager.getInstance().getServer(servername);
		    			 if(server != null){
		    				 GameAccountManager.getInstance().addServerMail(server, playername, translate.text_1590, translate.text_1591+username+translate.text_1592+mobile+translate.text_1593);
		    			 }
		    			 //判断是否需要 发推荐奖励
		    			 if(passport.getRecid() != null ){
		    				 // The reward call is wrapped in its own try, so a missing game or a
		    				 // reward error is logged apart from the binding, which has already
		    				 // been saved.
		    				 try{
		    					 Game game = GameManager.getInstance().getGame(gamename);
		    					 RecommendRewardManager.getInstance().notifyCreatePlayerReward(game.getId(), passport.getId(), playername, passport.getRecid());
		    				 }catch(Exception eee){
		    					 eee.printStackTrace();
		    					 log.error("[绑定手机号码] [触发推荐奖励失败] [game:"+gamename+"] [server:"+servername+"] [player:"+playername+"] ["+content+"]",eee);

		    				 }
		    			 }
		    		 }catch(Exception e){
		    			 e.printStackTrace();
		    			 log.error("[绑定手机号码] [失败] [game:"+gamename+"] [server:"+servername+"] [player:"+playername+"] ["+content+"]",e);
		    		 }
		    		 return;
		    	  }
		    	  
		    	  if(username != null){
		    		// 只有帐号和密码的绑定
		    		  try{
		    			 Passport passport = PassportManager.getInstance().login(username,password);
			    		 if(passport == null || passport.getProtecting() != 0 || (passport.getMobile() != null && passport.getMobile().equals(mobile))){
			    			 log.warn("[绑定手机号码] [重复的绑定] [game:"+gamename+"] [server:"+servername+"] [player:"+playername+"] [user:"+username+"] [mobile:"+mobile+"] [content:"+content+"]");
						     return;
			    		 }
			    		 passport.setMobile(mobile);
		    			 PassportManager.getInstance().updatePassport(passport);
		    			 log.warn("[绑定手机号码] [成功] [user:"+passport.getUsername()+"] [mobile:"+mobile+"] [content:"+content+"]");

		    			 GamePlayerManager gmanager = GamePlayerManager.getInstance();
		    			 // The account-only form carries no game name, so the game comes from
		    			 // GameConstants, and every role the passport has in that game gets the
		    			 // mail.
		    			 Game game = GameManager.getInstance().getGame(GameConstants.getInstance().getGameName());
		    			 List<GamePlayer> glist = gmanager.getGamePlayers(game.getId().longValue(), passport.getId().longValue());
		    			 for(GamePlayer gp:glist){
		    				 Server server = ServerManager.getInstance().getServer(gp.getServer().longValue());
		    				 GameAccountManager.getInstance().addServerMail(server, gp.getPlayername(), translate.text_1590, translate.text_1591+username+translate.text_1592+mobile+translate.text_1593);		    				 
		    			 }
		    			 //判断是否需要 发推荐奖励
		    			 if(passport.getRecid() != null ){
		    				 try{
		    					 // With no role name in the SMS, the player name for the reward
		    					 // comes from the recommendation relation, and no reward is sent
		    					 // if the relation or that name is null.
		    					 RecommendRelation rec = RecommendRelationManager.getInstance().getRecommendRelation(passport.getRecid().longValue());
		    					 if(rec != null && rec.getBerecuserplayername() != null){
		    						 RecommendRewardManager.getInstance().notifyCreatePlayerReward(game.getId(), passport.getId(), rec.getBerecuserplayername(), passport.getRecid());
		    					 }
		    				 }catch(Exception eee){
		    					 eee.printStackTrace();
		    					 log.error("[绑定手机号码] [触发推荐奖励失败] [game:"+gamename+"] [server:"+servername+"] [" +content+"]",eee);
		    				 }
		    			 }
		    		 }catch(Exception e){
		    			 e.printStackTrace();
		    			 log.error("[绑定手机号码] [失败] [game:"+gamename+"] [server:"+servername+"] [player:"+playername+"] ["+content+"]",e);
		    		 }
		    		 return;
		    	  }
		    	  // Reached only by the prefix form with an unrecognised part count; such a
		    	  // message is neither bound nor stored.
		    	  return; 
		      } else if(content.toUpperCase().startsWith("A44000099#")) {
		    	  //重置密码，格式为A44000099#[帐号]
		    	  String username = content.split("#")[1];
		    	  Passport passport = PassportManager.getInstance().getPassport(username);
		    	  if(passport == null || passport.getProtecting() != 0){
		    		  log.warn("[重置密码] [失败:找不到用户] [user:"+username+"] [mobile:"+mobile+"]");
		    		  return;
		    	  }
		    	  String pmobile = passport.getMobile();
		    	  // When no mobile is registered, or it differs from the sender, the sender gets a
		    	  // notice MT (last flag true) and the password is left unchanged.
		    	  if(pmobile == null || !pmobile.equals(mobile)){
		    		   VasSavingManager.getInstance().sendMT(mobile, spid, spcode, product, channel,toicp,translate.text_1594+username+translate.text_1597, feecode, feeprice, linkid, true);
		    		   log.warn("[重置密码] [警告:用户的手机与重置手机号码不符] [user:"+username+"] [momobile:"+mobile+"] [regmobile:"+pmobile+"]");
		    		  return;
		    	  }
		    	  // The new password is six random digits; it is saved first and then sent in
		    	  // clear in the reply MT.
		    	  String pass = StringUtil.randomIntegerString(6);
		    	  PassportManager.getInstance().changeUserPassword(passport.getId(), pass);
		    	  log.warn("[重置密码] [成功] [user:"+username+"] [mobile:"+mobile+"]");
				  VasSavingManager.getInstance().sendMT(mobile, spid, spcode, product, channel,toicp,translate.text_1594+username+translate.text_1595+pass+translate.text_1596, feecode, feeprice, linkid, false);
		    	  return;
		      }
		      
		      // Only an all-digit price is parsed, so "-5", "1.0" or an empty string are logged as
		      // other MOs. Digits too large for an int throw here and end in the outer catch.
		      if(feeprice.matches("\\d+")){
		    	  int price = Integer.parseInt(feeprice);
		    	  if(price > 0){
		    	
		    	      //保存上行消息到数据库
		    	      SavingSMSMO mo = new SavingSMSMO();
		    	      mo.setContent(content);
		    	      mo.setCreateDate(createTime);
		    	      mo.setFeecode(feecode);
		    	      mo.setFeeprice(feeprice);
		    	      mo.setLinkid(linkid);
		    	      mo.setMobile(mobile);
		    	      mo.setMsgId(msgid);
		    	      mo.setSpcode(spcode);
		    	      mo.setSpid(spid);
		    	      mo.setToicp(toicp);
		    	      mo.setProduct(product);
		    	      mo.setChannel(channel);
		
		    	      //处理上行计费的消息
		    	      VasSavingManager.getInstance().addMO(mo);
		    	      
		    	      // The check uses this class's log level, but the line is written to
		    	      // VasSavingManager's log.
		    	      if(log.isInfoEnabled()){
		    	    	  VasSavingManager.log.info("[用户上行] [计费上行] [mobile:"+mobile+"] [spid:"+spid+"] [spcode:"+spcode+"] [toicp:"+toicp+"] " +
		    	    	  		"[content:"+content+"] [feecode:"+feecode+"] [feeprice:"+feeprice+"] [linkid:"+linkid +"] ["+product+"] ["+channel+"]");
		    	      }
		  		}else{
			    	    log.info("[用户上行] [其他上行] [mobile:"+mobile+"] [spid:"+spid+"] [spcode:"+spcode+"] [toicp:"+toicp+"] " +
			    	    		"[content:"+content+"] [feecode:"+feecode+"] [feeprice:"+feeprice+"] [linkid:"+linkid +"] ["+product+"] ["+channel+"]");
		  		}
		  	}else{
		    	    log.info("[用户上行] [其他上行] [mobile:"+mobile+"] [spid:"+spid+"] [spcode:"+spcode+"] [toicp:"+toicp+"] " +
		    	    		"[content:"+content+"] [feecode:"+feecode+"] [feeprice:"+feeprice+"] [linkid:"+linkid +"] ["+product+"] ["+channel+"]");
		  	}

			
		}catch(Exception e){
			// Every failure is printed and logged here; the sender gets no error status.
			e.printStackTrace();
			log.error("[短信上行] [异常]",e);
			return;
		}
	}
	
}
