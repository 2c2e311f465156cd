/*
 * Runs a background thread that, after a 20-second delay, keeps creating passports with generated
 * usernames and random six-digit passwords. Each passport is tied to one of the
 * channel/channel-item pairs that could be loaded, and each one created is followed by a
 * registration flow record sent to the stat service. initialize starts the thread only if
 * setOpenning(true) was called before it. The loop never ends, and an exception in one pass is
 * logged before the next pass begins.
 */
package com.brivavex.boss.authorize.service;

import com.brivavex.boss.authorize.exception.UsernameAlreadyExistsException;
import com.brivavex.boss.authorize.model.Passport;
import com.brivavex.boss.game.model.Channel;
import com.brivavex.boss.game.model.ChannelItem;
import com.brivavex.boss.game.service.ChannelItemManager;
import com.brivavex.boss.game.service.ChannelManager;
import com.brivavex.stat.client.StatClientService;
import com.brivavex.stat.model.PassportRegisterFlow;
import com.brivavex.tools.text.DateUtil;
import com.brivavex.tools.text.StringUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 定时创建随机账号并发送注册统计
 */

public class PassportRobotGenerator implements Runnable{

	protected static final Log logger = LogFactory.getLog(PassportRobotGenerator.class);
	
	
	/**
	 * Defaults to false, so initialize starts nothing unless setOpenning(true) runs first.
	 */
	private boolean openning = false;

	public void initialize() {
		if(openning){
			Thread t = new Thread(this,"PassportRobotGenerator");
			t.start();
		}

		System.out.println("[" + this.getClass().getName() + "] [initialized]");
		logger.debug("[" + this.getClass().getName() + "] [initialized]");
	}
	
	public void setOpenning(boolean openning){
		this.openning = openning;
	}

	public void run(){

		try{
			// Waits 20 seconds before touching any manager; an interrupt only cuts the wait short.
			Thread.sleep(20000);
		}catch(Exception e){
			
		}
		PassportManager pmanager = PassportManager.getInstance();
		
		// The two arrays are read in step by index, so they must keep the same length; channel i
		// is paired with channel item i.
		long[] channelids = {1, 2};
		long[] channelitemids = {1, 2};
		
	
		List<Channel> clist = new ArrayList<Channel>();
		List<ChannelItem> cilist = new ArrayList<ChannelItem>();
		String prefix = "RANDOM";
		ChannelManager cmanager = ChannelManager.getInstance();
		ChannelItemManager cimanager = ChannelItemManager.getInstance();
		for(int i=0; i<channelids.length; i++){
			try{
				Channel c = cmanager.getChannel(channelids[i]);
				ChannelItem ci = cimanager.getChannelItem(channelitemids[i]);
				// A pair is kept only if both sides load, which keeps clist and cilist the same
				// size and aligned by index for the random pick below.
				if(c != null && ci != null){
					clist.add(c);
					cilist.add(ci);
				}
				
			}catch(Exception e){
				e.printStackTrace();
				logger.error("[获取渠道出错]",e);
			}
		}
		// With no usable pair the thread ends without creating anything.
		if(clist.size() == 0)return;
		
		while(true){
			try{
			// The name is the prefix, the current time as yyMdhms and three random digits; the
			// unpadded fields give names of varying length, and a name already taken just skips to
			// the sleep.
			String username = prefix + DateUtil.formatDate(new Date(),"yyMdhms") + StringUtil.randomIntegerString(3);
			Passport pp = pmanager.getPassport(username);
			if(pp == null){
				// One random index picks the channel and its matching item together.
				int idx = (new Random()).nextInt(clist.size());
				
				Channel c = clist.get(idx);
				ChannelItem ci = cilist.get(idx);
				
				pp = new Passport();
				pp.setChannel(c.getId());
				pp.setChannelitem(ci.getId());
				pp.setCreatedate(new Date());
				String pass = StringUtil.randomIntegerString(6);
				pp.setPasswd(pass);
				pp.setUsername(username);
				pp.setStatus(0L);
				try {
					pmanager.createPassport(pp);
				} catch (UsernameAlreadyExistsException e) {
					e.printStackTrace();
					// A duplicate name skips both the stat send and the sleep, so the next pass
					// starts at once.
					continue;
				}
				logger.info("[Create] ["+pp.getUsername()+"]");
				
		        { // 统计............
		         	PassportRegisterFlow flow = new PassportRegisterFlow();
		        	flow.setChannel(c.getKey());
		        	flow.setChannelitem(ci.getKey());
		        	flow.setChannelitemname(ci.getName());
		        	flow.setChannelname(c.getName());
		        	flow.setJarid("");
		        	flow.setJarmobiletype("");
		        	flow.setMobiletype("unknown");
		        	flow.setQuickreg(false);
		        	flow.setTime(System.currentTimeMillis());
		        	flow.setUsername(pp.getUsername());
		        	StatClientService.getInstance().sendPassportRegisterFlow("潜龙", flow);
		        	logger.info("[SendFlow] ["+pp.getUsername()+"]");
		        }
				
			}	
			
			// Waits from 2 up to just under 4 seconds between passes; an exception earlier in the
			// pass skips this wait.
			Thread.sleep(2000+(new Random()).nextInt(2000));
			
			}catch(Exception e){
				e.printStackTrace();
				logger.error("[创建用户时异常]",e);
			}
			
		}
	}


	/**
	 * Left-pads value with zeros up to num characters, e.g. (7, 3) gives "007"; a value already
	 * num or more characters long comes back unchanged.
	 */
	public String padWithZeros(int value,int num){
		String s = String.valueOf(value);
		for(int i=0;i<num-String.valueOf(value).length();i++){
			s = "0" + s;
		}
		return s;
	}
	
}
