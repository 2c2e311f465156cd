/*
 * Handles the payment platform's result notification for an order. It rebuilds the signed text
 * from fourteen request fields in a fixed order and compares its hash with sign; on a match it
 * settles the order named by orderId, but only while its result is still unset. A retCode of 0000
 * with a known user records the paid amount and success; any other case records failure, and the
 * order is saved. Every reply, including rejections, is the pipe-joined merchant, goods, order and
 * date fields with a status and a signature, wrapped in a META tag.
 */
package com.brivavex.boss.finance.service;

import com.brivavex.boss.authorize.model.Passport;
import com.brivavex.boss.authorize.service.PassportManager;
import com.brivavex.boss.finance.model.OrderForm;
import com.brivavex.tools.text.ParamUtils;
import com.brivavex.tools.text.StringUtil;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;

public class LiandongPayResultServlet  extends HttpServlet {

	/**
	 * Shares the SavingManager log category with the confirmation servlet.
	 */
	public static Logger log = Logger.getLogger("com.brivavex.boss.finance.service.SavingManager");

	protected void service(HttpServletRequest req, HttpServletResponse res) throws ServletException, IOException {	
		
		String privateKey = LiandongSavingManager.getInstance().getPrivateKey();
		
		/*
		merId	是	String(15)	商户代码
		goodsId	是	String(16)	商品号
		orderId	是	String(23)	唯一订单号（商户号+时间戳+序列号）
		merDate	是	Date(8)	yyyyMMdd
		payDate	是	String(8)	支付时间（格式为月/日/小时/分钟 如：1206202730）
		amount	是	Number	总支付金额（单位：分）
		amtType	是	String(3)	支付方式 01为话费支付 02为余额支付 03为虚拟帐户支付 04为混合
		bankType	是	String(2)	02 为移动
		mobileId	是	String(20)	用户支付手机号码
		transType	是	String(2)	交易类型 ：01为消费 02为退货
		settleDate	是	String(8)	结算日期yyyyMMdd
		merPriv	否	String(40)	商品参数内容
		retCode	是	String(4)	0000成功 0002失败
		version	是	String(4)	文本格式 版本号为 3.0
		sign	是	String()	签名数据,详见签名规则第二章第一小节
		签名规则	
			Sign = MD5(merId=***&goodsId=***&orderId=***&merDate=***&payDate=***&amount=***&amtType=***&bankType=***& mobileId=***&transType=***&settleDate=***&merPriv=***&retCode=***& version=*** & mKey=安全长度最少为8位的一串字符)
		Ø 获取以上字段后前段页面显示给用户支付结果
		Ø 如果支付成功我们还要采取订单入库,将我们需要的字段存入数据库中，防止倒单现象等,商户返回信息为：

商户返回信息：
通用字段：商户号|商品号|商户订单号|日期|商户发送接收结果代码|商户发送接收结果描述信息|商户发送网关版本

		示例：HTTPRESPONSE.1234567890ABCDEFGHIJ|ITEMNO|SER42424DS323|20110830|0000|SUCCESS|3.0
		*/
		
		String mid = ParamUtils.getParameter(req, "merId", "");
		String goodsId = ParamUtils.getParameter(req, "goodsId", "");
		String orderId = ParamUtils.getParameter(req, "orderId", "");
		String merDate = ParamUtils.getParameter(req, "merDate", "");
		String payDate = ParamUtils.getParameter(req, "payDate", "");
		// Defaults to 0 when absent, and enters content as the parsed int.
		int amount = ParamUtils.getIntParameter(req, "amount", 0);
		String amtType = ParamUtils.getParameter(req, "amtType", "");
		String bankType = ParamUtils.getParameter(req, "bankType", "");
		String mobileId = ParamUtils.getParameter(req, "mobileId", "");
		String transType = ParamUtils.getParameter(req, "transType", "");
		String settleDate = ParamUtils.getParameter(req, "settleDate", "");
		String merPriv = ParamUtils.getParameter(req, "merPriv", "");
		String retCode = ParamUtils.getParameter(req, "retCode", "");
		String version = ParamUtils.getParameter(req, "version", "");
		String sign = ParamUtils.getParameter(req, "sign", "");
		
		// Must keep the platform's field order exactly, or every signature comparison fails.
		String content = "merId="+mid+"&goodsId="+goodsId+"&orderId="+orderId+"&merDate="+merDate+"&payDate="+payDate+"&amount="+amount+"&amtType="+amtType+"&bankType="+bankType
		+"&mobileId="+mobileId+"&transType="+transType+"&settleDate="+settleDate+"&merPriv="+merPriv+"&retCode="+retCode+"&version="+version;
		
		if(!sign.equals(sign(content,privateKey))){
			//签名错误,不接受
			log.error("[收到支付结果] [签名不符，放弃] ["+content+"] [remote:"+sign+"]");
			
			// A bad signature still gets a signed reply, with status 0002.
			writeAnswer(res, mid+"|"+goodsId+"|"+orderId+"|"+merDate+"|0002|下单失败|3.0", privateKey);
		}else{
			OrderFormManager om = OrderFormManager.getInstance();
			OrderForm order = om.getOrderForm(orderId);
			// 只处理未返回(-1)的订单，重发的结果不再处理
			if(order!=null && (order.getResult() == null || order.getResult() == -1)){
				Passport passport = PassportManager.getInstance().getPassport(order.getPassport());
				// An order whose passport no longer exists is marked failed whatever retCode says.
				if(passport == null){
					order.setResult(OrderForm.RESULT_FAILED);
					order.setExchangestatus(OrderForm.EXCHANGE_STATUS_BACKFAILED);
					
					log.error("[收到支付结果] [警告:无对应的用户] [订单号"+orderId+"] [用户id:"+order.getPassport()+"] [金额:"+order.getPaymoney()+"] [结果:"+retCode+"] ["+content+"]");
				}else{
					// Only the exact string "0000" counts as success; an absent retCode arrives as
					// "" and fails.
					if(retCode.equals("0000")){
						// Overwrites the order's paymoney with the amount the platform reports.
						order.setPaymoney((long)amount);
						order.setResult(OrderForm.RESULT_SUCC);
						order.setExchangestatus(OrderForm.EXCHANGE_STATUS_BACKSUCC);

						log.error("[收到支付结果] [充值成功] [订单号"+orderId+"] [用户:"+passport.getUsername()+"] [金额:"+order.getPaymoney()+"] ["+content+"]");
					}else{
						order.setResult(OrderForm.RESULT_FAILED);
						order.setExchangestatus(OrderForm.EXCHANGE_STATUS_BACKFAILED);

						log.error("[收到支付结果] [充值失败] [订单号"+orderId+"] [用户:"+passport.getUsername()+"] [金额:"+order.getPaymoney()+"] ["+content+"]");
					}
				}
				om.updateOrderForm(order);
			}
			
			// The status depends only on whether the order exists: a repeated notice for a settled
			// order still gets SUCCESS, and only an unknown orderId gets 0002.
			writeAnswer(res, mid+"|"+goodsId+"|"+orderId+"|"+merDate+(order!=null?"|0000|SUCCESS":"|0002|下单失败")+"|3.0", privateKey);
		}
	}

	/**
	 * 回复平台：签名的内容及其签名
	 */
	private void writeAnswer(HttpServletResponse res, String signContent, String privateKey) throws IOException {
		// Signs the pipe-joined text and appends the hash: "M|G|O|D|0000|SUCCESS|3.0" is sent as
		// CONTENT="M|G|O|D|0000|SUCCESS|3.0|<hash>".
		String returnSign = sign(signContent,privateKey);
		String returnContent = "<META NAME=\"MobilePayPlatform\" CONTENT =\""+signContent+"|"+returnSign+"\">";
		res.getWriter().write(returnContent);
	}

	/**
	 * Hashes the content with the key appended directly after it, as in the confirmation servlet.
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
