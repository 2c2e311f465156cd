/*
 * Handles a payment-platform callback. It reads the callback parameters, looks up the order named
 * by eif, and rebuilds the signed string with the merchant key. It then compares the string's MD5
 * with verstring and settles only orders still pending (-1) as success or failure. Every found
 * order is saved through OrderFormManager. The reply "success" is written unless saving throws.
 */
package com.brivavex.boss.finance.service;

import com.brivavex.boss.finance.model.OrderForm;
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

/**
 * 当乐回调的servlet
 * 
 * 
 */
public class DangLeSavingBackServlet extends HttpServlet {

	private static final long serialVersionUID = 4050449812012426946L;
	/**
	 * Logs under the SavingManager category name rather than this class's name.
	 */
	protected static final Log log = LogFactory.getLog("com.brivavex.boss.finance.service.SavingManager");

	@Override
	protected void service(HttpServletRequest req, HttpServletResponse res) throws ServletException, IOException {
		req.setCharacterEncoding("utf-8");
		
		String result = req.getParameter("result");
		String orderid = req.getParameter("orderid");
		String amount = req.getParameter("amount");
		String mid = req.getParameter("mid");
		String gid = req.getParameter("gid");
		String sid = req.getParameter("sid");
		String uif = req.getParameter("uif");
		String utp = req.getParameter("utp");
		String eif = req.getParameter("eif");
		String pcid = req.getParameter("pcid");
		String cardno = req.getParameter("cardno");
		String timestamp = req.getParameter("timestamp");
		String errorcode = req.getParameter("errorcode");
		String remark = req.getParameter("remark");
		String verstring = req.getParameter("verstring");
		
		OrderFormManager fmanager = OrderFormManager.getInstance();
		OrderForm order = fmanager.getOrderForm(eif);
		if(order != null){
			
			
			// Fields are joined in this fixed order with the merchant key last; remark and
			// verstring are left out, and an absent parameter adds the text "null".
			String s = 
				"result="+result+
				"&orderid="+orderid+
				"&amount="+amount+
				"&mid="+mid+
				"&gid="+gid+
				"&sid="+sid+
				"&uif="+uif+
				"&utp="+utp+
				"&eif="+eif+
				"&pcid="+pcid+
				"&cardno="+cardno+
				"&timestamp="+timestamp+
				"&errorcode="+errorcode+
				"&merchantkey="+DangLeSavingManager.MERCHANT_KEY;
			
			// Lowercased hex, so verstring matches only if it is lowercase too.
			String md5 = MD5.MD5Encode(s).toLowerCase();
			
			// The game is looked up before the signature is checked, so an order whose game is
			// missing is marked failed even when the MD5 would not match.
			Game game = GameManager.getInstance().getGame(order.getGame().longValue());
			
			if(game != null){
				// On a mismatch the order is left unchanged but still saved below.
				if(md5.equals(verstring)){
					// 只处理未发送(-1)的订单
					if(order.getResult() != null && order.getResult().intValue() == -1L){
						if(result.equals("1")){
							//成功
							int realAmount = Math.round(Float.parseFloat(amount)*100);
							// Amounts are compared in cents: amount "12.34" becomes 1234, and an
							// order with paymoney 1200 takes the mismatch branch.
							if(order.getPaymoney().intValue() != realAmount){
								long oldValue = order.getPaymoney();
								order.setResultdesp(translate.text_1531+order.getPaymoney()+translate.text_1604+realAmount+translate.text_1546+realAmount+translate.text_147);
								// The order keeps the amount actually paid, not the amount
								// requested.
								order.setPaymoney((long) realAmount);
								
								
								log.warn("[充值返回] [当乐] [成功，但金额与原订单不符] [原金额："+oldValue+"] [现金额："+order.getPaymoney()+"] [orderid："+orderid+"] [订单号："+order.getOrderid()+"] [用户名："+uif+"] [卡号："+cardno+"] [信息："+errorcode+"] [备注："+remark+"] [游戏："+game.getName()+"]");		
							}else{
								order.setResultdesp(translate.text_1533);
							}
							order.setResult(OrderForm.RESULT_SUCC);
							order.setExchangestatus(OrderForm.EXCHANGE_STATUS_BACKSUCC);
							order.setResponsetime(new Date());
							log.warn("[充值返回] [当乐] [成功] [orderid："+orderid+"] [订单号："+order.getOrderid()+"] [用户名："+uif+"] [卡号："+cardno+"] [信息："+errorcode+"] [备注："+remark+"] [游戏："+game.getName()+"]");
						}else{
							//失败
							order.setResult(OrderForm.RESULT_FAILED);
							order.setExchangestatus(OrderForm.EXCHANGE_STATUS_BACKFAILED);
							order.setResponsetime(new Date());
							order.setExchangedesp(remark);
							log.warn("[充值返回] [当乐] [充值失败] [result："+result+"] [orderid："+orderid+"] [订单号："+order.getOrderid()+"] [用户名："+uif+"] [卡号："+cardno+"] [信息："+errorcode+"] [备注："+remark+"] [游戏："+game.getName()+"]");
						}
						// Set on both success and failure, so remark is kept as the response text
						// either way.
						order.setResponsedesp(remark);
					}else{
						log.warn("[充值返回] [当乐] [订单已被处理] [orderid："+orderid+"] [订单号："+order.getOrderid()+"] [用户名："+uif+"] [卡号："+cardno+"] [游戏："+game.getName()+"]");
					}
				}else{
					log.warn("[充值返回] [当乐] [MD5校验失败] [orderid："+orderid+"] [用户名："+uif+"] [卡号："+cardno+"] [游戏："+game.getName()+"] [原MD5："+verstring+"] [新MD5："+md5+"]");
				}
			}else{
				// A missing game counts as a failed exchange, without any signature check.
				order.setResult(OrderForm.RESULT_FAILED);
				order.setExchangestatus(OrderForm.EXCHANGE_STATUS_BACKFAILED);
				order.setResponsetime(new Date());
				order.setExchangedesp(translate.text_6119);
				log.warn("[充值返回] [当乐] [找不到对应游戏] [orderid："+orderid+"] [用户名："+uif+"] [卡号："+cardno+"] [订单号："+eif+"] [游戏ID："+order.getGame()+"]");
			}
			
			
			try {
				// Saves the order on every path that found it, including the ones that left it
				// unchanged.
				OrderFormManager.getInstance().updateOrderForm(order);
			} catch (Exception e) {
				e.printStackTrace();
				log.error("[充值返回] [当乐] [异常:更新订单异常] [订单:"+order.getOrderid()+"] [PASSPORT:"+order.getPassport()+"] [游戏:"+(game != null ? game.getName() : order.getGame())+"] [结果:-----] [-----]",e);
				// Returning here skips the "success" reply, so the caller sees no acknowledgement
				// when saving fails.
				return;
			}
			
			
			
			
		}else{
			log.warn("[充值返回] [当乐] [找不到订单] [orderid："+orderid+"] [用户名："+uif+"] [卡号："+cardno+"] [订单号："+eif+"]");
		}
		
		// Also sent when no order was found or the MD5 check failed.
		res.getWriter().write("success");
	}
}
