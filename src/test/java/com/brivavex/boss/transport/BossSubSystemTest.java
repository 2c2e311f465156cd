package com.brivavex.boss.transport;

import static org.junit.Assert.*;

import java.net.InetAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.function.LongFunction;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.brivavex.boss.BossWebTestCase;
import com.brivavex.boss.authorize.model.Passport;
import com.brivavex.boss.authorize.model.Province;
import com.brivavex.boss.authorize.service.PassportManager;
import com.brivavex.boss.authorize.service.ProvinceManager;
import com.brivavex.boss.finance.model.ExchangeRate;
import com.brivavex.boss.finance.model.GameAccount;
import com.brivavex.boss.finance.model.OrderForm;
import com.brivavex.boss.finance.service.BillingCenter;
import com.brivavex.boss.finance.service.ExchangeRateManager;
import com.brivavex.boss.finance.service.GameAccountManager;
import com.brivavex.boss.finance.service.OrderFormManager;
import com.brivavex.boss.finance.service.SavingPlatformManager;
import com.brivavex.boss.game.GameConstants;
import com.brivavex.boss.game.dao.GamePlayerDAO;
import com.brivavex.boss.game.model.Channel;
import com.brivavex.boss.game.model.ChannelItem;
import com.brivavex.boss.game.model.Game;
import com.brivavex.boss.game.model.Gateway;
import com.brivavex.boss.game.model.RecommendRelation;
import com.brivavex.boss.game.model.Server;
import com.brivavex.boss.game.service.ChannelItemManager;
import com.brivavex.boss.game.service.ChannelManager;
import com.brivavex.boss.game.service.GamePlayerManager;
import com.brivavex.boss.game.service.GatewayManager;
import com.brivavex.boss.game.service.RecommendRelationManager;
import com.brivavex.boss.message.*;
import com.brivavex.boss.renren.RenRenLoginServlet;
import com.brivavex.language.translate;
import com.brivavex.promotion.client.PromotionClient;
import com.brivavex.tools.text.StringUtil;
import com.brivavex.tools.transport.AbstractMessageFactory.Body;
import com.brivavex.tools.transport.Connection;
import com.brivavex.tools.transport.Message;
import com.brivavex.tools.transport.RequestMessage;
import com.brivavex.tools.transport.ResponseMessage;

import standin.DownjoyApi;
import standin.QkuBonus;
import standin.QmeAccount;
import standin.RenRenApi;
import standin.StandInServer;

/** Each job of BossSubSystem: request frames written to the started program's game-server port, answers read back. */
public class BossSubSystemTest extends BossWebTestCase {

	/** The kinds of a passport's fields in PASSPORT_GET_RES and its kin, from passwd to totalSaving. */
	private static final String PASSPORT = "sssssssisssllsssilislllssssl";

	private Connection conn;

	@Before
	public void connect() throws Exception {
		conn = connect("127.0.0.1", 30000);
	}

	@After
	public void close() {
		conn.close();
	}

	private static Connection connect(String from, int timeout) throws Exception {
		Socket s = new Socket(InetAddress.getByName("127.0.0.1"), BossConnector.getInstance().getPort(), InetAddress.getByName(from), 0);
		s.setSoTimeout(timeout);
		return new Connection(s, from);
	}

	private static long seq() {
		return BossMessageFactory.nextSequnceNum();
	}

	/** Writes a request that has no answer. */
	private void tell(RequestMessage req) throws Exception {
		conn.writeMessage(req, false);
	}

	/** The answer to req; the requests told before it have been handled by then. */
	private Message ask(RequestMessage req) throws Exception {
		conn.writeMessage(req, false);
		Message m = conn.readMessage(BossMessageFactory.getInstance());
		assertEquals(req.getSequnceNum(), m.getSequnceNum());
		return m;
	}

	/** The request, made with a new sequence number, is answered with exactly the answer made with it. */
	private void answers(LongFunction<ResponseMessage> expected, LongFunction<RequestMessage> req) throws Exception {
		long n = seq();
		assertArrayEquals(expected.apply(n).toByteArray(), ask(req.apply(n)).toByteArray());
	}

	/** The first fields of the answer to req, of these kinds: b byte, i int, l long, s String, S String[]. */
	private Object[] fields(RequestMessage req, String kinds) throws Exception {
		byte[] a = ask(req).toByteArray();
		Body b = new Body(a, 12, a.length - 12);
		Object[] f = new Object[kinds.length()];
		for (int k = 0; k < f.length; k++) {
			char c = kinds.charAt(k);
			f[k] = c == 'b' ? (Object) b.b((byte) 0) : c == 'i' ? (Object) b.i(0) : c == 'l' ? (Object) b.l(0)
					: c == 's' ? b.s(null) : b.ss(null);
		}
		return f;
	}

	@Test
	public void onlyListedAddressesAreAnswered() throws Exception {
		answers(ACTIVE_TEST_RES::new, ACTIVE_TEST_REQ::new);
		answers(BOSS_ACTIVE_RES::new, BOSS_ACTIVE_REQ::new);
		Connection other = connect("127.0.0.2", 1000);
		try {
			other.writeMessage(new ACTIVE_TEST_REQ(seq()), false);
			other.readMessage(BossMessageFactory.getInstance());
			fail("answered an address that the auth file doesn't list");
		} catch (SocketTimeoutException e) {
		} finally {
			other.close();
		}
	}

