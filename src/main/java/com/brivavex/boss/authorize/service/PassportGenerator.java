/*
 * Creates passport accounts in bulk on a background thread. start() launches the thread once.
 * stop() clears a volatile flag that is checked before each account and interrupts the thread.
 * run() resolves the channel and channel item by key, then takes one of two paths. With a file, it
 * reads "username,password" lines, creates missing accounts and resets the password of existing
 * ones. Without a file, it builds names from a prefix and a zero-padded number, gives them random
 * passwords and skips names that already exist. Each newly created account can get a game account
 * with a starting balance, and a registration flow record is sent to the stat service.
 */
package com.brivavex.boss.authorize.service;

import com.brivavex.boss.authorize.exception.UsernameAlreadyExistsException;
import com.brivavex.boss.authorize.model.Passport;
import com.brivavex.boss.finance.model.GameAccount;
import com.brivavex.boss.finance.service.GameAccountManager;
import com.brivavex.boss.game.model.Channel;
import com.brivavex.boss.game.model.ChannelItem;
import com.brivavex.boss.game.model.Game;
import com.brivavex.boss.game.service.ChannelItemManager;
import com.brivavex.boss.game.service.ChannelManager;
import com.brivavex.boss.game.service.GameManager;
import com.brivavex.language.translate;
import com.brivavex.stat.client.StatClientService;
import com.brivavex.stat.model.PassportRegisterFlow;
import com.brivavex.tools.text.FileUtils;
import com.brivavex.tools.text.StringUtil;

import java.security.SecureRandom;
import java.util.Date;
import java.util.Random;

import org.apache.log4j.Logger;

public class PassportGenerator implements Runnable {

	public static final Logger logger = Logger.getLogger(PassportGenerator.class);

	/**
	 * Volatile so that stop(), called from another thread, is seen by the loop in run().
	 */
	private volatile boolean running;
	private Thread thread;
	private int count;
	private String channel = "ODANL";
	private String channelitem = "OFC01";
	private String prefix = "RANDOM";
	private int start = 0;
	private int num = 4;
	private boolean addyuanbao;
	private int addamount;

	private String file;//用户信息文件，格式为csv ，逗号分隔

	public PassportGenerator(int count,int start,int num, String prefix, String channel,String channelitem,boolean addyuanbao,int addamount,String file) {
		this.count = count;
		this.start = start;
		this.num = num;
		this.prefix = prefix;
		this.channel = channel;
		this.channelitem = channelitem;
		this.addyuanbao = addyuanbao;
		this.addamount = addamount;
		this.file = file;
	}

	public void start() {
		// Prevents a second thread while one is running; after run() clears the flag, start() can
		// launch again.
		if (!running) {
			running = true;
			thread = new Thread(this, "PassportGenerator");
			thread.start();
		}
	}

	public void stop() {
		running = false;
		// Call only after start(), which is where thread is assigned.
		thread.interrupt();
	}

