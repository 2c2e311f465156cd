/*
 * Stand-in for the Taiwan IGB SMS payment service (idc.payment.example/igb/api/index.php), used by
 * TaiwanQkuCenter: do=query&ac=smbody lists, after the last "!", the charge items of an SMS body sent to
 * the service number 55123 (payid,title,price,smbody,amount;...); do=igb&ac=pay charges the handset one
 * of them: unpaid, with the SMS the player has to send ("sms:..."), unless a test has called
 * StandInServer.setPaid(true).
 */
package standin;

import java.io.IOException;
import java.util.Map;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

public class IgbSms implements HttpHandler {

	private static final String SERVICE = "55123";

	public void handle(HttpExchange ex) throws IOException {
		Map<String, String> p = StandInServer.params(ex);
		String action = p.get("do") + "/" + p.get("ac");
		String tsi = p.get("tsi");
		String smbody = p.get("smbody");
		String answer;
		if (tsi == null || tsi.length() == 0 || smbody == null || !smbody.startsWith(SERVICE) || smbody.length() == SERVICE.length()) {
			answer = "Error!unknown tsi or smbody";
		} else if ("query/smbody".equals(action)) {
			StringBuilder sb = new StringBuilder("QueryOK tsi=" + tsi);
			for (int a : IgbPortal.AMOUNTS) {
				sb.append(a == IgbPortal.AMOUNTS[0] ? "!" : ";").append("PAY").append(a).append(",Qbi ").append(a).append(",")
						.append(a).append(",").append(smbody).append(",").append(a);
			}
			answer = sb.toString();
		} else if ("igb/pay".equals(action)) {
			String payid = p.get("payid");
			boolean known = false;
			for (int a : IgbPortal.AMOUNTS) {
				known |= ("PAY" + a).equals(payid);
			}
			if (!known) {
				answer = "PayError!unknown payid";
			} else if (StandInServer.isPaid()) {
				answer = "Success!payid=" + payid + "&tsi=" + tsi;
			} else {
				answer = "PayFailed!not paid, send sms:" + SERVICE + "?body=" + smbody.substring(SERVICE.length());
			}
		} else {
			answer = "Error!unknown action";
		}
		ex.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
		StandInServer.reply(ex, 200, answer);
	}
}