	@Test
	public void login() throws Exception {
		Passport p = newPassport(null);
		String u = p.getUsername();
		Object[] f = fields(new PASSPORT_LOGIN_REQ(seq(), u, "pw", "s"), "lb");
		assertEquals(p.getId(), f[0]);
		assertEquals((byte) 0, f[1]);
		assertEquals((byte) 1, fields(new PASSPORT_LOGIN_REQ(seq(), u, "x", "s"), "lb")[1]);
		assertEquals((byte) 2, fields(new PASSPORT_LOGIN_REQ(seq(), "无" + u, "pw", "s"), "lb")[1]);
		assertEquals(p.getId(), fields(new CHANNEL_PASSPORT_LOGIN_REQ(seq(), u, "pw", "c_1", "g", "s"), "l")[0]);
		assertEquals((byte) 2, fields(new CHANNEL_PASSPORT_LOGIN_REQ(seq(), "无" + u, "pw", "c_1", "g", "s"), "lb")[1]);
		p.setStatus(1L);
		assertEquals((byte) 6, fields(new PASSPORT_LOGIN_REQ(seq(), u, "pw", "s"), "lb")[1]);

		// a 当乐 member: his first login makes the passport and the game account, then he logs in
		Game g = newGame();
		Channel ch = new Channel();
		ch.setKey("ODANL" + System.nanoTime());
		ChannelManager.getInstance().createChannel(ch);
		ChannelItem ci = new ChannelItem();
		ci.setKey(ch.getKey() + "_1");
		ChannelItemManager.getInstance().createChannelItem(ci);
		DownjoyApi.addApp(DangLeChannelLogin.API_KEY_最游记, DangLeChannelLogin.SECRET_KEY_最游记);
		long mid = System.nanoTime() % 1000000000000L;
		DownjoyApi.addMember(mid, "dpw");
		DangLeChannelLogin dl = DangLeChannelLogin.getInstance();
		assertEquals("", dl.login(new String[] {"" + mid, "dpw", ch.getKey()}));
		assertEquals("sig计算错误/密码错误", dl.login(new String[] {"" + mid, "x", ch.getKey()}));
		assertEquals("用户不存在", dl.login(new String[] {"" + (mid + 1), "dpw", ch.getKey()}));
		f = fields(new CHANNEL_PASSPORT_LOGIN_REQ(seq(), "" + mid, "dpw", ci.getKey(), g.getName(), "s"), "lb");
		Passport d = PassportManager.getInstance().getPassport("" + mid);
		assertEquals(d.getId(), f[0]);
		assertEquals((byte) 0, f[1]);
		assertEquals(ch.getId(), d.getChannel());
		assertNotNull(GameAccountManager.getInstance().getGameAccount(d, g.getName()));
		assertEquals(d.getId(), fields(new CHANNEL_PASSPORT_LOGIN_REQ(seq(), "" + mid, "dpw", ci.getKey(), g.getName(), "s"), "l")[0]);
		// refused by 当乐: BOSS's own password decides
		assertEquals((byte) 1, fields(new CHANNEL_PASSPORT_LOGIN_REQ(seq(), "" + mid, "x", ci.getKey(), g.getName(), "s"), "lb")[1]);
		// a 当乐 channel that isn't listed: the passport is made all the same
		DownjoyApi.addMember(mid + 2, "dpw");
		f = fields(new CHANNEL_PASSPORT_LOGIN_REQ(seq(), "" + (mid + 2), "dpw", ch.getKey() + "X_1", g.getName(), "s"), "lb");
		d = PassportManager.getInstance().getPassport("" + (mid + 2));
		assertArrayEquals(new Object[] { d.getId(), (byte) 0 }, f);
		assertNotNull(GameAccountManager.getInstance().getGameAccount(d, g.getName()));
	}

	@Test
	public void registerAndRandomPassports() throws Exception {
		answers(n -> new PASSPORT_REGISTER_RES(n, -1, (byte) 1, translate.text_1677, "", "", "", (byte) 0),
				n -> new PASSPORT_REGISTER_REQ(n, "a b" + n, "pw", "", "jar", "Nokia", "", "g", "c", "c_1", -1, false));

		Game g = newGame();
		Server s = newServer(g);
		Passport referrer = newPassport(null);
		GamePlayerManager.getInstance().createGamePlayer(g.getName(), s.getName(), referrer.getUsername(), "甲", 2, new Date());
		RecommendRelation rel = new RecommendRelation();
		rel.setGame(g.getId());
		rel.setServer(s.getId());
		rel.setRecuserid(referrer.getId());
		rel.setRecuserplayername("甲");
		rel.setRecdate(new Date());
		rel.setStatus(0L);
		rel = RecommendRelationManager.getInstance().createRecommendRelation(rel);
		Province beijing = new Province();
		beijing.setName("北京");
		ProvinceManager.getInstance().createProvince(beijing);
		String mobile = String.format("1380100%04d", System.nanoTime() % 10000);
		String u = "reg" + System.nanoTime();
		PASSPORT_REGISTER_REQ register = new PASSPORT_REGISTER_REQ(seq(), u, "pw", "e@mail.example", "jar", "Nokia",
				"ua\nmid:86" + mobile + "<br>", g.getName(), "c", "c_1", rel.getId(), true);
		Object[] f = fields(register, "lbssssb");
		Passport p = PassportManager.getInstance().getPassport(u);
		assertArrayEquals(new Object[] { p.getId(), (byte) 0, "", s.getName(), referrer.getUsername(), "甲", (byte) 2 }, f);
		assertEquals(mobile, p.getMobile());
		assertEquals(ProvinceManager.getInstance().getProvince("北京").getId(), p.getProvince());
		assertNotNull(GameAccountManager.getInstance().getGameAccount(p, g.getName()));
		rel = RecommendRelationManager.getInstance().getRecommendRelation(rel.getId());
		assertEquals(4L, rel.getStatus().longValue());
		assertEquals(p.getId(), rel.getBerecuserid());
		assertEquals((byte) 1, fields(register, "lb")[1]);

		f = fields(new PASSPORT_RANDOM_REQ(seq(), s.getName()), "lss");
		assertEquals(f[0], PassportManager.getInstance().login((String) f[1], (String) f[2]).getId());
		f = fields(new PASSPORT_RANDOM_GET_REQ(seq()), "ls");
		assertEquals(f[1], PassportManager.getInstance().getPassport((Long) f[0]).getUsername());
	}