	@Override
	public void run() {
		PassportManager pmanager = PassportManager.getInstance();
		GameAccountManager accountManager = GameAccountManager.getInstance();
		ChannelManager cmanager = null;

		// Replaced by the looked-up ids; if either lookup throws, run() returns before these
		// values are used.
		long channelid = 105;
		long channelitemid = 103;
		Channel ochannel = null;
		ChannelItem ochannelitem = null;
		try{
			cmanager = ChannelManager.getInstance();
			ChannelItemManager cimanager = ChannelItemManager.getInstance();
			ochannel = cmanager.getChannel(this.channel);
			ochannelitem = cimanager.getChannelItem(this.channelitem);
			channelid = ochannel.getId();
			channelitemid = ochannelitem.getId();
		}catch(Exception e){
			logger.error("[Start] [failed] [channel:" + this.channel + "] [channelitem:" + this.channelitem + "]", e);
			this.running = false;
			return;
		}
		Date ndate = new Date();

		if(file != null){
			logger.info("[Start] [by_input_file] [" + file + "]");

			String content = FileUtils.readFile(file);

			// Lines split on '\n' can keep a trailing '\r'; trim removes it from the password of a
			// two-field line.
			String[] accounts = content.split("\n");

			for(int i=0;i<accounts.length;i++){
				if(!this.running)break;
				String[] fields = accounts[i].split(",");
				// Lines with fewer than two comma-separated fields are skipped.
				if(fields.length < 2)continue;
				String username = fields[0].trim();
				String pass = fields[1].trim();

				Passport pp = pmanager.getPassport(username);
				if(pp == null) {
					pp = new Passport();
					pp.setChannel(channelid);
					pp.setChannelitem(channelitemid);
					pp.setCreatedate(new Date());
					pp.setPasswd(pass);
					pp.setUsername(username);
					pp.setStatus(0L);
					try {
						pp = pmanager.createPassport(pp);

						if(addyuanbao){
							// Balance is addamount as a Float, and every account created in this
							// run shares the ndate timestamp.
							Game game = GameManager.getInstance().getGame(translate.text_1218);
							GameAccount account = new GameAccount();
							account.setBalance(new Float(addamount));
							account.setGame(game.getId());
							account.setLastupdatetime(ndate);
							account.setPassport(pp.getId());
							accountManager.createGameAccount(account);
						}
						logger.info("[Create] [succ] ["+ pp.getUsername()+"] ["+(i+1)+"]");
					} catch (UsernameAlreadyExistsException e) {
						e.printStackTrace();
						logger.info("[Create] [failed] ["+ pp.getUsername() +"] ["+(i+1)+"]");
						// Skipping here means a flow record is sent only for accounts that were
						// actually created.
						continue;
					}
				}else{
					// An existing user only gets the new password; no flow record is sent.
					pmanager.changeUserPassword(pp.getId(), pass);
					logger.info("[Update] [succ] ["+ pp.getUsername()+"] ["+(i+1)+"]");
					continue;
				}
				PassportRegisterFlow flow = new PassportRegisterFlow();
				flow.setChannel(ochannel.getKey());
				flow.setChannelitem(ochannelitem.getKey());
				flow.setChannelitemname(ochannelitem.getName());
				flow.setChannelname(ochannel.getName());
				flow.setJarid("");
				flow.setJarmobiletype("");
				flow.setMobiletype("unknown");
				flow.setQuickreg(false);
				flow.setTime(System.currentTimeMillis());
				flow.setUsername(username);
				StatClientService.getInstance().sendPassportRegisterFlow("潜龙", flow);

				logger.info("[SendFlow] ["+pp.getUsername()+"] ["+(i+1)+"]");
			}
		}else{
			logger.info("[Start] [by_input_params] ["+ this.start+"] [" + count + "]");

			Random ran = new SecureRandom();

			// i runs from start to start+count-1 and names use i+1; for example, prefix "RANDOM",
			// start 0, num 4 and count 3 give RANDOM0001 to RANDOM0003.
			for (int i = this.start; i < this.start + count; i++) {
				if(!this.running)break;
				String username = this.prefix + padWithZeros(i + 1, this.num);
				Passport pp = pmanager.getPassport(username);
				if(pp == null){
					pp = new Passport();
					pp.setChannel(channelid);
					pp.setChannelitem(channelitemid);
					pp.setCreatedate(new Date());
					// The first character comes from nextInt(9)+1, so it is 1 to 9, never 0; five
					// characters from StringUtil.randomIntegerString follow.
					String pass = String.valueOf(ran.nextInt(9) + 1) + StringUtil.randomIntegerString(5);
					pp.setPasswd(pass);
					pp.setUsername(username);
					pp.setStatus(0L);

					try {
						pp = pmanager.createPassport(pp);

						if(addyuanbao) {
							Game game = GameManager.getInstance().getGame(translate.text_1218);
							GameAccount account = new GameAccount();
							account.setBalance(new Float(addamount));
							account.setGame(game.getId());
							account.setLastupdatetime(ndate);
							account.setPassport(pp.getId());
							accountManager.createGameAccount(account);
						}

						logger.info("[Create] [succ] ["+ pp.getUsername()+"] ["+pass+"] ["+(i+1)+"]");
					} catch (UsernameAlreadyExistsException e) {
						e.printStackTrace();

						logger.info("[Create] [failed] ["+ pp.getUsername() +"] ["+pass+"] ["+(i+1)+"]");
						continue;
					}
				}else{
					// Unlike the file path, an existing account is left untouched here.
					continue;
				}

				PassportRegisterFlow flow = new PassportRegisterFlow();
				flow.setChannel(ochannel.getKey());
				flow.setChannelitem(ochannelitem.getKey());
				flow.setChannelitemname(ochannelitem.getName());
				flow.setChannelname(ochannel.getName());
				flow.setJarid("");
				flow.setJarmobiletype("");
				flow.setMobiletype("unknown");
				flow.setQuickreg(false);
				flow.setTime(System.currentTimeMillis());
				flow.setUsername(pp.getUsername());
				StatClientService.getInstance().sendPassportRegisterFlow("潜龙", flow);

				logger.info("[SendFlow] ["+pp.getUsername()+"] ["+(i+1)+"]");
			}
		}
		// Cleared so that a later start() call can launch a new thread.
		this.running = false;
	}

	/**
	 * Left-pads the decimal form of i with zeros to num characters; padWithZeros(7,4) gives
	 * "0007", while 12345 with num 4, or any num of 0 or less, returns the digits unchanged.
	 */
	public String padWithZeros(int i, int num) {
		String i_s = String.valueOf(i);
		for (int j = 0; j < (num - String.valueOf(i).length()); j++) {
			i_s = "0" + i_s;
		}
		return i_s;
	}

	public static void main(String[] args) {

	}

}
