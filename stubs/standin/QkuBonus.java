/*
 * Stand-in for the Taiwan Q库 point service (paygw.payment.example/qbonus/api/), which TaiwanQkuCenter asks
 * for a player's Q库 id (ap=user&ac=QueryQid), his points (ap=user&ac=ckaccbonus) and to spend them on a
 * game item (ap=bonus&ac=storedValue). Its users and their points (in cents) are those a test adds with
 * addUser(); the price of an item is what a test sets with setPrice(). Answers are Q库's XML:
 * <QBONUS><OUTPUT><returnMessage>Success|Error: ...</returnMessage>[<user_id>|<bonus>]</OUTPUT></QBONUS>.
 */
package standin;

import java.io.IOException;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

public class QkuBonus implements HttpHandler {

	private static final AtomicLong ids = new AtomicLong(10000000);

	/** telecom user id -> Q库 user id */
	private static final Map<String, String> users = new ConcurrentHashMap<String, String>();

	/** Q库 user id -> points in cents */
	private static final Map<String, Integer> bonus = new ConcurrentHashMap<String, Integer>();

	/** content id -> price in cents */
	private static final Map<String, Integer> prices = new ConcurrentHashMap<String, Integer>();

	/** the order numbers (result) already spent */
	private static final Set<String> results = Collections.synchronizedSet(new HashSet<String>());

	/** Adds a Q库 user for the telecom user id with points (cents); answers his Q库 user id. */
	public static String addUser(String telUserId, int cents) {
		String id = String.valueOf(ids.incrementAndGet());
		bonus.put(id, cents);
		users.put(telUserId, id);
		return id;
	}

	public static void setPrice(int contentId, int cents) {
		prices.put(String.valueOf(contentId), cents);
	}

	public void handle(HttpExchange ex) throws IOException {
		Map<String, String> p = StandInServer.params(ex);
		String action = p.get("ap") + "/" + p.get("ac");
		String message = "Success";
		String more = "";
		if ("user/QueryQid".equals(action)) {
			String id = users.get(String.valueOf(p.get("uid")));
			if (id == null) {
				message = "Error: uid not opened";
			} else {
				more = "<user_id>" + id + "</user_id>";
			}
		} else if ("user/ckaccbonus".equals(action)) {
			Integer cents = bonus.get(String.valueOf(p.get("user_id")));
			if (cents == null) {
				message = "Error: no such user_id";
			} else {
				more = "<bonus>" + cents + "</bonus>";
			}
		} else if ("bonus/storedValue".equals(action)) {
			message = spend(p.get("user_id"), p.get("content_id"), p.get("unit"), p.get("result"));
		} else {
			message = "Error: unknown ap/ac";
		}
		ex.getResponseHeaders().set("Content-Type", "text/xml; charset=UTF-8");
		StandInServer.reply(ex, 200, "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<QBONUS><OUTPUT><returnMessage>" + message
				+ "</returnMessage>" + more + "</OUTPUT></QBONUS>");
	}

	private static synchronized String spend(String userId, String contentId, String unit, String result) {
		Integer cents = userId == null ? null : bonus.get(userId);
		Integer price = contentId == null ? null : prices.get(contentId);
		int units;
		try {
			units = Integer.parseInt(unit);
		} catch (NumberFormatException e) {
			units = 0;
		}
		if (cents == null) {
			return "Error: no such user_id";
		} else if (price == null) {
			return "Error: no such content_id";
		} else if (units < 1) {
			return "Error: wrong unit";
		} else if (result == null || result.length() == 0 || results.contains(result)) {
			return "Error: result missing or already used";
		} else if (cents < price * units) {
			return "Error: bonus not enough";
		}
		bonus.put(userId, cents - price * units);
		results.add(result);
		return "Success";
	}
}