	@Test
	public void passportDetails() throws Exception {
		Server s = newServer(newGame());
		Passport p = newPassport(null);
		String u = p.getUsername();
		long id = p.getId();
		answers(n -> new PASSPORT_UPDATE_RES(n, (byte) 0, ""), n -> new PASSPORT_UPDATE_REQ(n, id, u, "pw2", "m@mail.example", "13800000001",
				"s", "", "", "", "", 0, 0, "", "", "", "", "", -1));
		tell(new ENTER_SERVER_NOTIFY_REQ(seq(), s.getName(), u));
		tell(new PASSPORT_UPDATE_STATUS_REQ(seq(), u, 1));
		Object[] f = fields(new PASSPORT_GET_REQ(seq(), id), "s" + PASSPORT);
		assertArrayEquals(new Object[] { u, StringUtil.hash("pw2"), "m@mail.example" }, new Object[] { f[0], f[1], f[2] });
		assertEquals(s.getName(), f[20]);
		assertEquals(1, f[17]);
		f = fields(new PASSPORT_GET_BYNAME_REQ(seq(), u), "l" + PASSPORT);
		assertEquals(id, f[0]);
		assertEquals("13800000001", f[10]);
		tell(new PASSPORT_UPDATE_STATUS_REQ(seq(), u, 0));

		// protected: the password stays
		tell(new PASSPORT_SET_PROTECT_REQ(seq(), u, "pk", 1));
		f = fields(new PASSPORT_GET_REQ2(seq(), id), "s" + PASSPORT + "ssi");
		assertArrayEquals(new Object[] { u, "pk", 1 }, new Object[] { f[0], f[30], f[31] });
		f = fields(new PASSPORT_GET_BYNAME_REQ2(seq(), u), "l" + PASSPORT + "ssi");
		assertArrayEquals(new Object[] { id, "pk", 1 }, new Object[] { f[0], f[30], f[31] });
		answers(n -> new PASSPORT_UPDATE_RES(n, (byte) 1, translate.text_1678), n -> new PASSPORT_UPDATE_REQ(n, id, u, "pw3", "", "", "s", "",
				"", "", "", 0, 0, "", "", "", "", "", -1));
		// a user name that another passport has
		String taken = newPassport(null).getUsername();
		assertEquals((byte) 1, fields(new PASSPORT_UPDATE_REQ(seq(), id, taken, "", "", "", "s", "", "", "", "", 0, 0, "", "", "", "", "", -1), "b")[0]);
		assertEquals(id, PassportManager.getInstance().getPassport(u).getId().longValue());

		answers(n -> new SET_USER_CERT_RES(n, ""), n -> new SET_USER_CERT_REQ(n, u, "pw2", 1, "c1", "pk"));
		answers(n -> new SET_USER_CERT_RES(n, translate.text_1694), n -> new SET_USER_CERT_REQ(n, u, "pw2", 1, "c2", "pk"));
		answers(n -> new GET_BACK_CERT_RES(n, "", 1, "c1", "pk"), n -> new GET_BACK_CERT_REQ(n, u, "pw2"));
		answers(n -> new GET_BACK_CERT_RES(n, translate.text_1692, 0, "", ""), n -> new GET_BACK_CERT_REQ(n, u, "pw3"));
		answers(n -> new GET_BACK_PASSWORD_RES(n, translate.text_1690), n -> new GET_BACK_PASSWORD_REQ(n, u, 1, "c2", "pk", "pw4"));
		answers(n -> new GET_BACK_PASSWORD_RES(n, ""), n -> new GET_BACK_PASSWORD_REQ(n, u, 1, "c1", "pk", "pw4"));
		answers(n -> new USER_BIND_MOBILE_RES(n, "13800000001"), n -> new USER_BIND_MOBILE_REQ(n, u, "pw4"));
		answers(n -> new USER_BIND_MOBILE_RES(n, ""), n -> new USER_BIND_MOBILE_REQ(n, u, "pw2"));
	}

