package com.brivavex.boss.deploy;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;

import com.brivavex.boss.BossWebTestCase;
import com.brivavex.boss.game.model.Game;
import com.brivavex.boss.game.model.Server;
import com.brivavex.boss.game.service.GameManager;

public class DeployParsersTest extends BossWebTestCase {

	private static void write(File file, String content) throws Exception {
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), content.getBytes(StandardCharsets.UTF_8));
	}

	private static String read(File file) throws Exception {
		return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
	}

	private static String parse(ModuleParser parser, File file, String content, Server server) throws Exception {
		write(file, content);
		parser.parse(file, server);
		return read(file);
	}

	/** A server of the game, with its addresses and ids, and these database values and resin home. */
	private static Server server(String name, long gameid, String dburi, String dbusername, String dbpassword, String resinhome) {
		Server s = new Server();
		s.setName(name);
		s.setGameid(gameid);
		s.setGameipaddr("10.1.1.1");
		s.setGameport(7000L);
		s.setClientid("c1");
		s.setServerid("s1");
		s.setCacheipaddr("10.1.1.2");
		s.setCacheport(7001L);
		s.setDburi(dburi);
		s.setDbusername(dbusername);
		s.setDbpassword(dbpassword);
		s.setResinhome(resinhome);
		return s;
	}

	@Test
	public void eachParserWritesTheServersValues() throws Exception {
		Game g = new Game();
		g.setName("西游" + System.nanoTime());
		GameManager.getInstance().createGame(g);
		Server s = server("一区", g.getId(), "jdbc:mysql://10.1.1.3/game", "game", "pw", "/opt/resin");
		File dir = Files.createTempDirectory("deploy").toFile();

		assertEquals("game=\\u897f\\u6e38" + g.getName().substring(2) + " server=\\u4e00\\u533a ip=10.1.1.1:7000 c1 s1 jdbc:mysql://10.1.1.3/game game pw /opt/resin",
				parse(new ServerPropertiesParser(), new File(dir, "server.properties"),
						"game=@game_name server=@server_name ip=@server_ip:@server_port @clientid @serverid @db_uri @db_username @db_password @resin_home", s));
		assertEquals("10.1.1.2:7001 jdbc:mysql://10.1.1.3/game game pw /opt/resin",
				parse(new CacheSystemPropertiesParser(), new File(dir, "cachesystem.properties"),
						"@cache_ip:@cache_port @db_uri @db_username @db_password @resin_home", s));
		assertEquals("10.1.1.2:7001 /opt/resin",
				parse(new CacheClientPropertiesParser(), new File(dir, "cacheclient.properties"), "@cache_ip:@cache_port @resin_home", s));

		File conf = new File(dir, "conf");
		File other = new File(conf, "other.xml"), games = new File(conf, "sub/games.xml");
		write(other, "@resin_home /home/game/resin-3.0.19");
		write(games, "@resin_home/a /home/game/resin-3.0.19/b");
		new GameInitConfigParser().parse(conf, s);
		assertEquals("@resin_home /home/game/resin-3.0.19", read(other));
		assertEquals("/opt/resin/a /opt/resin/b", read(games));
	}

	@Test
	public void dollarsAndBackslashesOfTheServersValuesAreWrittenAsTheyAre() throws Exception {
		Server s = server("二区", newGame().getId(), "jdbc:mysql://10.1.1.3/game?x=$1", "game$", "p$1w\\x", "D:\\resin\\3.0");
		File dir = Files.createTempDirectory("deploy").toFile();
		String values = "jdbc:mysql://10.1.1.3/game?x=$1 game$ p$1w\\x D:\\resin\\3.0";

		String tags = "@db_uri @db_username @db_password @resin_home";

		assertEquals(values, parse(new ServerPropertiesParser(), new File(dir, "server.properties"), tags, s));
		assertEquals(values, parse(new CacheSystemPropertiesParser(), new File(dir, "cachesystem.properties"), tags, s));
		assertEquals("D:\\resin\\3.0", parse(new CacheClientPropertiesParser(), new File(dir, "cacheclient.properties"), "@resin_home", s));
		File games = new File(dir, "conf/games.xml");
		write(games, "@resin_home/a /home/game/resin-3.0.19/b");
		new GameInitConfigParser().parse(games.getParentFile(), s);
		assertEquals("D:\\resin\\3.0/a D:\\resin\\3.0/b", read(games));
	}
}
