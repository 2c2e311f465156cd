/*
 * Stand-in for the client of the maker's statistics server (com.brivavex.stat.client.StatClientService), which
 * isn't here: it logs each flow that BOSS sends, with the name of its game.
 */
package com.brivavex.stat.client;

import com.brivavex.stat.model.PassportRegisterFlow;
import com.brivavex.stat.model.PlayerSavingFlow;
import com.brivavex.stat.model.SavingYuanbaoFlow;
import com.brivavex.stat.model.StatFlow;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class StatClientService {

	private static final Log log = LogFactory.getLog(StatClientService.class);

	private static final StatClientService self = new StatClientService();

	public static StatClientService getInstance() {
		return self;
	}

	public void sendPassportRegisterFlow(String game, PassportRegisterFlow flow) {
		send(game, flow);
	}

	public void sendSavingYuanbaoFlow(String game, SavingYuanbaoFlow flow) {
		send(game, flow);
	}

	public void sendPlayerSavingFlow(String game, PlayerSavingFlow flow) {
		send(game, flow);
	}

	private void send(String game, StatFlow flow) {
		log.info("[统计流水] [" + game + "] " + flow);
	}
}