	@Test
	public void players() throws Exception {
		Game g = newGame();
		Server s = newServer(g);
		String gn = g.getName(), sn = s.getName();
		// a passport of PASSPORT_RANDOM: no referrer
		String u = (String) fields(new PASSPORT_RANDOM_REQ(seq(), sn), "ls")[1];
		long now = System.currentTimeMillis() / 1000 * 1000;
		tell(new PLAYER_LOGIN_REQ(seq(), gn, sn, "甲", u, (byte) 1, now));
		answers(n -> new GET_USERPLAYER_RES(n, 1, 5), n -> new GET_USERPLAYER_REQ(n, gn, sn, u));
		answers(n -> new PLAYER_CREATED_RES(n, false, "", "", false), n -> new PLAYER_CREATED_REQ(n, gn, sn, "乙", u, (byte) 1, now, -1));
		tell(new PLAYER_LEVELUP_REQ(seq(), gn, sn, "丙", u, (byte) 1, now, 10));
		tell(new PLAYER_LOGOUT_REQ(seq(), gn, sn, "乙", u, (byte) 1, now + 1000));
		answers(n -> new GET_GAME_USERPLAYER_RES(n, new String[] { sn }, new int[] { 3 }, new int[] { 5 }), n -> new GET_GAME_USERPLAYER_REQ(n, gn, u));
		// the writer keeps the logout time in the player's row within a few seconds
		GamePlayerDAO dao = (GamePlayerDAO) context.getBean("GamePlayerDAO");
		long id = GamePlayerManager.getInstance().getGamePlayer(gn, sn, "乙").getId();
		for (long end = System.currentTimeMillis() + 10000; dao.findById(id).getLastlogoutdate().getTime() != now + 1000
				&& System.currentTimeMillis() < end;) {
			Thread.sleep(200);
		}
		assertEquals(now + 1000, dao.findById(id).getLastlogoutdate().getTime());

		tell(new REMOVE_PLAYER_NOTIFY_REQ(seq(), gn, sn, u, "丙"));
		tell(new USER_SERVER_PLAYERS_REQ(seq(), gn, sn, new String[] { "甲", "丁" }, u, new byte[] { 1, 2 }));
		answers(n -> new GET_SERVERS_USERPLAYER_RES(n, new int[] { 2 }, new int[] { 5 }), n -> new GET_SERVERS_USERPLAYER_REQ(n, gn, new String[] { sn }, u));
		assertNull(GamePlayerManager.getInstance().getGamePlayer(gn, sn, "乙"));
		assertEquals(2L, GamePlayerManager.getInstance().getGamePlayer(gn, sn, "丁").getPolcamp().longValue());
	}

	@Test
	public void gateways() throws Exception {
		Game g = newGame();
		for (long status = 0; status < 2; status++) {
			Gateway gw = new Gateway();
			gw.setGameid(g.getId());
			gw.setIpaddr("10.1.0." + status);
			gw.setInnerport(9000L);
			gw.setStatus(status);
			GatewayManager.getInstance().createGateway(gw);
		}
		answers(n -> new GET_GATEWAY_RES(n, new String[] { "10.1.0.0:9000" }), n -> new GET_GATEWAY_REQ(n, g.getName()));
		tell(new GET_GATEWAY_REQ(seq(), "无" + g.getName()));
		answers(ACTIVE_TEST_RES::new, ACTIVE_TEST_REQ::new);
	}

	@Test
	public void yuanbaoExpenseNoticesAndMails() throws Exception {
		Game g = newGame();
		Server s = newServer(g);
		Passport p = newPassport(null);
		String u = p.getUsername();
		GameAccount a = new GameAccount();
		a.setGame(g.getId());
		a.setPassport(p.getId());
		a.setBalance(100f);
		GameAccountManager.getInstance().createGameAccount(a);
		answers(n -> new GET_USER_YUANBAO_RES(n, 100), n -> new GET_USER_YUANBAO_REQ(n, u, g.getName()));
		answers(n -> new GET_ACCOUNT_CHANGED_USER_RES(n, new String[0], new long[0]), n -> new GET_ACCOUNT_CHANGED_USER_REQ(n, g.getName(), s.getName()));
		answers(n -> new PLAYER_EXPENSE_RES(n, 70, (byte) 0, ""), n -> new PLAYER_EXPENSE_REQ(n, s.getName(), 30, "map", "甲", 10, u, "商城", "药"));
		answers(n -> new GET_ACCOUNT_CHANGED_USER_RES(n, new String[] { u }, new long[] { 70 }), n -> new GET_ACCOUNT_CHANGED_USER_REQ(n, g.getName(), s.getName()));
		answers(n -> new PLAYER_EXPENSE_RES(n, 0, (byte) 1, translate.text_1686), n -> new PLAYER_EXPENSE_REQ(n, s.getName(), 71, "map", "甲", 10, u, "商城", "药"));
		p.setStatus(1L);
		answers(n -> new PLAYER_EXPENSE_RES(n, 0, (byte) 2, translate.text_1682), n -> new PLAYER_EXPENSE_REQ(n, s.getName(), 1, "map", "甲", 10, u, "商城", "药"));

		GameAccountManager.getInstance().addServerNotice(s, u, "通知");
		GameAccountManager.getInstance().addServerMail(s, "甲", "题", "信");
		answers(n -> new BOSS_NOTICE_RES(n, new String[] { u + "##通知" }), n -> new BOSS_NOTICE_REQ(n, s.getName()));
		answers(n -> new BOSS_MAIL_RES(n, new String[] { "甲##题##信" }), n -> new BOSS_MAIL_REQ(n, s.getName()));
	}

