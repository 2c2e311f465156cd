/*
 * Credits points to a player when a points-reward callback arrives, and writes "success" as the
 * response text unless an exception is thrown. A request is accepted only if app_id equals
 * APPID_最游记 and the caller's remote address is in callbackAddresses. The player comes from the
 * "key" parameter and the game from translate.text_6131. The string adv_id#udid#bill is stored as
 * the flow description, so isSaved can match it against the player's successful flows and skip a
 * notice that was already credited.
 */
package com.brivavex.boss.finance.service;

import com.brivavex.boss.authorize.model.Passport;
import com.brivavex.boss.authorize.service.PassportManager;
import com.brivavex.boss.finance.model.GameAccount;
import com.brivavex.boss.game.model.AccountFlow;
import com.brivavex.boss.game.model.Game;
import com.brivavex.boss.game.service.AccountFlowManager;
import com.brivavex.boss.game.service.GameManager;
import com.brivavex.language.translate;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class WapSavingBackServlet extends HttpServlet {
	
	private static final long serialVersionUID = 5563005367179764675L;
	
	/**
	 * Uses the SavingManager logger name, the same one YeepaySavingBackServlet logs to.
	 */
	protected static final Log log = LogFactory.getLog("com.brivavex.boss.finance.service.SavingManager");
	
	public static final String APPID_最游记 = "YOUR_APP_ID";
	
	//万普通知的来源地址，别的地址的通知不收
	protected static List<String> callbackAddresses = Arrays.asList();
	
	/**
	 * Replaces the shared static list for every instance. Entries are not trimmed, so "a, b"
	 * stores " b", which never equals a remote address.
	 */
	public void setCallbackAddresses(String addresses) {
		callbackAddresses = Arrays.asList(addresses.split(","));
	}
	
	/**
	 * Synchronized so the isSaved check and the credit for one notice finish before another
	 * request is checked; a repeated notice then finds the flow written by the first.
	 */
	@Override
	protected synchronized void service(HttpServletRequest req, HttpServletResponse res) throws ServletException, IOException {
		
		String adv_id = req.getParameter("adv_id");
		String app_id = req.getParameter("app_id");
		String key = req.getParameter("key");
		String udid = req.getParameter("udid");
		String bill = req.getParameter("bill");
		String points = req.getParameter("points");
		try {
			if(app_id != null && app_id.equals(APPID_最游记) && callbackAddresses.contains(req.getRemoteAddr())){
				PassportManager pm = PassportManager.getInstance();
				Passport p = pm.getPassport(key);
				if(p != null){
					BillingCenter bc = BillingCenter.getInstance();
					Game game = GameManager.getInstance().getGame(translate.text_6131);
					// 同一通知(广告、设备、bill)只充值一次，重发的通知不再充值
					String notice = adv_id+"#"+udid+"#"+bill;
					// With adv_id=12, udid=abc and bill=9, the notice is "12#abc#9".
					if(game!=null && !isSaved(p, game, notice)){
						// Long.parseLong throws on a null or non-numeric points value. The catch
						// below handles it, and no "success" is written.
						bc.savingMoney(p, game, Long.parseLong(points),-1L,p.getChannelitemname(),notice);
						log.warn("[万普充值] [成功] [最游记] [APPID："+app_id+"] [adv_id："+adv_id+"] [用户："+key+"] " +
								"[udid："+udid+"] [bill："+bill+"] [points："+points+"]");
					}else{
						log.warn("[万普充值] [失败] ["+(game == null ? "游戏找不到" : "重复的通知")+"] [最游记] [APPID："+app_id+"] [adv_id："+adv_id+"] [用户："+key+"] " +
								"[udid："+udid+"] [bill："+bill+"] [points："+points+"]");
					}
				}else{
					log.warn("[万普充值] [失败] [找不到用户] [最游记] [APPID："+app_id+"] [adv_id："+adv_id+"] [用户："+key+"] " +
							"[udid："+udid+"] [bill："+bill+"] [points："+points+"]");
				}
			}else{
				log.warn("[万普充值] [失败] [非法APPID或来源] [来源："+req.getRemoteAddr()+"] [APPID："+app_id+"] [adv_id："+adv_id+"] [用户："+key+"] " +
						"[udid："+udid+"] [bill："+bill+"] [points："+points+"]");
			}
			// Written for every branch, rejections included; only an exception skips it.
			res.getWriter().write("success");
		} catch (Exception e) {
			e.printStackTrace();
			log.error("[万普充值] [异常] [APPID："+app_id+"] [adv_id："+adv_id+"] [用户："+key+"] " +
					"[udid："+udid+"] [bill："+bill+"] [points："+points+"] [" + e + "]",e);
		}
	
	}
	
	/**
	 * 该用户在该游戏中是否已有这次通知的充值流水
	 */
	private boolean isSaved(Passport p, Game game, String notice){
		// With no game account nothing can be saved yet. Otherwise the player's successful flows
		// are scanned linearly until one has a description equal to the notice.
		GameAccount account = GameAccountManager.getInstance().getGameAccount(p, game.getName());
		if(account != null){
			for(AccountFlow flow : AccountFlowManager.getInstance().getSuccAccountFlows(account.getId(), game.getName())){
				if(notice.equals(flow.getDescription())){
					return true;
				}
			}
		}
		return false;
	}
}
