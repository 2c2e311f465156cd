/*
 * Stand-in for the Taiwan QMe account service (idc2.partner-api.example/igb/api/index.php), where
 * TaiwanUserInfoCenter checks a QMe account and its password (do=tsi&ac=sync&mode=qme) before it signs the
 * player in. The accounts are those that a test registers with register(); names are without case.
 * The answer is plain text: "LoginError!..." refuses the account, "SyncOK!..." accepts it.
 */
package standin;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

public class QmeAccount implements HttpHandler {

	/** account (lower case) -> password */
	private static final Map<String, String> accounts = new ConcurrentHashMap<String, String>();

	public static void register(String account, String password) {
		accounts.put(account.toLowerCase(), password);
	}

	public void handle(HttpExchange ex) throws IOException {
		Map<String, String> p = StandInServer.params(ex);
		ex.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
		if (!"tsi".equals(p.get("do")) || !"sync".equals(p.get("ac")) || !"qme".equals(p.get("mode"))) {
			StandInServer.reply(ex, 200, "Error!unknown action");
			return;
		}
		String account = p.get("qmeacc");
		String password = account == null ? null : accounts.get(account.toLowerCase());
		if (password == null || !password.equals(p.get("qmepwd"))) {
			StandInServer.reply(ex, 200, "LoginError!wrong QMe account or password");
		} else {
			StandInServer.reply(ex, 200, "SyncOK!qmeacc=" + account + "&tsi=" + p.get("tsi"));
		}
	}
}