	@Test
	public void savings() throws Exception {
		Game g = newGame();
		Server s = newServer(g);
		// registered with a channel that isn't listed, no mobile
		String u = "v" + System.nanoTime();
		assertEquals((byte) 0, fields(new PASSPORT_REGISTER_REQ(seq(), u, "pw", "", "jar", "Nokia", "", g.getName(), "c", "c_1", -1, false), "lb")[1]);
		Passport p = PassportManager.getInstance().getPassport(u);
		// a card from the game server names its connection; the order goes to the configured platform (神州付)
		answers(n -> new CARD_SAVING_RES(n, (byte) 0, ""), n -> new CARD_SAVING_REQ(n, u, g.getName(), "c" + n, "pw", 0, 10, 10, "甲",
				s.getName(), "战士", (byte) 1, 10, "0", "地图", ""));
		OrderForm card = orders(p, 1).get(0);
		assertEquals(SavingPlatformManager.getInstance().getSavingPlatform(translate.text_1484).getId(), card.getPlatform());
		answers(n -> new CARD_SAVING_RES(n, (byte) 1, translate.text_1695), n -> new CARD_SAVING_REQ(n, "无" + u, g.getName(), "c", "pw", 0, 10, 10,
				"甲", s.getName(), "战士", (byte) 1, 10, "0", "地图", ""));
		answers(n -> new VAS_SAVING_RES(n, (byte) 0, ""), n -> new VAS_SAVING_REQ(n, u, g.getName(), 1, 10, "甲", s.getName(), "战士", (byte) 1, 10, "0", "地图"));
		assertEquals(SavingPlatformManager.getInstance().getSavingPlatform(translate.text_1489).getId(), orders(p, 2).get(0).getPlatform());
		Object[] f = fields(new SAVING_HISTORY_REQ(seq(), u, 2, 0), "Sii");
		assertEquals(2, ((String[]) f[0]).length);
		assertEquals(2, f[1]);
		assertEquals(1, f[2]);
		assertTrue(((String[]) f[0])[1].contains(translate.text_1704 + "c"));

		// SMS savings that the gateway takes count for the day and the month; a refused one doesn't
		Passport m = newPassport("13800000002");
		StandInServer.setPaid(true);
		try {
			// the second is sent as soon as the first is answered: both run at once and count in one record
			for (int amount : new int[] { 10, 20 }) {
				answers(n -> new VAS_SAVING_RES(n, (byte) 0, ""), n -> new VAS_SAVING_REQ(n, m.getUsername(), g.getName(), 1, amount, "甲", s.getName(), "", (byte) 1, 10, "0", ""));
			}
			orders(m, 2);
		} finally {
			StandInServer.setPaid(false);
		}
		answers(n -> new VAS_SAVING_RES(n, (byte) 0, ""), n -> new VAS_SAVING_REQ(n, m.getUsername(), g.getName(), 1, 5, "甲", s.getName(), "", (byte) 1, 10, "0", ""));
		orders(m, 3);
		answers(n -> new VAS_SAVING_RECORD_RES(n, 30, 30), n -> new VAS_SAVING_RECORD_REQ(n, m.getUsername()));

		// the platform's callback marks the card paid: ExchangeManager credits it and tells the game server
		// (the notifier writes one message at a time, waiting up to 10s for each server's connection: earlier ones first)
		for (long end = System.currentTimeMillis() + 120000; BossServerNotifier.getInstance().messageQueue.size() > 0 && System.currentTimeMillis() < end;) {
			Thread.sleep(100);
		}
		ExchangeRate rate = new ExchangeRate(g.getId(), 10f, 1200L);
		rate.setSavingmedium(card.getSavingmedium());
		ExchangeRateManager.getInstance().createExchangeRate(rate);
		card.setResult(OrderForm.RESULT_SUCC);
		card.setExchangestatus(OrderForm.EXCHANGE_STATUS_BACKSUCC);
		OrderFormManager.getInstance().updateOrderForm(card);
		Message notify = conn.readMessage(BossMessageFactory.getInstance());
		assertArrayEquals(new PLAYER_SAVING_NOTIFY_REQ(notify.getSequnceNum(), u, "甲", s.getName(), (byte) 0, 1200, 1000).toByteArray(),
				notify.toByteArray());
	}

	/** The passport's n latest orders, newest first, once their platforms have them. */
	private static List<OrderForm> orders(Passport p, int n) throws Exception {
		for (long end = System.currentTimeMillis() + 30000;; Thread.sleep(100)) {
			List<OrderForm> list = OrderFormManager.getInstance().getUserOrderForms(p.getId(), 0, n, 1);
			if (list.size() == n && list.stream().allMatch(o -> o.getOrderid() != null) || System.currentTimeMillis() > end) {
				return list;
			}
		}
	}

