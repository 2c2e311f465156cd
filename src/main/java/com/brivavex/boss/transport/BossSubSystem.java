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

public class BossSubSystem implements GameSubSystem {

	static Logger logger = Logger.getLogger(BossSubSystem.class);
    static Logger logger2 = Logger.getLogger(BossSubSystem.class.getName() + ".2");

	private String authFile;

	private List<String> authorizedAddresses;

	private GameAccountManager gameAccountManager;

	private ServerManager serverManager;

	private PassportManager passportManager;

	private UserPlayerManagerBak userPlayerManager;

	private GameManager gameManager;

	private GatewayManager gatewayManager;

	private BillingCenter billingCenter;

	private PlatformSavingCenter savingCenter;

	private VasSavingRecordManager vasSavingRecordManager;

	private GamePlayerManager gamePlayerManager;

	private RecommendRelationManager recommendRelationManager;

	private RecommendRewardManager recommendRewardManager;

	protected boolean cmccGame;

	private String recommendBaseUrl;

	public void initialize() throws Exception {
		long now = System.currentTimeMillis();

		File file = new File(authFile);
		configureAuthFile(file);

		MyFileWatchDog dog = new MyFileWatchDog();
		dog.setDaemon(true);
		dog.setName("BossSubSystem-Watchlog");
		dog.addFile(file);
		dog.start();

		System.out.println(this.getClass().getName() + " initialize successfully ["
				+ (System.currentTimeMillis() - now) + "]");
		logger.info(this.getClass().getName() + " initialize successfully ["
				+ (System.currentTimeMillis() - now) + "]");
	}

	public void setAuthFile(String authFile) {
		this.authFile = authFile;
	}

	private void configureAuthFile(File file) {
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
		this.authorizedAddresses = addresses;
		logger.info("[configure_auth_file] [finish] [" + authorizedAddresses.size() + "]");
	}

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

	public boolean tagValid(String name) {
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

}
