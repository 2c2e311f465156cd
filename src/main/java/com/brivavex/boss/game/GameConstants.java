package com.brivavex.boss.game;

import com.brivavex.language.translate;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 本部署的游戏设置(见 boss.properties)：主游戏名称、是否台湾版(用户名不分大小写)、本服务器对外地址，
 * 以及台湾版可用Q币兑换的消费项目(Q币数)和Q库中与之按下标对应的内容id。
 */
public class GameConstants {

	protected static GameConstants m_self = null;

	protected static final Log log = LogFactory.getLog(GameConstants.class);

	public static int[] TAIWAN_QBI_EXPENSE_ITEM = new int[0];

	public static int[] TAIWAN_CONTENT_ID = new int[0];

	protected String gameName = translate.text_1218;

	protected boolean taiWanGame;

	protected String serverAddress;

	public static GameConstants getInstance() {
		return m_self;
	}

	public void initialize() throws Exception {
		m_self = this;
		System.out.println("[" + GameConstants.class.getName() + "] [initialized] [" + gameName + "] [taiwan:" + taiWanGame + "]");
		log.info("[" + GameConstants.class.getName() + "] [initialized] [" + gameName + "] [taiwan:" + taiWanGame + "]");
	}

	public String getGameName() {
		return gameName;
	}

	public boolean isTaiWanGame() {
		return taiWanGame;
	}

	public void setTaiWanGame(boolean taiWanGame) {
		this.taiWanGame = taiWanGame;
	}

	public String getServerAddress() {
		return serverAddress;
	}

	public void setServerAddress(String serverAddress) {
		this.serverAddress = serverAddress;
	}

	public void setTaiwanQbiExpenseItems(int[] items) {
		TAIWAN_QBI_EXPENSE_ITEM = items;
	}

	public void setTaiwanContentIds(int[] ids) {
		TAIWAN_CONTENT_ID = ids;
	}
}