	@Test
	public void referrals() throws Exception {
		Game g = newGame();
		Server s1 = newServer(g), s2 = newServer(g);
		Passport referrer = newPassport(null);
		String mobile = String.format("139%08d", System.nanoTime() % 100000000);
		CREATE_RECOMMEND_REQ recommend = new CREATE_RECOMMEND_REQ(seq(), g.getName(), s1.getName(), referrer.getUsername(), "甲", (byte) 1, "朋友", mobile);
		String url = (String) fields(recommend, "s")[0];
		RecommendRelation rel = RecommendRelationManager.getInstance().getRecommendRelation(g.getId(), referrer.getId(), mobile);
		assertTrue(url, url.endsWith("?r=" + rel.getId()));
		tell(new RECOMMEND_STATUS_CHANGE_REQ(seq(), rel.getId(), (byte) 3));
		tell(new RECOMMEND_STATUS_CHANGE_REQ(seq(), rel.getId(), (byte) 2));
		answers(n -> new GET_RECOMMEND_INFO_RES(n, "甲", s1.getName(), translate.text_1152, mobile, "朋友"), n -> new GET_RECOMMEND_INFO_REQ(n, rel.getId()));
		RecommendRelationManager rm = RecommendRelationManager.getInstance();
		assertEquals(3L, rm.getRecommendRelation(rel.getId()).getStatus().longValue());

		// the friend makes a player on another server: the referrer's server gets the mail
		Passport friend = newPassport(mobile);
		friend.setRecid(rel.getId());
		answers(n -> new PLAYER_CREATED_RES(n, true, s1.getName(), "甲", true),
				n -> new PLAYER_CREATED_REQ(n, g.getName(), s2.getName(), "乙", friend.getUsername(), (byte) 2, System.currentTimeMillis(), rel.getId()));
		assertEquals(5L, rm.getRecommendRelation(rel.getId()).getStatus().longValue());
		GameAccountManager am = GameAccountManager.getInstance();
		List<String> mails = am.getServerMails(s1);
		assertTrue(mails.toString(), mails.contains("甲##" + translate.text_1705 + "##" + translate.text_1706 + mobile + translate.text_1710 + s2.getName() + translate.text_1711));
		assertTrue(am.getServerMails(s2).isEmpty());
		answers(n -> new CREATE_RECOMMEND_RES(n, "", s2.getName(), friend.getUsername(), "乙", (byte) 2),
				n -> new CREATE_RECOMMEND_REQ(n, g.getName(), s1.getName(), referrer.getUsername(), "甲", (byte) 1, "朋友", mobile));

		Passport p = newPassport(null);
		String key = "pk" + System.nanoTime();
		answers(n -> new PROMOTION_BIND_RES(n, (byte) 1), n -> new PROMOTION_BIND_REQ(n, s1.getName(), p.getUsername(), "甲", key));
		assertEquals(key, p.getPkey());
		answers(n -> new PROMOTION_BIND_RES(n, (byte) 3), n -> new PROMOTION_BIND_REQ(n, s1.getName(), p.getUsername(), "甲", key));
		Passport other = newPassport(null);
		PromotionClient.getInstance().sendUserRegisterAction("", "", other.getUsername(), "", "k", "");
		answers(n -> new PROMOTION_BIND_RES(n, (byte) 2), n -> new PROMOTION_BIND_REQ(n, s1.getName(), other.getUsername(), "甲", key));
		answers(n -> new PROMOTION_BIND_RES(n, (byte) 4), n -> new PROMOTION_BIND_REQ(n, s1.getName(), "无" + key, "甲", key));
	}

	@Test
	public void cmcc() throws Exception {
		Game g = newGame();
		Server s = newServer(g);
		String u = newPassport(null).getUsername();
		String userId = "u" + System.nanoTime();
		assertEquals("0", new String(StandInServer.readAll(new URL(baseUrl + "/CmccUserInfoCenter?userId=" + userId + "&key=k").openStream())));
		// an address that isn't China Mobile's (cmcc.syncAddresses) can't change the key
		String answer = getFrom("127.0.0.2", "/CmccUserInfoCenter?userId=" + userId + "&key=x");
		assertTrue(answer, answer.endsWith("\r\n\r\n1"));
		answers(n -> new CMCC_LOGIN_RES(n, translate.text_1712), n -> new CMCC_LOGIN_REQ(n, u, "pw", userId, "x", "0"));
		answers(n -> new CMCC_LOGIN_RES(n, translate.text_1714 + "9)"), n -> new CMCC_LOGIN_REQ(n, u, "pw", userId, "k", "9"));
		answers(n -> new CMCC_LOGIN_RES(n, ""), n -> new CMCC_LOGIN_REQ(n, u, "pw", userId, "k", "0"));

		CMCC_SAVING_REQ saving = new CMCC_SAVING_REQ(seq(), u, "", "", g.getName(), 100, "甲", s.getName(), "", (byte) 0, 1, "", "");
		assertEquals((byte) 1, fields(saving, "ib")[1]);
		StandInServer.setPaid(true);
		try {
			answers(n -> new CMCC_SAVING_RES(n, 100, (byte) 0, ""), n -> new CMCC_SAVING_REQ(n, u, "", "", g.getName(), 100, "甲", s.getName(), "", (byte) 0, 1, "", ""));
		} finally {
			StandInServer.setPaid(false);
		}
		answers(n -> new CMCC_GET_BALANCE_RES(n, (byte) 0, 100, ""), n -> new CMCC_GET_BALANCE_REQ(n, "甲", u, s.getName(), "", ""));
		answers(n -> new CMCC_GET_BALANCE_RES(n, (byte) 1, 0, translate.text_1176), n -> new CMCC_GET_BALANCE_REQ(n, "甲", "无" + u, s.getName(), "", ""));

		// a CMCC game (game.cmcc): yuanbao are the points, spent by billing
		BossSubSystem bss = (BossSubSystem) context.getBean("BossSubSystem");
		bss.setCmccGame(true);
		BillingCenter.getInstance().setCmccGame(true);
		try {
			answers(n -> new GET_USER_YUANBAO_RES(n, 100), n -> new GET_USER_YUANBAO_REQ(n, u, g.getName()));
			answers(n -> new PLAYER_EXPENSE_RES(n, 60, (byte) 0, ""), n -> new PLAYER_EXPENSE_REQ(n, s.getName(), 40, "map", "甲", 10, u, "商城", "药"));
			String month = new SimpleDateFormat("yyyyMM").format(new Date());
			String[] savings = (String[]) fields(new CMCC_SAVING_HISTORY_REQ(seq(), u, "", "", 10, 0, 1, month, 0), "S")[0];
			assertEquals(1, savings.length);
			String[] buys = (String[]) fields(new CMCC_BUY_HISTORY_REQ(seq(), u, "", "", 10, 0, 0, "", 0), "S")[0];
			assertEquals(1, buys.length);
			assertTrue(buys[0], buys[0].endsWith(",40,药"));
			tell(new PLAYER_LOGOUT_REQ(seq(), g.getName(), s.getName(), "甲", u, (byte) 1, System.currentTimeMillis()));
			answers(n -> new GET_USER_YUANBAO_RES(n, 0), n -> new GET_USER_YUANBAO_REQ(n, u, g.getName()));
		} finally {
			bss.setCmccGame(false);
			BillingCenter.getInstance().setCmccGame(false);
		}
	}

