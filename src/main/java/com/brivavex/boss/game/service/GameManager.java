/*
 * Finds, creates, updates and deletes Game records through an injected GameDAO, with a static LRU
 * cache that holds each game under both its id and its name. initialize must run first: it builds
 * the cache and publishes the instance that getInstance returns, and setGameDAO supplies the DAO.
 * Reads check the cache before the DAO, and a DAO hit is stored under both keys. Writes go to the
 * DAO and then evict the affected keys, so the next read reloads the game.
 */
package com.brivavex.boss.game.service;

import com.brivavex.boss.game.dao.GameDAO;
import com.brivavex.boss.game.model.Game;
import com.brivavex.language.translate;
import com.brivavex.tools.cache.LruMapCache;

import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class GameManager {
	
	/**
	 * Set only by initialize, so getInstance returns null until initialize has run.
	 */
	protected static GameManager m_self = null;
	
	protected static final Log log = LogFactory.getLog(GameManager.class);

	protected GameDAO gameDAO;
	
	protected static LruMapCache mCache;
	
	public static GameManager getInstance(){
		return m_self;
	}
	
	public void initialize() throws Exception {
		mCache = new LruMapCache();
		m_self = this;
		System.out.println("[" + GameManager.class.getName() + "] [initialized]");
		log.info("[" + GameManager.class.getName() + "] [initialized]");
	}
	
	public Game createGame(Game game){
		// A duplicate name stops creation and returns null without saving, so callers must check
		// for null.
		if(this.getGame(game.getName()) != null){
			log.warn("[创建游戏] [游戏名称已存在] [" + game.getName() + "]");
			return null;
		}
		gameDAO.save(game);
		mCache.__put(game.getId(), game);
		
		return game;
	}
	
	public Game getGame(long id){
		if(mCache.__get(id) != null){
			return (Game)mCache.__get(id);
		}
		
		Game game =  gameDAO.findById(id);
		if(game != null){
			mCache.__put(game.getId(), game);
			mCache.__put(game.getName(), game);
			log.info("[获得游戏] [SUCC] [" + id + "] [" + game.getName() + "]");
		}else{
			log.info("[获得游戏] [FAILED] [游戏没找到] [" + id + "]");
		}
		return game;
	}
	
	
	/**
	 * Cache entries are stored under the name as it is after normalization, so all names that
	 * contain the keyword share one cache entry and one DAO query.
	 */
	public Game getGame(String name){
		//名称中含该关键字时统一使用该名称
		if(name.indexOf(translate.text_1218) != -1){
			name = translate.text_1218;
		}
		
		if(mCache.__get(name) != null){
			return (Game)mCache.__get(name);
		}	
		
		// When several rows share a name, only the first returned is used and cached.
		List list = gameDAO.findByName(name);
		if(list.size() > 0){
			Game game = (Game)list.get(0);
			mCache.__put(game.getId(), game);
			mCache.__put(game.getName(), game);
			log.info("[获得游戏] [SUCC] [" + name + "] [" + game.getId() + "]");
			return game;
		}else{
			log.info("[获得游戏] [FAILED] [游戏没找到] [" + name + "]");
			return null;
		}
	}
	
	public int getCount(){
		return gameDAO.getRowNum();
	}
	
	public List getGames(){
		return gameDAO.findAll();
	}
	
	public List getGames(int start, int length){
		return gameDAO.findPageRows(start, length);
	}
	
	public void updateGame(Game d){
		// The stored record is read before the update, so if the game was renamed its old name key
		// can be evicted as well.
		Game old = gameDAO.findById(d.getId());
		gameDAO.attachDirty(d);
		mCache.remove(d.getId());
		mCache.remove(d.getName());
		if(old != null){
			mCache.remove(old.getName());
		}
	}
	
	public void deleteGame(long id){
		Game d = getGame(id);
		if(d != null){
			// The delete passes the game from getGame, which the previous call has just served or
			// cached.
			gameDAO.delete(getGame(id));
			mCache.remove(d.getId());
			mCache.remove(d.getName());
		}
	}

	public GameDAO getGameDAO() {
		return gameDAO;
	}

	public void setGameDAO(GameDAO gameDAO) {
		this.gameDAO = gameDAO;
	}
	
	
}
