/*
 * Stand-in for the remote services of other companies that BOSS calls by fixed host names (the forum, the
 * payment, sign-in and SMS platforms): one HTTP server on 127.0.0.1 (port 80 unless a setting says otherwise)
 * that answers each path from the request. stubs/hosts maps those names to 127.0.0.1 for a JVM started with
 * -Djdk.net.hosts.file. Billing answers are unpaid unless a test's own call to setPaid(true) says otherwise.
 * Started by its main, it knows the sample sign-in accounts of accounts.txt (beside this file).
 */
package standin;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

public class StandInServer implements HttpHandler {

	/** "host/path" -> the handler of that remote service: each service adds its own line here. */
	private static final Map<String, HttpHandler> ROUTES = new HashMap<String, HttpHandler>();
	static {
		ROUTES.put("bbs.forum.example/bbs/register.php", new BbsForum());
		ROUTES.put("szf.payment.example/interface/version3/entry.aspx", new SzfPay());
		ROUTES.put("yeepay.payment.example/app-merchant-proxy/command.action", new YeepayPay());
		ROUTES.put("19pay.payment.example/cardpay", new OneNinePay());
		for (String pid : new String[] {"yeepayszxjava", "yeepayunicomjava", "yeepaytelecomjava", "yeepaysndajava", "yeepayzhengtujava", "yeepayjunnetjava", "shenzhoufujava"}) {
			ROUTES.put("189hi.cn/189pay2/" + pid + "_feed.do", new DangLePay());
		}
		ROUTES.put("sms.gateway.example/mt", new SmsGateway());
		ROUTES.put("idc2.partner-api.example/igb/api/index.php", new QmeAccount());
		ROUTES.put("paygw.payment.example/qbonus/api/", new QkuBonus());
		ROUTES.put("idc.payment.example/igb/api/index.php", new IgbSms());
		ROUTES.put("igb.portal.example/igb/index.php", new IgbPortal());
		ROUTES.put("igb.portal.example/igb/", new IgbPortal());
		ROUTES.put("igb.portal.example/igb/charge.php", new IgbPortal());
		ROUTES.put("api.renren.com/restserver.do", new RenRenApi());
		ROUTES.put("app.d.cn/openapi/member/login", new DownjoyApi());
	}

	/** "host/path" -> the parameters of each request seen there, oldest first. */
	private static final Map<String, List<Map<String, String>>> SEEN = new HashMap<String, List<Map<String, String>>>();

	private static volatile boolean paid;

	private static HttpServer server;

	/** Starts the server once per JVM, on the port of the setting standin.port (80); waits while another run holds it. */
	public static synchronized void startOnce() throws Exception {
		if (server != null) {
			return;
		}
		int port = Integer.getInteger("standin.port", 80);
		for (long end = System.currentTimeMillis() + 600000;;) {
			try {
				server = start(port);
				return;
			} catch (BindException e) {
				if (System.currentTimeMillis() > end) {
					throw e;
				}
				System.out.println("[stand-in] 127.0.0.1:" + port + " is in use, waiting");
				Thread.sleep(5000);
			}
		}
	}