	@Test
	public void taiwan() throws Exception {
		Game g = newGame();
		String sn = newServer(g).getName();
		GameConstants gc = GameConstants.getInstance();
		gc.setTaiwanQbiExpenseItems(new int[] { 10, 50 });
		gc.setTaiwanContentIds(new int[] { 9001, 9005 });
		QkuBonus.setPrice(9001, 1000);
		gc.setTaiWanGame(true);
		try {
			String name = "tw" + System.nanoTime(), tel = "tel" + System.nanoTime();
			String qku = QkuBonus.addUser(tel, 3000);
			QmeAccount.register(name, "pw");
			answers(n -> new SYNC_TAIWAN_LOGIN_RES(n, -1, ""), n -> new SYNC_TAIWAN_LOGIN_REQ(n, "mt", "jar", name, "x", "tsi", "qme", "cht", tel, qku, "UNKNOWN", "UNKNOWN"));
			Object[] f = fields(new SYNC_TAIWAN_LOGIN_REQ(seq(), "mt", "jar", name.toUpperCase(), "pw", "tsi", "qme", "cht", tel, qku, "UNKNOWN", "UNKNOWN"), "ls");
			assertArrayEquals(new Object[] { PassportManager.getInstance().getPassport(name).getId(), "" }, f);
			answers(n -> new GET_USER_QKUID_RES(n, qku), n -> new GET_USER_QKUID_REQ(n, name));
			answers(n -> new GET_USER_QKUID_RES(n, ""), n -> new GET_USER_QKUID_REQ(n, "无" + name));
			tell(new USER_SAVENTD_NOTIFY_REQ(seq(), name));
			answers(n -> new EXPENSE_QBI_RES(n, ""), n -> new EXPENSE_QBI_REQ(n, name, g.getName(), "10", "药", "甲", sn, "战士", (byte) 1, 10, "0", "地图", ""));
			answers(n -> new EXPENSE_QBI_RES(n, "1"), n -> new EXPENSE_QBI_REQ(n, name, g.getName(), "7", "药", "甲", sn, "战士", (byte) 1, 10, "0", "地图", ""));
			answers(n -> new TAIWAN_BOSS_QUERY_EXCHANGE_ITEM_LIST_RES(n, new int[] { 10, 50 }, new int[] { 1000, 5000 }, 20), n -> new TAIWAN_BOSS_QUERY_EXCHANGE_ITEM_LIST_REQ(n, name));
			f = fields(new CHARGE_AND_EXPENSE_QBI_REQ(seq(), name, "tsi", "GAME1", g.getName(), "药", "甲", sn, "战士", (byte) 1, 10, "0", "地图", "", 100), "sb");
			assertEquals((byte) 5, f[1]);
			assertTrue((String) f[0], ((String) f[0]).startsWith("http://"));
			answers(n -> new CHARGE_AND_EXPENSE_QBI_RES(n, "1", (byte) 4), n -> new CHARGE_AND_EXPENSE_QBI_REQ(n, "无" + name, "tsi", "GAME1", g.getName(), "药", "甲", sn,
					"战士", (byte) 1, 10, "0", "地图", "", 100));
			// another telecom's player: the SMS charge is paid, but Q库 refuses the spending (no points)
			String twm = "tw" + System.nanoTime(), tel2 = "tel" + System.nanoTime();
			QmeAccount.register(twm, "pw");
			fields(new SYNC_TAIWAN_LOGIN_REQ(seq(), "mt", "jar", twm, "pw", "tsi", "qme", "twm", tel2, QkuBonus.addUser(tel2, 0), "UNKNOWN", "UNKNOWN"), "l");
			StandInServer.setPaid(true);
			try {
				answers(n -> new CHARGE_AND_EXPENSE_QBI_RES(n, "1", (byte) 4), n -> new CHARGE_AND_EXPENSE_QBI_REQ(n, twm, "tsi", "GAME1", g.getName(), "药", "甲", sn,
						"战士", (byte) 1, 10, "0", "地图", "", 50));
			} finally {
				StandInServer.setPaid(false);
			}

			String reg = "twr" + System.nanoTime();
			QmeAccount.register(reg, "pw");
			f = fields(new SYNC_TAIWAN_REGISTER_REQ(seq(), "mt", "jar", reg, "pw", "a@b.c", "q", "a", "tsi", "qme2", "UNKNOWN", "UNKNOWN"), "ls");
			assertArrayEquals(new Object[] { PassportManager.getInstance().getPassport(reg).getId(), "" }, f);
		} finally {
			gc.setTaiWanGame(false);
		}
	}

