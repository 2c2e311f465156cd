/*
 * Stand-in for the Taiwan IGB portal (igb.portal.example/igb/), where TaiwanQkuCenter finds how a player
 * charges Q币 by SMS: getsns (index.php) lists for each amount of Q币 the SMS body and the app id of the
 * game named by appid (the older ver_6_0 lists it per telecom customer, each also keyed by its customer id);
 * query_smbody (/igb/) answers the charge API of an SMS body for a handset (tsi); that
 * API (/igb/charge.php) charges the handset. A charge is unpaid ("message":"Failed: not paid") unless a
 * test has called StandInServer.setPaid(true); its answer also carries the step of a web page
 * ("action":"http") where the player pays, as the CHT telecom answers.
 */
package standin;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

public class IgbPortal implements HttpHandler {

	/** the amounts of Q币 that a player can charge by SMS */
	static final int[] AMOUNTS = { 50, 100, 150, 300, 500, 1000 };

	/** the telecom customers of ver_6_0's list: customer id, telecom code */
	private static final String[][] CUSTOMERS = { { "4654", "cht" }, { "4655", "twm" }, { "4656", "fet" } };

	/** an SMS body: QB, the amount, "-", the app id */
	private static final Pattern SMBODY = Pattern.compile("QB(\\d+)-(.+)");

	private static final AtomicLong orders = new AtomicLong(System.currentTimeMillis() / 1000);

	public void handle(HttpExchange ex) throws IOException {
		Map<String, String> p = StandInServer.params(ex);
		String host = ex.getRequestHeaders().getFirst("Host");
		String answer;
		if (ex.getRequestURI().getPath().endsWith("/charge.php")) {
			answer = charge(host, p.get("tsi"), p.get("smbody"));
		} else if ("getsns".equals(p.get("m"))) {
			answer = "ver_6_0".equals(p.get("c")) ? getsnsOld(p.get("appid")) : getsns(p.get("appid"));
		} else if ("query_smbody".equals(p.get("m"))) {
			answer = querySmbody(host, p.get("tsi"), p.get("smbody"));
		} else {
			answer = "{\"return_msg\":\"failed: unknown m\"}";
		}
		ex.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
		StandInServer.reply(ex, 200, answer);
	}

	private static String getsns(String appid) {
		if (appid == null || appid.length() == 0) {
			return "{\"return_msg\":\"failed: no appid\",\"rvalue\":[]}";
		}
		StringBuilder sb = new StringBuilder("{\"return_msg\":\"ok\",\"rvalue\":[");
		for (int i = 0; i < AMOUNTS.length; i++) {
			sb.append(i > 0 ? "," : "").append("{\"id\":\"").append(AMOUNTS[i]).append("\",\"flash\":0,\"value\":\"sms://55123/QB")
					.append(AMOUNTS[i]).append("-,").append(quote(appid)).append("\"}");
		}
		return sb.append("]}").toString();
	}

	private static String getsnsOld(String appid) {
		if (appid == null || appid.length() == 0) {
			return "{\"return_msg\":\"failed: no appid\",\"rvalue\":[]}";
		}
		StringBuilder list = new StringBuilder();
		StringBuilder keys = new StringBuilder();
		for (String[] c : CUSTOMERS) {
			String value = "sms://55123/" + c[1] + "-," + quote(appid);
			list.append(list.length() > 0 ? "," : "").append("{\"id\":\"").append(c[0]).append("\",\"flash\":0,\"value\":\"").append(value).append("\"}");
			keys.append(",\"").append(c[0]).append("\":\"").append(value).append("\"");
		}
		return "{\"return_msg\":\"ok\",\"rvalue\":[" + list + "]" + keys + "}";
	}

	private static String querySmbody(String host, String tsi, String smbody) throws IOException {
		int amount = amount(smbody);
		if (tsi == null || tsi.length() == 0 || amount < 0) {
			return "{\"return_msg\":\"failed: unknown tsi or smbody\",\"billing_item\":[]}";
		}
		String api = "http://" + host + "/igb/charge.php?tsi=" + URLEncoder.encode(tsi, "UTF-8") + "&smbody=" + URLEncoder.encode(smbody, "UTF-8");
		return "{\"return_msg\":\"ok\",\"billing_item\":[{\"id\":\"" + amount + "\",\"api\":\"" + quote(api) + "\",\"title\":\"Qbi " + amount
				+ "\",\"desc\":\"" + amount + " Qbi by SMS\",\"smbody\":\"" + quote(smbody) + "\"}]}";
	}

	private static String charge(String host, String tsi, String smbody) {
		if (tsi == null || tsi.length() == 0 || amount(smbody) < 0) {
			return "{\"message\":\"Failed: unknown tsi or smbody\",\"tsi\":\"\",\"orderid\":\"\",\"txid\":\"\",\"step\":[]}";
		}
		long order = orders.incrementAndGet();
		boolean paid = StandInServer.isPaid();
		return "{\"message\":\"" + (paid ? "Success" : "Failed: not paid") + "\",\"tsi\":\"" + quote(tsi) + "\",\"orderid\":\"" + order
				+ "\",\"txid\":\"" + (paid ? "TX" + order : "") + "\",\"step\":[{\"api\":\"http://" + host + "/igb/pay.php?orderid=" + order
				+ "\",\"action\":\"http\"}]}";
	}

	/** The amount of Q币 that an SMS body charges, or -1. */
	private static int amount(String smbody) {
		Matcher m = SMBODY.matcher(smbody == null ? "" : smbody);
		if (m.matches()) {
			for (int a : AMOUNTS) {
				if (m.group(1).equals(String.valueOf(a))) {
					return a;
				}
			}
		}
		return -1;
	}

	private static String quote(String s) {
		return s.replace("\\", "\\\\").replace("\"", "\\\"");
	}
}
