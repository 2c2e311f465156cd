/*
 * Stand-in for 易宝's direct card payment (yeepay.payment.example, command ChargeCardDirect), which
 * YeepaySavingManager submits cards to: it checks the merchant id and the HMAC-MD5 of the request's values and
 * answers key=value lines: r1_Code=-1 a bad signature, 1 the card is accepted (only when a test has called
 * StandInServer.setPaid(true)), 7 the card is refused.
 */
package standin;

import java.io.IOException;
import java.util.Map;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

class YeepayPay implements HttpHandler {

	private static final String[] SIGNED = {"p0_Cmd", "p1_MerId", "p2_Order", "p3_Amt", "p8_Url", "pa7_cardAmt", "pa8_cardNo", "pa9_cardPwd", "pd_FrpId"};

	public void handle(HttpExchange ex) throws IOException {
		Map<String, String> p = StandInServer.params(ex);
		StringBuilder values = new StringBuilder();
		for (String name : SIGNED) {
			values.append(p.get(name) == null ? "" : p.get(name));
		}
		String code;
		String msg;
		if (!Merchant.setting("yeepay.merId").equals(p.get("p1_MerId"))
				|| !Merchant.hmacMd5(values.toString(), Merchant.setting("yeepay.privateKey")).equals(p.get("hmac"))) {
			code = "-1";
			msg = "签名较验失败";
		} else if (StandInServer.isPaid()) {
			code = "1";
			msg = "提交成功";
		} else {
			code = "7";
			msg = "卡号卡密或卡面额不符合规则";
		}
		StandInServer.reply(ex, 200, "r0_Cmd=ChargeCardDirect\nr1_Code=" + code + "\nr6_Order=" + p.get("p2_Order") + "\nrq_ReturnMsg=" + msg + "\n");
	}
}
