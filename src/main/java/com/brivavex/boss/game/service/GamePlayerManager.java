/*
 * Keeps game player records behind GamePlayerDAO with two static LRU caches. mCache holds each
 * player under its id and under a "game#server#playername" key, and numCache holds the count of an
 * account's players under a "game#server#passport" key. initialize builds both caches, publishes
 * the instance for getInstance, and starts a background thread that every two seconds gathers the
 * cached players marked dirty and writes them in one DAO batch. flushCacheObjects runs the same
 * pass on demand. Creating a player by name resolves the game, server and passport through the
 * GameManager, ServerManager and PassportManager singletons, so those must be initialized first.
 */
package com.brivavex.boss.game.service;

import com.brivavex.boss.authorize.model.Passport;
import com.brivavex.boss.authorize.service.PassportManager;
import com.brivavex.boss.game.dao.GamePlayerDAO;
import com.brivavex.boss.game.model.Game;
import com.brivavex.boss.game.model.GamePlayer;
import com.brivavex.boss.game.model.Server;
import com.brivavex.tools.cache.CacheObject;
import com.brivavex.tools.cache.LruMapCache;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class GamePlayerManager {
	
	
	protected static GamePlayerManager m_self = null;
	
	public static final Log log = LogFactory.getLog(GamePlayerManager.class);
	
	protected static LruMapCache mCache;
	
	/**
	 * Counts stay cached until expiry or until a player is created or deleted for the same game,
	 * server and account.
	 */
	protected static LruMapCache numCache;
	
	protected GamePlayerDAO gamePlayerDAO;
	
	
	public static GamePlayerManager getInstance(){
		return m_self;
	}
	
	public void initialize() throws Exception {
		mCache = new LruMapCache(16777216,7200000L);	//缓存16M 缓存有效期两小时
		numCache = new LruMapCache(8388608,7200000L);	//缓存8M 缓存有效期两小时
		m_self = this;
		Thread t = new Thread(new ConcreteManager(),"GamePlayerManager.ConcreteManager");
		t.start();
		System.out.println("[" + GamePlayerManager.class.getName() + "] [initialized]");
		log.info("[" + GamePlayerManager.class.getName() + "] [initialized]");
	}
	
	
	public class ConcreteManager implements Runnable{
		
		public void run() {
			while(true){
				try{
					// The sleep comes first, so the first flush runs two seconds after start. Any
					// exception is printed and the loop carries on.
					Thread.sleep(2000);
					long now = System.currentTimeMillis();
					Object os[] = mCache.values().toArray(new Object[0]);
					List<GamePlayer> glist=new ArrayList<GamePlayer>();
					for(int i=0;i<os.length;i++){
						@SuppressWarnings("unchecked")
						GamePlayer p = (GamePlayer)((CacheObject)os[i]).object;
						if(p.isDirty())
							glist.add(p);
					}
					batchUpdateGamePlayer(glist);
					log.info("[更新gameplayer] ["+glist.size()+"] ["+(System.currentTimeMillis()-now)+"]");
				}catch(Exception e){
					e.printStackTrace();
				}
			}
			
			
		}
		
	}
	
	
	/**
	 * 创建GamePlayer
	 * @param gameName
	 * @param serverName
	 * @param userName
	 * @param playerName
	 * @param polcamp
	 * @param createdate
	 * @return
	 * @throws Exception throws exception if game or server or passport not exists
	 */
	public GamePlayer createGamePlayer(String gameName,String serverName, String userName, String playerName,long polcamp, Date createdate) throws Exception{
		long now = System.currentTimeMillis();
		GameManager gmanager = GameManager.getInstance();
		ServerManager smanager = ServerManager.getInstance();
		PassportManager pmanager = PassportManager.getInstance();
		
		GamePlayer gp = new GamePlayer();
		Game game = gmanager.getGame(gameName);
		if(game == null){
			throw new Exception("createGamePlayer failed: game not exists[" + gameName + "]");
		}
		
		Server server = smanager.getServer(serverName);
		if(server == null){
			throw new Exception("createGamePlayer failed: server not exists[" + serverName + "]");
		}
		
		Passport passport = pmanager.getPassport(userName);
		if(passport == null){
			throw new Exception("createGamePlayer failed: passport not exists[" + userName + "]");
		}
		
		gp.setGame(game.getId());
		gp.setServer(server.getId());
		gp.setPassport(passport.getId());
		gp.setPlayername(playerName);
		gp.setPolcamp(polcamp);
		gp.setCreatedate(createdate);
		// A new player's last logout date starts equal to its creation date.
		gp.setLastlogoutdate(createdate);
		gp = createGamePlayer(gp);
		if(log.isInfoEnabled())
			log.info("[创建] [" + gameName + "] [" + serverName + "] [" + userName + "] [" + playerName + "] [polcamp:" + polcamp + "] [" + (System.currentTimeMillis() - now) + "]");
		
		return gp;
	}
	
	private GamePlayer createGamePlayer(GamePlayer gamePlayer){
		// If the game, server and name already match a player, that existing player is returned
		// and nothing is saved, so the public caller cannot tell the two cases apart.
		if(getGamePlayer(gamePlayer.getGame(),gamePlayer.getServer(),gamePlayer.getPlayername())!=null)
			return getGamePlayer(gamePlayer.getGame(),gamePlayer.getServer(),gamePlayer.getPlayername());
		
		// Composite key, e.g. game 3, server 12, player "abc" gives "3#12#abc".
		String key = gamePlayer.getGame() + "#" + gamePlayer.getServer() + "#" + gamePlayer.getPlayername();
		
		gamePlayerDAO.save(gamePlayer);
		mCache.put(gamePlayer.getId(), gamePlayer);
		mCache.put(key, gamePlayer);
		
		String numkey = gamePlayer.getGame() + "#" + gamePlayer.getServer() + "#" + gamePlayer.getPassport();
		// The account now has one more player, so its cached count is evicted and the next
		// getUserPlayerNum asks the DAO again.
		numCache.remove(numkey);
		return gamePlayer;
	}
	
	/**
	 * 获得GamePlayer
	 * @param id
	 * @return
	 */
	public GamePlayer getGamePlayer(long id){
		if(mCache.get(id) != null){
			return (GamePlayer)mCache.get(id);
		}
		
		// On a cache miss the DAO result is cached under both keys so that later lookups by id or
		// by name both hit.
		GamePlayer gamePlayer =  gamePlayerDAO.findById(id);
		if(gamePlayer != null){
			String key = gamePlayer.getGame() + "#" + gamePlayer.getServer() + "#" + gamePlayer.getPlayername();
			mCache.put(gamePlayer.getId(), gamePlayer);
			mCache.put(key, gamePlayer);
		}
		return gamePlayer;
	}
	
	/**
	 * 获取GamePlayer
	 * @param gameName
	 * @param serverName
	 * @param playerName
	 * @return
	 * @throws Exception throws exception if game or server not exists
	 */
	public GamePlayer getGamePlayer(String gameName,String serverName, String playerName) throws Exception{
		GameManager gmanager = GameManager.getInstance();
		ServerManager smanager = ServerManager.getInstance();
		
		Game game = gmanager.getGame(gameName);
		if(game == null){
			throw new Exception("getGamePlayer failed: game not exists[" + gameName + "]");
		}
		
		Server server = smanager.getServer(serverName);
		if(server == null){
			throw new Exception("getGamePlayer failed: server not exists[" + serverName + "]");
		}
		
		return getGamePlayer(game.getId(),server.getId(),playerName);
	}
	
	public GamePlayer getGamePlayer(long game,long server,String playername){
		String key = game + "#" + server + "#" + playername;
		if(mCache.get(key) != null){
			return (GamePlayer)mCache.get(key);
		}else{
			// Only the first matching row is used and cached.
			List list = gamePlayerDAO.findByGameServerPlayer(game, server, playername);
			if(list.size() > 0){
				GamePlayer gamePlayer = (GamePlayer)list.get(0);
				mCache.put(gamePlayer.getId(), gamePlayer);
				mCache.put(key, gamePlayer);
				return gamePlayer;
			}else{
				return null;
			}
		}
	}
	
	public int getCount(){
		return gamePlayerDAO.getRowNum();
	}
	
	public int getUserPlayerNum(long game,long server,long passport){
		String key = game + "#" + server + "#" + passport;
		// A null from the cache means a miss: the DAO count is fetched and cached, e.g. key
		// "3#12#77" for game 3, server 12, passport 77.
		Integer num  =(Integer)numCache.__get(key);
		if(num == null){
			num = gamePlayerDAO.getUserPlayerNum(game, server, passport);
			numCache.__put(key, num);
		}
		return num;
	}
	
	public List getGamePlayers(long game,long server,long passport){
		return gamePlayerDAO.findByGameServerUser(game, server, passport);
	}
	
	public List getGamePlayers(long game,long passport){
		return gamePlayerDAO.findByGameUser(game, passport);
	}
	
	public List getGamePlayers(){
		return gamePlayerDAO.findAll();
	}
	
	public List getGamePlayers(int start, int length){
		return gamePlayerDAO.findPageRows(start, length);
	}
	
	public void updateGamePlayer(GamePlayer d){
		
		long now = System.currentTimeMillis();
		String key = d.getGame() + "#" + d.getServer() + "#" + d.getPlayername();
		
		gamePlayerDAO.attachDirty(d);
		// The dirty flag is cleared after the write so the background pass does not send this
		// player again. Both keys are then evicted so the next read reloads from the DAO.
		d.setDirty(false);
		mCache.remove(d.getId());
		mCache.remove(key);
		if(log.isInfoEnabled())
			log.info("[更新] [id:"+d.getId()+"] [" + d.getPlayername() + "] [" + d.getPassport() + "] [" + (System.currentTimeMillis()-now) + "]");
	}
	
	public void deleteGamePlayer(long id){
		long now = System.currentTimeMillis();
		// This lookup may load the player into the cache first, but the removals below evict it
		// again.
		GamePlayer d = getGamePlayer(id);
		if(d != null){
			String key = d.getGame() + "#" + d.getServer() + "#" + d.getPlayername();
			gamePlayerDAO.delete(d);
			mCache.remove(d.getId());
			mCache.remove(key);
			// The count for the owning account is evicted, just as it is on creation.
			String numkey = d.getGame() + "#" + d.getServer() + "#" + d.getPassport();
			numCache.remove(numkey);
			if(log.isInfoEnabled())
				log.info("[删除] [id:"+d.getId()+"] [" + d.getPlayername() + "] [" + d.getPassport() + "] [" + (System.currentTimeMillis()-now) + "]");
		}
	}

	public GamePlayerDAO getGamePlayerDAO() {
		return gamePlayerDAO;
	}

	public void setGamePlayerDAO(GamePlayerDAO gamePlayerDAO) {
		this.gamePlayerDAO = gamePlayerDAO;
	}


	public void batchUpdateGamePlayer(List<GamePlayer> list){
		try {
			long now = System.currentTimeMillis();
			gamePlayerDAO.batchUpdateGamePlayer(list.toArray(new GamePlayer[0]));
			if(log.isInfoEnabled())
				log.info("[批量更新] [size:" + list.size() + "] [" + (System.currentTimeMillis()-now) + "]");
		} catch (Exception e) {
			// Checked DAO failures are rethrown unchecked. Inside the background loop they reach
			// its catch block, which prints them.
			throw new RuntimeException(e);
		} 
	}
	
	
	
	/**
	 * This is the same dirty scan as the background thread, but it runs on the caller's thread.
	 * Errors are printed rather than passed back to the caller.
	 */
	public void flushCacheObjects() {
		try {
			long now = System.currentTimeMillis();
			Object os[] = mCache.values().toArray(new Object[0]);
			List<GamePlayer> glist=new ArrayList<GamePlayer>();
			for(int i=0;i<os.length;i++){
				@SuppressWarnings("unchecked")
				GamePlayer p = (GamePlayer)((CacheObject)os[i]).object;
				if(p.isDirty())
					glist.add(p);
			}
			batchUpdateGamePlayer(glist);
			log.info("[FlushCache] ["+glist.size()+"] ["+(System.currentTimeMillis()-now)+"]");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	

}
