/*
 * Stand-in for 当乐 (Downjoy)'s sign-in service (app.d.cn/openapi/member/login), which DangLeChannelLogin
 * calls through the SDK's DownjoyOpenAPIManager. The apps (api_key, secret) and the members (mid, password)
 * are those that a test adds with addApp() and addMember(). A call must carry a known api_key, a numeric
 * call_id and the SDK's sig; the password is the SHA-256 hex of the member's. Answers
 * <result status="0"><mid>...</mid></result>, or a status of 当乐's table (201 call_id, 202 sig or
 * password, 203 api_key, 302 mid, 601 no such member).
 */
package standin;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import com.downjoy.common.crypto.MessageDigest;
import com.downjoy.common.ui.DownjoyOpenAPIManager;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

public class DownjoyApi implements HttpHandler {

	/** api_key -> secret */
	private static final Map<String, String> apps = new ConcurrentHashMap<String, String>();

	/** mid -> password */
	private static final Map<String, String> members = new ConcurrentHashMap<String, String>();

	public static void addApp(int apiKey, String secret) {
		apps.put(String.valueOf(apiKey), secret);
	}

	public static void addMember(long mid, String password) {
		members.put(String.valueOf(mid), password);
	}

	public void handle(HttpExchange ex) throws IOException {
		Map<String, String> p = StandInServer.params(ex);
		String secret = apps.get(String.valueOf(p.get("api_key")));
		String mid = p.get("mid");
		String password = mid == null ? null : members.get(mid);
		int status;
		try {
			if (secret == null) {
				status = 203;
			} else if (p.get("call_id") == null || !p.get("call_id").matches("\\d+")) {
				status = 201;
			} else if (!DownjoyOpenAPIManager.sign(p, secret).equals(p.get("sig"))) {
				status = 202;
			} else if (mid == null || !mid.matches("\\d+")) {
				status = 302;
			} else if (password == null) {
				status = 601;
			} else if (!MessageDigest.getInstance("SHA-256").getDigest(password).equals(p.get("password"))) {
				status = 202;
			} else {
				status = 0;
			}
		} catch (Exception e) {
			throw new IOException(e);
		}
		ex.getResponseHeaders().set("Content-Type", "text/xml; charset=UTF-8");
		StandInServer.reply(ex, 200, "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<result status=\"" + status + "\">"
				+ (status == 0 ? "<mid>" + mid + "</mid>" : "") + "</result>");
	}
}
