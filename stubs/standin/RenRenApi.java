/*
 * Stand-in for Renren's REST service (api.renren.com/restserver.do), which BossSubSystem asks for the user
 * of an access token (method=users.getLoggedInUser, format=JSON). A token is one that a test has granted
 * with grant(): issued to the app of that secret for that uid. The sig must be the MD5 hex of the
 * parameters (name=value, in name order, without sig) followed by the app's secret. Answers {"uid":...},
 * or {"error_code":...,"error_msg":"..."}.
 */
package standin;

import java.io.IOException;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

import com.brivavex.tools.text.StringUtil;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

public class RenRenApi implements HttpHandler {

	/** access token -> { the secret of the app it was issued to, the uid } */
	private static final Map<String, String[]> tokens = new ConcurrentHashMap<String, String[]>();

	public static void grant(String secret, String accessToken, long uid) {
		tokens.put(accessToken, new String[] { secret, String.valueOf(uid) });
	}

	public void handle(HttpExchange ex) throws IOException {
		TreeMap<String, String> p = new TreeMap<String, String>(StandInServer.params(ex));
		String sig = p.remove("sig");
		String[] token = p.containsKey("access_token") ? tokens.get(p.get("access_token")) : null;
		String answer;
		if (!"users.getLoggedInUser".equals(p.get("method")) || !"JSON".equalsIgnoreCase(p.get("format"))) {
			answer = "{\"error_code\":3,\"error_msg\":\"unknown method or format\"}";
		} else if (token == null) {
			answer = "{\"error_code\":2,\"error_msg\":\"invalid access_token\"}";
		} else {
			StringBuilder base = new StringBuilder();
			for (Map.Entry<String, String> e : p.entrySet()) {
				base.append(e.getKey()).append('=').append(e.getValue());
			}
			if (!StringUtil.hash(base + token[0]).equals(sig)) {
				answer = "{\"error_code\":1,\"error_msg\":\"incorrect signature\"}";
			} else {
				answer = "{\"uid\":" + token[1] + "}";
			}
		}
		ex.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
		StandInServer.reply(ex, 200, answer);
	}
}
