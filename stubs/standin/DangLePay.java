/*
 * Stand-in for 当乐's card payment (189hi.cn/189pay2/<card kind>_feed.do), which DangLeSavingManager submits
 * cards to: it checks the merchant id and the MD5 verstring with the merchant key that 当乐 holds for that id
 * (DangLeSavingManager's constants) and answers result=-1 for a bad verstring, result=1 the card is accepted
 * (only when a test has called StandInServer.setPaid(true)), else result=0.
 */
package standin;

import java.io.IOException;
import java.util.Map;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

class DangLePay implements HttpHandler {

	/** the merchant BOSS is at 当乐, and its key */
	private static final String MID = "YOUR_MERCHANT_ID";
	private static final String MERCHANT_KEY = "YOUR_MERCHANT_KEY";

	private static final String[] SIGNED = {"mid", "gid", "sid", "uif", "utp", "uip", "eif", "cardno", "cardpwd", "amount", "timestamp"};

	public void handle(HttpExchange ex) throws IOException {
		Map<String, String> p = StandInServer.params(ex);
		StringBuilder s = new StringBuilder();
		for (String name : SIGNED) {
			s.append(name).append("=").append(p.get(name)).append("&");
		}
		String answer;
		if (!MID.equals(p.get("mid")) || !Merchant.md5(s + "merchantkey=" + MERCHANT_KEY).equals(p.get("verstring"))) {
			answer = "result=-1&msg=校验串错误";
		} else if (StandInServer.isPaid()) {
			answer = "result=1&msg=提交成功";
		} else {
			answer = "result=0&msg=卡号或密码错误";
		}
		StandInServer.reply(ex, 200, answer);
	}
}
