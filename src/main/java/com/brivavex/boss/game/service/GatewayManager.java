/*
 * Serves gateway records through one published instance, reading single gateways through an LRU
 * cache keyed by id and passing list and count queries straight to the DAO. Writes go to the DAO
 * first and then fill or evict the cache entry, so later id lookups see current data. initialize
 * must run before any cached call because it creates the cache.
 */
package com.brivavex.boss.game.service;

import com.brivavex.boss.game.dao.GatewayDAO;
import com.brivavex.boss.game.model.Gateway;
import com.brivavex.tools.cache.LruMapCache;

import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class GatewayManager{
	
	protected static GatewayManager m_self = null;
	
	protected static final Log log = LogFactory.getLog(GatewayManager.class);

	protected GatewayDAO gatewayDAO;
	
	/**
	 * Static and recreated by every initialize call, so all instances share one cache and
	 * re-initializing drops its entries.
	 */
	protected static LruMapCache mCache;
	
	public static GatewayManager getInstance(){
		return m_self;
	}
	
	public void initialize() throws Exception {
		mCache = new LruMapCache();
		m_self = this;
		System.out.println("[" + GatewayManager.class.getName() + "] [initialized]");
		log.info("[" + GatewayManager.class.getName() + "] [initialized]");
	}
	
	public Gateway createGateway(Gateway gateway){
		
		gatewayDAO.save(gateway);
		mCache.__put(gateway.getId(), gateway);
		
		return gateway;
	}
	
	public Gateway getGateway(long id){
		// A null cache result falls through to the DAO; gateways that are not found are never
		// cached, so repeated misses query the DAO each time.
		if(mCache.__get(id) != null){
			return (Gateway)mCache.__get(id);
		}
		
		Gateway gateway =  gatewayDAO.findById(id);
		if(gateway != null){
			mCache.__put(gateway.getId(), gateway);
			log.info("[获得网关] [SUCC] [" + id + "]");
		}else{
			log.info("[获得网关] [FAILED] [网关没找到] [" + id + "]");
		}
		return gateway;
	}
	
	public int getCount(){
		return gatewayDAO.getRowNum();
	}
	
	public List getGateways(){
		return gatewayDAO.findAll();
	}
	
	public List getGateways(long gameId, int status){
		return gatewayDAO.findByGameAndStatus(gameId, status);
	}
	
	public List getGateways(int start, int length){
		return gatewayDAO.findPageRows(start, length);
	}
	
	public List getGateways(long gameId){
		return gatewayDAO.findByGame(gameId);
	}
	
	public void updateGateway(Gateway d){
		gatewayDAO.attachDirty(d);
		// Evicted rather than replaced, so the next getGateway reloads the stored row.
		mCache.remove(d.getId());
	}
	
	public void deleteGateway(long id){
		// Loading through getGateway means an unknown id does nothing.
		Gateway d = getGateway(id);
		if(d != null){
			gatewayDAO.delete(getGateway(id));
			mCache.remove(d.getId());
		}
	}

	public GatewayDAO getGatewayDAO() {
		return gatewayDAO;
	}

	public void setGatewayDAO(GatewayDAO gatewayDAO) {
		this.gatewayDAO = gatewayDAO;
	}

	
	
}
