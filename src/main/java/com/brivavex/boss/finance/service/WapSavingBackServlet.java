package com.brivavex.boss.finance.service;

import com.brivavex.boss.authorize.model.Passport;
import com.brivavex.boss.authorize.service.PassportManager;
import com.brivavex.boss.game.model.Game;
import com.brivavex.boss.game.service.GameManager;
import com.brivavex.language.translate;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class WapSavingBackServlet extends HttpServlet {
	
	private static final long serialVersionUID = 5563005367179764675L;
	
	protected static final Log log = LogFactory.getLog("com.brivavex.boss.finance.service.SavingManager");
	
	public static final String APPID_最游记 = "YOUR_APP_ID";
	
	@Override
	protected void service(HttpServletRequest req, HttpServletResponse res) throws ServletException, IOException {
		
		String adv_id = req.getParameter("adv_id");
		String app_id = req.getParameter("app_id");
		String key = req.getParameter("key");
		String udid = req.getParameter("udid");
		String bill = req.getParameter("bill");
		String points = req.getParameter("points");
		try {
			if(app_id != null && app_id.equals(APPID_最游记)){
				PassportManager pm = PassportManager.getInstance();
				Passport p = pm.getPassport(key);
				if(p != null){
					BillingCenter bc = BillingCenter.getInstance();
					Game game = GameManager.getInstance().getGame(translate.text_6131);
					if(game!=null){
						bc.savingMoney(p, game, Long.parseLong(points),-1L,p.getChannelitemname(),"");
						log.warn("[万普充值] [成功] [最游记] [APPID："+app_id+"] [adv_id："+adv_id+"] [用户："+key+"] " +
								"[udid："+udid+"] [bill："+bill+"] [points："+points+"]");
					}else{
						log.warn("[万普充值] [失败] [游戏找不到] [最游记] [APPID："+app_id+"] [adv_id："+adv_id+"] [用户："+key+"] " +
								"[udid："+udid+"] [bill："+bill+"] [points："+points+"]");
					}
				}else{
					log.warn("[万普充值] [失败] [找不到用户] [最游记] [APPID："+app_id+"] [adv_id："+adv_id+"] [用户："+key+"] " +
							"[udid："+udid+"] [bill："+bill+"] [points："+points+"]");
				}
			}else{
				log.warn("[万普充值] [失败] [非法APPID] [APPID："+app_id+"] [adv_id："+adv_id+"] [用户："+key+"] " +
						"[udid："+udid+"] [bill："+bill+"] [points："+points+"]");
			}
			req.getRemoteAddr();
			res.getWriter().write("success");
		} catch (Exception e) {
			e.printStackTrace();
			log.error("[万普充值] [异常] [APPID："+app_id+"] [adv_id："+adv_id+"] [用户："+key+"] " +
					"[udid："+udid+"] [bill："+bill+"] [points："+points+"] [" + e + "]",e);
		}
	
	}
}
