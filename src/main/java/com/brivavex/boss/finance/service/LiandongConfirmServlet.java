/*
 * Handles the payment platform's second-confirmation callback: it rebuilds the signed text from
 * the request fields, compares its hash with sign, then checks that the user and game named in
 * goodsInf exist. Accepted requests are queued in confirmList as
 * "game#user#mobileId#called#msgCon" for a consumer that takes them with popFromList. The reply
 * body is only a code, 0000 when queued and 0002 otherwise.
 */
package com.brivavex.boss.finance.service;

import com.brivavex.boss.authorize.model.Passport;
import com.brivavex.boss.authorize.service.PassportManager;
import com.brivavex.boss.game.model.Game;
import com.brivavex.boss.game.service.GameManager;
import com.brivavex.tools.text.ParamUtils;
import com.brivavex.tools.text.StringUtil;

import java.io.IOException;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;

/**
 * 二次确认请求通知
 *
 */
public class LiandongConfirmServlet  extends HttpServlet {

	/**
	 * Logs under the SavingManager category name rather than this class's own.
	 */
	public static Logger log = Logger.getLogger("com.brivavex.boss.finance.service.SavingManager");
	
	public List<String> confirmList = Collections.synchronizedList(new LinkedList<String>());
	
	

	protected void service(HttpServletRequest req, HttpServletResponse res) throws ServletException, IOException {
		
		String privateKey = LiandongSavingManager.getInstance().getPrivateKey();
		
		/*
		 * 参数内容解释	
		merId		商户号
		goodsId		商品号
		goodsInf	商品信息，“#”之后为“用户名@游戏名”
		mobileId	电话号码
		called		唯一订单号
		msgCon		短信验证码的计算码
		sign		MD5(merId=***&goodsId=***&goodsInf=***&mobileId=***&called ***&msgCon= ***&mKey=安全长度最少为8位的一串字符)
		*/
		
		String mid = ParamUtils.getParameter(req, "merId", "");
		String goodsId = ParamUtils.getParameter(req, "goodsId", "");
		String goodsInf = ParamUtils.getParameter(req, "goodsInf", "");
		String mobileId = ParamUtils.getParameter(req, "mobileId", "");
		String called = ParamUtils.getParameter(req, "called", "");
		String msgCon = ParamUtils.getParameter(req, "msgCon", "");
		String sign = ParamUtils.getParameter(req, "sign", "");
		
		
		// Field order and names must match what the platform hashed; any change makes every
		// signature comparison fail.
		String content = "merId="+mid +"&goodsId="+goodsId+"&goodsInf="+goodsInf+"&mobileId="+mobileId+"&called="+called+"&msgCon="+msgCon;
		
		String returnContent = "";
		
		if(!sign.equals(sign(content,privateKey))){
			//签名错误,不接受
			log.error("[收到二次确认请求] [签名不符，放弃] ["+content+"] [remote:"+sign+"]");
			returnContent = "0002";
			res.getWriter().write(returnContent);
			return;
		}else{
			//判断商品有效性
			String str[] = goodsInf.split("#")[1].split("@");
			String username = str[0];
			Passport passport = PassportManager.getInstance().getPassport(username);
			String gamename = str[1];
			Game game = GameManager.getInstance().getGame(gamename);
			if(passport == null){
				log.error("[收到二次确认请求] [用户不存在] [用户名:"+username+"] ["+content+"]");
				returnContent = "0002";
				res.getWriter().write(returnContent);
				return;
			}else if(game == null){
				log.error("[收到二次确认请求] [游戏不存在] [gamename:"+gamename+"] ["+content+"]");
				returnContent = "0002";
				res.getWriter().write(returnContent);
				return;
			}else{
				// For alice and mygame this gives "mygame#alice#<mobileId>#<called>#<msgCon>", so
				// consumers split on '#'.
				String data = gamename+"#"+username+"#"+mobileId+"#"+called+"#"+msgCon;

				//加到处理队列中
				addToList(data);
				returnContent = "0000";
				res.getWriter().write(returnContent);
			}
		}
	}

	public synchronized void addToList(String data){
		this.confirmList.add(data);
	}

	/**
	 * Removes the oldest entry; on an empty list remove(0) throws IndexOutOfBoundsException, so
	 * callers must check first.
	 */
	public synchronized String popFromList(){
		return confirmList.remove(0);
	}

	/**
	 * Hashes the content with the key appended directly after it.
	 */
	private String sign(String content,String privateKey){
		return StringUtil.hash(content+privateKey);
	}

	private String formatString(String text){
		if(text==null){
			return "";
		}
		return text;
	}
}
