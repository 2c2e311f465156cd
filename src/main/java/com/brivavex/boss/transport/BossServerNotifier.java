/*
 * Queues payment notifications for game servers and sends them from one background thread.
 * initialize creates the shared queue, publishes the instance for getInstance and starts the
 * sender thread, so it must run before messages are added. Producers push onto the queue, and the
 * thread wakes every 200 ms, drains the queue, takes a connection for each request's server from
 * BossConnector and writes the message.
 */
package com.brivavex.boss.transport;

import com.brivavex.boss.message.BossMessageFactory;
import com.brivavex.boss.message.PLAYER_SAVING_NOTIFY_REQ;
import com.brivavex.tools.queue.DefaultQueue;
import com.brivavex.tools.transport.Connection;
import com.brivavex.tools.transport.RequestMessage;
import com.brivavex.tools.transport.SelectorPolicy;

import java.io.IOException;

import org.apache.log4j.Logger;

/**
 * boss发送信息给游戏服务器的工具类
 * 
 */
public class BossServerNotifier implements Runnable{
	
	static Logger logger = Logger.getLogger(BossServerNotifier.class);
	
	public DefaultQueue messageQueue;
	
	protected static BossServerNotifier self;
	
	public static BossServerNotifier getInstance(){
		return self;
	}
	
	public void initialize() throws Exception{
	
		long now = System.currentTimeMillis();
		
		messageQueue = new DefaultQueue(1000000);
		
		// self is set here, so getInstance returns null until initialize has run.
		self = this ;
		
		Thread t = new Thread(this,"BossServerNotifier");
		t.start();
		
		System.out.println(getClass().getName()+" initialize successfully ["+(System.currentTimeMillis()-now)+"]");
		logger.info(getClass().getName()+" initialize successfully ["+(System.currentTimeMillis()-now)+"]");
	
	}
	
	public void addPlayerSavingNotify(String username,String playername,String server,long rmbamount,long yuanbaoamount,byte stype){
		PLAYER_SAVING_NOTIFY_REQ req = new PLAYER_SAVING_NOTIFY_REQ(BossMessageFactory.nextSequnceNum(), username, playername, server, stype, yuanbaoamount, rmbamount);
		addMessage(req);
	}
	
	
	public void addMessage(RequestMessage message){
		messageQueue.push(message);
	}
	
	public void run(){
		for(;;){
			try{
				Thread.sleep(200);
				while(messageQueue.size() > 0){
					RequestMessage message = (RequestMessage)messageQueue.pop();
					// Only PLAYER_SAVING_NOTIFY_REQ messages are sent; any other popped message is
					// dropped without a log line.
					if(message instanceof PLAYER_SAVING_NOTIFY_REQ){
						PLAYER_SAVING_NOTIFY_REQ req = (PLAYER_SAVING_NOTIFY_REQ)message;
						String server = req.getServer();
						Connection conn = null;
						try{
							 // Waits up to 10000 ms for a connection whose identity matches the
							 // request's server; an IOException leaves conn null, which leads to
							 // the failure log below.
							 conn = BossConnector.getInstance().getConnectionSelector().takeoutConnection(new SelectorPolicy.IdentitySelectorPolicy(server),10000);
						}catch(IOException e){
							logger.error("[获取指定服务器连接失败] ["+server+"]",e);
						}
						if(conn != null){
							conn.writeMessage(req, false);
							logger.debug("[发送充值通知] [成功] ["+server+"] ["+req.getUsername()+"] ["+req.getPlayer()+"] [yuanbao:"+req.getYuanbaoamount()+"] [rmb:"+req.getRmbamount()+"]");
						}else{
							logger.error("[发送充值通知] [失败:未取到与服务器的连接] ["+server+"] ["+req.getUsername()+"] ["+req.getPlayer()+"] [yuanbao:"+req.getYuanbaoamount()+"] [rmb:"+req.getRmbamount()+"]");
							// The failed request is not queued again; the pause only slows the
							// drain while that server has no connection.
							Thread.sleep(100);
						}
					}

				}
				
			}catch(Throwable t){
				// Catching Throwable keeps the loop alive, and whatever is left in the queue is
				// drained on the next cycle.
				logger.error("[boss向服务器发送message出现异常]",t);
			}
		}
	}
	
}
