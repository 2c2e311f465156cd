package com.brivavex.boss.transport;

import com.brivavex.boss.authorize.service.PassportManager;
import com.brivavex.boss.finance.service.BillingCenter;
import com.brivavex.boss.finance.service.GameAccountManager;
import com.brivavex.boss.finance.service.PlatformSavingCenter;
import com.brivavex.boss.finance.service.VasSavingRecordManager;
import com.brivavex.boss.game.service.GameManager;
import com.brivavex.boss.game.service.GamePlayerManager;
import com.brivavex.boss.game.service.GatewayManager;
import com.brivavex.boss.game.service.RecommendRelationManager;
import com.brivavex.boss.game.service.RecommendRewardManager;
import com.brivavex.boss.game.service.ServerManager;
import com.brivavex.boss.game.service.UserPlayerManagerBak;
import com.brivavex.tools.transport.Connection;
import com.brivavex.tools.watchdog.FileWatchdog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.log4j.Logger;
import com.brivavex.boss.authorize.exception.PassportPausedException;
import com.brivavex.boss.authorize.exception.PasswordWrongException;
import com.brivavex.boss.authorize.exception.UserOnlineException;
import com.brivavex.boss.authorize.exception.UsernameAlreadyExistsException;
import com.brivavex.boss.authorize.exception.UsernameNotExistsException;
import com.brivavex.boss.authorize.model.Passport;
import com.brivavex.boss.finance.model.GameAccount;
import com.brivavex.boss.game.model.Channel;
import com.brivavex.boss.game.model.ChannelItem;
import com.brivavex.boss.game.model.Game;
import com.brivavex.boss.game.service.ChannelItemManager;
import com.brivavex.boss.game.service.ChannelManager;
import com.brivavex.boss.message.CHANNEL_PASSPORT_LOGIN_REQ;
import com.brivavex.boss.message.CHANNEL_PASSPORT_LOGIN_RES;
import com.brivavex.language.translate;
import com.brivavex.stat.client.StatClientService;
import com.brivavex.stat.model.PassportRegisterFlow;
import com.brivavex.tools.text.StringUtil;
import java.util.Date;
import com.brivavex.boss.message.RENREN_USER_LOGIN_REQ;
import com.brivavex.boss.message.RENREN_USER_LOGIN_RES;
import com.brivavex.boss.renren.RenRenLoginServlet;
import com.brivavex.tools.servlet.HttpUtils;
import java.net.URL;
import net.sf.json.JSONObject;
import com.brivavex.boss.message.BOSS_PLAYPHONE_USER_LOGIN_REQ;
import com.brivavex.boss.message.BOSS_PLAYPHONE_USER_LOGIN_RES;
import com.brivavex.boss.authorize.exception.GameAccountNotFoundException;
import com.brivavex.boss.authorize.exception.NoEnoughMoneyException;
import com.brivavex.boss.authorize.exception.OperationNotAllowedException;
import com.brivavex.boss.authorize.model.City;
import com.brivavex.boss.authorize.model.Province;
import com.brivavex.boss.authorize.service.CityManager;
import com.brivavex.boss.authorize.service.ProvinceManager;
import com.brivavex.boss.cmcc.CmccSavingManager;
import com.brivavex.boss.cmcc.CmccUserInfoCenter;
import com.brivavex.boss.finance.model.OrderForm;
import com.brivavex.boss.finance.model.SavingMedium;
import com.brivavex.boss.finance.model.VasSavingRecord;
import com.brivavex.boss.finance.service.OrderFormManager;
import com.brivavex.boss.finance.service.SavingMediumManager;
import com.brivavex.boss.game.GameConstants;
import com.brivavex.boss.game.model.GamePlayer;
import com.brivavex.boss.game.model.Gateway;
import com.brivavex.boss.game.model.RecommendRelation;
import com.brivavex.boss.game.model.Server;
import com.brivavex.boss.message.ACTIVE_TEST_REQ;
import com.brivavex.boss.message.ACTIVE_TEST_RES;
import com.brivavex.boss.message.BOSS_ACTIVE_REQ;
import com.brivavex.boss.message.BOSS_ACTIVE_RES;
import com.brivavex.boss.message.BOSS_MAIL_REQ;
import com.brivavex.boss.message.BOSS_MAIL_RES;
import com.brivavex.boss.message.BOSS_NOTICE_REQ;
import com.brivavex.boss.message.BOSS_NOTICE_RES;
import com.brivavex.boss.message.CARD_SAVING_REQ;
import com.brivavex.boss.message.CARD_SAVING_RES;
import com.brivavex.boss.message.CHARGE_AND_EXPENSE_QBI_REQ;
import com.brivavex.boss.message.CHARGE_AND_EXPENSE_QBI_RES;
import com.brivavex.boss.message.CMCC_BUY_HISTORY_REQ;
import com.brivavex.boss.message.CMCC_BUY_HISTORY_RES;
import com.brivavex.boss.message.CMCC_GET_BALANCE_REQ;
import com.brivavex.boss.message.CMCC_GET_BALANCE_RES;
import com.brivavex.boss.message.CMCC_LOGIN_REQ;
import com.brivavex.boss.message.CMCC_LOGIN_RES;
import com.brivavex.boss.message.CMCC_SAVING_HISTORY_REQ;
import com.brivavex.boss.message.CMCC_SAVING_HISTORY_RES;
import com.brivavex.boss.message.CMCC_SAVING_REQ;
import com.brivavex.boss.message.CMCC_SAVING_RES;
import com.brivavex.boss.message.CREATE_RECOMMEND_REQ;
import com.brivavex.boss.message.CREATE_RECOMMEND_RES;
import com.brivavex.boss.message.ENTER_SERVER_NOTIFY_REQ;
import com.brivavex.boss.message.EXPENSE_QBI_REQ;
import com.brivavex.boss.message.EXPENSE_QBI_RES;
import com.brivavex.boss.message.GET_ACCOUNT_CHANGED_USER_REQ;
import com.brivavex.boss.message.GET_ACCOUNT_CHANGED_USER_RES;
import com.brivavex.boss.message.GET_BACK_CERT_REQ;
import com.brivavex.boss.message.GET_BACK_CERT_RES;
import com.brivavex.boss.message.GET_BACK_PASSWORD_REQ;
import com.brivavex.boss.message.GET_BACK_PASSWORD_RES;
import com.brivavex.boss.message.GET_GAME_USERPLAYER_REQ;
import com.brivavex.boss.message.GET_GAME_USERPLAYER_RES;
import com.brivavex.boss.message.GET_GATEWAY_REQ;
import com.brivavex.boss.message.GET_GATEWAY_RES;
import com.brivavex.boss.message.GET_RECOMMEND_INFO_REQ;
import com.brivavex.boss.message.GET_RECOMMEND_INFO_RES;
import com.brivavex.boss.message.GET_SERVERS_USERPLAYER_REQ;
import com.brivavex.boss.message.GET_SERVERS_USERPLAYER_RES;
import com.brivavex.boss.message.GET_USERPLAYER_REQ;
import com.brivavex.boss.message.GET_USERPLAYER_RES;
import com.brivavex.boss.message.GET_USER_QKUID_REQ;
import com.brivavex.boss.message.GET_USER_QKUID_RES;
import com.brivavex.boss.message.GET_USER_YUANBAO_REQ;
import com.brivavex.boss.message.GET_USER_YUANBAO_RES;
import com.brivavex.boss.message.PASSPORT_GET_BYNAME_REQ;
import com.brivavex.boss.message.PASSPORT_GET_BYNAME_REQ2;
import com.brivavex.boss.message.PASSPORT_GET_BYNAME_RES;
import com.brivavex.boss.message.PASSPORT_GET_BYNAME_RES2;
import com.brivavex.boss.message.PASSPORT_GET_REQ;
import com.brivavex.boss.message.PASSPORT_GET_REQ2;
import com.brivavex.boss.message.PASSPORT_GET_RES;
import com.brivavex.boss.message.PASSPORT_GET_RES2;
import com.brivavex.boss.message.PASSPORT_LOGIN_REQ;
import com.brivavex.boss.message.PASSPORT_LOGIN_RES;
import com.brivavex.boss.message.PASSPORT_RANDOM_GET_REQ;
import com.brivavex.boss.message.PASSPORT_RANDOM_GET_RES;
import com.brivavex.boss.message.PASSPORT_RANDOM_REQ;
import com.brivavex.boss.message.PASSPORT_RANDOM_RES;
import com.brivavex.boss.message.PASSPORT_REGISTER_REQ;
import com.brivavex.boss.message.PASSPORT_REGISTER_RES;
import com.brivavex.boss.message.PASSPORT_SET_PROTECT_REQ;
import com.brivavex.boss.message.PASSPORT_UPDATE_REQ;
import com.brivavex.boss.message.PASSPORT_UPDATE_RES;
import com.brivavex.boss.message.PASSPORT_UPDATE_STATUS_REQ;
import com.brivavex.boss.message.PLAYER_CREATED_REQ;
import com.brivavex.boss.message.PLAYER_CREATED_RES;
import com.brivavex.boss.message.PLAYER_EXPENSE_REQ;
import com.brivavex.boss.message.PLAYER_EXPENSE_RES;
import com.brivavex.boss.message.PLAYER_LEVELUP_REQ;
import com.brivavex.boss.message.PLAYER_LOGIN_REQ;
import com.brivavex.boss.message.PLAYER_LOGOUT_REQ;
import com.brivavex.boss.message.PROMOTION_BIND_REQ;
import com.brivavex.boss.message.PROMOTION_BIND_RES;
import com.brivavex.boss.message.RECOMMEND_STATUS_CHANGE_REQ;
import com.brivavex.boss.message.REMOVE_PLAYER_NOTIFY_REQ;
import com.brivavex.boss.message.SAVING_HISTORY_REQ;
import com.brivavex.boss.message.SAVING_HISTORY_RES;
import com.brivavex.boss.message.SET_USER_CERT_REQ;
import com.brivavex.boss.message.SET_USER_CERT_RES;
import com.brivavex.boss.message.SET_WHITECONTENT_REQ;
import com.brivavex.boss.message.SYNC_TAIWAN_LOGIN_REQ;
import com.brivavex.boss.message.SYNC_TAIWAN_LOGIN_RES;
import com.brivavex.boss.message.SYNC_TAIWAN_REGISTER_REQ;
import com.brivavex.boss.message.SYNC_TAIWAN_REGISTER_RES;
import com.brivavex.boss.message.TAIWAN_BOSS_QUERY_EXCHANGE_ITEM_LIST_REQ;
import com.brivavex.boss.message.USER_BIND_MOBILE_REQ;
import com.brivavex.boss.message.USER_BIND_MOBILE_RES;
import com.brivavex.boss.message.USER_SAVENTD_NOTIFY_REQ;
import com.brivavex.boss.message.USER_SERVER_PLAYERS_REQ;
import com.brivavex.boss.message.VAS_SAVING_RECORD_REQ;
import com.brivavex.boss.message.VAS_SAVING_RECORD_RES;
import com.brivavex.boss.message.VAS_SAVING_REQ;
import com.brivavex.boss.message.VAS_SAVING_RES;
import com.brivavex.boss.taiwan.QmeUser;
import com.brivavex.boss.taiwan.TaiwanQkuCenter;
import com.brivavex.boss.taiwan.TaiwanUserInfoCenter;
import com.brivavex.ms.authorize.MobileRegionManager;
import com.brivavex.promotion.client.PromotionClient;
import com.brivavex.tools.text.DateUtil;
import com.brivavex.tools.transport.ConnectionException;
import com.brivavex.tools.transport.RequestMessage;
import com.brivavex.tools.transport.ResponseMessage;

/**
 * getInterestedMessageTypes names the request types this class answers, and handleRequestMessage
 * turns each one into a reply or null. After initialize, the shared state is the injected managers
 * plus the address list. The watchdog thread replaces that list while request handling reads it.
 */
public class BossSubSystem implements GameSubSystem {

	/**
	 * Main log for logins, registration, lookups and saving. logger2 below uses a separate
	 * category, the class name plus ".2", so the frequent account-sync, notice and mail polls can
	 * be routed apart from it.
	 */
	static Logger logger = Logger.getLogger(BossSubSystem.class);
    static Logger logger2 = Logger.getLogger(BossSubSystem.class.getName() + ".2");

	/**
	 * Path of the address list read by configureAuthFile. It must be set before initialize,
	 * because new File(null) throws a NullPointerException.
	 */
	private String authFile;

	/**
	 * Allowlist of client IPs, one per file line, compared by exact string equality.
	 * configureAuthFile replaces it as a whole on every read. It stays null until initialize has
	 * run, and isAuthorized needs it set.
	 */
	private List<String> authorizedAddresses;

	private GameAccountManager gameAccountManager;

	private ServerManager serverManager;

	private PassportManager passportManager;

	private UserPlayerManagerBak userPlayerManager;

	private GameManager gameManager;

	private GatewayManager gatewayManager;

	/**
	 * Used only by the PLAYER_EXPENSE branch, where makeCharge debits the game account and returns
	 * the remaining balance.
	 */
	private BillingCenter billingCenter;

	/**
	 * Receives the card and VAS savings from the CARD_SAVING and VAS_SAVING branches. Those
	 * branches build their success reply without reading anything back from it.
	 */
	private PlatformSavingCenter savingCenter;

	/**
	 * Source of the per-day and per-month amounts returned for VAS_SAVING_RECORD_REQ.
	 */
	private VasSavingRecordManager vasSavingRecordManager;

	private GamePlayerManager gamePlayerManager;

	/**
	 * Reads and updates recommendation relations during registration, player creation,
	 * recommendation creation and status changes.
	 */
	private RecommendRelationManager recommendRelationManager;

	/**
	 * Told to grant rewards when a recommended user creates a player with a mobile set, and on
	 * each player level-up.
	 */
	private RecommendRewardManager recommendRewardManager;

	/**
	 * Selects the mobile-platform path. When true, GET_USER_YUANBAO reads the balance from
	 * CmccSavingManager instead of the game account, and PLAYER_LOGOUT also logs the passport out
	 * of CmccSavingManager.
	 */
	protected boolean cmccGame;

	/**
	 * Prefix of the link returned by CREATE_RECOMMEND, completed with "?r=" and the relation id.
	 * For relation 42, the link is this value followed by ?r=42.
	 */
	private String recommendBaseUrl;

	//PLAYPHONE用户的通行证密码由userId和这个只有BOSS知道的key算出
	private String playphonePasswordKey;

	/**
	 * Loads the allowlist once, then starts a daemon watchdog that reloads it on file changes. All
	 * setters, above all setAuthFile, must be called first. A request handled before this runs
	 * finds authorizedAddresses null.
	 */
	public void initialize() throws Exception {
		long now = System.currentTimeMillis();

		// The same File object is read now and registered with the watchdog, so every reload reads
		// the same path.
		File file = new File(authFile);
		configureAuthFile(file);

		// Loading happens before watching, so the list already exists before any file change can
		// trigger a reload.
		MyFileWatchDog dog = new MyFileWatchDog();
		// Daemon, so this background thread does not keep the JVM alive at shutdown. The flag and
		// the name are set before start, as a thread requires.
		dog.setDaemon(true);
		dog.setName("BossSubSystem-Watchlog");
		dog.addFile(file);
		dog.start();

		// Reports the startup time in milliseconds on both stdout and the log.
		System.out.println(this.getClass().getName() + " initialize successfully ["
				+ (System.currentTimeMillis() - now) + "]");
		logger.info(this.getClass().getName() + " initialize successfully ["
				+ (System.currentTimeMillis() - now) + "]");
	}

	public void setAuthFile(String authFile) {
		this.authFile = authFile;
	}

	/**
	 * Key mixed into every derived PLAYPHONE password in doPlayphoneLogin. A different key gives a
	 * different password for the same userId, so existing accounts would then land in the conflict
	 * branch there.
	 */
	public void setPlayphonePasswordKey(String playphonePasswordKey) {
		this.playphonePasswordKey = playphonePasswordKey;
	}

	private void configureAuthFile(File file) {
		// A fresh list is filled and assigned at the end, so the list in use is not emptied while
		// the file is being read.
		List<String> addresses = new ArrayList<String>();
		logger.info("[configure_auth_file] [start]");
		try {
			BufferedReader br = new BufferedReader(new FileReader(file));
			String line = null;
			while ((line = br.readLine()) != null) {
				addresses.add(line);
				logger.info("[add] [" + line + "]");
			}
			br.close();
		} catch (Exception e) {
			e.printStackTrace();
			logger.error("[configure_auth_file] [error]", e);
		}
		// A single reference assignment puts the new list in place for isAuthorized.
		this.authorizedAddresses = addresses;
		logger.info("[configure_auth_file] [finish] [" + authorizedAddresses.size() + "]");
	}

	/**
	 * Watchdog subclass whose change hook reloads the allowlist. As an inner class, it writes this
	 * instance's authorizedAddresses.
	 */
	private class MyFileWatchDog extends FileWatchdog {

		protected void doOnChange(File file) {
			configureAuthFile(file);
		}

	}

	private boolean isAuthorized(String address) {
		if (!authorizedAddresses.contains(address) && !address.startsWith("192.168")) {
			return false;
		}
		return true;
	}

	public void setPassportManager(PassportManager passportManager) {
		this.passportManager = passportManager;
	}

	public void setServerManager(ServerManager serverManager) {
		this.serverManager = serverManager;
	}

	public void setUserPlayerManager(UserPlayerManagerBak userPlayerManager) {
		this.userPlayerManager = userPlayerManager;
	}

	public void setGameManager(GameManager gameManager) {
		this.gameManager = gameManager;
	}

	public void setGameAccountManager(GameAccountManager gameAccountManager) {
		this.gameAccountManager = gameAccountManager;
	}

	public void setBillingCenter(BillingCenter billingCenter) {
		this.billingCenter = billingCenter;
	}

	public void setGatewayManager(GatewayManager gatewayManager) {
		this.gatewayManager = gatewayManager;
	}

	public void setSavingCenter(PlatformSavingCenter savingCenter) {
		this.savingCenter = savingCenter;
	}

	public void setVasSavingRecordManager(VasSavingRecordManager vasSavingRecordManager) {
		this.vasSavingRecordManager = vasSavingRecordManager;
	}

	public void setGamePlayerManager(GamePlayerManager gamePlayerManager) {
		this.gamePlayerManager = gamePlayerManager;
	}

	public void setRecommendRelationManager(RecommendRelationManager recommendRelationManager) {
		this.recommendRelationManager = recommendRelationManager;
	}

	public void setRecommendBaseUrl(String recommendBaseUrl) {
		this.recommendBaseUrl = recommendBaseUrl;
	}

	public void setRecommendRewardManager(
			RecommendRewardManager recommendRewardManager) {
		this.recommendRewardManager = recommendRewardManager;
	}

	public void setCmccGame(boolean cmccGame) {
		this.cmccGame = cmccGame;
	}

	/**
	 * Names the request types routed to this subsystem. A listed type with no matching instanceof
	 * branch in handleRequestMessage reaches the warning at its end and gets a null reply.
	 */
	@Override
	public String[] getInterestedMessageTypes() {
		return new String[] { 
			"ACTIVE_TEST_REQ",
			"PASSPORT_LOGIN_REQ",
				"PASSPORT_RANDOM_REQ",
				"PASSPORT_REGISTER_REQ",
				"PASSPORT_UPDATE_REQ",
				"PASSPORT_GET_REQ",
				"PASSPORT_GET_BYNAME_REQ",
				"CREATE_PLAYER_NOTIFY_REQ",
				"GET_USERPLAYER_REQ",
				"GET_GAME_USERPLAYER_REQ",
				"GET_SERVERS_USERPLAYER_REQ",
				"REMOVE_PLAYER_NOTIFY_REQ",
				"PLAYER_EXPENSE_REQ",
				"PASSPORT_UPDATE_STATUS_REQ",
				"BOSS_ACTIVE_REQ",
				"ENTER_SERVER_NOTIFY_REQ",
				"GET_GATEWAY_REQ",
				"GET_USER_YUANBAO_REQ",
				"GET_ACCOUNT_CHANGED_USER_REQ",
				"CARD_SAVING_REQ",
				"SAVING_HISTORY_REQ",
				"SERVER_UNIQ_USERPLAYER_REQ",
				"USER_PLAYER_SYNC_REQ",
				"PASSPORT_RANDOM_GET_REQ",
				"VAS_SAVING_RECORD_REQ",
				"VAS_SAVING_REQ",
				"BOSS_NOTICE_REQ",
				"PLAYER_CREATED_REQ",
				"PLAYER_LOGOUT_REQ",
				"CREATE_RECOMMEND_REQ",
				"RECOMMEND_STATUS_CHANGE_REQ",
				"BOSS_MAIL_REQ",
				"PLAYER_LEVELUP_REQ",
				"GET_RECOMMEND_INFO_REQ",
				"PLAYER_LOGIN_REQ",
				"SET_WHITECONTENT_REQ",
				"CMCC_LOGIN_REQ",
				"CMCC_SAVING_REQ",
				"CMCC_GET_BALANCE_REQ",
				"CMCC_SAVING_HISTORY_REQ",
				"CMCC_BUY_HISTORY_REQ",
				"USER_BIND_MOBILE_REQ",
				"USER_SERVER_PLAYERS_REQ",
				"PASSPORT_SET_PROTECT_REQ",
				"PASSPORT_GET_REQ2",
				"PASSPORT_GET_BYNAME_REQ2",
				"PROMOTION_BIND_REQ",
				"GET_BACK_PASSWORD_REQ",
				"GET_BACK_CERT_REQ",
				"SET_USER_CERT_REQ",
				"SYNC_TAIWAN_REGISTER_REQ",
				"SYNC_TAIWAN_LOGIN_REQ",
				"GET_USER_QKUID_REQ",
				"USER_SAVENTD_NOTIFY_REQ",
				"EXPENSE_QBI_REQ",
				"TAIWAN_BOSS_QUERY_EXCHANGE_ITEM_LIST_REQ",
				"CHARGE_AND_EXPENSE_QBI_REQ",
				"CHANNEL_PASSPORT_LOGIN_REQ",
				"RENREN_USER_LOGIN_REQ",
        "BOSS_PLAYPHONE_USER_LOGIN_REQ",
		};
	}

	private HashMap<String, Connection> serverConnections = new HashMap<String, Connection>();

	@Override
	public String getName() {
		return "BossSubSystem";
	}

	/**
	 * Rejects a name that contains any tagforbid entry as a substring after lowercasing. Examples:
	 * "hero1" passes; "a b" fails on the space; "x'y" fails on the quote. A null name throws from
	 * toLowerCase.
	 */
	public boolean tagValid(String name) {
		// Lowercasing lets an entry such as " or " also catch " OR " and " Or ".
		String aname = name.toLowerCase();
		for (String s : tagforbid) {
			if (aname.indexOf(s) != -1)
				return false;
		}
		return true;
	}

	/**
	 * 不能有的字符
	 */

	public String tagforbid[] = { "'", "\"", " or ", "\u03bc", "\u039c", "\n", "\t", " ", "\u3000", "\u3000", ""
			+ (char) 61, };




