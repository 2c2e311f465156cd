/*
 * Handles a payment platform's result callback for an existing order. It hashes the request fields
 * joined with "|" together with SzfSavingManager's private key, and proceeds only if that hash
 * equals md5String. A matching order whose result is still unset or -1 gets its result, status,
 * paid amount and response recorded; callbacks for orders that already have a result are only
 * logged. The order id is written back as the response body, except when updating the order
 * throws.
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
import com.brivavex.tools.text.ParamUtils;
import com.brivavex.tools.text.StringUtil;

import java.io.IOException;
import java.util.Date;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class SzfSavingBackServlet extends HttpServlet{
	
    // 日志记录器
    protected static final Log log = LogFactory.getLog("com.brivavex.boss.finance.service.SavingManager");
	
	
	/**
	 * The three card-type constants are indexes into SZF_MEDIUM_NAME.
	 */
	public static final int SZF_CARD_SZX = 0;
	
	public static final int SZF_CARD_LT = 1;
	
	public static final int SZF_CARD_DX = 2;
	
	public static final String[] SZF_MEDIUM_NAME = {translate.text_1528,translate.text_1529,translate.text_1530};
	
	
	/**
	 * Out-of-range types, such as 3 or -1, make the array access throw, and the fallback text_1211
	 * is returned instead.
	 */
	public String getSzfMediumName(int type){
		try {
			return SZF_MEDIUM_NAME[type];
		}catch(Exception e) {
			return translate.text_1211;
		}
	}
	
	
	@Override
	protected void service(HttpServletRequest req, HttpServletResponse res)throws ServletException, IOException {
		
		long now = System.currentTimeMillis();
		SavingPlatformManager savingPlatformManager = SavingPlatformManager.getInstance();
		SavingMediumManager savingMediumManager = SavingMediumManager.getInstance();
		String privateKey = SzfSavingManager.getInstance().getPrivateKey();
		
		String version = ParamUtils.getParameter(req, "version", "");
		String merId = ParamUtils.getParameter(req, "merId", "");
		// cardMoney falls back to payMoney when the parameter is absent, so a callback without it
		// is treated as paid in full.
		int payMoney = ParamUtils.getIntParameter(req, "payMoney", 0);
		int cardMoney = ParamUtils.getIntParameter(req, "cardMoney", payMoney);
		String orderId = ParamUtils.getParameter(req, "orderId", "");
		int payResult = ParamUtils.getIntParameter(req, "payResult", 0);
		String privateField = ParamUtils.getParameter(req, "privateField", "");
		String payDetails = ParamUtils.getParameter(req, "payDetails", "");
		String md5String = ParamUtils.getParameter(req, "md5String", "");
		
		// The field order and separators must match the sender's exactly. For example, version
		// "1", merId "0000" and so on produce "1|0000|...|<privateKey>" before hashing. Integer
		// fields are hashed as parsed, so an unparseable value hashes as its default.
		String objMd5 = StringUtil.hash(version+ "|" + merId + "|" + payMoney + "|" + cardMoney + "|" + orderId + "|" + payResult+ "|" + privateField + "|" + payDetails + "|" + privateKey);

		if(objMd5.equals(md5String)){

			PassportManager pmanager = PassportManager.getInstance();
			GameManager gmanager = GameManager.getInstance();
			OrderFormManager fmanager = OrderFormManager.getInstance();
			
			OrderForm order = fmanager.getOrderForm(orderId);
			
			if(order != null) {
				Passport passport = pmanager.getPassport(order.getPassport());
				Game game = gmanager.getGame(order.getGame());
				long mediumId = order.getSavingmedium();
				SavingMedium medium = savingMediumManager.getSavingMedium(mediumId);
				SavingPlatform platform = savingPlatformManager.getSavingPlatform(medium.getPlatform());
				
				// Only unresolved orders are processed, so a repeated callback cannot change an
				// order that already has a result.
				if(order.getResult() == null || order.getResult() == -1) {
					String content = req.getQueryString();
					String resultdesp = payResult+":"+SzfSavingManager.getSzfResultDesp(String.valueOf(payResult));
					try{
						if(payResult == 1){
							
							// With paymoney 3000 and cardMoney 2000, the stored paymoney is
							// lowered to 2000 and the description notes both values.
							if(cardMoney != order.getPaymoney()){
								order.setResultdesp(translate.text_1531+order.getPaymoney()+translate.text_1540+cardMoney+translate.text_1546+cardMoney+translate.text_147);
								order.setPaymoney((long)cardMoney);
							} else {
								order.setResultdesp(translate.text_1533);
							}
							order.setResult(OrderForm.RESULT_SUCC);					
							order.setExchangestatus(OrderForm.EXCHANGE_STATUS_BACKSUCC);
							
						}else{
							
							order.setResult(OrderForm.RESULT_FAILED);
							order.setResultdesp(translate.text_768);
							order.setExchangestatus(OrderForm.EXCHANGE_STATUS_BACKFAILED);
							
							// A failed payment flags the passport, which SqageSavingManager checks
							// before accepting new card recharges, and notifies the user.
							PlatformSavingCenter.getInstance().addBadSaving(passport.getId());
							GameAccountManager.getInstance().addNotice(passport.getUsername(),translate.text_1465+order.getOrderid()+translate.text_1466);
						}							
						
						// Overwrites the description set in either branch above with the
						// platform's result code and its text.
						order.setResultdesp(resultdesp);
						// The raw query string is stored so the platform's exact reply stays on
						// the order.
						order.setResponsedesp(content);
						order.setResponsetime(new Date());
						
						fmanager.updateOrderForm(order);
						
					}catch(Exception e){
						log.error("[\u5145\u503c\u8fd4\u56de] [\u66f4\u65b0\u8ba2\u5355\u53d1\u751f\u5f02\u5e38,\u8bf7\u624b\u52a8\u8fdb\u884c\u5151\u6362\u5e76\u66f4\u65b0\u8ba2\u5355] [\u652f\u4ed8\u5e73\u53f0:"+platform.getName()+"] [\u4ecb\u8d28:"+medium.getName()+"] [\u7528\u6237:"+passport.getUsername()+"] [\u6e38\u620f:"+game.getName()+"] [\u652f\u4ed8\u7ed3\u679c:"+(payResult==1?"\u6210\u529f":"\u5931\u8d25")+"] [\u8ba2\u5355:"+orderId+"] [\u5145\u503c\u989d:"+payMoney+"\u5206] [\u5b9e\u9645\u6263\u6b3e:"+cardMoney+"\u5206]",e);
						// Returning here skips the response write below, so the platform receives
						// no order id for this callback.
						return;
					}
					
					log.info("[\u5145\u503c\u8fd4\u56de] [\u652f\u4ed8\u5e73\u53f0:"+platform.getName()+"] [\u4ecb\u8d28:"+medium.getName()+"] [\u7528\u6237:"+passport.getUsername()+"] [\u6e38\u620f:"+game.getName()+"] [\u652f\u4ed8\u7ed3\u679c:"+(payResult==1?"\u6210\u529f":"\u5931\u8d25")+"] ["+resultdesp+"] [\u8ba2\u5355:"+orderId+"] [\u5145\u503c\u989d:"+payMoney+"\u5206] [\u5b9e\u9645\u6263\u6b3e:"+cardMoney+"\u5206] ["+(System.currentTimeMillis()-now)+"]");
				}else{
					log.info("[\u5145\u503c\u8fd4\u56de] [\u9519\u8bef\u7684\u8fd4\u56de] [\u652f\u4ed8\u5e73\u53f0:"+platform.getName()+"] [\u4ecb\u8d28:"+medium.getName()+"] [\u7528\u6237:"+passport.getUsername()+"] [\u6e38\u620f:"+game.getName()+"] [\u652f\u4ed8\u7ed3\u679c:"+(payResult==1?"\u6210\u529f":"\u5931\u8d25")+"] [\u8ba2\u5355:"+orderId+"] [\u5145\u503c\u989d:"+payMoney+"\u5206] [\u5b9e\u9645\u6263\u6b3e:"+cardMoney+"\u5206]");
				}
			}else{
				log.info("[\u5145\u503c\u8fd4\u56de] [\u8ba2\u5355\u627e\u4e0d\u5230] [\u652f\u4ed8\u5e73\u53f0:----] [\u4ecb\u8d28:----] [\u7528\u6237:----] [\u6e38\u620f:----] [\u652f\u4ed8\u7ed3\u679c:"+(payResult==1?"\u6210\u529f":"\u5931\u8d25")+"] [\u8ba2\u5355:"+orderId+"] [\u5145\u503c\u989d:"+payMoney+"\u5206] [\u5b9e\u9645\u6263\u6b3e:"+cardMoney+"\u5206]");
			}
		}else{
			log.info("[\u5145\u503c\u8fd4\u56de] [MD5\u9a8c\u8bc1\u51fa\u9519] [\u652f\u4ed8\u5e73\u53f0:\u795e\u5dde\u4ed8] [\u4ecb\u8d28:----] [\u7528\u6237:----] [\u6e38\u620f:----] [\u652f\u4ed8\u7ed3\u679c:"+(payResult==1?"\u6210\u529f":"\u5931\u8d25")+"] [\u8ba2\u5355:"+orderId+"] [\u5145\u503c\u989d:"+payMoney+"\u5206] [\u5b9e\u9645\u6263\u6b3e:"+cardMoney+"\u5206]");
		}
		// Written whether or not the hash matched or the order was found.
		res.getWriter().write(orderId);
	}
	
	
}
