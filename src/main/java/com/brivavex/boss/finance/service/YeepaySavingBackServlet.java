/*
 * Handles a Yeepay payment notification and records its outcome on the matching order. The
 * thirteen response fields are read, with null turned into "", and an HMAC is recomputed over them
 * with the merchant private key. The result must equal the hmac parameter before any order is
 * touched. Only an order whose result is still null or -1 is updated: it is marked succeeded or
 * failed, then saved through updateOrderForm. Most paths answer "success". A failed update returns
 * without writing it.
 */
package com.brivavex.boss.finance.service;

import com.brivavex.boss.authorize.model.Passport;
import com.brivavex.boss.authorize.service.PassportManager;
import com.brivavex.boss.finance.model.OrderForm;
import com.brivavex.boss.finance.model.SavingMedium;
import com.brivavex.boss.finance.model.SavingPlatform;
import com.brivavex.boss.game.model.Game;
import com.brivavex.boss.game.service.GameManager;
import com.brivavex.language.translate;

import java.io.IOException;
import java.util.Date;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class YeepaySavingBackServlet extends HttpServlet {
	
	protected static final Log log = LogFactory.getLog("com.brivavex.boss.finance.service.SavingManager");
	
	@Override
	protected void service(HttpServletRequest req, HttpServletResponse res) throws ServletException, IOException {
		
		SavingPlatformManager savingPlatformManager = SavingPlatformManager.getInstance();
		SavingMediumManager savingMediumManager = SavingMediumManager.getInstance();
		
		String privateKey = YeepaySavingManager.getInstance().getPrivateKey();
		
		String r0_Cmd = formatString(req.getParameter("r0_Cmd"));
		String r1_Code = formatString(req.getParameter("r1_Code"));
		// Runs before the HMAC check. A missing r1_Code becomes "", and parseInt then throws out
		// of service.
		int payResult = Integer.parseInt(r1_Code);
		String p1_MerId =formatString( req.getParameter("p1_MerId"));
		String p2_Order = formatString(req.getParameter("p2_Order"));
		String orderId = p2_Order;
		String p3_Amt = formatString(req.getParameter("p3_Amt"));
		// Converts yuan to cents: "12.50" becomes 1250. Math.round absorbs float error such as
		// 12.499999.
		int payMoney = Math.round(Float.parseFloat(p3_Amt)*100);
		String p4_FrpId = formatString(req.getParameter("p4_FrpId"));
		String p5_CardNo = formatString(req.getParameter("p5_CardNo"));
		String p6_confirmAmount = formatString(req.getParameter("p6_confirmAmount"));
		String p7_realAmount = formatString(req.getParameter("p7_realAmount"));
		String p8_cardStatus = formatString(req.getParameter("p8_cardStatus"));
		String p9_MP = formatString(req.getParameter("p9_MP"));
		String pb_BalanceAmt = formatString(req.getParameter("pb_BalanceAmt"));
		String pc_BalanceAct = formatString(req.getParameter("pc_BalanceAct"));
		String hmac = formatString(req.getParameter("hmac"));
		
		// The field order must match the order Yeepay signs in. Reordering the array would make
		// every notification fail verification.
		String newHmac = YeepayDigestUtil.getHmac(new String[]{r0_Cmd, r1_Code, p1_MerId, p2_Order, p3_Amt, p4_FrpId, p5_CardNo,
				p6_confirmAmount, p7_realAmount, p8_cardStatus, p9_MP, pb_BalanceAmt, pc_BalanceAct}, privateKey);
		
	
		//验证hmac的值是否一致
		if (!hmac.equals(newHmac)) {
			// A mismatch is only logged. Execution still reaches the final write of "success".
			log.info("[充值返回] [MD5验证出错] [支付平台:易宝] [介质:----] [用户:----] [游戏:----] [支付结果:"+(payResult ==1 ? "成功":"失败")+"] "
					+ "[订单:"+orderId+"] [充值额:"+payMoney+"分]");
			
		} else {
			PassportManager pmanager = PassportManager.getInstance();
			GameManager gmanager = GameManager.getInstance(); 
			OrderFormManager fmanager = OrderFormManager.getInstance();
			OrderForm order = fmanager.getOrderForm(p2_Order);
			//如果订单没有找到，记录日志后输出success并返回
			if(order == null){
				log.info("[充值返回] [订单不存在] [支付平台:易宝] [介质:----] [用户:----] [游戏:----] [支付结果:"+(payResult ==1 ? "成功":"失败")+"] "
						+ "[订单:"+p2_Order+"] [充值额:"+payMoney+"分]");
				res.getWriter().write("success");
				return;
			}
			Passport passport = pmanager.getPassport(order.getPassport());
			Game game = gmanager.getGame(order.getGame());
			long mediumId = order.getSavingmedium();
			SavingMedium medium = savingMediumManager.getSavingMedium(mediumId);
			// Medium and platform are used only to fill log messages.
			SavingPlatform platform = savingPlatformManager.getSavingPlatform(medium.getPlatform());
			
			if (order != null) {
				
				//订单已经处理过，页面输出success，防止重复处理
				if ((order.getResult() != null) && (order.getResult().intValue() != -1)) {
					log.info("[充值返回] [错误的返回] [支付平台:"+platform.getName()+"] [介质:"+medium.getName()+"] [用户:"+passport.getUsername()+"] [游戏:"+game.getName()+"] [支付结果:"+ r1_Code+"] "
							+ "[订单金额:"+order.getPaymoney()+"分] [订单:"+p2_Order+"] [充值额:"+payMoney+"分]");
					res.getWriter().write("success");
					return ;
				}else{
					
					String content = req.getQueryString();
					// Built from the card status and its text in yeepayPayStatusDespMap. A status
					// missing from the map yields "status:null".
					String resultdesp = p8_cardStatus+":"+YeepaySavingManager.yeepayPayStatusDespMap.get(p8_cardStatus);
					try{
						if(payResult == 1){
							int realAmount = Math.round(Float.parseFloat(p3_Amt)*100);
							// The reported amount overrides the order's amount. An order of 5000
							// cents notified with "30.00" is saved with paymoney 3000.
							if(order.getPaymoney().intValue() != realAmount){
								order.setResultdesp(translate.text_1531+order.getPaymoney()+translate.text_1604+realAmount+
										translate.text_1546+realAmount+translate.text_147);
								order.setPaymoney((long)realAmount);
							}else{
								order.setResultdesp(translate.text_1533);
							}
							order.setResult(OrderForm.RESULT_SUCC);
							order.setExchangestatus(OrderForm.EXCHANGE_STATUS_BACKSUCC);
						}else{
							order.setResult(OrderForm.RESULT_FAILED);
							order.setExchangestatus(OrderForm.EXCHANGE_STATUS_BACKFAILED);
							// A failed payment is counted against the passport, and the user
							// receives a notice that includes the order id.
							PlatformSavingCenter.getInstance().addBadSaving(passport.getId());
							GameAccountManager.getInstance().addNotice(passport.getUsername(),translate.text_1465+order.getOrderid()+translate.text_1466);
						}
						// Applied after both branches, so the description saved is always this
						// card-status text.
						order.setResultdesp(resultdesp);
						order.setResponsedesp(content);
						order.setResponsetime(new Date());
						// If the save or any step above throws, the catch logs it, notifies the
						// user and returns without writing "success".
						fmanager.updateOrderForm(order);
					}catch(Exception ex){
						log.error("[充值返回] [更新订单发生异常,请手动进行兑换并更新订单] [支付平台:"+platform.getName()+"] [介质:"+medium.getName()+"] [用户:"+passport.getUsername()+"] [游戏:"+game.getName()+"] [支付结果:"+ (payResult ==1 ? "成功":"失败")+"] "
								+ "[订单:"+orderId+"] [订单金额:"+order.getPaymoney()+"分] [充值额:"+payMoney+"分]",ex);
						GameAccountManager.getInstance().addNotice(passport.getUsername(),translate.text_1465+order.getOrderid()+translate.text_1466);
						return;
					}
					log.info("[充值返回] [支付平台:"+platform.getName()+"] [介质:"+medium.getName()+"] [用户:"+passport.getUsername()+"] [游戏:"+game.getName()+"] [支付结果:"+ (payResult ==1 ? "成功":"失败")+"] "
							+ "["+resultdesp+"] [订单:"+orderId+"] [订单金额:"+order.getPaymoney()+"分] [充值额:"+payMoney+"分]");

				}
				
			}else{
				log.info("[充值返回] [订单找不到] [支付平台:----] [介质:----] [用户:----] [游戏:----] [支付结果:"+(payResult ==1 ? "成功":"失败")+"] "
						+ "[订单:"+orderId+"] [订单金额:"+order.getPaymoney()+"分] [充值额:"+payMoney+"分]");
			}
		}
		// Reached after a successful update or a failed HMAC check.
		res.getWriter().write("success");
	}


	/**
	 * Turns null into "" so the digest input and hmac.equals never see null.
	 */
	private String formatString(String text) {
		if(text == null){
			return "";
		}
		return text;
	}
}
