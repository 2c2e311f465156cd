package com.brivavex.boss;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.Socket;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.spi.LoggingEvent;

import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.WebAppContext;
import org.junit.BeforeClass;
import org.springframework.context.ApplicationContext;
import org.springframework.web.context.support.WebApplicationContextUtils;

import com.brivavex.boss.authorize.model.Passport;
import com.brivavex.boss.authorize.service.PassportManager;
import com.brivavex.boss.game.model.Game;
import com.brivavex.boss.game.model.Server;
import com.brivavex.boss.game.service.GameManager;
import com.brivavex.boss.game.service.ServerManager;

import standin.StandInServer;

/**
 * Starts the webapp once per test run, as the start does: src/main/webapp with the real
 * applicationContext.xml, against the database boss_test; and the stand-in of the remote services.
 */
public abstract class BossWebTestCase {

	protected static ApplicationContext context;
	protected static String baseUrl;

	/** The messages logged while the test listens to a logger (listen). */
	protected final List<String> logged = Collections.synchronizedList(new ArrayList<String>());

	protected final AppenderSkeleton appender = new AppenderSkeleton() {
		protected void append(LoggingEvent event) {
			logged.add(event.getRenderedMessage());
		}

		public void close() {
		}

		public boolean requiresLayout() {
			return false;
		}
	};

	@BeforeClass
	public static void startWebapp() throws Exception {
		if (context != null) {
			return;
		}
		if (System.getProperty("jdbc.url") == null) {
			System.setProperty("jdbc.url", "jdbc:mariadb://127.0.0.1:3306/boss_test?createDatabaseIfNotExist=true&nullDatabaseMeansCurrent=true&useUnicode=true&characterEncoding=UTF-8");
		}
		// each run starts from an empty database: rows left by an earlier run (a paid order that can't be
		// exchanged, say) must not change what this run sees
		String url = System.getProperty("jdbc.url");
		java.sql.Connection c = java.sql.DriverManager.getConnection(url, "root", "");
		c.createStatement().execute("DROP DATABASE `" + c.getCatalog() + "`");
		c.close();
		StandInServer.startOnce();
		if (System.getProperty("boss.port") == null) {
			System.setProperty("boss.port", "0");
		}
		if (System.getProperty("boss.authFile") == null) {
			System.setProperty("boss.authFile", new File(System.getProperty("basedir", "."), "src/main/resources/boss-auth.txt").getPath());
		}
		org.eclipse.jetty.server.Server server = new org.eclipse.jetty.server.Server(0);
		WebAppContext webapp = new WebAppContext(new File(System.getProperty("basedir", "."), "src/main/webapp").getPath(), "/");
		webapp.setParentLoaderPriority(true);
		webapp.setThrowUnavailableOnStartupException(true);
		server.setHandler(webapp);
		server.start();
		baseUrl = "http://127.0.0.1:" + ((ServerConnector) server.getConnectors()[0]).getLocalPort();
		context = WebApplicationContextUtils.getRequiredWebApplicationContext(webapp.getServletContext());
	}

	/** What main(args) of the named class prints. */
	public static String runMain(String className, String... args) throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buffer, true, "UTF-8"));
		try {
			Class.forName(className).getMethod("main", String[].class).invoke(null, (Object) args);
		} finally {
			System.setOut(out);
		}
		return buffer.toString("UTF-8");
	}

	/** The webapp's answer, head and body, to a GET of the path sent from the local address from (e.g. 127.0.0.2). */
	public static String getFrom(String from, String path) throws Exception {
		Socket s = new Socket(InetAddress.getByName("127.0.0.1"), new URL(baseUrl).getPort(), InetAddress.getByName(from), 0);
		try {
			s.getOutputStream().write(("GET " + path + " HTTP/1.0\r\n\r\n").getBytes("UTF-8"));
			return new String(StandInServer.readAll(s.getInputStream()), "UTF-8");
		} finally {
			s.close();
		}
	}

	/** A new game with a unique name. */
	public static Game newGame() {
		return game("游戏" + System.nanoTime());
	}

	/** The game of that name, made where it is missing. */
	public static Game game(String name) {
		if (GameManager.getInstance().getGame(name) == null) {
			Game g = new Game();
			g.setName(name);
			GameManager.getInstance().createGame(g);
		}
		return GameManager.getInstance().getGame(name);
	}

	/** A new server of the game, with a unique name and 5 players. */
	public static Server newServer(Game g) {
		Server s = new Server();
		s.setName("服" + System.nanoTime());
		s.setGameid(g.getId());
		s.setPlayernum(5L);
		return ServerManager.getInstance().createServer(s);
	}

	/** A new passport with a unique name, the password "pw" and no referrer. */
	public static Passport newPassport(String mobile) throws Exception {
		Passport p = new Passport();
		p.setUsername("p" + System.nanoTime());
		p.setPasswd("pw");
		p.setMobile(mobile);
		p.setRecid(-1L);
		return PassportManager.getInstance().createPassport(p);
	}
}
