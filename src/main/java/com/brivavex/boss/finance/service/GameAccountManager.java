/*
 * Keeps game accounts in an LRU cache in front of the DAO, and holds per-server queues that game
 * servers fetch by polling. Each account is cached under its id and under a "passport#game" key,
 * and create, update and delete keep those entries in step with the DAO. A server becomes known on
 * its first poll, and accountChanged and addNotice reach only servers already in the matching map.
 * Every poll stamps serverRefreshMap, and the daemon thread started by initialize drops servers
 * idle longer than 15 minutes. initialize and the setters must run before any other call.
 */
package com.brivavex.boss.finance.service;

import com.brivavex.boss.authorize.model.Passport;
import com.brivavex.boss.authorize.service.PassportManager;
import com.brivavex.boss.finance.dao.GameAccountDAO;
import com.brivavex.boss.finance.model.GameAccount;
import com.brivavex.boss.game.model.Game;
import com.brivavex.boss.game.model.Server;
import com.brivavex.boss.game.service.GameManager;
import com.brivavex.boss.game.service.ServerManager;
import com.brivavex.tools.cache.LruMapCache;
import com.brivavex.tools.text.DateUtil;

import java.util.Collections;
import java.util.Date;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class GameAccountManager implements Runnable{

	protected static GameAccountManager m_self = null;

	protected static final Log log = LogFactory.getLog(GameAccountManager.class);

	/**
	 * Static, so it is shared by every instance and replaced whenever initialize runs again.
	 */
	protected static LruMapCache mCache;

	protected GameAccountDAO gameAccountDAO;
	protected PassportManager passportManager;
	protected GameManager gameManager;
	protected ServerManager serverManager;

	// Server -> Game -> List(GameAccount)
	protected Hashtable<Server,Hashtable<Game,List<GameAccount>>> changedMap;
	
	// Server -> List( String.format("username##message") );
	protected Hashtable<Server,List< String >> noticeMap;
	// Server -> List( String.format("username##title##content") )
	protected Hashtable<Server,List< String >> mailMap;
	/**
	 * Last poll time of each known server; the checker in run reads it, and drops a server from
	 * all four maps together.
	 */
	protected Hashtable<Server,Date> serverRefreshMap;

	public static GameAccountManager getInstance() {
		return m_self;
	}

	/**
	 * Each call builds empty maps, so anything queued before is lost; the checker thread is a
	 * daemon so it does not keep the JVM alive.
	 */
	public void initialize() throws Exception {
		mCache = new LruMapCache();
		changedMap = new Hashtable<Server,Hashtable<Game,List<GameAccount>>>();
		serverRefreshMap= new Hashtable<Server,Date>();
		noticeMap = new Hashtable<Server,List<String>>();
		mailMap = new Hashtable<Server,List<String>>();
		m_self = this;
		
		Thread t = new Thread(this);
		t.setDaemon(true);
		t.start();
		System.out.println("[" + this.getClass().getName() + "] [initialized]");
		log.info("[" + this.getClass().getName() + "] [initialized]");

	}

	public void setGameManager(GameManager gameManager) {
		this.gameManager = gameManager;
	}

	public void setServerManager(ServerManager serverManager) {
		this.serverManager = serverManager;
	}

	public void setPassportManager(PassportManager passportManager) {
		this.passportManager = passportManager;
	}

	/**
	 * A null balance is stored as 0; only the id key is cached here, and the "passport#game" key
	 * is filled by a later lookup or update.
	 */
	public GameAccount createGameAccount(GameAccount gameAccount){
		if(gameAccount.getBalance() == null){
			gameAccount.setBalance(0F);
		}
		gameAccountDAO.save(gameAccount);
		mCache.__put(gameAccount.getId(),gameAccount);
		log.info("[create] ["+gameAccount.getId()+"] ["+gameAccount.getPassport()+"] ["+gameAccount.getGame()+"]");
		return gameAccount;
	}

	/**
	 * Checks the cache, then the DAO; a database hit is cached under both keys. Unknown ids return
	 * null and are not cached, so each repeat queries again.
	 */
	public GameAccount getGameAccount(long id){
		GameAccount gameAccount = (GameAccount)mCache.__get(id);
		if(gameAccount!=null){
			return gameAccount;
		}

		gameAccount = gameAccountDAO.findById(id);
		if(gameAccount!=null){
			mCache.__put(gameAccount.getId(),gameAccount);
			mCache.__put(gameAccount.getPassport()+"#"+gameAccount.getGame(),gameAccount);
		}
		return gameAccount;
	}
	
	
	/**
	 * Returns null for a null passport, an unknown game name or no matching row; with several
	 * matching rows the first is used and cached.
	 */
	public GameAccount getGameAccount(Passport passport, String gameName){
		Game game = gameManager.getGame(gameName);
		
		if(passport!=null && game!=null){
			if(mCache.__get(passport.getId()+"#"+game.getId())!=null){
				return (GameAccount) mCache.__get(passport.getId()+"#"+game.getId());
			}
			List list = gameAccountDAO.findByPassportAndGame(passport.getId(), game.getId());
			if(list.size() >0 ){
				GameAccount gameAccount = (GameAccount)list.get(0);
				mCache.__put(gameAccount.getId(),gameAccount);
				mCache.__put(gameAccount.getPassport()+"#"+gameAccount.getGame(),gameAccount);
				return gameAccount;
			}
		}
		return null;
	}

	public int getCount(){
		return gameAccountDAO.getRowNum();
	}

	public List getGameAccounts(){
		return gameAccountDAO.findAll();
	}

	public List getGameAccounts(int start,int length){
		return gameAccountDAO.findPageRows(start,length);
	}

	public List getGameAccounts(Passport passport){
		List list = gameAccountDAO.findByPassport(passport.getId());
		return list;
	}

	/**
	 * Stamps lastupdatetime before attachDirty so the stored row carries it, then overwrites both
	 * cache keys with this object.
	 */
	public void updateGameAccount(GameAccount d){
		if(d.getBalance() == null){
			d.setBalance(0F);
		}
		d.setLastupdatetime(new Date());
		gameAccountDAO.attachDirty(d);
		mCache.__put(d.getId(),d);
		mCache.__put(d.getPassport()+"#"+d.getGame(),d);
		log.info("[update] ["+d.getId()+"] ["+d.getPassport()+"] ["+d.getGame()+"]");
	}

	/**
	 * Does nothing for an unknown id; otherwise deletes the row and evicts both cache keys.
	 */
	public void deleteGameAccount(long id){
		GameAccount d = getGameAccount( id );
		if (d!= null){
			gameAccountDAO.delete(getGameAccount(id));
			mCache.remove(d.getId());
			mCache.remove(d.getPassport()+"#"+d.getGame());
			log.info("[delete] ["+d.getId()+"] ["+d.getPassport()+"] ["+d.getGame()+"]");
		}
	}


	/**
	 * Queues the account under its game for every server currently in changedMap, so with servers
	 * A and B registered one call queues it for both; contains skips an account already queued.
	 */
	public synchronized void accountChanged(GameAccount account){

		Game game = gameManager.getGame(account.getGame());
		Server[] servers = changedMap.keySet().toArray(new Server[0]);

		for(int k=0;k<servers.length;k++){
			Server server = servers[k];
			Hashtable<Game,List<GameAccount>> table = changedMap.get(server);
			if(table == null){
				// 服务器刚被检查线程移除
				continue;
			}
			List<GameAccount> list = table.get(game);
			if(list == null){
				// Synchronized on its own because getChangedAccount drains it without holding this
				// manager's lock.
				list = Collections.synchronizedList(new LinkedList<GameAccount>());
				list.add(account);
				table.put(game,list);
			}else{
				if(list.contains(account)){
					// skip
				}else{
					list.add(account);
				}
			}
			log.info("[用户账户变化] [加入changedMap] [服务器ID:"+server.getName()+"] [游戏:"+game.getName()+"] [GameAccount:"+account.getId()+"]");
		}
	}

	/**
	 * The first poll registers the server and returns null, so changes made before it are never
	 * queued for that server. Later polls refresh the timestamp and drain the game's queue: poll
	 * gives null, accountChanged(X), poll gives [X], next poll gives an empty list.
	 */
	public List<GameAccount> getChangedAccount(Server server, Game game){
		Hashtable<Game,List<GameAccount>> cmap = changedMap.get(server);

		if(cmap == null){
			cmap = new Hashtable<Game,List<GameAccount>>();
			changedMap.put(server,cmap);
			serverRefreshMap.put(server, new Date());
			log.info("[服务器上线] ["+server.getName()+"] ["+server.getGameipaddr()+":"+server.getGameport()+"]");
			return null;
		}else{
			serverRefreshMap.put(server, new Date());
			List<GameAccount> list = cmap.get(game);
			
			if(list!=null){
				List<GameAccount> nlist = new LinkedList<GameAccount>();
				while(list.size()>0){
					nlist.add(list.remove(0));
				}
				return nlist;
			}
			return null;
		}		
	}


	/**
	 * Queues "username##message" for every server in noticeMap; a server that never polled notices
	 * or got addServerNotice receives nothing.
	 */
	public synchronized void addNotice(String username,String message){
		Server[] servers = noticeMap.keySet().toArray(new Server[0]);
		for(int k=0;k<servers.length;k++){
			Server server = servers[k];
			List<String> list = noticeMap.get(server);
			// The keys are a snapshot, so the checker thread may have removed the server
			// meanwhile; a fresh list is then put back for it.
			if(list == null){
				list = Collections.synchronizedList(new LinkedList<String>());
				noticeMap.put(server, list);
			}
			list.add(username+"##"+message);
			
			log.info("[用户消息通知] [加入noticeMap] [服务器ID:"+server.getName()+"] ["+username+"] ["+message+"]");
		}
		
	}
	
	public synchronized void addServerNotice(Server server,String username,String message){
		List<String> list = noticeMap.get(server);
		if(list == null){
			list = Collections.synchronizedList(new LinkedList<String>());
			noticeMap.put(server, list);
		}
		list.add(username+"##"+message);
		
		log.info("[用户消息通知] [加入noticeMap] [服务器:"+server.getName()+"] ["+username+"] ["+message+"]");
	}
	
	/**
	 * On the first call it registers the server and returns the new stored list itself; later
	 * calls drain the queue into a new list in arrival order.
	 */
	public synchronized List<String> getServerNotices(Server server){
		long now = System.currentTimeMillis();
		List<String> list = noticeMap.get(server);
		serverRefreshMap.put(server, new Date());
		if(list == null){
			list = Collections.synchronizedList(new LinkedList<String>());
			noticeMap.put(server, list);
			return list;
		}else{
			List<String> nlist = new LinkedList<String>();
			
			while(list.size()>0){
				nlist.add(list.remove(0));
			}
			
			log.info("[服务器获取notice] ["+server.getName()+"] [数量:"+nlist.size()+"] ["+(System.currentTimeMillis()-now)+"ms]");
			return nlist;
		}
	}
	
	public synchronized void addServerMail(Server server,String playername,String title,String content){
		List<String> list = mailMap.get(server);
		if(list == null){
			list = Collections.synchronizedList(new LinkedList<String>());
			mailMap.put(server, list);
		}
		list.add(playername+"##"+title+"##"+content);
		log.info("[给服务器发送邮件] [加入mailMap] [服务器:"+server.getName()+"] ["+playername+"] ["+title+"] ["+content+"]");
	}
	
	/**
	 * Same pattern as getServerNotices: the first call registers an empty queue, later calls drain
	 * it in arrival order.
	 */
	public synchronized List<String> getServerMails(Server server){
		List<String> list = mailMap.get(server);
		serverRefreshMap.put(server, new Date());
		if(list == null){
			list = Collections.synchronizedList(new LinkedList<String>());
			mailMap.put(server, list);
			return list;
		}else{
			List<String> nlist = new LinkedList<String>();
			
			while(list.size()>0){
				nlist.add(list.remove(0));
			}
			return nlist;
		}
	}

	public GameAccountDAO getGameAccountDAO(){
	  return gameAccountDAO;
  }

	public void setGameAccountDAO(GameAccountDAO gameAccountDAO){
	  this.gameAccountDAO = gameAccountDAO;
  }

	/**
	 * Every 10 seconds compares each server's last poll with now; past 900000 ms it is removed
	 * from all four maps. Example: a last poll 16 minutes ago gives 960000 ms, so the server is
	 * dropped and must poll again to be registered.
	 */
	@Override
	public void run() {
		for(;;){
			try{
				long now = System.currentTimeMillis();
				Server[] servers = serverRefreshMap.keySet().toArray(new Server[0]);
				for(int k=0;k<servers.length;k++){
					Server server = servers[k];
					Date refreshDate = serverRefreshMap.get(server);
					long idleTime = now - refreshDate.getTime();
					if(idleTime > 1000*60*15){
						serverRefreshMap.remove(server);
						changedMap.remove(server);
						noticeMap.remove(server);
						mailMap.remove(server);
						log.info("[检查在线服务器] [已下线] ["+server.getName()+"] ["+server.getGameipaddr()+":"+server.getGameport()+"] "+"[lastRefresh:"+DateUtil.formatDate(refreshDate,"yyyy-MM-dd HH:mm:ss")+"] ["+idleTime/1000+"s idle]");
					}else{
						log.info("[检查在线服务器] [在线] ["+server.getName()+"] ["+server.getGameipaddr()+":"+server.getGameport()+"] "+"[lastRefresh:"+DateUtil.formatDate(refreshDate,"yyyy-MM-dd HH:mm:ss")+"] ["+idleTime/1000+"s idle]");
					}
				}
				Thread.sleep(10*1000);
			}catch(Exception e){
				e.printStackTrace();
				log.error(e);
			}
		}
	}
}
