/*
 * Stand-in for the game's forum (bbs.forum.example/bbs/register.php), where BbsSimulator registers accounts.
 * The register page carries a form hash and the hash of the forum rules; the form post (?regsubmit=yes)
 * registers a new name and refuses a taken one, an unknown form hash, rules not agreed or unequal passwords.
 */
package standin;

import java.io.IOException;
import java.security.SecureRandom;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

class BbsForum implements HttpHandler {

	private static final String RULES = "请遵守国家法律法规，文明发言。";

	private final String bbrulehash = Integer.toHexString(RULES.hashCode());

	private final Set<String> formhashes = Collections.synchronizedSet(new HashSet<String>());

	/** username -> password of the registered members */
	private final Map<String, String> members = new ConcurrentHashMap<String, String>();

	private final SecureRandom random = new SecureRandom();

	public void handle(HttpExchange ex) throws IOException {
		Map<String, String> p = StandInServer.params(ex);
		if (!"yes".equals(p.get("regsubmit"))) {
			String formhash = Long.toHexString(random.nextLong());
			formhashes.add(formhash);
			StandInServer.reply(ex, 200, "<html><body><form method=\"post\" action=\"register.php?regsubmit=yes\">\n"
					+ "<input type=\"hidden\" name=\"formhash\" value=\"" + formhash + "\" />\n"
					+ "<input type=\"text\" name=\"username\" /><input type=\"password\" name=\"password\" />"
					+ "<input type=\"password\" name=\"password2\" /><input type=\"text\" name=\"email\" />\n"
					+ "<p>" + RULES + "</p><input type=\"checkbox\" name=\"agreebbrule\" value=\"" + bbrulehash + "\" />\n"
					+ "</form></body></html>");
			return;
		}
		String username = p.get("username");
		String password = p.get("password");
		String message;
		if (!formhashes.contains(p.get("formhash"))) {
			message = "您的请求来路不正确或表单验证串不符，无法提交。";
		} else if (!bbrulehash.equals(p.get("agreebbrule"))) {
			message = "您没有同意论坛的注册协议，无法注册。";
		} else if (username == null || username.trim().length() == 0) {
			message = "用户名不能为空，请返回重新填写。";
		} else if (password == null || password.length() == 0 || !password.equals(p.get("password2"))) {
			message = "两次输入的密码不一致，请返回重新填写。";
		} else if (members.putIfAbsent(username, password) != null) {
			message = "该用户名已经被注册了，请返回重新填写。";
		} else {
			message = "非常感谢您的注册，" + username + "，现在将以会员身份登录论坛。";
		}
		StandInServer.reply(ex, 200, "<html><body><div class=\"alert_info\"><p>" + message + "</p></div></body></html>");
	}
}