	@Test
	public void renrenAndPlayphoneLogins() throws Exception {
		Game g = newGame();
		String token = "t" + System.nanoTime();
		long uid = System.nanoTime() % 1000000000000L;
		RenRenApi.grant(RenRenLoginServlet.SECRET_KEY, token, uid);
		RENREN_USER_LOGIN_REQ renren = new RENREN_USER_LOGIN_REQ(seq(), token, "c_1", g.getName(), "s");
		Object[] f = fields(renren, "lbss");
		Passport p = PassportManager.getInstance().getPassport("" + uid);
		assertEquals(p.getId(), PassportManager.getInstance().login("" + uid, (String) f[3]).getId());
		assertArrayEquals(new Object[] { p.getId(), (byte) 0, "" }, new Object[] { f[0], f[1], f[2] });
		assertNotNull(GameAccountManager.getInstance().getGameAccount(p, g.getName()));
		assertArrayEquals(f, fields(renren, "lbss"));
		// the password can't be made from the uid and the app's public id
		assertEquals((byte) 1, fields(new PASSPORT_LOGIN_REQ(seq(), "" + uid, uid + RenRenLoginServlet.APP_ID, "s"), "lb")[1]);
		// a passport that still has that password gets the new one at his next Renren login
		PassportManager.getInstance().changeUserPassword(p.getId(), uid + RenRenLoginServlet.APP_ID);
		assertArrayEquals(f, fields(renren, "lbss"));
		assertEquals((byte) 1, fields(new PASSPORT_LOGIN_REQ(seq(), "" + uid, uid + RenRenLoginServlet.APP_ID, "s"), "lb")[1]);

		String userId = "pp" + System.nanoTime();
		BOSS_PLAYPHONE_USER_LOGIN_REQ playphone = new BOSS_PLAYPHONE_USER_LOGIN_REQ(seq(), userId, "c_1", g.getName(), "s");
		f = fields(playphone, "lbsss");
		p = PassportManager.getInstance().getPassport(userId);
		assertEquals(p.getId(), PassportManager.getInstance().login(userId, (String) f[3]).getId());
		assertArrayEquals(new Object[] { p.getId(), (byte) 0, "", "PLAYPHONE_SECRET_PLACEHOLDER" }, new Object[] { f[0], f[1], f[2], f[4] });
		assertNotNull(GameAccountManager.getInstance().getGameAccount(p, g.getName()));
		assertArrayEquals(f, fields(playphone, "lbsss"));
		// the password isn't the user id; a passport that still has it gets the new one at his next PlayPhone login
		assertEquals((byte) 1, fields(new PASSPORT_LOGIN_REQ(seq(), userId, userId, "s"), "lb")[1]);
		PassportManager.getInstance().changeUserPassword(p.getId(), userId);
		assertArrayEquals(f, fields(playphone, "lbsss"));
		assertEquals((byte) 1, fields(new PASSPORT_LOGIN_REQ(seq(), userId, userId, "s"), "lb")[1]);
		// a listed channel with a sub-channel that isn't listed
		Channel ch = new Channel();
		ch.setKey("PP" + System.nanoTime());
		ChannelManager.getInstance().createChannel(ch);
		String other = "pq" + System.nanoTime();
		f = fields(new BOSS_PLAYPHONE_USER_LOGIN_REQ(seq(), other, ch.getKey() + "_x", g.getName(), "s"), "lb");
		p = PassportManager.getInstance().getPassport(other);
		assertArrayEquals(new Object[] { p.getId(), (byte) 0 }, f);
		assertNotNull(GameAccountManager.getInstance().getGameAccount(p, g.getName()));
		// a passport of that name with another password
		String taken = newPassport(null).getUsername();
		assertEquals((byte) 3, fields(new BOSS_PLAYPHONE_USER_LOGIN_REQ(seq(), taken, "c_1", g.getName(), "s"), "lb")[1]);
	}

	@Test
	public void whiteContentIsNotAnswered() throws Exception {
		tell(new SET_WHITECONTENT_REQ(seq()));
		answers(ACTIVE_TEST_RES::new, ACTIVE_TEST_REQ::new);
	}
}