	/**
	 * Channel login for requests whose channel contains ODANL. The credentials go first to
	 * DangLeChannelLogin. An empty error text means the channel accepted them; then a local
	 * passport is logged in if its stored hash matches, answered as conflict 3 if not, or created
	 * with a game account if missing. If the channel rejects them, an ordinary local login is
	 * tried with the same credentials. Returns null when the channel singleton is missing, when
	 * creation collides, or on any exception the inner catches miss.
	 */
	private CHANNEL_PASSPORT_LOGIN_RES doDangleLogin(CHANNEL_PASSPORT_LOGIN_REQ req,String username,String passwd,String channelstr,String game)
	{
		// May be null. Every step is then skipped and the method returns null.
		DangLeChannelLogin dlcl = DangLeChannelLogin.getInstance();
		long startTime = System.currentTimeMillis();
		// Stays 0 on every success path. Each failure branch sets it before building its reply.
		byte result = 0;
		
		String channel = "";
		String channelitem = "";
		// Splits "ODANL_7" into channel "ODANL" and channel item "ODANL_7". Unlike the Renren and
		// PLAYPHONE helpers, a string without an underscore leaves both empty, so the later
		// channel lookups use empty keys.
		if(channelstr.length() > 0 && channelstr.indexOf("_") != -1)
		{
			channel = channelstr.split("_")[0];
			channelitem = channelstr;
		}
		
		if(dlcl != null)
		{
			try {
				// The channel login takes username, password and channel key in one array, and
				// answers with an error text that is empty when it accepts the credentials.
				String loginError = dlcl.login(new String[]{username,passwd,channel});
				if(loginError.length() == 0)
				{
					//验证成功，需要查找数据库中是否存在此帐号
					Passport passport = passportManager.getPassport(username);
					if(passport != null)
					{
						// The stored passwd is compared with the hash of the submitted password,
						// the same form the PASSPORT_UPDATE branch writes. A channel-accepted user
						// gets in only if the local password matches too.
						String hpsw = StringUtil.hash(passwd);
						if(hpsw.equals(passport.getPasswd()))
						{
							//账号验证成功，用户名和密码和数据库中的相同，允许登陆
							try {
								// The hash already matched, but this login still runs the
								// manager's online and paused checks, which map to codes 3 and 6
								// below.
								passport = passportManager.login(username, passwd);

								// Success reply: the passport id, result 0 and an empty
								// description.
								CHANNEL_PASSPORT_LOGIN_RES res = new CHANNEL_PASSPORT_LOGIN_RES(req.getSequnceNum(),passport.getId(),result,"");
								if(logger.isInfoEnabled())
								{
									logger.info("[渠道用户登陆] [渠道："+channel+"] [SUCC] [" + req.getUsername() + "] [" + req.getServer()+ "] [cost:"+(System.currentTimeMillis()-startTime)+"ms]");
								}
								return res;
								
							} catch (UsernameNotExistsException e) {
								e.printStackTrace();
								//用户名不存在
								result = 2;
								// Failure replies carry id -1 and the stack trace text as
								// description. Only the catch-all sends a translated message
								// instead.
								CHANNEL_PASSPORT_LOGIN_RES res = new CHANNEL_PASSPORT_LOGIN_RES(req.getSequnceNum(),-1,result,StringUtil.getStackTrace(e));
								logger.error("[渠道用户登陆] [渠道："+channel+"] [FAILED] [用户名不存在] [" + req.getUsername() + "] [" + req.getServer() + "] [cost:" + (System.currentTimeMillis() - startTime) + "ms]",e);
								return res;
								
							} catch (PasswordWrongException e) {
								e.printStackTrace();
								//密码错误
								result = 1;
								CHANNEL_PASSPORT_LOGIN_RES res = new CHANNEL_PASSPORT_LOGIN_RES(req.getSequnceNum(),-1,result,StringUtil.getStackTrace(e));
								logger.error("[渠道用户登陆] [渠道："+channel+"] [FAILED] [密码错误] [" + req.getUsername() + "] [" + req.getServer() + "] [******] [cost:" + (System.currentTimeMillis() - startTime) + "ms]",e);
								return res;
							} catch (UserOnlineException e) {
								e.printStackTrace();
								//帐号正在被使用
								result = 3;
								CHANNEL_PASSPORT_LOGIN_RES res = new CHANNEL_PASSPORT_LOGIN_RES(req.getSequnceNum(),-1,result,StringUtil.getStackTrace(e));
								logger.error("[渠道用户登陆] [渠道："+channel+"] [FAILED] [账号正在被使用] [" + req.getUsername() + "] [" + req.getServer() + "] [cost:" + (System.currentTimeMillis() - startTime) + "ms]",e);
								return res;
							} catch (PassportPausedException e) {
								e.printStackTrace();
								//用户暂停
								result = 6;
								CHANNEL_PASSPORT_LOGIN_RES res = new CHANNEL_PASSPORT_LOGIN_RES(req.getSequnceNum(),-1,result,StringUtil.getStackTrace(e));
								logger.error("[渠道用户登陆] [渠道："+channel+"] [FAILED] [用户暂停] [" + req.getUsername() + "] [" + req.getServer() + "] [cost:" + (System.currentTimeMillis() - startTime) + "ms]",e);
								return res;
							} catch (Throwable e) {
								e.printStackTrace();
								//未知错误
								result = 6;
								// Unexpected errors share code 6 with paused accounts; only the
								// description tells them apart.
								CHANNEL_PASSPORT_LOGIN_RES res = new CHANNEL_PASSPORT_LOGIN_RES(req.getSequnceNum(),-1,result, translate.text_1676);
								logger.error("[渠道用户登陆] [渠道："+channel+"] [FAILED] [未知错误(30)] [" + req.getUsername() + "] [" + req.getServer() + "] [cost:" + (System.currentTimeMillis() - startTime) + "ms]",e);
								return res;
							}
						}
						else
						{	
							//帐号与当乐帐号冲突
							result = 3;
							// Conflict: the channel accepted the credentials, but a local passport
							// with this name has another password. loginError is empty on this
							// path, so the reply carries an empty description.
							CHANNEL_PASSPORT_LOGIN_RES res = new CHANNEL_PASSPORT_LOGIN_RES(req.getSequnceNum(),-1,result,loginError);
							logger.warn("[渠道用户登陆]"+" [FAILED] [当乐帐号与游戏帐号冲突] [渠道："+channel+"] [返回结果："+loginError+"] [" + req.getUsername() + "] [" + req.getServer() + "] [cost:" + (System.currentTimeMillis() - startTime) + "ms]");
							return res;
						}
						
					}
					else
					{
						try {
							//创建用户，通行证
							passport = new Passport();
							// The new passport takes the submitted password as given, and an empty
							// email.
							passport.setUsername(username);
							passport.setPasswd(passwd);
							passport.setEmail("");
							
							Channel ch = ChannelManager.getInstance().getChannel(channel);
							ChannelItem ci = ChannelItemManager.getInstance().getChannelItem(channelitem);
							// Channel fields are copied into the passport only when both the
							// channel and the channel item resolve.
							if(ch != null && ci != null)
							{
								passport.setChannel(ch.getId());
								passport.setChannelkey(ch.getKey());
								passport.setChannelname(ch.getName());
								passport.setChannelitem(ci.getId());
								passport.setChanneItemKey(ci.getKey());;
								passport.setChannelitemname(ci.getName());
							}
							else
							{
								// Fallback: the UNKNOWN records feed only the registration flow
								// below. The passport itself is created without channel fields.
								ch = ChannelManager.getInstance().getChannel("UNKNOWN");
								ci = ChannelItemManager.getInstance().getChannelItem("UNKNOWN");
								logger.error("[创建通行证] [警告:未知渠道信息:{"+channel+"}] [使用默认渠道] [渠道key:"+channel+"] [子渠道key:"+channelitem+"] [cost:"+(System.currentTimeMillis()-startTime)+"ms]");
							}

							// createPassport returns the stored passport, whose id the reply and
							// the game account use.
							passport = this.passportManager.createPassport(passport);
							ChannelManager cm = ChannelManager.getInstance();
							ChannelItemManager cim = ChannelItemManager.getInstance();
							// Repeats the lookups with the same keys. When either one is missing,
							// the flow uses the ch and ci chosen above, which are the UNKNOWN
							// records in that case.
							Channel ochannel = cm.getChannel(channel);
							ChannelItem ochannelitem = cim.getChannelItem(channelitem);
							if(ochannel == null || ochannelitem == null){
								ochannel = ch;
								ochannelitem = ci;
							}
							// Registration statistics event, marked as not a quick registration
							// and stamped with the current time.
							PassportRegisterFlow flow = new PassportRegisterFlow();
							flow.setChannel(ochannel.getKey());
							flow.setChannelname(ochannel.getName());
							flow.setChannelitem(ochannelitem.getKey());
							flow.setChannelitemname(ochannelitem.getName());
							flow.setQuickreg(false);
							flow.setTime(System.currentTimeMillis());
							flow.setUsername(username);
							StatClientService.getInstance().sendPassportRegisterFlow(game, flow);
							// A game account with balance 0 is opened only when the requested game
							// name resolves. Otherwise the passport exists without an account.
							Game oGame = GameManager.getInstance().getGame(game);
							if(oGame != null){
								GameAccount account = new GameAccount();
								account.setBalance(0.0f);
								account.setGame(oGame.getId());
								account.setPassport(passport.getId());
								account.setLastupdatetime(new Date());
								GameAccountManager.getInstance().createGameAccount(account);
							}
							
							logger.info("[创建当乐通行证(登陆)]"+" [SUCC] [" + username+"] [******] [] [] [] [] [] [" + channel + "] [" + channelitem +"] [cost:"+(System.currentTimeMillis()-startTime)+"ms]");
							// result is still 0, so the new passport's id is returned as a
							// successful login.
							CHANNEL_PASSPORT_LOGIN_RES res = new CHANNEL_PASSPORT_LOGIN_RES(req.getSequnceNum(),passport.getId(),result,"");
							return res;
						}
						catch(UsernameAlreadyExistsException e)
						{
							e.printStackTrace();
							logger.info("[创建当乐通行证(登陆)]"+" [FAILED：不可能发生] [" + username+"] [******] [] [] [] [] [] [" + channel + "] [" + channelitem +"] [cost:"+(System.currentTimeMillis()-startTime)+"ms]");
							// Returning null sends no reply for this request.
							return null;
						}
					}
				
				}
				else
				{
					// The channel rejected the credentials. An ordinary local login follows, so a
					// user whose local password matches still gets in, with the usual codes.
					try {
						Passport passport = passportManager.login(username, passwd);

						CHANNEL_PASSPORT_LOGIN_RES res = new CHANNEL_PASSPORT_LOGIN_RES(req.getSequnceNum(),passport.getId(),result,"");
						if(logger.isInfoEnabled())
						{
							logger.info("[渠道用户登陆] [渠道："+channel+"] [SUCC] [" + req.getUsername() + "] [" + req.getServer()+ "] [cost:"+(System.currentTimeMillis()-startTime)+"ms]");
						}
						return res;
						
					} catch (UsernameNotExistsException e) {
						e.printStackTrace();
						//用户名不存在
						result = 2;
						CHANNEL_PASSPORT_LOGIN_RES res = new CHANNEL_PASSPORT_LOGIN_RES(req.getSequnceNum(),-1,result,StringUtil.getStackTrace(e));
						logger.error("[渠道用户登陆] [渠道："+channel+"] [FAILED] [用户名不存在] [" + req.getUsername() + "] [" + req.getServer() + "] [cost:" + (System.currentTimeMillis() - startTime) + "ms]",e);
						return res;
						
					} catch (PasswordWrongException e) {
						e.printStackTrace();
						//密码错误
						result = 1;
						CHANNEL_PASSPORT_LOGIN_RES res = new CHANNEL_PASSPORT_LOGIN_RES(req.getSequnceNum(),-1,result,StringUtil.getStackTrace(e));
						logger.error("[渠道用户登陆] [渠道："+channel+"] [FAILED] [密码错误] [" + req.getUsername() + "] [" + req.getServer() + "] [******] [cost:" + (System.currentTimeMillis() - startTime) + "ms]",e);
						return res;
					} catch (UserOnlineException e) {
						e.printStackTrace();
						//帐号正在被使用
						result = 3;
						CHANNEL_PASSPORT_LOGIN_RES res = new CHANNEL_PASSPORT_LOGIN_RES(req.getSequnceNum(),-1,result,StringUtil.getStackTrace(e));
						logger.error("[渠道用户登陆] [渠道："+channel+"] [FAILED] [账号正在被使用] [" + req.getUsername() + "] [" + req.getServer() + "] [cost:" + (System.currentTimeMillis() - startTime) + "ms]",e);
						return res;
					} catch (PassportPausedException e) {
						e.printStackTrace();
						//用户暂停
						result = 6;
						CHANNEL_PASSPORT_LOGIN_RES res = new CHANNEL_PASSPORT_LOGIN_RES(req.getSequnceNum(),-1,result,StringUtil.getStackTrace(e));
						logger.error("[渠道用户登陆] [渠道："+channel+"] [FAILED] [用户暂停] [" + req.getUsername() + "] [" + req.getServer() + "] [cost:" + (System.currentTimeMillis() - startTime) + "ms]",e);
						return res;
					} catch (Throwable e) {
						e.printStackTrace();
						//未知错误
						result = 6;
						CHANNEL_PASSPORT_LOGIN_RES res = new CHANNEL_PASSPORT_LOGIN_RES(req.getSequnceNum(),-1,result,translate.text_1676);
						logger.error("[渠道用户登陆] [渠道："+channel+"] [FAILED] [未知错误(30)] [" + req.getUsername() + "] [" + req.getServer() + "] [cost:" + (System.currentTimeMillis() - startTime) + "ms]",e);
						return res;
					}
					
				}
				
			} catch (Exception e) {
				// Exceptions that escape the inner catches end here, and the method returns null.
				// These include failures of the channel call and non-collision failures during
				// passport creation.
				e.printStackTrace();
			}
		}
		return null;
		
	}




	/**
	 * Renren login: checks the access token with the Renren REST service, finds or
	 * creates the matching passport and game account, and builds the login response.
	 */
	private RENREN_USER_LOGIN_RES doRenrenLogin(RENREN_USER_LOGIN_REQ req) {
		// now marks the start of the elapsed-time field in every log line of this method.
		long now = System.currentTimeMillis();
		String accessToken = req.getAccessToken();
		String channelstr = req.getChannel();
		String game = req.getGame();
		String server = req.getServer();
		String res = "", urlS = "", channel = "", channelitem = "";
		// "RR_3" gives channel "RR" and item "RR_3". "RR" alone gives channel "RR" and an empty
		// item key.
		if (channelstr.length() > 0 && channelstr.indexOf("_") != -1) {
			channel = channelstr.split("_")[0];
			channelitem = channelstr;
		} else if (channelstr.length() > 0) {
			channel = channelstr;
		}
		String sigString = "";
		try {
			// Stays 0 unless a failure branch below sets it.
			byte result = 0;
			String method = "users.getLoggedInUser";
			String v = "1.0";
			String format = "JSON";
			// Signature base: the four parameters in alphabetical key order, each written as
			// key=value with no separators, followed by RenRenLoginServlet.SECRET_KEY. Its hash
			// becomes the sig parameter.
			sigString = "access_token=" + accessToken + "format=" + format + "method=" + method + "v=" + v + RenRenLoginServlet.SECRET_KEY;
			String sig = StringUtil.hash(sigString);
			// All parameters, including the signature, travel in the query string.
			urlS = "http://api.renren.com/restserver.do?method=" + method + "&" + "v=" + v + "&" + "access_token=" + accessToken + "&" + "format=" + format + "&" + "sig=" + sig;
			URL url = new URL(urlS);
			// Posted with an empty body, no extra headers and 5000 for both timeout arguments. A
			// timeout or I/O error reaches the outer catch and yields null.
			byte[] bs = HttpUtils.webPost(url, new byte[0], new HashMap<String, String>(), 5000, 5000);
			// The reply bytes are decoded with the platform default charset.
			res = new String(bs);
			JSONObject jo = JSONObject.fromObject(res);
			// JSONObject.getString throws when uid is absent. An error reply from the service
			// therefore ends in the outer catch with a null result.
			String uid = jo.getString("uid");
			logger.warn("[人人登录] [取得uid：" + uid + "] [回复：" + res + "] [accessToken：" + accessToken + "] [游戏：" + game + "] [服务器：" + server + "] [渠道：" + channel + "] [耗时：" + (System.currentTimeMillis() - now) + "]");
			// The Renren uid is used directly as the local username.
			Passport pp = passportManager.getPassport(uid);
			// Plain password derived from the uid and the secret key. The client never sends it;
			// it is returned in each reply, and the stored passwd is compared against its hash.
			String pwd = StringUtil.hash(uid + RenRenLoginServlet.SECRET_KEY);
			if (pp != null) {
				// Migration: a stored value equal to hash(uid+APP_ID) marks an account made under
				// the old scheme. Its password is switched to pwd before the check below.
				if (StringUtil.hash(uid + RenRenLoginServlet.APP_ID).equals(pp.getPasswd())) {
					// 以前的密码(uid+APP_ID)谁都算得出，换成新的
					passportManager.changeUserPassword(pp.getId(), pwd);
				}
				String hpwd = StringUtil.hash(pwd);
				// This check reads pp.getPasswd() again. A migrated account passes only if that
				// value now equals hash(pwd); anything else is answered as conflict 3.
				if (hpwd.equals(pp.getPasswd())) {
					try {
						// Full login, so the online and paused checks run. The codes below match
						// the other login paths.
						pp = passportManager.login(uid, pwd);
						// Reply carries the passport id, result 0, an empty description and pwd,
						// so the caller receives the derived password.
						RENREN_USER_LOGIN_RES rulr = new RENREN_USER_LOGIN_RES(req.getSequnceNum(), pp.getId(), result, "", pwd);
						if (logger.isInfoEnabled()) {
							logger.info("[人人登录] [渠道：" + channel + "] [SUCC] [accessToken：" + accessToken + "] [游戏：" + game + "] [服务器：" + server + "] [渠道：" + channel + "] [耗时：" + (System.currentTimeMillis() - now) + "]");
						}
						return rulr;
					} catch (UsernameNotExistsException e) {
						e.printStackTrace();
						result = 2;
						RENREN_USER_LOGIN_RES rulr = new RENREN_USER_LOGIN_RES(req.getSequnceNum(), -1, result, StringUtil.getStackTrace(e), pwd);
						logger.error("[人人登录] [渠道：" + channel + "] [FAILED] [用户名不存在] [accessToken：" + accessToken + "] [游戏：" + game + "] [服务器：" + server + "] [渠道：" + channel + "] [耗时：" + (System.currentTimeMillis() - now) + "]", e);
						return rulr;
					} catch (PasswordWrongException e) {
						e.printStackTrace();
						result = 1;
						RENREN_USER_LOGIN_RES rulr = new RENREN_USER_LOGIN_RES(req.getSequnceNum(), -1, result, StringUtil.getStackTrace(e), pwd);
						logger.error("[人人登录] [渠道：" + channel + "] [FAILED] [密码错误] [accessToken：" + accessToken + "] [游戏：" + game + "] [服务器：" + server + "] [渠道：" + channel + "] [耗时：" + (System.currentTimeMillis() - now) + "]", e);
						return rulr;
					} catch (UserOnlineException e) {
						e.printStackTrace();
						result = 3;
						RENREN_USER_LOGIN_RES rulr = new RENREN_USER_LOGIN_RES(req.getSequnceNum(), -1, result, StringUtil.getStackTrace(e), pwd);
						logger.error("[人人登录] [渠道：" + channel + "] [FAILED] [账号正在被使用] [accessToken：" + accessToken + "] [游戏：" + game + "] [服务器：" + server + "] [渠道：" + channel + "] [耗时：" + (System.currentTimeMillis() - now) + "]", e);
						return rulr;
					} catch (PassportPausedException e) {
						e.printStackTrace();
						result = 6;
						RENREN_USER_LOGIN_RES rulr = new RENREN_USER_LOGIN_RES(req.getSequnceNum(), -1, result, StringUtil.getStackTrace(e), pwd);
						logger.error("[人人登录] [渠道：" + channel + "] [FAILED] [用户暂停] [accessToken：" + accessToken + "] [游戏：" + game + "] [服务器：" + server + "] [渠道：" + channel + "] [耗时：" + (System.currentTimeMillis() - now) + "]", e);
						return rulr;
					} catch (Throwable e) {
						e.printStackTrace();
						result = 6;
						RENREN_USER_LOGIN_RES rulr = new RENREN_USER_LOGIN_RES(req.getSequnceNum(), -1, result, translate.text_1676, pwd);
						logger.error("[人人登录] [渠道：" + channel + "] [FAILED] [未知错误(30)] [accessToken：" + accessToken + "] [游戏：" + game + "] [服务器：" + server + "] [渠道：" + channel + "] [耗时：" + (System.currentTimeMillis() - now) + "]", e);
						return rulr;
					}
				} else {
					// Conflict: a passport under this uid exists, but its password fits neither
					// scheme.
					result = 3;
					RENREN_USER_LOGIN_RES rulr = new RENREN_USER_LOGIN_RES(req.getSequnceNum(), -1, result, translate.text_1676, pwd);
					logger.warn("[人人登录] [FAILED] [人人帐号与游戏帐号冲突] [返回结果：" + res + "] [accessToken：" + accessToken + "] [游戏：" + game + "] [服务器：" + server + "] [渠道：" + channel + "] [耗时：" + (System.currentTimeMillis() - now) + "]");
					return rulr;
				}
			} else {
				// 帐号不存在
				// 快速创建通行证，注册服务
				// 并且给与指定游戏创建帐号
				{
					// Creation mirrors doDangleLogin: a passport with the derived password,
					// channel fields when both resolve, a registration flow and a game account
					// with balance 0 for a known game.
					try {
						// 新增人人用户
						pp = new Passport();
						pp.setUsername(uid);
						pp.setPasswd(pwd);
						pp.setEmail("");

						Channel ch = ChannelManager.getInstance().getChannel(channel);
						ChannelItem ci = ChannelItemManager.getInstance().getChannelItem(channelitem);

						if (ch != null && ci != null) {
							pp.setChannel(ch.getId());
							pp.setChannelkey(ch.getKey());
							pp.setChannelname(ch.getName());
							pp.setChannelitem(ci.getId());
							pp.setChanneItemKey(ci.getKey());
							pp.setChannelitemname(ci.getName());
						} else {
							ch = ChannelManager.getInstance().getChannel("UNKNOWN");
							ci = ChannelItemManager.getInstance().getChannelItem("UNKNOWN");
							logger.error("[创建通行证] [警告:未知渠道信息:{" + channel + "}] [使用默认渠道] [渠道key:" + channel + "] [子渠道key:" + channelitem + "] [cost:" + (System.currentTimeMillis() - now) + "ms]");
						}

						// Only a name collision is caught here. Other creation failures fall to
						// the outer catch.
						pp = passportManager.createPassport(pp);

						ChannelManager cm = ChannelManager.getInstance();
						ChannelItemManager cim = ChannelItemManager.getInstance();

						Channel ochannel = cm.getChannel(channel);
						ChannelItem ochannelitem = cim.getChannelItem(channelitem);

						if (ochannel == null || ochannelitem == null) {
							ochannel = ch;
							ochannelitem = ci;
						}

						PassportRegisterFlow flow = new PassportRegisterFlow();
						flow.setChannel(ochannel.getKey());
						flow.setChannelname(ochannel.getName());
						flow.setChannelitem(ochannelitem.getKey());
						flow.setChannelitemname(ochannelitem.getName());
						flow.setQuickreg(false);
						flow.setTime(System.currentTimeMillis());
						flow.setUsername(uid);

						StatClientService.getInstance().sendPassportRegisterFlow(game, flow);

						Game oGame = GameManager.getInstance().getGame(game);
						if (oGame != null) {
							GameAccount account = new GameAccount();
							account.setBalance(0f);
							account.setGame(oGame.getId());
							account.setPassport(pp.getId());
							account.setLastupdatetime(new Date());
							GameAccountManager.getInstance().createGameAccount(account);
						}
						logger.info("[创建人人通行证(登陆)] [SUCC] [" + uid + "] [] [] [] [] [] [] [" + channel + "] [" + channelitem + "] [cost:" + (System.currentTimeMillis() - now) + "ms]");
						// result is 0, so a new account logs in straight away.
						RENREN_USER_LOGIN_RES rulr = new RENREN_USER_LOGIN_RES(req.getSequnceNum(), pp.getId(), result, "", pwd);
						return rulr;
					} catch (UsernameAlreadyExistsException e) {
						e.printStackTrace();
						logger.info("[创建人人通行证(登陆)] [FAILED：不可能发生] [" + uid + "] [] [] [] [] [] [] [" + channel + "] [" + channelitem + "] [cost:" + (System.currentTimeMillis() - now) + "ms]");
						return null;
					}
				}
			}
		} catch (Exception e) {
			// Network, JSON and manager failures all end here. The log keeps the URL and the raw
			// reply, and no reply is sent.
			e.printStackTrace();
			logger.error("[人人登录] [异常] [URL：" + urlS + "] [回复：" + res + "] [accessToken：" + accessToken + "] [游戏：" + game + "] [服务器：" + server + "] [渠道：" + channel + "] [" + e + "] [耗时：" + (System.currentTimeMillis() - now) + "]", e);
			return null;
		}
	}

	
	/**
	 * Handles a PLAYPHONE login: logs in an existing passport, or creates a new passport
	 * with its channel and game account, and builds the login response for each outcome.
	 */
	private BOSS_PLAYPHONE_USER_LOGIN_RES doPlayphoneLogin(BOSS_PLAYPHONE_USER_LOGIN_REQ req){
		// Same flow as doRenrenLogin without a remote check. The userId from the request is taken
		// as the username, and the password is derived locally.
		long now = System.currentTimeMillis();
		String userId = req.getUserId();
		String channelstr = req.getChannel();
		String game = req.getGame();
		String server = req.getServer();
		
		String channel = "";
		String channelitem = "";
		// "PP_2" gives channel "PP" and item "PP_2". A string without an underscore becomes the
		// channel, and the item key stays empty.
		if (channelstr.length() > 0 && channelstr.indexOf("_") != -1) {
			channel = channelstr.split("_")[0];
			channelitem = channelstr;
		} else if (channelstr.length() > 0) {
			channel = channelstr;
		}
		
		String sigString = "";
		try{
		
			//如果已经有这个名字，直接登录
			
			byte result = 0;
			Passport pp = passportManager.getPassport(userId);
			// Derived plain password. playphonePasswordKey must keep the same value, or existing
			// accounts stop matching at the hash check below.
			String pwd = StringUtil.hash(userId + playphonePasswordKey);
			if(pp != null ){
				// Migration: a stored hash of the bare userId marks an account whose old password
				// was the userId itself. Its password is switched to pwd before the comparison.
				if(StringUtil.hash(userId).equals(pp.getPasswd())){
					//以前的密码就是userId，谁都算得出，换成新的
					passportManager.changeUserPassword(pp.getId(), pwd);
				}
				//同步到游戏中这个比较
				String hpwd = StringUtil.hash(pwd);
				// A match with the hash of pwd shows the account follows the current scheme.
				// Anything else is answered as conflict 3.
				if(hpwd.equals(pp.getPasswd())){
					try{
						pp = passportManager.login(userId, pwd);
						// Reply: passport id, result 0, empty description, the derived password
						// and a constant final string.
						BOSS_PLAYPHONE_USER_LOGIN_RES res = new BOSS_PLAYPHONE_USER_LOGIN_RES(req.getSequnceNum(),pp.getId(),result,"",pwd,"PLAYPHONE_SECRET_PLACEHOLDER");
						if(logger.isInfoEnabled()){
							logger.info("[PLAYPHONE登录] [渠道："+channel+"] [SUCC] [userId："+userId+"] [游戏："+game+"] [服务器："+server+"] [渠道："+channel+"] [耗时："+(System.currentTimeMillis()-now)+"]");
						}
						return res;
					}catch(UsernameNotExistsException e){
						e.printStackTrace();
						result = 2;
						// Failure replies use -1L as the id and still carry pwd.
						BOSS_PLAYPHONE_USER_LOGIN_RES res = new BOSS_PLAYPHONE_USER_LOGIN_RES(req.getSequnceNum(),-1L,result,StringUtil.getStackTrace(e),pwd,"PLAYPHONE_SECRET_PLACEHOLDER");
						logger.error("[PLAYPHONE登录] [渠道："+channel+"] [FAILED]"+" [用户名不存在]" +" [userId："+userId+"] [游戏："+game+"] [服务器："+server+"] [渠道："+channel+"] [耗时："+(System.currentTimeMillis()-now)+"]",e);
						return res;
					}catch(PasswordWrongException e){
						e.printStackTrace();
						result = 1;
						BOSS_PLAYPHONE_USER_LOGIN_RES res = new BOSS_PLAYPHONE_USER_LOGIN_RES(req.getSequnceNum(),-1L,result,StringUtil.getStackTrace(e),pwd,"PLAYPHONE_SECRET_PLACEHOLDER");
						logger.error("[PLAYPHONE登录] [渠道："+channel+"] [FAILED] [密码错误] [密码：******] [userId："+userId+"] [游戏："+game+"] [服务器："+server+"] [渠道："+channel+"] [耗时："+(System.currentTimeMillis()-now)+"]",e);
						return res;
					}catch(UserOnlineException e){
						e.printStackTrace();
						result = 3;
						BOSS_PLAYPHONE_USER_LOGIN_RES res = new BOSS_PLAYPHONE_USER_LOGIN_RES(req.getSequnceNum(),-1L,result,StringUtil.getStackTrace(e),pwd,"PLAYPHONE_SECRET_PLACEHOLDER");
						logger.error("[PLAYPHONE登录] [渠道："+channel+"] [FAILED] [账号正在被使用] [userId："+userId+"] [游戏："+game+"] [服务器："+server+"] [渠道："+channel+"] [耗时："+(System.currentTimeMillis()-now)+"]",e);
						return res;
					}catch(PassportPausedException e){
						e.printStackTrace();
						result = 6;
						BOSS_PLAYPHONE_USER_LOGIN_RES res = new BOSS_PLAYPHONE_USER_LOGIN_RES(req.getSequnceNum(),-1L,result,StringUtil.getStackTrace(e),pwd,"PLAYPHONE_SECRET_PLACEHOLDER");
						logger.error("[PLAYPHONE登录] [渠道："+channel+"] [FAILED] [用户暂停] [userId："+userId+"] [游戏："+game+"] [服务器："+server+"] [渠道："+channel+"] [耗时："+(System.currentTimeMillis()-now)+"]",e);
						return res;
					}catch(Throwable e){
						e.printStackTrace();
						result = 6;
						BOSS_PLAYPHONE_USER_LOGIN_RES res = new BOSS_PLAYPHONE_USER_LOGIN_RES(req.getSequnceNum(),-1L,result,translate.text_1676,pwd,"PLAYPHONE_SECRET_PLACEHOLDER");
						logger.error("[PLAYPHONE登录] [渠道："+channel+"] [FAILED] [未知错误(30)] [userId："+userId+"] [游戏："+game+"] [服务器："+server+"] [渠道："+channel+"] [耗时："+(System.currentTimeMillis()-now)+"]",e);
						return res;
					}
				}else{
					//账号密码不正确
					result = 3;
					// The conflict reply uses the translated generic message, not a stack trace.
					BOSS_PLAYPHONE_USER_LOGIN_RES res = new BOSS_PLAYPHONE_USER_LOGIN_RES(req.getSequnceNum(),-1L,result,translate.text_1676,pwd,"PLAYPHONE_SECRET_PLACEHOLDER");
					logger.warn("[PLAYPHONE登录] [FAILED] [PLAYPHONE帐号与游戏帐号冲突] [userId："+userId+"] [游戏："+game+"] [服务器："+server+"] [渠道："+channel+"] [耗时："+(System.currentTimeMillis()-now)+"]");
					return res;
				}
			}else{
				// No passport under this userId, so one is created, mirroring the Renren path.
				try{
					pp = new Passport();
					pp.setUsername(userId);
					pp.setPasswd(pwd);
					pp.setEmail("");
					
					Channel ch = ChannelManager.getInstance().getChannel(channel);
					ChannelItem ci = ChannelItemManager.getInstance().getChannelItem(channelitem);
					if(ch != null && ci != null){
						pp.setChannel(ch.getId());
						pp.setChannelkey(ch.getKey());
						pp.setChannelname(ch.getName());
						pp.setChannelitem(ci.getId());
						pp.setChanneItemKey(ci.getKey());
						pp.setChannelitemname(ci.getName());
					}else{
						//如果ch或者ci没有找到的话，就使用默认的渠道机渠道子
						ch = ChannelManager.getInstance().getChannel("UNKNOWN");
						ci = ChannelItemManager.getInstance().getChannelItem("UNKNOWN");
						logger.error("[创建通行证] [警告:未知渠道信息:{"+channel+"}] [使用默认渠道] [渠道key:"+channel+"] [子渠道key:"+channelitem+"] [cost:"+(System.currentTimeMillis()-now)+"ms]" );
					}
					
					// Returns the stored passport, whose id goes into the account and the reply.
					pp = passportManager.createPassport(pp);	
					
					
					
					ChannelManager cm = ChannelManager.getInstance();
					ChannelItemManager cim = ChannelItemManager.getInstance();
					
					// The channel lookups are repeated for the flow. Unresolved keys fall back to
					// the ch and ci chosen above.
					Channel ochannel = cm.getChannel(channel);
					ChannelItem ochannelitem = cim.getChannelItem(channelitem);
					if(ochannel == null || ochannelitem == null){
						ochannel = ch;
						ochannelitem = ci;
					}
					PassportRegisterFlow flow = new PassportRegisterFlow();
					flow.setChannel(ochannel.getKey());
					flow.setChannelname(ochannel.getName());
					
					
					flow.setChannelitem(ochannelitem.getKey());
					flow.setChannelitemname(ochannelitem.getName());
					
					flow.setQuickreg(false);
					flow.setTime(System.currentTimeMillis());
					flow.setUsername(userId);
					
					StatClientService.getInstance().sendPassportRegisterFlow(game,flow);
					
					// Game account with balance 0, only when the game name resolves.
					Game oGame = GameManager.getInstance().getGame(game);
					if(oGame != null){
						GameAccount account = new GameAccount();
						account.setBalance(0.0f);
						account.setGame(oGame.getId());
						account.setPassport(pp.getId());
						account.setLastupdatetime(new Date());
						GameAccountManager.getInstance().createGameAccount(account);
					}
					logger.info("[创建PLAYPHONE通行证(登陆)] [SUCC] ["
							+ userId + "] [******] ["
							+ "] [" + "] [" 
							+ "] [" 
							+ "] [" + "] [" + channel
							+ "] ["+channelitem+"] [cost:"
							+ (System.currentTimeMillis() - now) + "ms]");
					
					// result is still 0, so this counts as a successful login.
					BOSS_PLAYPHONE_USER_LOGIN_RES res = new BOSS_PLAYPHONE_USER_LOGIN_RES(req.getSequnceNum(),pp.getId(),result,"",pwd,"PLAYPHONE_SECRET_PLACEHOLDER");
					return res;
				}catch(UsernameAlreadyExistsException e){
					e.printStackTrace();
					logger.info("[创建PLAYPHONE通行证(登陆)] [FAILED：不可能发生] ["
							+ userId + "] [******] [" + "] [" + "] [" + "] [" + "] [" + "] [" + channel
							+ "] ["+channelitem+"] [cost:"
							+ (System.currentTimeMillis() - now) + "ms]");
					// The name was taken between the lookup and creation. This is logged and no
					// reply is sent.
					return null;
				}
			}
		}catch(Exception e){
			// Any other failure, including from the manager calls, is logged with the request
			// fields and answered with null.
			e.printStackTrace();
			logger.error("[PLAYPHONE登录] [异常] [sig串："+sigString+"] [userId："+userId+"] [游戏："+game+"] [服务器："+server+"] [渠道："+channel+"] ["+e+"] [耗时："+(System.currentTimeMillis()-now)+"]",e);
			return null;
		}
	}



