/*
 * Stand-in for 神州付's card payment (szf.payment.example), which SzfSavingManager submits cards to: it checks
 * the merchant id and the MD5 signature of the request and answers a code: 101 a bad signature, 200 the card is
 * accepted (only when a test has called StandInServer.setPaid(true)), 104 the card is refused.
 */
package standin;

import java.io.IOException;
import java.util.Map;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

class SzfPay implements HttpHandler {

	public void handle(HttpExchange ex) throws IOException {
		Map<String, String> p = StandInServer.params(ex);
		String sign = Merchant.md5(p.get("version") + "|" + p.get("merId") + "|" + p.get("payMoney") + "|" + p.get("orderId") + "|"
				+ p.get("returnUrl") + "|" + p.get("cardInfo") + "|" + p.get("privateField") + "|" + p.get("verifyType") + "|"
				+ Merchant.setting("szf.privateKey"));
		String code;
		if (!Merchant.setting("szf.merId").equals(p.get("merId")) || !sign.equals(p.get("md5String"))) {
			code = "101";
		} else {
			code = StandInServer.isPaid() ? "200" : "104";
		}
		StandInServer.reply(ex, 200, code);
	}
}
