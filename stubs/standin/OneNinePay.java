/*
 * Stand-in for 19pay's card payment (19pay.payment.example), which OneNinePayManager submits cards to and which
 * answers the payment at once: it checks the merchant id and the MD5 signature and answers result=-1 for a bad
 * signature, result=1 with the amount paid (only when a test has called StandInServer.setPaid(true)), else result=0.
 */
package standin;

import java.io.IOException;
import java.util.Map;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

class OneNinePay implements HttpHandler {

	public void handle(HttpExchange ex) throws IOException {
		Map<String, String> p = StandInServer.params(ex);
		String sign = Merchant.md5(p.get("merId") + "|" + p.get("orderId") + "|" + p.get("amount") + "|" + p.get("cardAmt") + "|"
				+ p.get("cardType") + "|" + p.get("cardNo") + "|" + p.get("cardPwd") + "|" + Merchant.setting("onenine.privateKey"));
		String answer;
		if (!Merchant.setting("onenine.merId").equals(p.get("merId")) || !sign.equals(p.get("sign"))) {
			answer = "result=-1&msg=签名错误";
		} else if (StandInServer.isPaid()) {
			answer = "result=1&orderId=" + p.get("orderId") + "&amount=" + p.get("amount") + "&msg=支付成功";
		} else {
			answer = "result=0&orderId=" + p.get("orderId") + "&msg=卡号或密码错误";
		}
		StandInServer.reply(ex, 200, answer);
	}
}