	/**
	 * After the address check, the request is tested against each message class in turn, and the
	 * first matching branch builds the reply. Branches that only record a notification, or that
	 * find nothing to return, fall through to the warning at the end and return null, meaning no
	 * reply.
	 */
	@Override
	public ResponseMessage handleRequestMessage(Connection conn,
			RequestMessage message) {
		// Start time for the cost field that most branches log.
		long starttime = System.currentTimeMillis();
		String clientip = conn.getRemoteAddress();
		clientip = clientip.substring(1,clientip.indexOf(":"));
		// Unlisted callers get no reply at all, not even an error message.
		if(isAuthorized(clientip) == false) {
			logger.error("[数据请求] [FAILED] [非验证客户端] ["+clientip+"]");
			return null;
		}


		// Heartbeats. Both echo only the sequence number and skip all lookups.
		if(message instanceof ACTIVE_TEST_REQ){
			ACTIVE_TEST_REQ req = (ACTIVE_TEST_REQ)message;
			ACTIVE_TEST_RES res = new ACTIVE_TEST_RES(req.getSequnceNum());
			return res;
		} else if (message instanceof BOSS_ACTIVE_REQ) {
			BOSS_ACTIVE_REQ req = (BOSS_ACTIVE_REQ) message;
			BOSS_ACTIVE_RES res = new BOSS_ACTIVE_RES(req.getSequnceNum());
			return res;
		} else if(message instanceof PASSPORT_LOGIN_REQ){
			PASSPORT_LOGIN_REQ req = (PASSPORT_LOGIN_REQ)message;
			String username = req.getUsername();
			String passwd = req.getPasswd();
			// Taiwan deployments fold usernames to lowercase before the lookup. The log lines
			// still print the name as sent.
			if(GameConstants.getInstance().isTaiWanGame()) {
				username = username.toLowerCase();
			}
			long passportid = -1;
			byte result = 0;
			String errorDesp = "";
			try{
				// login throws one typed exception per failure, and each catch below maps one type
				// to a code.
				Passport passport = passportManager.login(username, passwd);
				passportid = passport.getId();
				PASSPORT_LOGIN_RES res = new PASSPORT_LOGIN_RES(req.getSequnceNum(),passportid , result, errorDesp);
				if(logger.isInfoEnabled()){
					logger.info("[用户登陆] [SUCC] ["+req.getUsername()+"] ["+req.getServer()+"] [cost:"+(System.currentTimeMillis()-starttime)+"ms]");
				}
				return res;
			}catch(UsernameNotExistsException e){
				e.printStackTrace();
				result = 2;
				// Failure descriptions are the full stack trace text, except in the catch-all,
				// which sends a translated message.
				errorDesp = StringUtil.getStackTrace(e);
				PASSPORT_LOGIN_RES res = new PASSPORT_LOGIN_RES(req.getSequnceNum(),-1 , result, errorDesp);
				logger.error("[用户登陆] [FAILED] [用户名不存在] ["+req.getUsername()+"] ["+req.getServer()+"] [cost:"+(System.currentTimeMillis()-starttime)+"ms]",e);
				return res;
			}catch(PasswordWrongException e){
				e.printStackTrace();
				result = 1;
				errorDesp = StringUtil.getStackTrace(e);
				PASSPORT_LOGIN_RES res = new PASSPORT_LOGIN_RES(req.getSequnceNum(),-1 , result, errorDesp);
				logger.error("[用户登陆] [FAILED] [密码错误] ["+req.getUsername()+"] ["+req.getServer()+"] [cost:"+(System.currentTimeMillis()-starttime)+"ms]",e);
				return res;
			}catch(UserOnlineException e){
				e.printStackTrace();
				result = 3;
				errorDesp = StringUtil.getStackTrace(e);
				PASSPORT_LOGIN_RES res = new PASSPORT_LOGIN_RES(req.getSequnceNum(),-1 , result, errorDesp);
				logger.error("[用户登陆] [FAILED] [账号正在被使用] ["+req.getUsername()+"] ["+req.getServer()+"] [cost:"+(System.currentTimeMillis()-starttime)+"ms]",e);
				return res;
			} catch (PassportPausedException e) {
				e.printStackTrace();
				result = 6;
				errorDesp = StringUtil.getStackTrace(e);
				PASSPORT_LOGIN_RES res = new PASSPORT_LOGIN_RES(req.getSequnceNum(), -1, result, errorDesp);
				logger.error("[用户登陆] [FAILED] [用户暂停] [" + req.getUsername() + "] [" + req.getServer() + "] [cost:"
						+ (System.currentTimeMillis() - starttime) + "ms]", e);
				return res;
			} catch(Throwable t){
				t.printStackTrace();
				result = 6;
				// The Throwable catch also covers Errors, so even those produce a code-6 reply.
				errorDesp = translate.text_1676;
				PASSPORT_LOGIN_RES res = new PASSPORT_LOGIN_RES(req.getSequnceNum(),-1 , result, errorDesp);
				logger.error("[用户登陆] [FAILED] [未知错误(30)] ["+req.getUsername()+"] ["+req.getServer()+"] [cost:"+(System.currentTimeMillis()-starttime)+"ms]",t);
				return res;
			}
		} else if(message instanceof CHANNEL_PASSPORT_LOGIN_REQ){
			// Channel login with the same codes as PASSPORT_LOGIN. Requests from an ODANL channel
			// go to doDangleLogin instead.
			CHANNEL_PASSPORT_LOGIN_REQ req = (CHANNEL_PASSPORT_LOGIN_REQ)message;
			String username = req.getUsername();
			String passwd = req.getPasswd();
			String channel = req.getChannel();
			String game = req.getGame();
			if(GameConstants.getInstance().isTaiWanGame()) {
				username = username.toLowerCase();
			}
			long passportid = -1;
			byte result = 0;
			String errorDesp = "";

			// Substring test, so any channel key containing ODANL takes that path. The username
			// passed on is already lowercased for Taiwan.
			if(channel.indexOf("ODANL")>=0)
			{
				return doDangleLogin(req,username,passwd,channel,game);
			}
			
			try{
				Passport passport = passportManager.login(username, passwd);
				passportid = passport.getId();
				CHANNEL_PASSPORT_LOGIN_RES res = new CHANNEL_PASSPORT_LOGIN_RES(req.getSequnceNum(),passportid , result, errorDesp);
				if(logger.isInfoEnabled()){
					logger.info("[用户登陆] [SUCC] ["+req.getUsername()+"] ["+req.getServer()+"] [cost:"+(System.currentTimeMillis()-starttime)+"ms]");
				}
				return res;
			}catch(UsernameNotExistsException e){
				e.printStackTrace();
				result = 2;
				errorDesp = StringUtil.getStackTrace(e);
				CHANNEL_PASSPORT_LOGIN_RES res = new CHANNEL_PASSPORT_LOGIN_RES(req.getSequnceNum(),-1 , result, errorDesp);
				logger.error("[用户登陆] [FAILED] [用户名不存在] ["+req.getUsername()+"] ["+req.getServer()+"] [cost:"+(System.currentTimeMillis()-starttime)+"ms]",e);
				return res;
			}catch(PasswordWrongException e){
				e.printStackTrace();
				result = 1;
				errorDesp = StringUtil.getStackTrace(e);
				CHANNEL_PASSPORT_LOGIN_RES res = new CHANNEL_PASSPORT_LOGIN_RES(req.getSequnceNum(),-1 , result, errorDesp);
				logger.error("[用户登陆] [FAILED] [密码错误] ["+req.getUsername()+"] ["+req.getServer()+"] [cost:"+(System.currentTimeMillis()-starttime)+"ms]",e);
				return res;
			}catch(UserOnlineException e){
				e.printStackTrace();
				result = 3;
				errorDesp = StringUtil.getStackTrace(e);
				CHANNEL_PASSPORT_LOGIN_RES res = new CHANNEL_PASSPORT_LOGIN_RES(req.getSequnceNum(),-1 , result, errorDesp);
				logger.error("[用户登陆] [FAILED] [账号正在被使用] ["+req.getUsername()+"] ["+req.getServer()+"] [cost:"+(System.currentTimeMillis()-starttime)+"ms]",e);
				return res;
			} catch (PassportPausedException e) {
				e.printStackTrace();
				result = 6;
				errorDesp = StringUtil.getStackTrace(e);
				CHANNEL_PASSPORT_LOGIN_RES res = new CHANNEL_PASSPORT_LOGIN_RES(req.getSequnceNum(), -1, result, errorDesp);
				logger.error("[用户登陆] [FAILED] [用户暂停] [" + req.getUsername() + "] [" + req.getServer() + "] [cost:"
						+ (System.currentTimeMillis() - starttime) + "ms]", e);
				return res;
			} catch(Throwable t){
				t.printStackTrace();
				result = 6;
				errorDesp = translate.text_1676;
				CHANNEL_PASSPORT_LOGIN_RES res = new CHANNEL_PASSPORT_LOGIN_RES(req.getSequnceNum(),-1 , result, errorDesp);
				logger.error("[用户登陆] [FAILED] [未知错误(30)] ["+req.getUsername()+"] ["+req.getServer()+"] [cost:"+(System.currentTimeMillis()-starttime)+"ms]",t);
				return res;
			}
		} else if(message instanceof PASSPORT_RANDOM_REQ){
			// Random registration: the manager produces the passport, and its id, username and
			// stored password go back.
			PASSPORT_RANDOM_REQ req = (PASSPORT_RANDOM_REQ)message;
			// Called outside the try, so an exception from it escapes handleRequestMessage instead
			// of producing the -1 reply.
			Passport passport = passportManager.randomPassport();
			try{
				PASSPORT_RANDOM_RES res = new PASSPORT_RANDOM_RES(req.getSequnceNum(),passport.getId(),passport.getUsername(),passport.getPasswd());
				logger.info("[随机注册通行证] [SUCC] ["+passport.getUsername()+"] ["+req.getServer()+"]");
				return res;
			}catch(Exception e){
				e.printStackTrace();
				logger.error("[随机注册通行证] ["+req.getServer()+"] [exception:]",e);
				// Error reply: id -1 with an empty name and password.
				PASSPORT_RANDOM_RES res = new PASSPORT_RANDOM_RES(req.getSequnceNum(),-1,"","");
				return res;
			}
		} else if(message instanceof PASSPORT_REGISTER_REQ){
			// Registration, in this order: check the name, parse a mobile from whitecontent, check
			// the ban list, create the passport, send the statistics flow and open the game
			// account. With a recommendation id, it also links the relation and returns the
			// recommender's details.
			PASSPORT_REGISTER_REQ req = (PASSPORT_REGISTER_REQ)message;
			String username = req.getUsername();
			// A name with a forbidden substring gets result 1 before any other work.
			if(tagValid(username)==false) {
				logger.warn("[注册通行证] [FAILED] [含有违禁字符] ["+username+"] [cost:"+(System.currentTimeMillis()-starttime)+"ms]");
				PASSPORT_REGISTER_RES res = new PASSPORT_REGISTER_RES(req.getSequnceNum(),-1,(byte)1,translate.text_1677,"","","",(byte)0);
				return res;

			}
			String password = req.getPasswd();
			String email = req.getEmail();
			String jarid = req.getJarid();
			String jarmt = req.getJarmt();
			String whitecontent = req.getWhitecontent();
			String game = req.getGame();
			String channel = req.getChannel();
			String channelitem = req.getChannelitem();
			// Resolved once and reused for the log text, the passport fields and the flow.
			Channel ochannel = ChannelManager.getInstance().getChannel(channel);
			ChannelItem ochannelitem = ChannelItemManager.getInstance().getChannelItem(channelitem);
			// Raw keys for logging, replaced by key/name pairs when both records resolve.
			String channelstr = "[channel:"+channel+"] [channelitem:"+channelitem+"]";
			if(ochannel != null && ochannelitem != null) {
				channelstr = "[channel:"+ochannel.getKey()+"/"+ochannel.getName()+"] [channelitem:"+ochannelitem.getKey()+"/"+ochannelitem.getName()+"]";
			}
			// Recommendation relation id. Only values above 0 are followed up after creation.
			long recid = req.getRecommendid();

			// The jar's mobile-type string doubles as the user agent in the flow.
			String useragent = jarmt;
			String mobile = "";
			String province = "";
			String city = "";
			Province prov = null;
			City ci = null;
			try {
				// Finds the first line containing "mid:" and takes the text after it up to the
				// next "<", trimmed. Example: "x mid: 0012345678901</y>" gives "0012345678901".
				String lines[] = whitecontent.split("\n");
				for(String s : lines) {
					s = s.trim();
					if(s.indexOf("mid:") != -1) {
						s = s.split("mid:")[1];
						s = s.split("<")[0];
						mobile = s.trim();
						break;
					}
				}
				// Only an all-digit value is kept. Anything else, including no match at all,
				// clears the mobile.
				if(mobile.length() ==0 || !mobile.matches("\\d+")) {
					mobile = "";
				} else{
					// Keeps the last 11 digits: "0012345678901" becomes "12345678901".
					if(mobile.length() > 11) {
						mobile = mobile.substring(mobile.length()-11);
					}
					MobileRegionManager regionManager = MobileRegionManager.getInstance();
					// Region lookup by number. Without a match, province and city stay empty and
					// their ids stay unset.
					MobileRegionManager.RegionItem region = regionManager.findRegion(mobile);
					if(region != null) {
						province = region.getProvince();
						city = region.getCity();
						prov = ProvinceManager.getInstance().getProvince(province);
						ci = CityManager.getInstance().getCity(city);
					}
				}
				logger.info("[解析白名单] ["+username+"] ["+(mobile.length()==0?"未知手机号码":mobile)+"] ["+province+"] ["+city+"] "+channelstr+" ["+whitecontent.replaceAll("\n", "")+"]");
			}catch(Exception e) {
				// A parsing error is logged, and registration continues with whatever mobile,
				// province and city were set before the error.
				e.printStackTrace();
				logger.error("[解析白名单接口出现异常]",e);
			}

			// Ban key: the mobile when one was parsed, otherwise the jar id.
			String banstr = mobile;
			if(banstr.length() == 0) {
				banstr = jarid;
			}
			// A banned key gets result 1 with a translated message, and no passport is created.
			if(passportManager.isMobileBanned(banstr)) {
				logger.warn("[用户手机号或者clientId被禁止注册] ["+banstr+"] ["+username+"] ["+jarid+"] ["+mobile+"]");
				PASSPORT_REGISTER_RES res = new PASSPORT_REGISTER_RES(req.getSequnceNum(),-1,(byte)1,translate.text_1173,"","","",(byte)0);
				return res;
			}
			//手机号如果没有被禁止注册，释放掉
			passportManager.reliveMobile(banstr);
			// Defaults for the success reply; result stays 0 unless the name is taken.
			long passportid = -1;
			byte result = 0;
			String errorDesp = "";
			try{
				Passport passport = new Passport();
				passport.setUsername(username);
				passport.setPasswd(password);
				passport.setEmail(email);
				// Optional fields are set only when found, so the passport keeps its defaults
				// otherwise.
				if(mobile.length()>0) {
					passport.setMobile(mobile);
				}
				if(prov != null) {
					passport.setProvince(prov.getId());
				}
				if(ci != null) {
					passport.setCity(ci.getId());
				}
				passport.setRecid(recid);
				// Unresolved channel: the flow is reported under UNKNOWN, while the passport is
				// created without channel fields.
				if(ochannel == null || ochannelitem == null) {
					ochannel = ChannelManager.getInstance().getChannel("UNKNOWN");
					ochannelitem = ChannelItemManager.getInstance().getChannelItem("UNKNOWN");
					logger.error("[创建通行证] [警告:未知渠道信息:{"+channel+"}{"+channelitem+"}] [使用默认渠道] [渠道key:"+channel+"] [子渠道key:"+channelitem+"] [cost:"+(System.currentTimeMillis()-starttime)+"ms]");
				}else {
					passport.setChannel(ochannel.getId());
					passport.setChannelkey(ochannel.getKey());
					passport.setChannelname(ochannel.getName());
					passport.setChannelitem(ochannelitem.getId());
					passport.setChanneItemKey(ochannelitem.getKey());
					passport.setChannelitemname(ochannelitem.getName());
				}

				// A taken name throws UsernameAlreadyExistsException, caught below as result 1
				// before any flow or account is sent.
				passport = passportManager.createPassport(passport);
				//统计注册流水
				PassportRegisterFlow flow = new PassportRegisterFlow();
				flow.setChannel(ochannel.getKey());
				flow.setChannelname(ochannel.getName());
				flow.setChannelitem(ochannelitem.getKey());
				flow.setChannelitemname(ochannelitem.getName());
				// Only registrations with a parsed mobile are marked as white users and carry
				// region and phone in the flow.
				if(mobile.length() > 0) {
					flow.setCity(city);
					flow.setProvince(province);
					flow.setPhone(mobile);
					flow.setWhiteuser(true);
				}
				flow.setMobiletype(useragent);
				flow.setJarid(jarid);
				flow.setJarmobiletype(jarmt);
				flow.setQuickreg(req.getQuickreg());
				// The flow time is the request start, not the moment of creation.
				flow.setTime(starttime);
				flow.setUsername(username);
				StatClientService.getInstance().sendPassportRegisterFlow(game, flow);
				// A game account with balance 0 is opened only when the game name resolves.
				Game oGame = gameManager.getGame(game);
				if(oGame != null) {
					GameAccount account = new GameAccount();
					account.setBalance(0.f);
					account.setGame(oGame.getId());
					account.setPassport(passport.getId());
					account.setLastupdatetime(new Date());
					gameAccountManager.createGameAccount(account);
				}
				passportid = passport.getId();

				String recUserServer = "";
				String recUsername = "";
				String recPlayername = "";
				byte recPolcamp = 0;
				// With a relation id, the relation is bound to the new passport with status 4. The
				// recommender's server name, username, player name and camp are then looked up for
				// the reply.
				if(recid > 0) {
					try {
						RecommendRelation rel = recommendRelationManager.getRecommendRelation(recid);
						rel.setBerecuserid(passport.getId());
						rel.setStatus(4L);
						recommendRelationManager.updateRecommendRelation(rel);

						long gameid = rel.getGame();
						long serverid = rel.getServer();
						long recUserId = rel.getRecuserid();
						Server server = serverManager.getServer(serverid);
						recUserServer = server.getName();
						Passport pass = passportManager.getPassport(recUserId);
						recUsername = pass.getUsername();
						recPlayername = rel.getRecuserplayername();
						// The camp stays 0 when the recommender's player record is not found.
						recPolcamp = 0;
						GamePlayer gp = gamePlayerManager.getGamePlayer(gameid, serverid, recPlayername);
						if(gp != null) {
							recPolcamp = gp.getPolcamp().byteValue();
						}
					} catch(Exception e) {
						// Any failure here, such as an unknown relation id giving a null relation,
						// is only logged. Registration still succeeds, and the rec fields keep the
						// values set before the failure.
						e.printStackTrace();
						logger.error("[注册通行证] [异常] [cost:"+(System.currentTimeMillis()-starttime)+"ms]",e);
					}
				}

				// Success reply with the new id and the recommendation details, which are empty
				// when there are none.
				PASSPORT_REGISTER_RES res = new PASSPORT_REGISTER_RES(req.getSequnceNum(),passportid , result, errorDesp,recUserServer,recUsername,recPlayername,recPolcamp);
				logger.info("[注册通行证] [SUCC] ["+jarid+"] ["+username+"] ["+email+"] ["+mobile+"] ["+useragent+"] ["+game+"] ["+recid+"] "+channelstr+" [cost:"+(System.currentTimeMillis()-starttime)+"ms]");
				return res;
			}catch(UsernameAlreadyExistsException e){
				e.printStackTrace();
				// Name already taken: result 1 with the stack trace as description.
				result = 1;
				logger.warn("[注册通行证] [FAILED] ["+jarid+"] [用户已存在] ["+username+"] [cost:"+(System.currentTimeMillis()-starttime)+"ms]",e);
				PASSPORT_REGISTER_RES res = new PASSPORT_REGISTER_RES(req.getSequnceNum(),-1 ,result, StringUtil.getStackTrace(e),"","","",(byte)0);
				return res;
			}
		} else if(message instanceof USER_BIND_MOBILE_REQ){ // 获得绑定手机号
			// Returns the mobile bound to the passport, after checking the password through login.
			USER_BIND_MOBILE_REQ req = (USER_BIND_MOBILE_REQ)message;
			String username = req.getUsername();
			String password = req.getPassword();
			if(GameConstants.getInstance().isTaiWanGame()) {
				username = username.toLowerCase();
			}
			try{
				Passport passport = passportManager.login(username, password);
				String mobile = passport.getMobile();
				// A null or non-digit stored mobile is reported as empty.
				if(mobile ==null || !mobile.matches("\\d+")) {
					mobile = "";
				}
				USER_BIND_MOBILE_RES res = new USER_BIND_MOBILE_RES(req.getSequnceNum(), mobile);
				logger.info("[获得绑定手机] ["+username+"] ["+mobile+"]");
				return res;
			}catch(Exception e){
				// Wrong password, unknown user or any other failure all give the same reply with
				// an empty mobile.
				e.printStackTrace();
				logger.error("[获得绑定手机] [异常] ["+username+"]",e);
				USER_BIND_MOBILE_RES res = new USER_BIND_MOBILE_RES(req.getSequnceNum(), "");
				return res;
			}
		} else if(message instanceof SET_WHITECONTENT_REQ){
			// 无需处理
		} else if(message instanceof PASSPORT_UPDATE_REQ){
			// Partial update by id. A field overwrites the stored value only when the request
			// supplies it: non-null and non-empty for text, above 0 for province and city, 0 or
			// more for sex.
			long time = System.currentTimeMillis();
			PASSPORT_UPDATE_REQ req = (PASSPORT_UPDATE_REQ)message;
			long id = req.getId();
			String username = req.getUsername();
			String password = req.getPasswd();
			String email = req.getEmail();
			String mobile = req.getMobile();
			String server = req.getServer();
			String answers = req.getAuthanswers();
			String questions = req.getAuthquestions();
			String address = req.getAddress();
			String birthday = req.getBirthday();
			long province = req.getProvince();
			long city = req.getCity();
			String idcard = req.getIdcard();
			String phone = req.getPhone();
			String postcode = req.getPostcode();
			String qq = req.getQq();
			String realname = req.getRealname();
			int sex = req.getSex();

			byte result = 0;
			try{
				Passport passport = passportManager.getPassport(id);
				if(passport != null) {
					// The username change is stored at once through changeUsername, so it stays
					// even if the password step below refuses the update.
					if(username != null && !username.equals(passport.getUsername())) {
						passport.setUsername(username);
						passportManager.changeUsername(passport);
					}
					String oldpassword = passport.getPasswd();
					// The new password is compared with the stored hash. Sending the stored hash
					// back leaves the password unchanged; any other non-empty value is hashed and
					// stored.
					if(password != null && password.length()>0 && !password.equals(oldpassword)) {
						// A protected passport, with protecting other than 0, refuses a password
						// change with result 1. None of the remaining fields of the request are
						// written then.
						if(passport.getProtecting() !=0) {
							result = 1;
							PASSPORT_UPDATE_RES res = new PASSPORT_UPDATE_RES(req.getSequnceNum(),result , translate.text_1678);
							return res;
						}
						passport.setPasswd(StringUtil.hash(password));
					}
					if(email != null && email.length()>0) {
						passport.setEmail(email);
					}
					if(mobile != null && mobile.length()>0) {
						passport.setMobile(mobile);
					}
					if(questions != null && questions.length()>0) {
						passport.setAuthquestions(questions);
					}
					if(answers != null && answers.length()>0) {
						passport.setAuthanswers(answers);
					}

					if(address != null && address.length()>0) {
						passport.setAddress(address);
					}
					if(birthday != null && birthday.length()>0) {
						// The birthday text is parsed in yyyy-MM-dd form, for example 1990-05-17.
						passport.setBirthday(DateUtil.parseDate(birthday, "yyyy-MM-dd"));
					}
					if(province > 0) {
						passport.setProvince(province);
					}

					if(city > 0) {
						passport.setCity(city);
					}
					if(phone != null && phone.length()>0) {
						passport.setPhone(phone);
					}

					if(postcode != null && postcode.length()>0) {
						passport.setPostcode(postcode);
					}
					if(qq != null && qq.length()>0) {
						passport.setQq(qq);
					}
					if(realname != null && realname.length()>0) {
						passport.setRealname(realname);
					}
					if(sex>-1) {
						// sex is stored as a Long.
						passport.setSex(new Long(sex));
					}
					if(idcard != null && idcard.length()>0) {
						passport.setIdcard(idcard);
					}
					// One write for all changed fields. The username was already stored separately
					// above.
					passportManager.updatePassport(passport);
					logger.info("[更新通行证] [SUCC] ["+id+"] ["+username+"] ["+email+"] ["+mobile+"] ["+server+"] ["+(System.currentTimeMillis()-time)+"ms]");
					PASSPORT_UPDATE_RES res = new PASSPORT_UPDATE_RES(req.getSequnceNum(),result , "");
					return res;
				}else{
					// Unknown id: result 1 and a message built around the id.
					result = 1;
					logger.warn("[更新通行证] [FAILED] [要更新的通行证不存在] ["+id+"] ["+username+"] ["+email+"] ["+mobile+"] ["+server+"] ["+(System.currentTimeMillis()-time)+"ms]");
					PASSPORT_UPDATE_RES res = new PASSPORT_UPDATE_RES(req.getSequnceNum(),result , translate.text_1679+id+translate.text_1680);
					return res;
				}
			}catch(Exception e){
				e.printStackTrace();
				logger.error("[更新通行证] [FAILED] ["+id+"] ["+username+"]",e);
				// Any exception, including one from changeUsername, gives result 1 with the stack
				// trace.
				result = 1;
				PASSPORT_UPDATE_RES res = new PASSPORT_UPDATE_RES(req.getSequnceNum(),result , StringUtil.getStackTrace(e));
				return res;
			}
		} else if(message instanceof PASSPORT_GET_REQ){
			// Full passport dump by id. Missing values become "" for text, -1 for sex, province,
			// city, card id and points, and 0 for status and the optional dates. The create date
			// is read directly.
			long time = System.currentTimeMillis();
			PASSPORT_GET_REQ req = (PASSPORT_GET_REQ)message;
			long id = req.getId();
			try{
				Passport passport = passportManager.getPassport(id);
				// Unknown id: every field empty or 0, with the error text as the last argument.
				if(passport == null) {
					PASSPORT_GET_RES res = new PASSPORT_GET_RES(req.getSequnceNum(), "", "", "", "", "", "", "", "", 0, "", "", "", 0, 0, "", "", "", 0, 0, 0, "", 0, 0, 0, "", "", "","", 0, "Passport not exists!");
					return res;
				}
				String lastServer = "";
				// The last server is stored by key and resolved to a name here. If it does not
				// resolve, the name stays "".
				if(passport.getLastserver() != null) {
					Server server = serverManager.getServer(passport.getLastserver());
					if(server != null) {
						lastServer = server.getName();
					}
				}

				ChannelManager cmanager = ChannelManager.getInstance();
				ChannelItemManager cimanager = ChannelItemManager.getInstance();
				// Unset channel ids are looked up as -1. An unresolved channel gives an empty key
				// and name.
				Channel channel = cmanager.getChannel(passport.getChannel()==null?-1:passport.getChannel());
				ChannelItem channelItem = cimanager.getChannelItem(passport.getChannelitem()==null?-1:passport.getChannelitem());
				PASSPORT_GET_RES res = new PASSPORT_GET_RES(req.getSequnceNum(), passport.getUsername(),
						passport.getPasswd(), passport.getEmail()==null?"":passport.getEmail(),
						passport.getIdcard()==null?"":passport.getIdcard(),
						passport.getRealname()==null?"":passport.getRealname(),
						passport.getActivegames()==null?"":passport.getActivegames(),
						passport.getAuthquestions()==null?"":passport.getAuthquestions(),
						passport.getAuthanswers()==null?"":passport.getAuthanswers(),
						passport.getSex()==null?-1:passport.getSex().intValue(),
						passport.getBirthday()==null?"":DateUtil.formatDate(passport.getBirthday(), "yyyy-MM-dd"),
						passport.getMobile()==null?"":passport.getMobile(),
						passport.getQq()==null?"":passport.getQq(),
						passport.getProvince()==null?-1:passport.getProvince(),
						passport.getCity()==null?-1:passport.getCity(),
						passport.getPhone()==null?"":passport.getPhone(),
						passport.getAddress()==null?"":passport.getAddress(),
						passport.getPostcode()==null?"":passport.getPostcode(),
						passport.getStatus()==null?0:passport.getStatus().intValue(),
						passport.getPpcardid()==null?-1:passport.getPpcardid(),
						passport.getPoints()==null?-1:passport.getPoints().intValue(),
						lastServer,
						passport.getCreatedate().getTime(),
						passport.getFirstsavingdate()==null?0:passport.getFirstsavingdate().getTime(),
						passport.getFirstpaydate()==null?0:passport.getFirstpaydate().getTime(),
						channel!=null?channel.getKey():"",
						channelItem!=null?channelItem.getKey():"",
						channel!=null?channel.getName():"",
						channelItem!=null?channelItem.getName():"",
						passport.getTotalSaving(),
						"");
				logger.info("[获取通行证] [通过id] [SUCC] ["+id+"] ["+passport.getUsername()+"] ["+(System.currentTimeMillis()-time)+"ms]");
				return res;
			}catch(Exception e){
				e.printStackTrace();
				logger.warn("[获取通行证] [通过id] [exception:"+e.getMessage()+"] ["+(System.currentTimeMillis()-time)+"ms]",e);
				// Exception reply: empty fields, with the exception class and message as the error
				// text.
				PASSPORT_GET_RES res = new PASSPORT_GET_RES(req.getSequnceNum(), "", "", "", "", "", "", "", "", 0, "", "", "", 0, 0, "", "", "", 0, 0, 0, "", 0, 0, 0, "", "", "","", 0, e.getClass().getName()+":"+e.getMessage());
				return res;
			}
		}else if(message instanceof PASSPORT_GET_REQ2){
			// Same as PASSPORT_GET plus the promotion key, protect key and protecting flag, each
			// defaulting to "" or 0.
			long time = System.currentTimeMillis();
			PASSPORT_GET_REQ2 req = (PASSPORT_GET_REQ2)message;
			long id = req.getId();
			try{
				Passport passport = passportManager.getPassport(id);
				if(passport == null) {
					PASSPORT_GET_RES2 res = new PASSPORT_GET_RES2(req.getSequnceNum(), "", "", "", "", "", "", "", "", 0, "", "", "", 0, 0, "", "", "", 0, 0, 0, "", 0, 0, 0, "", "", "","", 0,"","", 0, "Passport not exists!");
					return res;
				}
				String lastServer = "";
				if(passport.getLastserver() != null) {
					Server server = serverManager.getServer(passport.getLastserver());
					if(server != null) {
						lastServer = server.getName();
					}
				}

				ChannelManager cmanager = ChannelManager.getInstance();
				ChannelItemManager cimanager = ChannelItemManager.getInstance();
				Channel channel = cmanager.getChannel(passport.getChannel()==null?-1:passport.getChannel());
				ChannelItem channelItem = cimanager.getChannelItem(passport.getChannelitem()==null?-1:passport.getChannelitem());
				PASSPORT_GET_RES2 res = new PASSPORT_GET_RES2(req.getSequnceNum(), passport.getUsername(),
						passport.getPasswd(), passport.getEmail()==null?"":passport.getEmail(),
						passport.getIdcard()==null?"":passport.getIdcard(),
						passport.getRealname()==null?"":passport.getRealname(),
						passport.getActivegames()==null?"":passport.getActivegames(),
						passport.getAuthquestions()==null?"":passport.getAuthquestions(),
						passport.getAuthanswers()==null?"":passport.getAuthanswers(),
						passport.getSex()==null?-1:passport.getSex().intValue(),
						passport.getBirthday()==null?"":DateUtil.formatDate(passport.getBirthday(), "yyyy-MM-dd"),
						passport.getMobile()==null?"":passport.getMobile(),
						passport.getQq()==null?"":passport.getQq(),
						passport.getProvince()==null?-1:passport.getProvince(),
						passport.getCity()==null?-1:passport.getCity(),
						passport.getPhone()==null?"":passport.getPhone(),
						passport.getAddress()==null?"":passport.getAddress(),
						passport.getPostcode()==null?"":passport.getPostcode(),
						passport.getStatus()==null?0:passport.getStatus().intValue(),
						passport.getPpcardid()==null?-1:passport.getPpcardid(),
						passport.getPoints()==null?-1:passport.getPoints().intValue(),
						lastServer,
						passport.getCreatedate().getTime(),
						passport.getFirstsavingdate()==null?0:passport.getFirstsavingdate().getTime(),
						passport.getFirstpaydate()==null?0:passport.getFirstpaydate().getTime(),
						channel!=null?channel.getKey():"",
						channelItem!=null?channelItem.getKey():"",
						channel!=null?channel.getName():"",
						channelItem!=null?channelItem.getName():"",
						passport.getTotalSaving(),
						passport.getPkey()==null?"":passport.getPkey(),
						passport.getProtectkey()==null?"":passport.getProtectkey(),
						passport.getProtecting()==null?0:passport.getProtecting().intValue(),
						"");
				logger.info("[获取通行证] [通过id] [SUCC] ["+id+"] ["+passport.getUsername()+"] ["+(System.currentTimeMillis()-time)+"ms]");
				return res;
			}catch(Exception e){
				e.printStackTrace();
				logger.warn("[获取通行证] [通过id] [exception:"+e.getMessage()+"] ["+(System.currentTimeMillis()-time)+"ms]",e);
				PASSPORT_GET_RES2 res = new PASSPORT_GET_RES2(req.getSequnceNum(), "", "", "", "", "", "", "", "", 0, "", "", "", 0, 0, "", "", "", 0, 0, 0, "", 0, 0, 0, "", "", "","", 0,"","",0, e.getClass().getName()+":"+e.getMessage());
				return res;
			}
		}else if(message instanceof PASSPORT_RANDOM_GET_REQ){
			// Fetches one random existing passport and returns it in the by-id layout, with its id
			// first. Id -1 marks the error reply.
			long time = System.currentTimeMillis();
			PASSPORT_RANDOM_GET_REQ req = (PASSPORT_RANDOM_GET_REQ)message;
			try{
				Passport passport = passportManager.getRandomPassport();
				String lastServer = "";
				if(passport.getLastserver() != null) {
					Server server = serverManager.getServer(passport.getLastserver());
					if(server != null) {
						lastServer = server.getName();
					}
				}

				ChannelManager cmanager = ChannelManager.getInstance();
				ChannelItemManager cimanager = ChannelItemManager.getInstance();
				Channel channel = cmanager.getChannel(passport.getChannel()==null?-1:passport.getChannel());
				ChannelItem channelItem = cimanager.getChannelItem(passport.getChannelitem()==null?-1:passport.getChannelitem());

				PASSPORT_RANDOM_GET_RES res = new PASSPORT_RANDOM_GET_RES(req.getSequnceNum(),passport.getId() , passport.getUsername(),
						passport.getPasswd(), passport.getEmail()==null?"":passport.getEmail(),
								passport.getIdcard()==null?"":passport.getIdcard(),
										passport.getRealname()==null?"":passport.getRealname(),
												passport.getActivegames()==null?"":passport.getActivegames(),
														passport.getAuthquestions()==null?"":passport.getAuthquestions(),
																passport.getAuthanswers()==null?"":passport.getAuthanswers(),
																		passport.getSex()==null?-1:passport.getSex().intValue(),
																				passport.getBirthday()==null?"":DateUtil.formatDate(passport.getBirthday(), "yyyy-MM-dd"),
																						passport.getMobile()==null?"":passport.getMobile(),
																								passport.getQq()==null?"":passport.getQq(),
																										passport.getProvince()==null?-1:passport.getProvince(),
																												passport.getCity()==null?-1:passport.getCity(),
																														passport.getPhone()==null?"":passport.getPhone(),
																																passport.getAddress()==null?"":passport.getAddress(),
																																		passport.getPostcode()==null?"":passport.getPostcode(),
																																				passport.getStatus()==null?0:passport.getStatus().intValue(),
																																						passport.getPpcardid()==null?-1:passport.getPpcardid(),
																																								passport.getPoints()==null?-1:passport.getPoints().intValue(),
																																										lastServer,
																																										passport.getCreatedate().getTime(),
																																										passport.getFirstsavingdate()==null?0:passport.getFirstsavingdate().getTime(),
																																										passport.getFirstpaydate()==null?0:passport.getFirstpaydate().getTime(),
																																										channel!=null?channel.getKey():"",
																																										channelItem!=null?channelItem.getKey():"",
																																										channel!=null?channel.getName():"",
																																										channelItem!=null?channelItem.getName():"",passport.getTotalSaving(),"");
				logger.info("[获取通行证] [随机] [SUCC] ["+passport.getUsername()+"] ["+(System.currentTimeMillis()-time)+"ms]");
				return res;
			}catch(Exception e){
				e.printStackTrace();
				logger.warn("[获取通行证] [随机] [exception:"+e.getMessage()+"] ["+(System.currentTimeMillis()-time)+"ms]",e);
				PASSPORT_RANDOM_GET_RES res = new PASSPORT_RANDOM_GET_RES(req.getSequnceNum(),-1, "", "","", "", "", "", "", "",0, "", "", "",0, 0,"", "", "",0,0,0,"",0,0,0,"", "", "", "",0,e.getMessage());
				return res;
			}
		} else if(message instanceof PASSPORT_GET_BYNAME_REQ){
			// Lookup by username as sent, without Taiwan lowercasing. Same layout, with the id
			// first in place of the name.
			long time = System.currentTimeMillis();
			PASSPORT_GET_BYNAME_REQ req = (PASSPORT_GET_BYNAME_REQ)message;
			String username = req.getUsername();
			try{
				Passport passport = passportManager.getPassport(username);
				if(passport == null) {
					PASSPORT_GET_BYNAME_RES res = new PASSPORT_GET_BYNAME_RES(req.getSequnceNum(),-1, "","", "", "", "", "", "",0, "", "", "",0, 0,"", "", "",0,0,0,"",0,0,0,"", "", "", "",0,"Passport not exists!");
					return res;
				}
				String lastServer = "";
				if(passport.getLastserver() != null) {
					Server server = serverManager.getServer(passport.getLastserver());
					if(server != null) {
						lastServer = server.getName();
					}
				}

				ChannelManager cmanager = ChannelManager.getInstance();
				ChannelItemManager cimanager = ChannelItemManager.getInstance();
				Channel channel = cmanager.getChannel(passport.getChannel()==null?-1:passport.getChannel());
				ChannelItem channelItem = cimanager.getChannelItem(passport.getChannelitem()==null?-1:passport.getChannelitem());

				PASSPORT_GET_BYNAME_RES res = new PASSPORT_GET_BYNAME_RES(req.getSequnceNum(),passport.getId() , passport.getPasswd(),
						passport.getEmail()==null?"":passport.getEmail(),
								passport.getIdcard()==null?"":passport.getIdcard(),
										passport.getRealname()==null?"":passport.getRealname(),
												passport.getActivegames()==null?"":passport.getActivegames(),
														passport.getAuthquestions()==null?"":passport.getAuthquestions(),
																passport.getAuthanswers()==null?"":passport.getAuthanswers(),
																		passport.getSex()==null?-1:passport.getSex().intValue(),
																				passport.getBirthday()==null?"":DateUtil.formatDate(passport.getBirthday(), "yyyy-MM-dd"),
																						passport.getMobile()==null?"":passport.getMobile(),
																								passport.getQq()==null?"":passport.getQq(),
																										passport.getProvince()==null?-1:passport.getProvince(),
																												passport.getCity()==null?-1:passport.getCity(),
																														passport.getPhone()==null?"":passport.getPhone(),
																																passport.getAddress()==null?"":passport.getAddress(),
																																		passport.getPostcode()==null?"":passport.getPostcode(),
																																				passport.getStatus()==null?0:passport.getStatus().intValue(),
																																						passport.getPpcardid()==null?-1:passport.getPpcardid(),
																																								passport.getPoints()==null?-1:passport.getPoints().intValue(),
																																										lastServer,
																																										passport.getCreatedate().getTime(),
																																										passport.getFirstsavingdate()==null?0:passport.getFirstsavingdate().getTime(),
																																										passport.getFirstpaydate()==null?0:passport.getFirstpaydate().getTime(),
																																										channel!=null?channel.getKey():"",
																																										channelItem!=null?channelItem.getKey():"",
																																										channel!=null?channel.getName():"",
																																										channelItem!=null?channelItem.getName():"",passport.getTotalSaving(),"");
				logger.info("[获取通行证] [通过名字] [SUCC] ["+username+"] ["+passport.getId()+"] ["+(System.currentTimeMillis()-time)+"ms]");
				return res;
			}catch(Exception e){
				e.printStackTrace();
				logger.warn("[获取通行证] [通过名字] [exception:"+e.getMessage()+"] ["+(System.currentTimeMillis()-time)+"ms]",e);
				PASSPORT_GET_BYNAME_RES res = new PASSPORT_GET_BYNAME_RES(req.getSequnceNum(),-1, "", "", "", "", "", "", "",0, "", "", "",0, 0,"", "", "",0,0,0,"",0,0,0,"", "", "", "",0,e.getClass().getName()+":"+e.getMessage());
				return res;
			}
		} else if(message instanceof PROMOTION_BIND_REQ){
			// Binds a promotion key once per passport. Reply codes: 1 bound, 2 refused by the
			// promotion service, 3 passport already has a key, 4 passport not found.
			PROMOTION_BIND_REQ req = (PROMOTION_BIND_REQ)message;
			String servername = req.getServername();
			String username = req.getUsername();
			String playername = req.getPlayername();
			String pkey  = req.getPromotionkey();

			Passport passport = passportManager.getPassport(username);

			if(passport != null) {
				// An existing non-empty key is never replaced.
				if(passport.getPkey() != null && passport.getPkey().length()>0) {
					logger.debug("[用户绑定推广码] [账号已绑定推广码] ["+username+"] ["+playername+"] ["+pkey+"] ["+(System.currentTimeMillis()-starttime)+"ms]");
					return new PROMOTION_BIND_RES(req.getSequnceNum(),(byte)3);
				} else {
					// Asks the promotion service through passportBindPromotionKey whether this key
					// is accepted for this username.
					boolean bindsucc = passportBindPromotionKey(servername,username,pkey);
					if(bindsucc) {
						passport.setPkey(pkey);
						PromotionClient pc = PromotionClient.getInstance();
						// Reports registration and player creation to the promotion service before
						// the key is saved. Both use the passport's create time in milliseconds as
						// their time text.
						pc.sendUserRegisterAction(passport.getChannelkey(), passport.getChannelname(), username, passport.getMobile(), pkey, passport.getCreatedate().getTime()+"");
						pc.sendCreateAction(passport.getChannelkey(), passport.getChannelname(), translate.text_1218, playername, servername, username, passport.getMobile(), pkey, passport.getCreatedate().getTime()+"");
						// An OperationNotAllowedException on update is only printed; the reply
						// still says bound (1).
						try {
							passportManager.updatePassport(passport);
						} catch (OperationNotAllowedException e) {
							e.printStackTrace();
						}
						logger.debug("[用户绑定推广码] [成功] ["+username+"] ["+playername+"] ["+pkey+"] ["+(System.currentTimeMillis()-starttime)+"ms]");
						return new PROMOTION_BIND_RES(req.getSequnceNum(),(byte)1);
					}
					logger.debug("[用户绑定推广码] [绑定失败] ["+username+"] ["+playername+"] ["+pkey+"] ["+(System.currentTimeMillis()-starttime)+"ms]");
					return new PROMOTION_BIND_RES(req.getSequnceNum(),(byte)2);
				}
			}
			logger.debug("[用户绑定推广码] [其他错误] ["+username+"] ["+playername+"] ["+pkey+"] ["+(System.currentTimeMillis()-starttime)+"ms]");
			return new PROMOTION_BIND_RES(req.getSequnceNum(),(byte)4);

		}else if(message instanceof PASSPORT_GET_BYNAME_REQ2){
			// Same as PASSPORT_GET_BYNAME plus promotion key, protect key and protecting flag.
			// Unlike that branch, an unknown name is also logged.
			long time = System.currentTimeMillis();
			PASSPORT_GET_BYNAME_REQ2 req = (PASSPORT_GET_BYNAME_REQ2)message;
			String username = req.getUsername();
			try{
				Passport passport = passportManager.getPassport(username);
				if(passport == null) {
					PASSPORT_GET_BYNAME_RES2 res = new PASSPORT_GET_BYNAME_RES2(req.getSequnceNum(),-1, "","", "", "", "", "", "",0, "", "", "",0, 0,"", "", "",0,0,0,"",0,0,0,"", "", "", "",0,"","",0,"Passport not exists!");
					logger.info("[获取通行证] [通过名字] [FAILED:Passport not exists!] ["+username+"] ["+(System.currentTimeMillis()-time)+"ms]");
					return res;
				}
				String lastServer = "";
				if(passport.getLastserver() != null) {
					Server server = serverManager.getServer(passport.getLastserver());
					if(server != null) {
						lastServer = server.getName();
					}
				}

				ChannelManager cmanager = ChannelManager.getInstance();
				ChannelItemManager cimanager = ChannelItemManager.getInstance();
				Channel channel = cmanager.getChannel(passport.getChannel()==null?-1:passport.getChannel());
				ChannelItem channelItem = cimanager.getChannelItem(passport.getChannelitem()==null?-1:passport.getChannelitem());

				PASSPORT_GET_BYNAME_RES2 res = new PASSPORT_GET_BYNAME_RES2(req.getSequnceNum(),passport.getId(), passport.getPasswd(),
						passport.getEmail()==null?"":passport.getEmail(),
								passport.getIdcard()==null?"":passport.getIdcard(),
										passport.getRealname()==null?"":passport.getRealname(),
												passport.getActivegames()==null?"":passport.getActivegames(),
														passport.getAuthquestions()==null?"":passport.getAuthquestions(),
																passport.getAuthanswers()==null?"":passport.getAuthanswers(),
																		passport.getSex()==null?-1:passport.getSex().intValue(),
																				passport.getBirthday()==null?"":DateUtil.formatDate(passport.getBirthday(), "yyyy-MM-dd"),
																						passport.getMobile()==null?"":passport.getMobile(),
																								passport.getQq()==null?"":passport.getQq(),
																										passport.getProvince()==null?-1:passport.getProvince(),
																												passport.getCity()==null?-1:passport.getCity(),
																														passport.getPhone()==null?"":passport.getPhone(),
																																passport.getAddress()==null?"":passport.getAddress(),
																																		passport.getPostcode()==null?"":passport.getPostcode(),
																																				passport.getStatus()==null?0:passport.getStatus().intValue(),
																																						passport.getPpcardid()==null?-1:passport.getPpcardid(),
																																								passport.getPoints()==null?-1:passport.getPoints().intValue(),
																																										lastServer,
																																										passport.getCreatedate().getTime(),
																																										passport.getFirstsavingdate()==null?0:passport.getFirstsavingdate().getTime(),
																																										passport.getFirstpaydate()==null?0:passport.getFirstpaydate().getTime(),
																																										channel!=null?channel.getKey():"",
																																										channelItem!=null?channelItem.getKey():"",
																																										channel!=null?channel.getName():"",
																																										channelItem!=null?channelItem.getName():"",
																																										passport.getTotalSaving(),
																																										passport.getPkey()==null?"":passport.getPkey(),
																																										passport.getProtectkey()==null?"":passport.getProtectkey(),
																																										passport.getProtecting()==null?0:passport.getProtecting().intValue(),
																																										"");
				logger.info("[获取通行证] [通过名字] [SUCC] ["+username+"] ["+passport.getId()+"] ["+(System.currentTimeMillis()-time)+"ms]");
				return res;
			}catch(Exception e){
				e.printStackTrace();
				logger.warn("[获取通行证] [通过名字] [exception:"+e.getMessage()+"] ["+(System.currentTimeMillis()-time)+"ms]",e);
				PASSPORT_GET_BYNAME_RES2 res = new PASSPORT_GET_BYNAME_RES2(req.getSequnceNum(),-1, "", "", "", "", "", "", "",0, "", "", "",0, 0,"", "", "",0,0,0,"",0,0,0,"", "", "", "",0,"","",0,e.getClass().getName()+":"+e.getMessage());
				return res;
			}
		} else if(message instanceof REMOVE_PLAYER_NOTIFY_REQ){
			// Deletes the named player record. No reply is built, so execution continues to the
			// final null return.
			REMOVE_PLAYER_NOTIFY_REQ req = (REMOVE_PLAYER_NOTIFY_REQ)message;
			String gameName = req.getGame();
			String server = req.getServer();
			String userName = req.getUsername();
			String playerName = req.getPlayername();
			serverManager.getServer(server);
			gameManager.getGame(gameName);
			passportManager.getPassport(userName);
			try {
				// Only a record found by game, server and player name is deleted. A missing record
				// is ignored, and errors are only printed.
				GamePlayer gp = gamePlayerManager.getGamePlayer(gameName, server, playerName);
				if(gp != null) {
					gamePlayerManager.deleteGamePlayer(gp.getId());
					if(logger.isInfoEnabled()){
						logger.info("[删除角色] ["+gameName+"] ["+server+"] ["+playerName+"] [cost:"+(System.currentTimeMillis()-starttime)+"ms]");
					}
				}
			} catch(Exception e){
				e.printStackTrace();
			}
		} else if(message instanceof GET_USERPLAYER_REQ){
			// Returns the user's player count on one server and that server's total player count.
			// Any failure, such as an unknown game, server or user, gives 0 and 0.
			GET_USERPLAYER_REQ req = (GET_USERPLAYER_REQ)message;
			String gamename = req.getGame();
			String servername = req.getServer();
			String username = req.getUsername();
			if(GameConstants.getInstance().isTaiWanGame()) {
				username = username.toLowerCase();
			}
			try {
				Game game = gameManager.getGame(gamename);
				Server server = serverManager.getServer(servername);
				Passport pass = passportManager.getPassport(username);
				int userplayernum = gamePlayerManager.getUserPlayerNum(game.getId(), server.getId(), pass.getId());

				Long serverPlayerNum = server.getPlayernum();
				GET_USERPLAYER_RES res = new GET_USERPLAYER_RES(req.getSequnceNum(),userplayernum,serverPlayerNum.intValue());
				logger.info("[获取用户玩家数量信息] [成功] ["+servername+"] ["+username+"] ["+userplayernum+"] ["+serverPlayerNum+"]");
				return res;
			}catch(Throwable e){
				GET_USERPLAYER_RES res = new GET_USERPLAYER_RES(req.getSequnceNum(),0,0);
				e.printStackTrace();
				logger.info("[获取用户玩家数量信息] [失败] ["+servername+"] ["+username+"] ["+(System.currentTimeMillis()-starttime)+"]",e);
				return res;
			}
		} else if(message instanceof GET_GAME_USERPLAYER_REQ){
			// Per-server counts for every server of the game, in the order getServers returns
			// them, as three parallel arrays. A failure returns three empty arrays.
			GET_GAME_USERPLAYER_REQ req = (GET_GAME_USERPLAYER_REQ)message;
			String gamename = req.getGame();
			String username = req.getUsername();
			if(GameConstants.getInstance().isTaiWanGame()) {
				username = username.toLowerCase();
			}
			try {
				Game game = gameManager.getGame(gamename);
				List<Server> slist = serverManager.getServers(game);
				Passport pass = passportManager.getPassport(username);
				int[] userPlayerNums = new int[slist.size()];
				int[] allPlayerNums = new int[slist.size()];
				String[] servernames = new String[slist.size()];
				for(int i=0; i<slist.size(); i++) {
					long serverStarttime = System.currentTimeMillis();
					Server server = slist.get(i);
					userPlayerNums[i] = gamePlayerManager.getUserPlayerNum(game.getId(), server.getId(), pass.getId());
					allPlayerNums[i] = server.getPlayernum().intValue();
					servernames[i] = server.getName();
					logger.info("[获取用户在游戏单个服务器玩家数量信息] ["+gamename+"] ["+username+"] ["+servernames[i]+"] ["+userPlayerNums[i]+"] ["+allPlayerNums[i]+"] [cost:"+(System.currentTimeMillis()-serverStarttime)+"ms]");
				}
				GET_GAME_USERPLAYER_RES res = new GET_GAME_USERPLAYER_RES(req.getSequnceNum(),servernames,userPlayerNums, allPlayerNums);
				logger.info("[获取用户在游戏所有服务器玩家数量信息] [成功] ["+gamename+"] ["+username+"] ["+userPlayerNums.length+"] [cost:"+(System.currentTimeMillis()-starttime)+"ms]");
				return res;
			}catch(Throwable e){
				e.printStackTrace();
				logger.error("[获取用户在游戏所有服务器玩家数量信息] [失败] ["+gamename+"] ["+username+"] [cost:"+(System.currentTimeMillis()-starttime)+"ms]",e);
				GET_GAME_USERPLAYER_RES res = new GET_GAME_USERPLAYER_RES(req.getSequnceNum(),new String[0],new int[0],new int[0]);
				return res;
			}
		}else if(message instanceof GET_SERVERS_USERPLAYER_REQ){
			// Like the previous branch, but for the given server names in request order. One
			// unknown name fails the whole request with empty arrays.
			GET_SERVERS_USERPLAYER_REQ req = (GET_SERVERS_USERPLAYER_REQ)message;
			String gamename = req.getGamename();
			String[] servernames = req.getServernames();
			String username = req.getUsername();
			if(GameConstants.getInstance().isTaiWanGame()) {
				username = username.toLowerCase();
			}
			// Looked up before the try. An unknown game or user shows up as an exception at the
			// first loop step and gives the empty reply.
			Game game = gameManager.getGame(gamename);
			Passport pass = passportManager.getPassport(username);
			try {
				int[] userPlayerNums = new int[servernames.length];
				int[] allPlayerNums = new int[servernames.length];
				for(int i=0; i<servernames.length; i++) {
					Server server = serverManager.getServer(servernames[i]);
					userPlayerNums[i] = gamePlayerManager.getUserPlayerNum(game.getId(), server.getId(), pass.getId());
					allPlayerNums[i] = server.getPlayernum().intValue();
				}
				GET_SERVERS_USERPLAYER_RES res = new GET_SERVERS_USERPLAYER_RES(req.getSequnceNum(),userPlayerNums, allPlayerNums);
				logger.info("[获取用户在所有服务器玩家数量信息] [成功] ["+username+"] [cost:"+(System.currentTimeMillis()-starttime)+"ms]");
				return res;
			}catch(Exception e){
				e.printStackTrace();
				logger.error("[获取用户在所有服务器玩家数量信息] [失败] ["+username+"] [cost:"+(System.currentTimeMillis()-starttime)+"ms]",e);
				GET_SERVERS_USERPLAYER_RES res = new GET_SERVERS_USERPLAYER_RES(req.getSequnceNum(), new int[0],new int[0]);
				return res;
			}
		} else if(message instanceof PLAYER_EXPENSE_REQ){
			// Debits a game account. Checks run in order: passport exists (else 3), status is not
			// 1 (else 2), server exists (else 3), game exists (else 3), amount above 0 (else 3).
			// Only then is makeCharge called.
			PLAYER_EXPENSE_REQ req = (PLAYER_EXPENSE_REQ)message;
			String serverName = req.getServerName();
			// The server is resolved first, so gameName can appear in every log line, even on
			// early failures.
			Server server = serverManager.getServer(serverName);

			String gameName = "";
			if(server != null) {
				Game game = gameManager.getGame(server.getGameid().longValue());
				if(game != null) {
					gameName = game.getName();
				}
			}
			long expenseAmount = req.getExpenseAmount();
			String mapName = req.getMapName();
			String playerName = req.getPlayerName();
			int playerLevel = req.getPlayerLevel();
			String userName = req.getUserName();
			String reason = req.getReason();
			String memo = req.getMemo();

			Passport passport = passportManager.getPassport(userName);
			if(passport == null){
				logger.warn("[玩家消费] [失败:账户不存在] [用户:"+userName+"] [角色:"+playerName+"] [游戏:"+gameName+"] [服务器:"+serverName+"] [消费金额:"+expenseAmount+"] [地图名:"+mapName+"] [角色等级:"+playerLevel+"] [消费类型:"+reason+"] [说明:"+memo+"] [cost:"+(System.currentTimeMillis()-starttime)+"ms]");
				PLAYER_EXPENSE_RES res = new PLAYER_EXPENSE_RES(req.getSequnceNum(), 0L,(byte) 3, translate.text_1681);
				return res;
			}
			if(passport.getStatus() == 1){
				logger.warn("[玩家消费] [失败:用户账户被暂停] [用户:"+userName+"] [角色:"+playerName+"] [游戏:"+gameName+"] [服务器:"+serverName+"] [消费金额:"+expenseAmount+"] [地图名:"+mapName+"] [角色等级:"+playerLevel+"] [消费类型:"+reason+"] [说明:"+memo+"] [cost:"+(System.currentTimeMillis()-starttime)+"ms]");
				PLAYER_EXPENSE_RES res = new PLAYER_EXPENSE_RES(req.getSequnceNum(), 0L,(byte) 2, translate.text_1682);
				return res;
			}
			if(server == null){
				logger.warn("[玩家消费] [失败:服务器定义不存在] [用户:"+userName+"] [角色:"+playerName+"] [游戏:"+gameName+"] [服务器:"+serverName+"] [消费金额:"+expenseAmount+"] [地图名:"+mapName+"] [角色等级:"+playerLevel+"] [消费类型:"+reason+"] [说明:"+memo+"] [cost:"+(System.currentTimeMillis()-starttime)+"ms]");
				PLAYER_EXPENSE_RES res = new PLAYER_EXPENSE_RES(req.getSequnceNum(),0L ,(byte) 3, translate.text_1683);
				return res;
			}
			long gameId = server.getGameid();
			Game game = gameManager.getGame(gameId);
			if(game == null){
				logger.warn("[玩家消费] [失败:游戏定义不存在] [用户:"+userName+"] [角色:"+playerName+"] [游戏:"+gameName+"] [服务器:"+serverName+"] [消费金额:"+expenseAmount+"] [地图名:"+mapName+"] [角色等级:"+playerLevel+"] [消费类型:"+reason+"] [说明:"+memo+"] [cost:"+(System.currentTimeMillis()-starttime)+"ms]");
				PLAYER_EXPENSE_RES res = new PLAYER_EXPENSE_RES(req.getSequnceNum(),0L ,(byte) 3, translate.text_1684);
				return res;
			}
			if(expenseAmount <= 0){
				// Clamped, so the warning logs 0 instead of a negative amount.
				expenseAmount = 0;
				logger.warn("[玩家消费] [消费数额为0] [用户:"+userName+"] [角色:"+playerName+"] [游戏:"+gameName+"] [服务器:"+serverName+"] [消费金额:"+expenseAmount+"] [地图名:"+mapName+"] [角色等级:"+playerLevel+"] [消费类型:"+reason+"] [说明:"+memo+"] [cost:"+(System.currentTimeMillis()-starttime)+"ms]");
				PLAYER_EXPENSE_RES res = new PLAYER_EXPENSE_RES(req.getSequnceNum(),0L ,(byte) 3, translate.text_1685);
				return res;
			}
			try{
				// Returns the balance left after the charge. The reply truncates it, so 123.9
				// becomes 123.
				float balance = billingCenter.makeCharge(passport, game, playerName, expenseAmount, server.getId(), reason, memo);
				logger.info("[玩家消费] [成功:用户:"+userName+"] [角色:"+playerName+"] [服务器:"+serverName+"] [消费金额:"+expenseAmount+"] [地图名:"+mapName+"] [角色等级:"+playerLevel+"] [消费类型:"+reason+"] [说明:"+memo+"] [cost:"+(System.currentTimeMillis()-starttime)+"ms]");
				PLAYER_EXPENSE_RES res = new PLAYER_EXPENSE_RES(req.getSequnceNum(),new Float(balance).longValue(),(byte) 0, "");
				return res;
			}catch (GameAccountNotFoundException e) {
				// A missing game account maps to 3 and a low balance to 1. Any other error maps to
				// 3 with a generic text.
				logger.error("[玩家消费] [失败:用户游戏充值账户不存在] [用户:"+userName+"] [角色:"+playerName+"] [服务器:"+serverName+"] [消费金额:"+expenseAmount+"] [地图名:"+mapName+"] [角色等级:"+playerLevel+"] [消费类型:"+reason+"] [说明:"+memo+"] [cost:"+(System.currentTimeMillis()-starttime)+"ms]",e);
				PLAYER_EXPENSE_RES res = new PLAYER_EXPENSE_RES(req.getSequnceNum(),0L ,(byte) 3, translate.text_1684);
				return res;
			}catch (NoEnoughMoneyException e) {
				logger.error("[玩家消费] [失败:用户余额不足] [用户:"+userName+"] [角色:"+playerName+"] [服务器:"+serverName+"] [消费金额:"+expenseAmount+"] [地图名:"+mapName+"] [角色等级:"+playerLevel+"] [消费类型:"+reason+"] [说明:"+memo+"] [cost:"+(System.currentTimeMillis()-starttime)+"ms]",e);
				PLAYER_EXPENSE_RES res = new PLAYER_EXPENSE_RES(req.getSequnceNum(),0L ,(byte) 1, translate.text_1686);
				return res;
			}catch (Exception e) {
				logger.error("[玩家消费] [失败:其他错误] [用户:"+userName+"] [角色:"+playerName+"] [服务器:"+serverName+"] [消费金额:"+expenseAmount+"] [地图名:"+mapName+"] [角色等级:"+playerLevel+"] [消费类型:"+reason+"] [说明:"+memo+"] [cost:"+(System.currentTimeMillis()-starttime)+"ms]",e);
				PLAYER_EXPENSE_RES res = new PLAYER_EXPENSE_RES(req.getSequnceNum(),0L ,(byte) 3, translate.text_1687);
				return res;
			}
		} else if(message instanceof PASSPORT_UPDATE_STATUS_REQ){
			// Sets the passport status in memory and flags it dirty instead of calling
			// updatePassport. No reply is sent.
			PASSPORT_UPDATE_STATUS_REQ req = (PASSPORT_UPDATE_STATUS_REQ)message;
			String username = req.getUsername();
			if(GameConstants.getInstance().isTaiWanGame()) {
				username = username.toLowerCase();
			}
			int status = req.getStatus();
			Passport pass = passportManager.getPassport(username);
			if(pass != null) {
				pass.setStatus(new Long(status));
				pass.setDirty(true);
				// status must be a valid index into Passport.STATUS_DESP for this log line. An
				// out-of-range value throws after the status has already been set.
				logger.info("[设置通行证状态] ["+username+"] ["+Passport.STATUS_DESP[status]+"]");
			}
		}else if(message instanceof PASSPORT_SET_PROTECT_REQ){
			// Sets the protect key and protecting flag the same way, with no reply. The username
			// is looked up through the singleton manager.
			PASSPORT_SET_PROTECT_REQ req = (PASSPORT_SET_PROTECT_REQ)message;
			String username = req.getUsername();
			String protectkey = req.getProtectkey();
			int protecting = req.getProtecting();
			if(GameConstants.getInstance().isTaiWanGame()) {
				username = username.toLowerCase();
			}
			Passport passport  = PassportManager.getInstance().getPassport(username);
			if(passport != null) {
				passport.setProtectkey(protectkey);
				passport.setProtecting((long)protecting);
				passport.setDirty(true);
				logger.info("[设置账号保护状态] ["+username+"] ["+protecting+"]");
			} else {
				logger.error("[设置账号保护状态] [错误：用户不存在] ["+username+"] ["+protecting+"]");
			}
		}else if(message instanceof GET_BACK_PASSWORD_REQ){
			// Password recovery: cert type, cert code and protect key (the request's super
			// password) must all match the passport before newPass is applied.
			GET_BACK_PASSWORD_REQ req = (GET_BACK_PASSWORD_REQ)message;
			String username = req.getUsername();
			int certType = req.getCerttype();
			String certCode = req.getCertcode();
			String superPass = req.getSuperpassword();
			String newPass = req.getNewpassword();
			if(GameConstants.getInstance().isTaiWanGame()) {
				username = username.toLowerCase();
			}
			Passport passport = PassportManager.getInstance().getPassport(username);
			if(passport != null && passport.getCerttype() != null && passport.getCerttype() == certType && passport.getCertcode() != null && passport.getCertcode().equals(certCode) && passport.getProtectkey() != null && passport.getProtectkey().equals(superPass)) {
				// newPass is passed to changeUserPassword as received.
				PassportManager.getInstance().changeUserPassword(passport.getId(), newPass);
				logger.info("[根据验证信息重设密码] ["+username+"] ["+certCode+"]");
				GET_BACK_PASSWORD_RES res = new GET_BACK_PASSWORD_RES(req.getSequnceNum(),"");
				return res;
			} else {
				String error = "";
				// The error names the first check that failed, in order: passport, cert type, cert
				// code, protect key.
				if(passport == null) {
					error = translate.text_1688;
				} else if(passport.getCerttype() == null || passport.getCerttype() != certType) {
					error = translate.text_1689;
				} else if(passport.getCertcode() == null || !passport.getCertcode().equals(certCode)) {
					error = translate.text_1690;
				} else if(passport.getProtectkey() == null || !passport.getProtectkey().equals(superPass)) {
					error = translate.text_1691;
				}
				logger.error("[根据验证信息重设密码] [错误:"+error+"] ["+username+"] ["+certCode+"]");
				GET_BACK_PASSWORD_RES res = new GET_BACK_PASSWORD_RES(req.getSequnceNum(),error);
				return res;
			}
		}else if(message instanceof GET_BACK_CERT_REQ){
			// Returns cert type, cert code and protect key after a password check. Login
			// exceptions are swallowed, so any failure gives the same translated error.
			GET_BACK_CERT_REQ req = (GET_BACK_CERT_REQ)message;
			String username = req.getUsername();
			String password = req.getPassword();
			if(GameConstants.getInstance().isTaiWanGame()) {
				username = username.toLowerCase();
			}
			Passport passport = null;
			try {
				passport = PassportManager.getInstance().login(username,password);
			} catch(Exception e) {
			}
			if(passport != null) {
				logger.info("[获得验证信息] [成功] ["+username+"]");
				GET_BACK_CERT_RES res = new GET_BACK_CERT_RES(req.getSequnceNum(),"",
						passport.getCerttype()==null?0:passport.getCerttype().intValue(),
								passport.getCertcode()==null?"":passport.getCertcode(),
										passport.getProtectkey()==null?"":passport.getProtectkey());
				return res;
			} else {
				String error = translate.text_1692;
				logger.error("[获得验证信息] [错误:"+error+"] ["+username+"]");
				GET_BACK_CERT_RES res = new GET_BACK_CERT_RES(req.getSequnceNum(),error,0,"","");
				return res;
			}
		}else if(message instanceof SET_USER_CERT_REQ){
			// Sets cert data only while no cert code is stored, after a password check. This
			// branch never overwrites existing cert data.
			SET_USER_CERT_REQ req = (SET_USER_CERT_REQ)message;
			String username = req.getUsername();
			String password = req.getPassword();
			int certType = req.getCerttype();
			String certCode = req.getCertcode();
			String superPass = req.getSuperpassword();
			if(GameConstants.getInstance().isTaiWanGame()) {
				username = username.toLowerCase();
			}
			Passport passport = null;
			try {
				passport = PassportManager.getInstance().login(username,password);
			} catch(Exception e) {
			}
			// The cert fields are changed in memory and flagged dirty, with no updatePassport
			// call.
			if(passport != null && (passport.getCertcode() == null || passport.getCertcode().length() == 0)) {
				passport.setCerttype((long)certType);
				passport.setCertcode(certCode);
				passport.setProtectkey(superPass);
				passport.setDirty(true);
				logger.info("[设置验证信息] ["+username+"] ["+certCode+"]");
				SET_USER_CERT_RES res = new SET_USER_CERT_RES(req.getSequnceNum(),"");
				return res;
			} else {
				String error = "";
				if(passport == null) {
					error = translate.text_1693;
				} else if(passport.getCerttype() != null && passport.getCertcode() != null &&  passport.getCertcode().length()>0) {
					error = translate.text_1694;
				}
				logger.error("[设置验证信息] [错误:"+error+"] ["+username+"] ["+certCode+"]");
				SET_USER_CERT_RES res = new SET_USER_CERT_RES(req.getSequnceNum(),error);
				return res;
			}
		} else if(message instanceof ENTER_SERVER_NOTIFY_REQ){
			// Records the server name as the passport's last server and flags it dirty. No reply
			// is sent.
			ENTER_SERVER_NOTIFY_REQ req = (ENTER_SERVER_NOTIFY_REQ)message;
			String serverName = req.getServer();
			String userName = req.getUsername();
			Server server = serverManager.getServer(serverName);
			String gameName = "";
			if(server != null) {
				Game game = gameManager.getGame(server.getGameid().longValue());
				if(game != null) {
					gameName = game.getName();
				}
			}
			if(GameConstants.getInstance().isTaiWanGame()) {
				userName = userName.toLowerCase();
			}
			// Lowercasing happens after gameName is resolved and before the passport lookup, so
			// only the username is folded.
			Passport passport = passportManager.getPassport(userName);
			if(passport != null){
				if(server != null) {
					passport.setLastserver(server.getName());
					passport.setDirty(true);
					logger.info("[用户进入服务器] [修改状态] [用户:"+userName+"] [游戏:"+gameName+"] [服务器:"+serverName+"] [cost:"+(System.currentTimeMillis()-starttime)+"ms]");
				}else{
					logger.warn("[用户进入服务器] [服务器配置不存在] [用户:"+userName+"] [游戏:"+gameName+"] [服务器:"+serverName+"] [cost:"+(System.currentTimeMillis()-starttime)+"ms]");
				}
			}else {
				logger.warn("[用户进入服务器] [用户不存在] [用户:"+userName+"] [游戏:"+gameName+"] [服务器:"+serverName+"] [cost:"+(System.currentTimeMillis()-starttime)+"ms]");
			}
		} else if(message instanceof GET_GATEWAY_REQ){
			GET_GATEWAY_REQ req = (GET_GATEWAY_REQ)message;
			String gameName = req.getGame();
			Game game = gameManager.getGame(gameName);
			if(game != null) {
				List<Gateway> gateways = gatewayManager.getGateways(game.getId(), 0);
				String[] address = new String[gateways.size()];
				for(int i=0; i<address.length; i++) {
					Gateway g = gateways.get(i);
					address[i] = g.getIpaddr()+":"+g.getInnerport();
				}
				GET_GATEWAY_RES res = new GET_GATEWAY_RES(req.getSequnceNum(),address);				
				logger.info("[获取网关列表] [游戏:"+gameName+"] [from_server:"+conn.getRemoteAddress()+"] [网关数量:"+address.length+"] [cost:"+(System.currentTimeMillis()-starttime)+"ms]");
				return res;
			} else {
				logger.warn("[获取网关列表] [游戏未找到:"+gameName+"] [from_server:"+conn.getRemoteAddress()+"] [cost:"+(System.currentTimeMillis()-starttime)+"ms]");
			}
		} else if(message instanceof GET_USER_YUANBAO_REQ){
			// Balance query. Without the mobile platform, the game account balance is truncated to
			// whole units, or 0 when there is no account. With it, the balance comes from
			// CmccSavingManager with an empty userId and key.
			if(cmccGame == false) {
				GET_USER_YUANBAO_REQ req = (GET_USER_YUANBAO_REQ)message;
				String username = req.getUsername();
				String gamename = req.getGame();
				Passport passport = passportManager.getPassport(username);
				Game game = gameManager.getGame(gamename);
				if(passport != null && game != null) {
					GameAccount account = gameAccountManager.getGameAccount(passport, gamename);
	
					long yuanbao = 0;
					if(account != null) {
						yuanbao = account.getBalance().longValue();
					}
					GET_USER_YUANBAO_RES res = new GET_USER_YUANBAO_RES(req.getSequnceNum(),yuanbao);
					logger.info("[获取用户元宝] [游戏:"+gamename+"] [username:"+username+"] [元宝数:"+yuanbao+"] [cost:"+(System.currentTimeMillis()-starttime)+"ms]");
					return res;
				} else {
					GET_USER_YUANBAO_RES res = new GET_USER_YUANBAO_RES(req.getSequnceNum(),0);
					logger.warn("[获取用户元宝] [失败] [游戏或用户不存在] [游戏:"+gamename+"] [username:"+username+"] [cost:"+(System.currentTimeMillis()-starttime)+"ms]");
					return res;
				}
			} else {
				GET_USER_YUANBAO_REQ req = (GET_USER_YUANBAO_REQ)message;
				String username = req.getUsername();
				String gamename = req.getGame();
				Passport passport = passportManager.getPassport(username);
				Game game = gameManager.getGame(gamename);
				if(passport != null && game != null) {
					int balance = CmccSavingManager.getInstance().getUserBalance(passport, "", "");					
					GET_USER_YUANBAO_RES res = new GET_USER_YUANBAO_RES(req.getSequnceNum(),balance);
					logger.info("[获取用户点数] [游戏:"+gamename+"] [username:"+username+"] [点数:"+balance+"] [cost:"+(System.currentTimeMillis()-starttime)+"ms]");					
					return res;
				} else {
					GET_USER_YUANBAO_RES res = new GET_USER_YUANBAO_RES(req.getSequnceNum(),0);
					logger.warn("[获取用户点数] [失败] [游戏或用户不存在] [游戏:"+gamename+"] [username:"+username+"] [cost:"+(System.currentTimeMillis()-starttime)+"ms]");
					return res;
				}		
			}
		} else if(message	instanceof GET_ACCOUNT_CHANGED_USER_REQ){
			// Sends back the accounts changed for one server and game, as parallel arrays of
			// usernames and balances. An unknown server or game, or no changes, gives two empty
			// arrays.
			GET_ACCOUNT_CHANGED_USER_REQ req = (GET_ACCOUNT_CHANGED_USER_REQ)message;
			String gameName = req.getGame();
			Game game = gameManager.getGame(gameName);
			String serverName = req.getServer();
			Server server = serverManager.getServer(serverName);
			if(server != null && game != null) {
				List<GameAccount> list = gameAccountManager.getChangedAccount(server,game);
				// Only a non-empty list is expanded. Both null and empty end at the shared empty
				// reply below.
				if(list != null && list.size()>0) {
					String[] usernames = new String[list.size()];
					long[] balances = new long[usernames.length];
					for(int i=0; i<usernames.length; i++) {
						GameAccount account = list.get(i);
						// A failed lookup for one account leaves null and 0 at its index. The
						// arrays keep their length, so names and balances stay aligned.
						try {
							Passport passport = passportManager.getPassport(account.getPassport().longValue());
							usernames[i] = passport.getUsername();
							balances[i] = account.getBalance().longValue();
						} catch(Exception e) {
							logger2.error("同步改变的账户时发生异常[Account:"+account.getId()+"]",e);
						}
					}
					if(logger2.isInfoEnabled()) {
						logger2.info("[服务器同步变化的账户] ["+gameName+"] ["+serverName+"] [数量:"+list.size()+"] [cost:"+(System.currentTimeMillis()-starttime)+"ms]");
					}
					GET_ACCOUNT_CHANGED_USER_RES res = new GET_ACCOUNT_CHANGED_USER_RES(req.getSequnceNum(),usernames,balances);
					return res;
				}
			}
			if(logger2.isInfoEnabled()) {
				logger2.info("[服务器同步变化的账户] ["+gameName+"] ["+serverName+"] [数量:0] [cost:"+(System.currentTimeMillis()-starttime)+"ms]");
			}
			GET_ACCOUNT_CHANGED_USER_RES res = new GET_ACCOUNT_CHANGED_USER_RES(req.getSequnceNum(),new String[0],new long[0]);
			return res;							
		} else if(message instanceof BOSS_NOTICE_REQ){
			// Pending notices for the named server, logged through logger2 with the other frequent
			// polls.
			BOSS_NOTICE_REQ req = (BOSS_NOTICE_REQ)message;
			String servername = req.getServername();
			Server server = serverManager.getServer(servername);
			List<String> nlist = gameAccountManager.getServerNotices(server);
			String[] notices = nlist.toArray(new String[0]);
			BOSS_NOTICE_RES res = new BOSS_NOTICE_RES(req.getSequnceNum(),notices);
			if(logger2.isInfoEnabled()) {
				logger2.info("[获取服务器消息] ["+server.getName()+"] ["+nlist.size()+"] [cost:"+(System.currentTimeMillis()-starttime)+"ms]");
			}
			return res;
		} else if(message instanceof BOSS_MAIL_REQ){
			// Pending mails for the named server, handled the same way as notices.
			BOSS_MAIL_REQ req = (BOSS_MAIL_REQ)message;
			String servername = req.getServername();
			Server server = serverManager.getServer(servername);
			List<String> nlist = gameAccountManager.getServerMails(server);
			String[] mails = nlist.toArray(new String[0]);
			BOSS_MAIL_RES res = new BOSS_MAIL_RES(req.getSequnceNum(), mails);
			if(logger2.isInfoEnabled()) {
				logger2.info("[获取服务器邮件] ["+server.getName()+"] ["+nlist.size()+"] [cost:"+(System.currentTimeMillis()-starttime)+"ms]");
			}
			return res;
		} else if(message instanceof CARD_SAVING_REQ){
			// Card saving. The connection is tagged with the server name and the saving goes to
			// savingCenter. Result 0 is returned whenever both passport and game exist.
			CARD_SAVING_REQ req = (CARD_SAVING_REQ)message;
			String username = req.getUsername();
			String gamename = req.getGamename();
			String cardno = req.getCardno();
			String cardpass = req.getCardpass();
			int cardtype = req.getCardtype();
			int mianzhi = req.getMianzhi();
			int amount = req.getAmount();
			String playername = req.getPlayername();
			String server = req.getServer();
			// Tags the connection with the requesting server's name, readable later through
			// conn.getIdentity(). It is set again before the success return.
			conn.setIdentity(server);
			String career = req.getCareer();
			byte sex = req.getSex();
			int level = req.getLevel();
			String polcamp = req.getPolcamp();
			String map = req.getMap();
			String gang = req.getGang();
			Passport passport = passportManager.getPassport(username);
			Game game = gameManager.getGame(gamename);
			CARD_SAVING_RES res;
			if(passport != null && game != null) {
				String desp = "";
				// The description is built only when both career and map are sent. Fields are
				// joined with "#,@", for example "Hero#,@30#,@1#,@mage#,@...".
				if(career.length() >0 && map.length()>0) {
					desp = playername+"#,@"+level+"#,@"+sex+"#,@"+career+"#,@"+polcamp+"#,@"+map+"#,@"+server+"#,@"+gamename+"#,@"+gang;
				}
				// The reply is built without reading anything back from this call.
				savingCenter.cardSaving(passport, game, cardtype, mianzhi, cardno, cardpass,amount,0,desp);
				// The channel key is used only in the log line.
				Channel ch = ChannelManager.getInstance().getChannel(passport.getChannel().longValue());
				String channel = "";
				if(ch != null) {
					channel = ch.getKey();
				}
				logger.info("[充值卡充值] [正常] [用户:"+username+"] [游戏:"+gamename+"] [卡信息:"+cardno+"@"+mianzhi+"] [充值额:"+amount+"] [卡类型:"+cardtype+"] [玩家:"+playername+"] [服务器:"+server+"] [渠道："+channel+"] [当乐充值："+game.getUse_dangle_saving()+"] [cost:"+(System.currentTimeMillis()-starttime)+"ms]");
				res = new CARD_SAVING_RES(req.getSequnceNum(),(byte)0,"");
				conn.setIdentity(server);
				return res;
			} else {
				logger.error("[充值卡充值] [失败:用户或游戏不存在] [用户:"+username+"] [游戏:"+gamename+"] [卡信息:"+cardno+"@"+mianzhi+"] [充值额:"+amount+"] [卡类型:"+cardtype+"] [cost:"+(System.currentTimeMillis()-starttime)+"ms]");
				res = new CARD_SAVING_RES(req.getSequnceNum(),(byte)1,translate.text_1695);
				return res;
			}
		} else if(message instanceof CMCC_SAVING_REQ){
			// Mobile-platform saving. Allowed when both passport and game exist, or when userId
			// and key are non-empty and pass userInfoAuthorized; in the second case the passport
			// may be null.
			CMCC_SAVING_REQ req = (CMCC_SAVING_REQ)message;
			String username = req.getUsername();
			String userId = req.getUserId();
			String key = req.getKey();
			String gamename = req.getGamename();
			int amount = req.getAmount();
			String playername = req.getPlayername();
			String server = req.getServer();
			String career = req.getCareer();
			byte sex = req.getSex();
			int level = req.getLevel();
			String polcamp = req.getPolcamp();
			String map = req.getMap();
			Passport passport = null;
			// An empty username skips the lookup, so the userId/key route can be used on its own.
			if(username.length()>0) {
				passport = passportManager.getPassport(username);
			}
			Game game = gameManager.getGame(gamename);
			CMCC_SAVING_RES res;
			logger.debug("[点数充值] [username:"+username+"] [userId:"+userId+"]");
			if((passport != null && game != null) ||(userId.length() !=0 && key.length() !=0 && CmccUserInfoCenter.getInstance().userInfoAuthorized(userId, key))) {
				String desp = "";
				if(career.length() >0 && map.length()>0) {
					desp = playername+"#,@"+level+"#,@"+sex+"#,@"+career+"#,@"+polcamp+"#,@"+map+"#,@"+server+"#,@"+gamename;
				}
				OrderForm orderForm = CmccSavingManager.getInstance().cmccSaving(passport, req.getUserId(), req.getKey(), game, amount, desp);
				if(orderForm != null) {
					// Order result 1 means success. The response text then holds the new balance
					// when it is all digits: "250" gives 250, anything else gives 0.
					if(orderForm.getResult() == 1) {
						String balanceText = orderForm.getResponsedesp();
						int balance = 0;
						if(balanceText != null && balanceText.matches("\\d+?")) {
							balance = Integer.parseInt(balanceText);
						}
						logger.info("[移动点卡充值] [正常] [用户:"+username+"] [游戏:"+gamename+"] [充值额:"+amount+"] [玩家:"+playername+"] [服务器:"+server+"] [cost:"+(System.currentTimeMillis()-starttime)+"ms]");
						res = new CMCC_SAVING_RES(req.getSequnceNum(),balance,(byte)0,"");
						return res;
					} else {
						logger.info("[移动点卡充值] [失败:"+orderForm.getResultdesp()+"] [用户:"+username+"] [游戏:"+gamename+"] [充值额:"+amount+"] [玩家:"+playername+"] [服务器:"+server+"] [cost:"+(System.currentTimeMillis()-starttime)+"ms]");
						// The failure reply uses the order's result text, or a translated default
						// when that text is null.
						res = new CMCC_SAVING_RES(req.getSequnceNum(),0,(byte)1,(orderForm.getResultdesp() == null)?translate.text_1696:orderForm.getResultdesp());
						return res;
					}
				} else {
					logger.info("[移动点卡充值] [失败] [用户:"+username+"] [游戏:"+gamename+"] [充值额:"+amount+"] [玩家:"+playername+"] [服务器:"+server+"] [cost:"+(System.currentTimeMillis()-starttime)+"ms]");
					// A null order form is also a failure, with its own message.
					res = new CMCC_SAVING_RES(req.getSequnceNum(),0,(byte)1,translate.text_1697);
					return res;
				}
			} else {
				logger.error("[移动点卡充值] [失败:用户或游戏不存在或者userId和key没有通过验证] [用户:"+username+"] [userId:"+userId+"] [游戏:"+gamename+"] [充值额:"+amount+"] [cost:"+(System.currentTimeMillis()-starttime)+"ms]");
				res = new CMCC_SAVING_RES(req.getSequnceNum(),0,(byte)1,translate.text_1176);
				return res;
			}
		} else if(message instanceof CMCC_GET_BALANCE_REQ){
			// Balance query under the same passport-or-authorized-userId rule, with the balance
			// taken from CmccSavingManager.
			CMCC_GET_BALANCE_REQ req = (CMCC_GET_BALANCE_REQ)message;
			String playername = req.getPlayername();
			String username = req.getUsername();
			String servername = req.getServer();
			CMCC_GET_BALANCE_RES res;	
			String userId = req.getUserId();
			String key = req.getKey();
			Passport passport = passportManager.getPassport(username);
			if(passport != null || (userId.length() !=0 && key.length() !=0 && CmccUserInfoCenter.getInstance().userInfoAuthorized(userId, key))) {
				int balance = CmccSavingManager.getInstance().getUserBalance(passport,req.getUserId(),req.getKey());
				logger.debug("[查询移动点卡余额] [成功] [余额:"+balance+"] [用户:"+username+"] [角色:"+playername+"] [服务器:"+servername+"] [cost:"+(System.currentTimeMillis()-starttime)+"ms]");
				res = new CMCC_GET_BALANCE_RES(req.getSequnceNum(),(byte)0,balance,"");
				return res;
			} else {
				logger.error("[查询移动点卡余额] [失败:用户不存在或者userId和key没有通过验证] [userId:"+userId+"] [用户:"+username+"] [角色:"+playername+"] [服务器:"+servername+"] [cost:"+(System.currentTimeMillis()-starttime)+"ms]");
				res = new CMCC_GET_BALANCE_RES(req.getSequnceNum(),(byte)1,0,translate.text_1176);
				return res;
			}
		} else if(message instanceof VAS_SAVING_REQ){
			// VAS saving, shaped like card saving but without card fields or gang. The identity is
			// set only on success.
			VAS_SAVING_REQ req = (VAS_SAVING_REQ)message;
			String username = req.getUsername();
			String gamename = req.getGamename();
			int vastype = req.getVastype();
			int amount = req.getAmount();
			String playername = req.getPlayername();
			String server = req.getServer();
			String career = req.getCareer();
			byte sex = req.getSex();
			int level = req.getLevel();
			String polcamp = req.getPolcamp();
			String map = req.getMap();
			Passport passport = passportManager.getPassport(username);
			Game game = gameManager.getGame(gamename);
			VAS_SAVING_RES res;
			if(passport != null && game != null) {
				String desp = "";
				if(career.length() >0 && map.length()>0) {
					desp = playername+"#,@"+level+"#,@"+sex+"#,@"+career+"#,@"+polcamp+"#,@"+map+"#,@"+server+"#,@"+gamename;
				}
				savingCenter.vasSaving(passport, game, vastype, amount,0,desp);
				logger.info("[VAS充值] [正常] [用户:"+username+"] [游戏:"+gamename+"] [充值额:"+amount+"] [vas类型:"+vastype+"] [玩家:"+playername+"] [服务器:"+server+"] [cost:"+(System.currentTimeMillis()-starttime)+"ms]");
				res = new VAS_SAVING_RES(req.getSequnceNum(),(byte)0,"");
				conn.setIdentity(server);
				return res;
			} else {
				logger.error("[VAS充值] [失败:用户或游戏不存在] [用户:"+username+"] [游戏:"+gamename+"] [充值额:"+amount+"] [vas类型:"+vastype+"] [cost:"+(System.currentTimeMillis()-starttime)+"ms]");
				res = new VAS_SAVING_RES(req.getSequnceNum(),(byte)1,translate.text_1695);
				return res;
			}
		}else if(message instanceof SAVING_HISTORY_REQ){
			// Paged order history, rendered as text lines. pageindex is 0-based, and pnum must be
			// above 0 because it divides the total.
			SAVING_HISTORY_REQ req = (SAVING_HISTORY_REQ)message;
			String username = req.getUsername();
			int pnum = req.getPagenum();
			int pageindex = req.getPageindex();
			OrderFormManager omanager = OrderFormManager.getInstance();
			SavingMediumManager smanager = SavingMediumManager.getInstance();
			Passport passport = passportManager.getPassport(username);
			SAVING_HISTORY_RES res;
			String[] savingRecord = new String[0];
			int totalnum = 0;
			int pagecount = 0;
			if(passport != null) {
				// Both the count and the page fetch pass the same constant 14, so the page count
				// and the page come from the same set of orders.
				totalnum = omanager.getUserOrderFormCount(passport.getId(),14);
				// Rounds up: 23 orders at 10 per page give 2, then 3 because of the remainder.
				pagecount = (totalnum/pnum);
				if((totalnum % pnum) != 0) {
					pagecount  ++;
				}
				// Offset is pageindex*pnum: page 2 at 10 per page starts at the 21st order.
				List<OrderForm> list = omanager.getUserOrderForms(passport.getId(),pageindex*pnum, pnum,14);
				savingRecord = new String[list.size()];
				for(int i=0; i<savingRecord.length; i++) {
					OrderForm order = list.get(i);
					Date sdate = order.getCreatetime();
					// paymoney is divided by 100 in integer arithmetic: 5050 becomes 50.
					long amount = order.getPaymoney().intValue()/100;
					String medinfo = order.getMediuminfo();
					String cardno = "";
					// The card number is taken only when the medium info matches the translated
					// pattern: the second comma-separated field, then the part after its colon.
					if(medinfo.matches(translate.text_1698)) {
						medinfo = medinfo.split(",")[1];
						cardno = medinfo.split(":")[1];
					} else {
						cardno = "";
					}
					long mtype = order.getSavingmedium();
					SavingMedium sm = smanager.getSavingMedium(mtype);
					String medtype = sm.getName();
					byte result = order.getResult().byteValue();
					// Each line holds the formatted date, the result text, the medium name if any,
					// the amount with its unit text and the card number if any, closed by "。".
					savingRecord[i] = DateUtil.formatDate(sdate, translate.text_1699)+",";
					// The result text is chosen by comparing with the OrderForm result constants.
					// Any other value gets a fourth text.
					if(result == OrderForm.RESULT_FAILED) {
						savingRecord[i] += translate.text_768;
					} else if(result == OrderForm.RESULT_NOBACK){
						savingRecord[i] += translate.text_1700;
					} else if(result == OrderForm.RESULT_SUCC) {
						savingRecord[i] += translate.text_764;
					} else {
						savingRecord[i] += translate.text_1701;
					}
					if(medtype != null) {
						savingRecord[i] += translate.text_1702+medtype;
					}
					savingRecord[i] += translate.text_1703+amount+translate.text_245;
					if(cardno.length()>0) {
						savingRecord[i] += translate.text_1704+cardno;
					}
					savingRecord[i] += "。";
				}
				res = new SAVING_HISTORY_RES(req.getSequnceNum(),savingRecord,totalnum,pagecount);
				logger.info("[获取充值记录] [成功] ["+username+"] ["+pnum+"] ["+pageindex+"] [cost:"+(System.currentTimeMillis()-starttime)+"ms] {return [总数:"+totalnum+"] [页数:"+pagecount+"] [返回数量:"+savingRecord.length+"]}");
				return res;
			} else {
				// Unknown user: an empty list with total 0 and 0 pages.
				res = new SAVING_HISTORY_RES(req.getSequnceNum(),savingRecord,totalnum,pagecount);
				logger.info("[获取充值记录] [失败:用户不存在] ["+username+"] ["+pnum+"] ["+pageindex+"] [cost:"+(System.currentTimeMillis()-starttime)+"ms] {return [总数:"+totalnum+"] [页数:"+pagecount+"] [返回数量:"+savingRecord.length+"]}");
				return res;
			}
		}else if(message instanceof CMCC_SAVING_HISTORY_REQ){
			// Mobile saving history from CmccSavingManager, under the same passport-or-authorized
			// rule. A null history becomes an empty array.
			CMCC_SAVING_HISTORY_REQ req = (CMCC_SAVING_HISTORY_REQ)message;
			String username = req.getUsername();
			String userId = req.getUserId();
			String key = req.getKey();
			int pnum = req.getPagenum();
			int pageindex = req.getPageindex();
			Passport passport = PassportManager.getInstance().getPassport(username);
			if(passport != null || (userId.length() !=0 && key.length() !=0 && CmccUserInfoCenter.getInstance().userInfoAuthorized(userId, key))) {		
				String[] history = CmccSavingManager.getInstance().getSavingHistory(passport,req.getUserId(),req.getKey(),req.getTimetype(),req.getMonth(),req.getQuerytype(),pageindex,pnum);
				if(history != null) {
					CMCC_SAVING_HISTORY_RES res = new CMCC_SAVING_HISTORY_RES(req.getSequnceNum(),history);
					logger.info("[获取移动点数充值记录] [成功] ["+username+"] ["+pnum+"] ["+pageindex+"] [cost:"+(System.currentTimeMillis()-starttime)+"ms] {return [返回数量:"+history.length+"]}");
					return res;
				} else {
					CMCC_SAVING_HISTORY_RES res = new CMCC_SAVING_HISTORY_RES(req.getSequnceNum(),new String[0]);
					logger.info("[获取移动点数充值记录] [失败] ["+username+"] ["+pnum+"] ["+pageindex+"] [cost:"+(System.currentTimeMillis()-starttime)+"ms]");
					return res;
				} 
			}else {
				CMCC_SAVING_HISTORY_RES res = new CMCC_SAVING_HISTORY_RES(req.getSequnceNum(),new String[0]);
				logger.error("[获取移动点数充值记录] [失败:用户不存在或没有通过验证] [userId:"+userId+"] ["+username+"]");
				return res;
			}
		}else if(message instanceof CMCC_BUY_HISTORY_REQ){
			// Purchase history, under the same rules as the saving history.
			CMCC_BUY_HISTORY_REQ req = (CMCC_BUY_HISTORY_REQ)message;
			String username = req.getUsername();
			String userId = req.getUserId();
			String key = req.getKey();
			int pnum = req.getPagenum();
			int pageindex = req.getPageindex();
			Passport passport = PassportManager.getInstance().getPassport(username);
			if(passport != null || (userId.length() !=0 && key.length() !=0 && CmccUserInfoCenter.getInstance().userInfoAuthorized(userId, key))) {
				String[] history =CmccSavingManager.getInstance().getBuyHistory(passport,req.getUserId(),req.getKey(),req.getTimetype(),req.getMonth(),req.getQuerytype(),pageindex,pnum);
				if(history != null) {
					CMCC_BUY_HISTORY_RES res = new CMCC_BUY_HISTORY_RES(req.getSequnceNum(),history); 
					logger.info("[获取移动点数消费记录] [成功] ["+username+"] ["+pnum+"] ["+pageindex+"] [cost:"+(System.currentTimeMillis()-starttime)+"ms] {return [返回数量:"+history.length+"]}");
					return res;
				} else {
					CMCC_BUY_HISTORY_RES res = new CMCC_BUY_HISTORY_RES(req.getSequnceNum(),new String[0]);
					logger.info("[获取移动点数消费记录] [失败] ["+username+"] ["+pnum+"] ["+pageindex+"] [cost:"+(System.currentTimeMillis()-starttime)+"ms]");
					return res;
				} 
			} else {
				CMCC_BUY_HISTORY_RES res = new CMCC_BUY_HISTORY_RES(req.getSequnceNum(),new String[0]);
				logger.error("[获取移动点数消费记录] [失败:用户不存在] ["+username+"]");
				return res;
			}
		}else if(message instanceof VAS_SAVING_RECORD_REQ){
			// Day and month VAS saving amounts for the user. An unknown user gives 0 and 0.
			VAS_SAVING_RECORD_REQ req = (VAS_SAVING_RECORD_REQ)message;
			String username = req.getUsername();
			Passport pass = passportManager.getPassport(username);
			if(pass == null) {
				logger.error("[获取增值平台充值记录] [错误:未知的用户] ["+username+"]");
				return new VAS_SAVING_RECORD_RES(req.getSequnceNum(),0,0);
			}
			VasSavingRecord record = vasSavingRecordManager.getCorrectVasSavingRecord(pass.getId());
			if(logger.isInfoEnabled()) {
				logger.info("[获取增值平台充值记录] ["+username+"] [日:"+record.getDayamount()+"] [月:"+record.getMonthamount()+"] [cost:"+(System.currentTimeMillis()-starttime)+"ms]");
			}
			return new VAS_SAVING_RECORD_RES(req.getSequnceNum(),record.getDayamount(),record.getMonthamount());
		}else if(message instanceof PLAYER_CREATED_REQ){
			// Records a new player and syncs it to the promotion service when the passport has a
			// key. It also completes a pending recommendation for the first player created under
			// the passport's relation.
			PLAYER_CREATED_REQ req = (PLAYER_CREATED_REQ)message;
			String gamename = req.getGamename();
			String servername = req.getServername();
			String playername = req.getPlayername();
			String username = req.getUsername();
			byte polcamp = req.getPolcamp();
			long createtime = req.getCreatedate();
			long recid = req.getRecid();
			try{
				// The player is created first, so the record exists even if a later recommendation
				// step fails.
				gamePlayerManager.createGamePlayer(gamename, servername, username, playername, polcamp, new Date(createtime));
				Server server = serverManager.getServer(servername);
				Game game = gameManager.getGame(gamename);
				String recplayername = "";
				boolean recommend = false;
				String recplayerserver = "";
				Passport passport = passportManager.getPassport(username);
				// Sent back in the reply as the flag for a bound mobile.
				boolean mobilebinded = (passport.getMobile()!=null)&&(passport.getMobile().length()>0);
				// The relation id stored on the passport at registration is the one used. The
				// request's recid is only compared with it for a warning.
				long rid = passport.getRecid();
				
				/**
				 *  同步推广员创建记录
				 *  当推广码不为空时，同步数据至推广员系统
				 */
				String pkey = passport.getPkey();
				// Promotion sync only for keys longer than 2 characters after trimming that do not
				// contain "null".
				if(pkey!=null&&pkey.trim().length()>2&&!pkey.contains("null")){
					PromotionClient pc = PromotionClient.getInstance();
					pc.sendCreateAction(passport.getChannelkey(), passport.getChannelname(), gamename, playername, servername, username, passport.getMobile(), pkey, createtime+"");
					logger.info("[推广员创建同步]["+gamename+"]["+username+"]["+recplayername+"]");
				}
				
				// -1 means the passport has no relation.
				if(rid != -1) {
					if(recid != -1 && recid != rid) {
						logger.error("[创建角色记录] [警告:创建角色的推荐关系id和注册账号的推荐关系id不一致!本次仍将用第一次账户产生的推荐关系] [user:"+passport.getUsername()+"] [角色:"+playername+"] [user's recid:"+rid+"] [player's recid:"+recid+"] ["+(System.currentTimeMillis()-starttime)+"ms]");
					}
					RecommendRelation rel = recommendRelationManager.getRecommendRelation(rid);
					if(rel != null) {
						// Only the first player fills the relation. Later players find
						// berecuserplayername set and skip this block.
						if(rel.getBerecuserplayername() == null) {
							rel.setBereccomedate(new Date());
							rel.setBerecuserid(passport.getId());
							rel.setBerecuserplayername(playername);
							// Status 5 is set here, before the reward step below chooses between a
							// reward and status 6.
							rel.setStatus(5L);
							recommendRelationManager.updateRecommendRelation(rel);
							
							recplayername = rel.getRecuserplayername();
							recommend = true;
							recplayerserver = serverManager.getServer(rel.getServer().longValue()).getName();
							Passport recuser = passportManager.getPassport(rel.getRecuserid().longValue());
							// Same server: a mail to the recommender's player plus a notice to the
							// recommender's username. Other server: only a mail, sent on the
							// recommender's server, naming this server.
							if(rel.getServer().longValue() == server.getId().longValue()) {
								GameAccountManager.getInstance().addServerMail(server, rel.getRecuserplayername(), translate.text_1705, translate.text_1706+rel.getBerecusermobile()+translate.text_1707+playername+translate.text_1708);
								if(recuser != null) {
									GameAccountManager.getInstance().addServerNotice(server, recuser.getUsername(), translate.text_1709);
								}
							} else{
								GameAccountManager.getInstance().addServerMail(serverManager.getServer(rel.getServer()), rel.getRecuserplayername(), translate.text_1705, translate.text_1706+rel.getBerecusermobile()+translate.text_1710+server.getName()+translate.text_1711);
							}
							// Only a non-null mobile triggers the reward. Otherwise the relation
							// moves to status 6 and a log line is written.
							if(passport.getMobile() != null) {
								recommendRewardManager.notifyCreatePlayerReward(game.getId(),passport.getId(), playername,rid);
							} else {
								rel.setStatus(6L);
								recommendRelationManager.updateRecommendRelation(rel);
								logger.info("[创建角色记录] [触发奖励失败:推荐用户没有绑定手机号] [推荐人:"+(recuser != null ? recuser.getUsername() : "")+"] [被推荐人:"+username+"] [recid:"+recid+"]");
							}
						}
					}
				}
				if(logger.isInfoEnabled()){
					logger.info("[创建角色记录] ["+gamename+"] ["+servername+"] ["+username+"] ["+playername+"] ["+polcamp+"] [recid:"+recid+"] [推荐人:"+recplayername+"] ["+DateUtil.formatDate(new Date(createtime), "yyyy-MM-dd HH:mm:ss")+"] ["+(System.currentTimeMillis()-starttime)+"ms]");
				}
				// Reply: whether a recommendation was completed, the recommender's server and
				// player name, and the mobile flag.
				PLAYER_CREATED_RES res = new PLAYER_CREATED_RES(req.getSequnceNum(),recommend,recplayerserver,recplayername,mobilebinded);
				return res;
			}catch(Exception e){
				e.printStackTrace();
				logger.error("[创建角色记录] [异常] ["+gamename+"] ["+servername+"] ["+username+"] ["+playername+"] ["+polcamp+"] ["+DateUtil.formatDate(new Date(createtime), "yyyy-MM-dd HH:mm:ss")+"] ["+(System.currentTimeMillis()-starttime)+"ms]",e);
				// Any exception, even after the player was created, gives a reply with no
				// recommendation and no mobile flag.
				PLAYER_CREATED_RES res = new PLAYER_CREATED_RES(req.getSequnceNum(),false,"","",false);
				return res;
			}
		} else if(message instanceof PLAYER_LOGOUT_REQ){
			// Logout notice: stamps the player's last logout time and, on the mobile platform,
			// logs the passport out of CmccSavingManager. No reply is sent.
			PLAYER_LOGOUT_REQ req = (PLAYER_LOGOUT_REQ)message;
			String game = req.getGamename();
			String server = req.getServername();
			String player = req.getPlayername();
			String username = req.getUsername();
			byte polcamp = req.getPolcamp();
			long logouttime = req.getLogoutdate();
			try{
				GamePlayer gp = gamePlayerManager.getGamePlayer(game, server, player);
				if(gp != null) {
					// Only the player object is changed; no save call follows here.
					gp.setLastlogoutdate(new Date(logouttime));
				}
				if(logger.isInfoEnabled()){
					logger.info("[角色下线] ["+game+"] ["+server+"] ["+player+"] ["+DateUtil.formatDate(new Date(logouttime), "yyyy-MM-dd HH:mm:ss")+"] ["+(System.currentTimeMillis()-starttime)+"ms]");
				}
			}catch(Exception e){
				e.printStackTrace();
				logger.error("[角色下线] [异常] ["+game+"] ["+server+"] ["+username+"] ["+player+"] ["+polcamp+"] ["+DateUtil.formatDate(new Date(logouttime), "yyyy-MM-dd HH:mm:ss")+"] ["+(System.currentTimeMillis()-starttime)+"ms]",e);

			}
			if(cmccGame) {
				Passport passport = passportManager.getPassport(username);
				if(passport != null) {
					CmccSavingManager.getInstance().userLogout(passport);
				}
			} else if(GameConstants.getInstance().isTaiWanGame()) {
				TaiwanUserInfoCenter.getInstance();
			}
		}else if(message instanceof PLAYER_LOGIN_REQ){
			// Login notice: creates the player record if it is missing, dated at the login time.
			// No reply is sent.
			PLAYER_LOGIN_REQ req = (PLAYER_LOGIN_REQ)message;
			String game = req.getGamename();
			String server = req.getServername();
			String player = req.getPlayername();
			String username = req.getUsername();
			byte polcamp = req.getPolcamp();
			long logintime = req.getLogintime();
			try{
				GamePlayer gp = gamePlayerManager.getGamePlayer(game, server, player);
				if(gp == null) {
					gamePlayerManager.createGamePlayer(game, server, username, player, polcamp, new Date(logintime));
				}
				if(logger.isInfoEnabled()){
					logger.info("[角色上线] ["+game+"] ["+server+"] ["+player+"] ["+DateUtil.formatDate(new Date(logintime), "yyyy-MM-dd HH:mm:ss")+"] ["+(System.currentTimeMillis()-starttime)+"ms]");
				}
			}catch(Exception e){
				e.printStackTrace();
				logger.error("[角色上线] [异常] ["+game+"] ["+server+"] ["+username+"] ["+player+"] ["+polcamp+"] ["+DateUtil.formatDate(new Date(logintime), "yyyy-MM-dd HH:mm:ss")+"] ["+(System.currentTimeMillis()-starttime)+"ms]",e);
			}
		} else if(message instanceof USER_SERVER_PLAYERS_REQ){
			// Syncs one user's players on a server with the list the game reports. Example: stored
			// A and C, reported A and B; B is created, C is deleted and A stays.
			USER_SERVER_PLAYERS_REQ req = (USER_SERVER_PLAYERS_REQ)message;
			String game = req.getGamename();
			String server = req.getServername();
			String[] players = req.getPlayername();
			String username = req.getUsername();
			Passport passport = passportManager.getPassport(username);
			byte[] polcamp = req.getPolcamp();
			// polcamp[i] is the camp for players[i]. Errors are logged per player, and the loop
			// continues.
			for(int i=0; i<players.length; i++) {
				try{
					GamePlayer gp = gamePlayerManager.getGamePlayer(game, server, players[i]);
					if(gp == null) {
						gamePlayerManager.createGamePlayer(game, server, username, players[i], polcamp[i],new Date());
					} else {
						// A player owned by another passport is moved to this user by deleting it
						// and creating it again.
						if(gp.getPassport().longValue() != passport.getId().longValue()) {
							gamePlayerManager.deleteGamePlayer(gp.getId());
							gamePlayerManager.createGamePlayer(game, server, username, players[i], polcamp[i],new Date());
						}
					}
					if(logger.isInfoEnabled()){
						logger.info("[用户角色同步] ["+game+"] ["+server+"] ["+players[i]+"] [polcamp:"+polcamp[i]+"] ["+(System.currentTimeMillis()-starttime)+"ms]");
					}
				}catch(Exception e){
					e.printStackTrace();
					logger.error("[用户角色同步:异常] ["+game+"] ["+server+"] ["+players[i]+"] [polcamp:"+polcamp[i]+"] ["+(System.currentTimeMillis()-starttime)+"ms]",e);
				}
			}
			Game ogame = GameManager.getInstance().getGame(game);
			Server oserver = ServerManager.getInstance().getServer(server);
			// The second pass deletes this user's stored players that are missing from the report.
			// It needs the passport, game and server to exist.
			if(passport != null) {
				List<GamePlayer> gplist = gamePlayerManager.getGamePlayers(ogame.getId(), oserver.getId(), passport.getId());
				for(GamePlayer gp : gplist) {
					boolean exists = false;
					for(int i=0; i<players.length; i++) {
						if(gp.getPlayername().equals(players[i])) {
							exists = true;
							break;
						}
					}
					if(!exists) {
						gamePlayerManager.deleteGamePlayer(gp.getId());
					}
				}
			}
		} else if(message instanceof CMCC_LOGIN_REQ){
			// Registers a mobile-platform user. The platform status must map to a description
			// containing the marker text. With a username, the passport is linked to userId and
			// key, after a password check when a password is sent; without one, only userId and
			// key are verified.
			CMCC_LOGIN_REQ req = (CMCC_LOGIN_REQ)message;
			String username = req.getUsername();
			String password = req.getPassword();
			String userId = req.getUserId();
			String key = req.getKey();
			String status = req.getStatus();
			String desp = CmccSavingManager.getInstance().getStatusDesp(status);
			if(desp != null) {
				// A known status whose description lacks the marker is returned as the error text.
				if(desp.indexOf(translate.text_1498) != -1) {
					try {
						if(username.length()>0) {
							boolean authorized = CmccUserInfoCenter.getInstance().userInfoAuthorized(userId,key);
							if(authorized) {
								Passport passport;
								if(password.length()>0) {
									// With a password, login checks it. With an empty password,
									// the passport is fetched without a check and may be null.
									passport = passportManager.login(username,password);
								} else {
									passport = passportManager.getPassport(username);
								}
								// Stores the link between the passport and userId/key.
								CmccUserInfoCenter.getInstance().addPassportUserMapping(passport, userId, key);
								CMCC_LOGIN_RES res = new CMCC_LOGIN_RES(req.getSequnceNum(),"");
								logger.info("[移动平台用户登记] [成功:with_passport] ["+username+"] ["+userId+"]");
								return res;
							} else {
								CMCC_LOGIN_RES res = new CMCC_LOGIN_RES(req.getSequnceNum(),translate.text_1712);
								logger.info("[移动平台用户登记] [验证失败] ["+username+"] ["+userId+"]");
								return res;
							}
						} else {
							boolean authorized = CmccUserInfoCenter.getInstance().userInfoAuthorized(userId,key);
							if(authorized) {
								CMCC_LOGIN_RES res = new CMCC_LOGIN_RES(req.getSequnceNum(),"");
								logger.info("[移动平台用户登记] [成功:no_passport] ["+username+"] ["+userId+"]");
								return res;
							} else {
								CMCC_LOGIN_RES res = new CMCC_LOGIN_RES(req.getSequnceNum(),translate.text_1712);
								logger.info("[移动平台用户登记] [验证失败] ["+username+"] ["+userId+"]");
								return res;
							}
						}
					} catch(Exception e) {
						// Any exception, such as a wrong password, gives a translated error text.
						e.printStackTrace();
						logger.error("[移动平台用户登记] [异常] ["+username+"] ["+userId+"]",e);
						CMCC_LOGIN_RES res = new CMCC_LOGIN_RES(req.getSequnceNum(),translate.text_1713);
						return res;
					}
				} else {
					CMCC_LOGIN_RES res = new CMCC_LOGIN_RES(req.getSequnceNum(),desp);
					return res;
				}
			} else {
				// Unknown status: a translated prefix, then the status and a closing parenthesis.
				CMCC_LOGIN_RES res = new CMCC_LOGIN_RES(req.getSequnceNum(),translate.text_1714 + status + ")");
				return res;
			}
		} else if(message instanceof CREATE_RECOMMEND_REQ){
			// Creates a recommendation of a friend by mobile. If no passport uses that mobile, a
			// relation is found or created and a link returned. Otherwise the friend's existing
			// player is described instead.
			CREATE_RECOMMEND_REQ req = (CREATE_RECOMMEND_REQ)message;
			String gamename = req.getGamename();
			String servername = req.getServername();
			String username = req.getUsername();
			String playername = req.getPlayername();
			byte polcamp = req.getPolcamp();
			String friendname = req.getFriendName();
			String friendmobile = req.getFriendMobile();
			Game game = gameManager.getGame(gamename);
			Server server = serverManager.getServer(servername);
			Passport passport = passportManager.getPassport(username);
			if(game != null && server != null && passport != null) {
				// Makes sure the recommender has a player record; creation errors are only logged.
				GamePlayer gp = gamePlayerManager.getGamePlayer(game.getId(), server.getId(), playername);
				if(gp == null) {
					try{
						gp = gamePlayerManager.createGamePlayer(gamename, servername, username, playername, polcamp, new Date());
					}catch(Exception e){
						e.printStackTrace();
						logger.error("[创建推荐] [异常:创建推荐人GamePlayer发生错误] [" + gamename + "] ["+servername+"] ["+username+"] ["+playername+"] ["+polcamp+"] ["+DateUtil.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss")+"] ["+(System.currentTimeMillis()-starttime)+"ms]",e);
					}
				}
				List list = passportManager.getPassportByMobile(friendmobile);
				if(list == null || list.size() == 0) {
					// Reuses an existing relation for this game, recommender and mobile, so
					// repeated requests return the same link.
					RecommendRelation rel = recommendRelationManager.getRecommendRelation(game.getId(),passport.getId(),friendmobile);
					if(rel == null) {
						rel = new RecommendRelation();
						rel.setBereccomedate(null);
						rel.setBerecusermobile(friendmobile);
						rel.setBerecusertruename(friendname);
						rel.setGame(game.getId());
						rel.setRecdate(new Date());
						rel.setRecuserid(passport.getId());
						rel.setRecuserplayername(playername);
						rel.setServer(server.getId());
						// A new relation starts at status 0 with no come date.
						rel.setStatus(0L);
						rel = recommendRelationManager.createRecommendRelation(rel);
					}
					// A relation already at status 5 gets no link.
					if(rel.getStatus() != 5) {
						logger.warn("[创建推荐] [成功] [rid:"+rel.getId()+"] ["+gamename+"] ["+servername+"] ["+username+"] ["+playername+"] ["+friendname+"] ["+friendmobile+"] ["+(System.currentTimeMillis()-starttime)+"ms]");
						return new CREATE_RECOMMEND_RES(req.getSequnceNum(),recommendBaseUrl+"?r="+rel.getId(), "", "", "", (byte)0);
					} else {
						logger.warn("[创建推荐] [警告:通过手机找不到被推荐人但是推荐关系状态为已完成] ["+gamename+"] ["+servername+"] ["+username+"] ["+playername+"] ["+friendname+"] ["+friendmobile+"] ["+(System.currentTimeMillis()-starttime)+"ms]");
						return new CREATE_RECOMMEND_RES(req.getSequnceNum(),"", "", "", "", (byte)0);
					}
				} else {
					// Prefers a friend's player on this server, then any of the friend's players
					// in the game. The first passport in list order that has one wins.
					GamePlayer activeGamePlayer = null;
					for(int i=0; i<list.size(); i++) {
						Passport pass = (Passport)list.get(i);
						List gplist = gamePlayerManager.getGamePlayers(game.getId(),server.getId(),pass.getId());
						if(gplist != null && gplist.size() > 0) {
							activeGamePlayer = (GamePlayer)gplist.get(0);
							break;
						}
					}
					if(activeGamePlayer == null) {
						for(int i=0; i<list.size(); i++) {
							Passport pass = (Passport)list.get(i);
							List gplist = gamePlayerManager.getGamePlayers(game.getId(),pass.getId());
							if(gplist != null && gplist.size() > 0) {
								activeGamePlayer = (GamePlayer)gplist.get(0);
								break;
							}
						}
					}
					// The friend has an account but no player, so the reply is empty.
					if(activeGamePlayer == null) {
						logger.warn("[创建推荐] [警告:能找到被推荐人手机号的账号但是没有任何角色，不让此用户参与活动] ["+gamename+"] ["+servername+"] ["+username+"] ["+playername+"] ["+friendname+"] ["+friendmobile+"] ["+(System.currentTimeMillis()-starttime)+"ms]");
						return new CREATE_RECOMMEND_RES(req.getSequnceNum(),"", "", "", "", (byte)0);
					}
					long serverid = activeGamePlayer.getServer();
					long userid = activeGamePlayer.getPassport();
					String epname = activeGamePlayer.getPlayername();
					Server eserver = serverManager.getServer(serverid);
					Passport epassport = passportManager.getPassport(userid);
					logger.warn("[创建推荐] [失败:被推荐人已存在] [gpid:"+activeGamePlayer.getId()+"] ["+gamename+"] ["+servername+"] ["+username+"] ["+playername+"] ["+friendname+"] ["+friendmobile+"] ["+(System.currentTimeMillis()-starttime)+"ms]");
					// The reply names the friend's server, username, player and camp, so the game
					// can show who already plays.
					return new CREATE_RECOMMEND_RES(req.getSequnceNum(),"", eserver.getName(), epassport.getUsername(), epname, activeGamePlayer.getPolcamp().byteValue());
				}
			} else {
				logger.warn("[创建推荐] [失败:获取基本参数时失败] ["+gamename+"] ["+servername+"] ["+username+"] ["+playername+"] ["+friendname+"] ["+friendmobile+"] ["+(System.currentTimeMillis()-starttime)+"ms]");
				return new CREATE_RECOMMEND_RES(req.getSequnceNum(),"", "", "", "", (byte)0);
			}
		} else if(message instanceof RECOMMEND_STATUS_CHANGE_REQ){
			// Moves a relation's status forward only. From 2, a request for 4 is applied, while a
			// request for 1 or 2 is refused with a warning. No reply is sent.
			RECOMMEND_STATUS_CHANGE_REQ req = (RECOMMEND_STATUS_CHANGE_REQ)message;
			long rid = req.getRid();
			byte status = req.getStatus();
			RecommendRelation rel = recommendRelationManager.getRecommendRelation(rid);
			if(rel != null && rel.getStatus().byteValue() < status ) {
				rel.setStatus((long) status);
				recommendRelationManager.updateRecommendRelation(rel);
				logger.warn("[推荐状态更新] [rid:"+rid+"] [被推荐人:"+rel.getBerecusertruename()+"] [被推荐人手机:"+rel.getBerecusermobile()+"] ["+RecommendRelation.getStatusDesp(status)+"]");
			} else {
				logger.warn("[推荐状态更新] [失败:关系不存在或状态错误] [当前status:"+(rel!=null?RecommendRelation.getStatusDesp(rel.getStatus().intValue()):"无")+"] [修改status:"+RecommendRelation.getStatusDesp(status)+"] [rid:"+rid+"] ["+RecommendRelation.getStatusDesp(status)+"]");
			}
		} else if(message instanceof PLAYER_LEVELUP_REQ) {
			PLAYER_LEVELUP_REQ req = (PLAYER_LEVELUP_REQ)message;
			String gamename = req.getGamename();
			String servername = req.getServername();
			String playername = req.getPlayername();
			String username = req.getUsername();
			byte polcamp = req.getPolcamp();
			long leveluptime = req.getLevelupdate();
			int level = req.getLevel();
			Passport passport = passportManager.getPassport(username);
			// Relation id passed on to the level-up reward check.
			long recid = passport.getRecid();
			try{
				Game game = gameManager.getGame(gamename);
				Passport pass = passportManager.getPassport(username);
				// A missing player record is created, dated at the level-up time.
				GamePlayer gp = gamePlayerManager.getGamePlayer(gamename, servername, playername);
				if(gp == null) {
					gp = gamePlayerManager.createGamePlayer(gamename, servername, username, playername, polcamp, new Date(leveluptime));
				}
				// The reward check runs on every level-up.
				recommendRewardManager.notifyPlayerLevelUpReward(game.getId(), pass.getId(), playername, level,recid);
				
				/**
				 *  同步推广员升级记录
				 *  当推广码不为空时，同步数据至推广员系统
				 */
				String pkey = pass.getPkey();
				// Same key rule as for player creation; the level is sent as text.
				if(pkey!=null&&pkey.trim().length()>2&&!pkey.contains("null")){
					PromotionClient pc = PromotionClient.getInstance();
					pc.sendLevelUpAction(pass.getChannelkey(), pass.getChannelname(),gamename,playername,level+"",  servername, username, pass.getMobile(), pkey, leveluptime+"");
					logger.info("[推广员升级同步] ["+gamename+"] [" + servername + "] ["+username+"] ["+playername+"] ["+polcamp+"] [level:"+level+"] ["+DateUtil.formatDate(new Date(leveluptime), "yyyy-MM-dd HH:mm:ss")+"] ["+(System.currentTimeMillis()-starttime)+"ms]["+pc.getPkeyUrl()+"]["+pc.getPromotionActionServletUrl()+"]");
				}
				logger.info("[角色升级记录] ["+gamename+"] ["+servername+"] ["+username+"] ["+playername+"] ["+polcamp+"] [level:"+level+"] ["+DateUtil.formatDate(new Date(leveluptime), "yyyy-MM-dd HH:mm:ss")+"] ["+(System.currentTimeMillis()-starttime)+"ms]");
			}catch(Exception e){
				e.printStackTrace();
				logger.error("[角色升级记录] [异常] ["+gamename+"] ["+servername+"] ["+username+"] ["+playername+"] ["+polcamp+"] [level:"+level+"] ["+DateUtil.formatDate(new Date(leveluptime), "yyyy-MM-dd HH:mm:ss")+"] ["+(System.currentTimeMillis()-starttime)+"ms]",e);
			}
		} else if(message instanceof GET_RECOMMEND_INFO_REQ){
			// Describes a relation: the recommender's player, server and camp text, and the
			// friend's mobile and name. Camp 1 maps to one text and any other value to the other.
			// A missing relation or player gives empty fields.
			GET_RECOMMEND_INFO_REQ req = (GET_RECOMMEND_INFO_REQ)message;
			long recid = req.getRecid();
			RecommendRelation rel = recommendRelationManager.getRecommendRelation(recid);
			try {
				Server server = serverManager.getServer(rel.getServer().longValue());
				GamePlayer gp = gamePlayerManager.getGamePlayer(rel.getGame().longValue(), rel.getServer().longValue(), rel.getRecuserplayername());	
				byte polcamp = gp.getPolcamp().byteValue();
				String pol = polcamp==1?translate.text_1152:translate.text_1153;
				GET_RECOMMEND_INFO_RES res = new GET_RECOMMEND_INFO_RES(req.getSequnceNum(),rel.getRecuserplayername(),server.getName(),pol,rel.getBerecusermobile(),rel.getBerecusertruename()==null?"":rel.getBerecusertruename());
				return res;
			}catch(Exception e) {
				GET_RECOMMEND_INFO_RES res = new GET_RECOMMEND_INFO_RES(req.getSequnceNum(),"","","","","");
				return res;
			}
		} else if(message instanceof SYNC_TAIWAN_REGISTER_REQ){
			// Stores a user registered on the Taiwan side, then replies with the id of the
			// passport under the lowercased name. Any failure gives -1.
			SYNC_TAIWAN_REGISTER_REQ req = (SYNC_TAIWAN_REGISTER_REQ)message;
			TaiwanUserInfoCenter center = TaiwanUserInfoCenter.getInstance();
			try {
				center.syncQmeRegisterUser(req.getJarmt(),req.getJarid(),req.getUsername(),req.getPasswd(),req.getEmail(),req.getSq(),req.getSa(),req.getTsi(),req.getQmeid(),req.getChannel(),req.getChannelitem());
				Passport passport = PassportManager.getInstance().getPassport(req.getUsername().toLowerCase());
				SYNC_TAIWAN_REGISTER_RES res = new SYNC_TAIWAN_REGISTER_RES(req.getSequnceNum(),passport.getId(),"");
				logger.info("[同步注册用户] [成功] ["+req.getUsername()+"] ["+req.getEmail()+"] ["+req.getJarid()+"] ["+req.getJarmt()+"] "+"["+req.getQmeid()+"] ["+req.getSq()+"] ["+req.getSa()+"] ["+req.getTsi()+"] ["+req.getChannel()+"] ["+req.getChannelitem()+"] ["+(System.currentTimeMillis()-starttime)+"ms]");
				return res;
			} catch(Exception e) {
				e.printStackTrace();
				logger.error("[同步注册用户] [失败] ["+req.getUsername()+"]",e);
				SYNC_TAIWAN_REGISTER_RES res = new SYNC_TAIWAN_REGISTER_RES(req.getSequnceNum(),-1,"");
				return res;
			}
		} else if(message instanceof SYNC_TAIWAN_LOGIN_REQ){
			// Same pattern for login sync; the reply id also comes from the lowercased name.
			SYNC_TAIWAN_LOGIN_REQ req = (SYNC_TAIWAN_LOGIN_REQ)message;
			logger.info("[同步登陆用户] [收到请求] ["+req.getUsername()+"]");
			TaiwanUserInfoCenter center = TaiwanUserInfoCenter.getInstance();
			try {
				center.syncLoginUser(req.getJarmt(),req.getJarid(),req.getUsername(),req.getPasswd(),req.getTsi(),req.getQmewebID(),req.getDianXinCode(),req.getDianXinId(),req.getQkuId(),req.getChannel(),req.getChannelitem());
				Passport passport = PassportManager.getInstance().getPassport(req.getUsername().toLowerCase());
				SYNC_TAIWAN_LOGIN_RES res = new SYNC_TAIWAN_LOGIN_RES(req.getSequnceNum(),passport.getId(),"");
				logger.info("[同步登陆用户] [成功] ["+req.getUsername()+"] ["+req.getJarid()+"] ["+req.getJarmt()+"] "+"["+req.getQkuId()+"] ["+req.getDianXinCode()+"] ["+req.getDianXinId()+"] ["+req.getTsi()+"] ["+req.getChannel()+"] ["+req.getChannelitem()+"] ["+(System.currentTimeMillis()-starttime)+"ms]");
				return res;
			} catch(Exception e) {
				e.printStackTrace();
				logger.error("[同步登陆用户] [失败] ["+req.getUsername()+"]",e);
				SYNC_TAIWAN_LOGIN_RES res = new SYNC_TAIWAN_LOGIN_RES(req.getSequnceNum(),-1,"");
				return res;
			}
		} else if(message instanceof GET_USER_QKUID_REQ){
			// Returns getUserQkuId for the user found by getQmeUser, or an empty string when none
			// is found.
			GET_USER_QKUID_REQ req = (GET_USER_QKUID_REQ)message;
			String username = req.getUsername();
			TaiwanQkuCenter center = TaiwanQkuCenter.getInstance();
			TaiwanUserInfoCenter userCenter = TaiwanUserInfoCenter.getInstance();
			QmeUser user = userCenter.getQmeUser(username);
			if(user != null) {
				String qid = center.getUserQkuId(user);
				GET_USER_QKUID_RES res = new GET_USER_QKUID_RES(req.getSequnceNum(),qid);
				logger.info("[获取用户Q库Id] ["+username+"] ["+qid+"] ["+(System.currentTimeMillis()-starttime)+"ms]");
				return res;
			} else {
				GET_USER_QKUID_RES res = new GET_USER_QKUID_RES(req.getSequnceNum(),"");
				logger.info("[获取用户Q库Id] [失败:QME用户不存在] ["+username+"] ["+(System.currentTimeMillis()-starttime)+"ms]");
				return res;
			}
		} else if(message instanceof USER_SAVENTD_NOTIFY_REQ){
			// Tells TaiwanUserInfoCenter that the user changed after a saving. No reply is sent.
			USER_SAVENTD_NOTIFY_REQ req = (USER_SAVENTD_NOTIFY_REQ)message;
			String username = req.getUsername();
			TaiwanUserInfoCenter userCenter = TaiwanUserInfoCenter.getInstance();
			QmeUser user = userCenter.getQmeUser(username);
			if(user != null) {
				userCenter.notifyQmeUserChanged(user);
				logger.info("[用户充值成功获取Q币] ["+username+"] ["+user.getQbiAmount()+"] ["+(System.currentTimeMillis()-starttime)+"ms]");
			} else {
				logger.info("[用户充值成功获取Q币] [失败:QME用户不存在] ["+username+"] ["+(System.currentTimeMillis()-starttime)+"ms]");
			}
		} else if(message instanceof EXPENSE_QBI_REQ){
			// Spends through TaiwanQkuCenter. amountCode must be an integer that
			// getContentIdFromAmount maps to a content id. The reply is "" on success and "1" on
			// any failure.
			EXPENSE_QBI_REQ req = (EXPENSE_QBI_REQ)message;
			String username = req.getUsername();
			String gamename = req.getGamename();
			String amountCode = req.getAmountCode();
			String memo = req.getMemo();
			String userName = req.getUsername();
			String playername = req.getPlayername();
			String server = req.getServer();
			String career = req.getCareer();
			byte sex = req.getSex();
			int level = req.getLevel();
			String polcamp = req.getPolcamp();
			String map = req.getMap();
			String gang = req.getGang();
			// The identity is set before any check, so even a failed request tags the connection.
			conn.setIdentity(server);
			String desp = "";
			Game game = gameManager.getGame(gamename);
			if(career.length() >0 && map.length()>0) {
				desp = playername+"#,@"+level+"#,@"+sex+"#,@"+career+"#,@"+polcamp+"#,@"+map+"#,@"+server+"#,@"+gamename+"#,@"+gang;
			}
			TaiwanUserInfoCenter userCenter = TaiwanUserInfoCenter.getInstance();
			QmeUser user = userCenter.getQmeUser(username);
			if(user != null) {
				TaiwanQkuCenter center = TaiwanQkuCenter.getInstance();
				Passport passport = passportManager.getPassport(userName);
				try {
					// A non-numeric amountCode throws here and ends in the catch with "1".
					int amount = Integer.parseInt(amountCode);
					int contentId = center.getContentIdFromAmount(amount);
					int unit = 1;
					// -1 marks an amount with no content id. Otherwise one unit is spent.
					if(contentId != -1){
						center.expenseQbi(user, contentId, unit,passport.getId(), game, desp);
						EXPENSE_QBI_RES res = new EXPENSE_QBI_RES(req.getSequnceNum(),"");
						logger.info("[消费Q币] [成功] ["+username+"] ["+amountCode+"] ["+memo+"] [QkuUserId:"+user.getQkuUserId()+"] [QmeUserId:"+user.getQmeUserId()+"] ["+(System.currentTimeMillis()-starttime)+"ms]");
						return res;
					} else {
						logger.info("[消费Q币] [失败] [消费金额非法] ["+username+"] ["+amountCode+"] ["+memo+"] ["+(System.currentTimeMillis()-starttime)+"ms]");
						EXPENSE_QBI_RES res = new EXPENSE_QBI_RES(req.getSequnceNum(),"1");
						return res;
					}
				} catch(Exception e) {
					e.printStackTrace();
					logger.error("[消费Q币] [异常] ["+username+"] ["+amountCode+"] ["+memo+"] ["+(System.currentTimeMillis()-starttime)+"ms]",e);
					EXPENSE_QBI_RES res = new EXPENSE_QBI_RES(req.getSequnceNum(),"1");
					return res;
				}
			} else {
				logger.warn("[消费Q币] [失败] [QmeUser不存在] ["+username+"] ["+amountCode+"] ["+memo+"] ["+(System.currentTimeMillis()-starttime)+"ms]");
				EXPENSE_QBI_RES res = new EXPENSE_QBI_RES(req.getSequnceNum(),"1");
				return res;
			}
		} else if(message instanceof TAIWAN_BOSS_QUERY_EXCHANGE_ITEM_LIST_REQ){
			// Returns the exchange item list reply built by TaiwanQkuCenter. On failure, or for an
			// unknown user, no reply is sent.
			TAIWAN_BOSS_QUERY_EXCHANGE_ITEM_LIST_REQ req = (TAIWAN_BOSS_QUERY_EXCHANGE_ITEM_LIST_REQ)message;
			String username = req.getUsername();
			TaiwanUserInfoCenter userCenter = TaiwanUserInfoCenter.getInstance();
			QmeUser user = userCenter.getQmeUser(username);
			if(user != null) {
				TaiwanQkuCenter center = TaiwanQkuCenter.getInstance();
				try {
					return center.getExchangeItemListRes(req, user);
				} catch(Exception e) {
					e.printStackTrace();
					logger.error("[请求Q币兑换列表] [异常] [username："+username+"] ["+e+"]");
				}
			} else {
				logger.error("[请求Q币兑换列表] [失败] [QmeUser不存在] [username："+username+"]");
			}
		} else if(message instanceof CHARGE_AND_EXPENSE_QBI_REQ){
			// Charge, then spend. Result codes: 0 charged and spent; 5 a web address returned on
			// the cht path; 1 no charge api, so a fixed address is returned; 4 any failure.
			CHARGE_AND_EXPENSE_QBI_REQ req = (CHARGE_AND_EXPENSE_QBI_REQ)message;
			String username = req.getUsername();
			String tsi = req.getTsi();
			String smbody = req.getSmbody();
			String gamename = req.getGamename();
			String memo = req.getMemo();
			String userName = req.getUsername();
			String playername = req.getPlayername();
			String server = req.getServer();
			String career = req.getCareer();
			byte sex = req.getSex();
			int level = req.getLevel();
			String polcamp = req.getPolcamp();
			String map = req.getMap();
			String gang = req.getGang();
			int amount = req.getAmount();
			byte result = 0;
			TaiwanUserInfoCenter userCenter = TaiwanUserInfoCenter.getInstance();
			QmeUser user = userCenter.getQmeUser(username);
			conn.setIdentity(server);
			if(user != null) {
				TaiwanQkuCenter center = TaiwanQkuCenter.getInstance();
				// Picks the SMS code and app id for the amount and body. Elements 1 and 0 go to
				// getChargeApi in that order.
				String[] smsAndAppId = center.getAppIdByAmountAndSmbody(amount,smbody,user);
				if(smsAndAppId != null) {
					String api = center.getChargeApi(smsAndAppId[1],smsAndAppId[0],tsi,user);
					if(api != null) {
						// Users with tel code "cht" are charged through a returned web address,
						// and the spend step does not run on that path.
						if(user.getTelUserCode().equals("cht")) {
							String web = center.chargeQbiInCht(api,user,amount);
							if(web != null) {
								logger.info("[充值并消费Q币] [cht返回网址] ["+username+"] [金额："+amount+"] ["+memo+"] [QkuUserId:"+user.getQkuUserId()+"] [QmeUserId:"+user.getQmeUserId()+"] [web："+web+"] ["+(System.currentTimeMillis()-starttime)+"ms]");
								result = 5;
								CHARGE_AND_EXPENSE_QBI_RES res = new CHARGE_AND_EXPENSE_QBI_RES(req.getSequnceNum(),web,result);
								return res;
							} else {
								logger.info("[充值并消费Q币] [cht返回网址] [失败] ["+username+"] [金额："+amount+"] ["+memo+"] [QkuUserId:"+user.getQkuUserId()+"] [QmeUserId:"+user.getQmeUserId()+"] ["+(System.currentTimeMillis()-starttime)+"ms]");
								result = 4;
								CHARGE_AND_EXPENSE_QBI_RES res = new CHARGE_AND_EXPENSE_QBI_RES(req.getSequnceNum(),"1",result);
								return res;
							}
						} else {
							String chargeResult = center.chargeQbi(api,user,amount);
							// An empty text from chargeQbi means the charge succeeded. The same
							// spend as in EXPENSE_QBI then follows.
							if(chargeResult.length() == 0) {
								String desp = "";
								Game game = gameManager.getGame(gamename);
								if(career.length() >0 && map.length()>0) {
									desp = playername+"#,@"+level+"#,@"+sex+"#,@"+career+"#,@"+polcamp+"#,@"+map+"#,@"+server+"#,@"+gamename+"#,@"+gang;
								}
								Passport passport = passportManager.getPassport(userName);
								try {
									int contentId = center.getContentIdFromAmount(amount);
									int unit = 1;
									if(contentId != -1){
										center.expenseQbi(user, contentId, unit,passport.getId(),game, desp);
										result = 0;
										CHARGE_AND_EXPENSE_QBI_RES res = new CHARGE_AND_EXPENSE_QBI_RES(req.getSequnceNum(),"",result);
										logger.info("[充值并消费Q币] [成功] ["+username+"] [金额："+amount+"] ["+memo+"] [QkuUserId:"+user.getQkuUserId()+"] [QmeUserId:"+user.getQmeUserId()+"] ["+(System.currentTimeMillis()-starttime)+"ms]");
										return res;
									} else {
										result = 4;
										logger.info("[充值并消费Q币] [失败] [消费金额非法] ["+username+"] [金额："+amount+"] ["+memo+"] ["+(System.currentTimeMillis()-starttime)+"ms]");
										CHARGE_AND_EXPENSE_QBI_RES res = new CHARGE_AND_EXPENSE_QBI_RES(req.getSequnceNum(),"1",result);
										return res;
									}
								} catch(Exception e) {
									e.printStackTrace();
									// Charge done but spend failed: still code 4. Only the log
									// line tells this case apart.
									result = 4;
									logger.error("[充值并消费Q币] [充值成功，消费失败] ["+username+"] [金额："+amount+"] ["+memo+"] ["+(System.currentTimeMillis()-starttime)+"ms]",e);
									CHARGE_AND_EXPENSE_QBI_RES res = new CHARGE_AND_EXPENSE_QBI_RES(req.getSequnceNum(),"1",result);
									return res;
								}
							} else {
								result = 4;
								logger.info("[充值并消费Q币] [充值失败] ["+username+"] [金额："+amount+"] [tsi："+tsi+"] [smbody："+smbody+"] ["+(System.currentTimeMillis()-starttime)+"ms]");
								CHARGE_AND_EXPENSE_QBI_RES res = new CHARGE_AND_EXPENSE_QBI_RES(req.getSequnceNum(),"1",result);
								return res;
							}
						}
					} else {
						// No charge api: result 1 with a fixed address for the client to open.
						result = 1;
						CHARGE_AND_EXPENSE_QBI_RES res = new CHARGE_AND_EXPENSE_QBI_RES(req.getSequnceNum(),"http://api.qme.cc/QMarket/live/",result);
						logger.warn("[充值并消费Q币] [internet联网] [返回网址] [用户："+username+"] [充值金额："+amount+"] ["+memo+"] ["+(System.currentTimeMillis()-starttime)+"ms]");
						return res;
					}
				} else {
					logger.warn("[充值并消费Q币] [申请appid] [失败] [用户："+username+"] [充值金额："+amount+"] ["+memo+"] ["+(System.currentTimeMillis()-starttime)+"ms]");
					result = 4;
					CHARGE_AND_EXPENSE_QBI_RES res = new CHARGE_AND_EXPENSE_QBI_RES(req.getSequnceNum(),"1",result);
					return res;
				}
			} else {
				result = 4;
				logger.warn("[充值并消费Q币] [失败] [QmeUser不存在] [用户："+username+"] [充值金额："+amount+"] ["+memo+"] ["+(System.currentTimeMillis()-starttime)+"ms]");
				CHARGE_AND_EXPENSE_QBI_RES res = new CHARGE_AND_EXPENSE_QBI_RES(req.getSequnceNum(),"1",result);
				return res;
			}
		} else if(message instanceof RENREN_USER_LOGIN_REQ) {
			// Renren and PLAYPHONE logins are handed over as a whole. A null from them means no
			// reply.
			RENREN_USER_LOGIN_REQ req = (RENREN_USER_LOGIN_REQ)message;
			return this.doRenrenLogin(req);
		} else if(message instanceof BOSS_PLAYPHONE_USER_LOGIN_REQ) {
			BOSS_PLAYPHONE_USER_LOGIN_REQ req = (BOSS_PLAYPHONE_USER_LOGIN_REQ)message;
			return this.doPlayphoneLogin(req);
		}

		// Reached by unmatched types and by branches that build no reply, including handled
		// notifications. The warning is logged for each of them, and null means nothing is sent
		// back.
		logger.warn("[receive-request] [success] [return-null] ["+message.getTypeDescription()+"] [len:"+message.getLength()+"] ["+conn.getName()+"] ["+conn.getIdentity()+"] [cost:"+(System.currentTimeMillis()-starttime)+"]");
		return null;
	}

	/**
	 * Replies arriving here are not consumed: the method returns false for every one.
	 */
	@Override
	public boolean handleResponseMessage(Connection conn,
			RequestMessage req, ResponseMessage message)
	throws ConnectionException, Exception {
		return false;
	}
	
	/**
	 * True when the promotion service's answer from pkeyIsIn contains the character 0 anywhere: an
	 * answer of "0" gives true and "1" gives false. The answer must not be null.
	 */
	public boolean passportBindPromotionKey(String servername,String username,String promotionKey){
		PromotionClient pc = PromotionClient.getInstance();
		String res = pc.pkeyIsIn(username,promotionKey);
		if(res.contains(0 + "")) return true;
		return false;
	}
}