	public static HttpServer start(int port) throws IOException {
		HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 50);
		s.createContext("/", new StandInServer());
		s.start();
		return s;
	}

	/** Billing answers: unpaid by default; only a test's own call sets them to paid. */
	public static void setPaid(boolean value) {
		paid = value;
	}

	public static boolean isPaid() {
		return paid;
	}

	/** The parameters of the requests seen at "host/path", oldest first. */
	public static List<Map<String, String>> seen(String route) {
		synchronized (SEEN) {
			List<Map<String, String>> list = SEEN.get(route);
			return list == null ? Collections.<Map<String, String>>emptyList() : new ArrayList<Map<String, String>>(list);
		}
	}

	/** The query and form parameters of the request (UTF-8 unless its Content-Type names a charset). */
	@SuppressWarnings("unchecked")
	public static Map<String, String> params(HttpExchange ex) {
		return (Map<String, String>) ex.getAttribute("params");
	}

	/** Answers the body as text/html in UTF-8, unless the handler has set a Content-Type. */
	public static void reply(HttpExchange ex, int status, String body) throws IOException {
		String type = ex.getResponseHeaders().getFirst("Content-Type");
		if (type == null) {
			ex.getResponseHeaders().set("Content-Type", type = "text/html; charset=UTF-8");
		}
		byte[] bytes = body.getBytes(charset(type));
		ex.sendResponseHeaders(status, bytes.length);
		OutputStream out = ex.getResponseBody();
		out.write(bytes);
		out.close();
	}

	public void handle(HttpExchange ex) throws IOException {
		try {
			String host = ex.getRequestHeaders().getFirst("Host");
			host = host == null ? "" : host.replaceFirst(":\\d+$", "").toLowerCase();
			String route = host + ex.getRequestURI().getPath();
			String type = ex.getRequestHeaders().getFirst("Content-Type");
			String charset = charset(type);
			Map<String, String> params = new HashMap<String, String>();
			parse(ex.getRequestURI().getRawQuery(), charset, params);
			if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
				parse(new String(readAll(ex.getRequestBody()), "ISO-8859-1"), charset, params);
			}
			ex.setAttribute("params", params);
			synchronized (SEEN) {
				if (!SEEN.containsKey(route)) {
					SEEN.put(route, new ArrayList<Map<String, String>>());
				}
				SEEN.get(route).add(params);
			}
			HttpHandler handler = ROUTES.get(route);
			if (handler == null) {
				reply(ex, 404, "no stand-in for " + route);
			} else {
				handler.handle(ex);
			}
		} catch (Exception e) {
			e.printStackTrace();
			reply(ex, 500, String.valueOf(e));
		} finally {
			ex.close();
		}
	}

	private static String charset(String contentType) {
		int i = contentType == null ? -1 : contentType.toLowerCase().indexOf("charset=");
		return i < 0 ? "UTF-8" : contentType.substring(i + 8).replaceAll("[\";].*$", "").trim();
	}

	private static void parse(String s, String charset, Map<String, String> into) throws IOException {
		if (s == null || s.length() == 0) {
			return;
		}
		for (String pair : s.split("&")) {
			int i = pair.indexOf('=');
			String name = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), charset);
			into.put(name, i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), charset));
		}
	}

	public static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		for (int n; (n = in.read(buf)) > 0;) {
			out.write(buf, 0, n);
		}
		return out.toByteArray();
	}

	/** Hands each line of accounts.txt to the static method of its stand-in that the tests call. */
	private static void addAccounts() throws IOException {
		BufferedReader in = new BufferedReader(new InputStreamReader(StandInServer.class.getResourceAsStream("accounts.txt"), "UTF-8"));
		for (String line; (line = in.readLine()) != null;) {
			String[] f = line.trim().split("\\s+");
			if (f[0].equals("qme")) {
				QmeAccount.register(f[1], f[2]);
			} else if (f[0].equals("renren")) {
				RenRenApi.grant(f[3], f[1], Long.parseLong(f[2]));
			} else if (f[0].equals("downjoy-app")) {
				DownjoyApi.addApp(Integer.parseInt(f[1]), f[2]);
			} else if (f[0].equals("downjoy-member")) {
				DownjoyApi.addMember(Long.parseLong(f[1]), f[2]);
			} else if (f[0].equals("qku")) {
				System.out.println("Q库 user of telecom user id " + f[1] + ": " + QkuBonus.addUser(f[1], 0));
			}
		}
		in.close();
	}

	/** java standin.StandInServer [port]: serves until killed, knowing the accounts of accounts.txt. */
	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("standin.port", 80);
		addAccounts();
		start(port);
		System.out.println("stand-in of the remote services on 127.0.0.1:" + port);
	}
}
