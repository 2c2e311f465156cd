/*
 * Stand-in for the SMS gateway of the value-added SMS platform (sms.gateway.example/mt), through which
 * VasSavingManager sends short messages (MT): it answers 2 for an MT without a mobile or content, 0 for a free
 * MT (feeprice 0), and for a charged one 0 only when a test has called StandInServer.setPaid(true), else 1
 * (the charge is refused). StandInServer.seen shows what was sent.
 */
package standin;

import java.io.IOException;
import java.util.Map;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

class SmsGateway implements HttpHandler {

	public void handle(HttpExchange ex) throws IOException {
		Map<String, String> p = StandInServer.params(ex);
		String answer;
		if (p.get("mobile") == null || p.get("mobile").length() == 0 || p.get("content") == null) {
			answer = "2";
		} else if ("0".equals(p.get("feeprice")) || StandInServer.isPaid()) {
			answer = "0";
		} else {
			answer = "1";
		}
		StandInServer.reply(ex, 200, answer);
	}
}
