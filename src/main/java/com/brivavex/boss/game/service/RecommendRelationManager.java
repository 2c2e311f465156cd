/*
 * Manages recommendation relations between a recommending user and a recommended mobile number per
 * game. Single relations are cached in a shared LRU cache under several keys, while list and count
 * queries go straight to the DAO. Lookups fill the cache under the numeric id and '#'-joined
 * string keys, and updates and deletes evict the id and the game#recommender#mobile key after
 * writing. initialize must run before use, since it creates the cache and publishes the instance.
 */
package com.brivavex.boss.game.service;

import com.brivavex.boss.authorize.model.Passport;
import com.brivavex.boss.game.dao.RecommendRelationDAO;
import com.brivavex.boss.game.model.RecommendRelation;
import com.brivavex.tools.cache.LruMapCache;

import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class RecommendRelationManager {
	
	protected static RecommendRelationManager m_self = null;
	
	protected static final Log log = LogFactory.getLog(RecommendRewardManager.class);
	
	/**
	 * Holds numeric id keys and String composite keys in one map; it is static, so a second
	 * initialize replaces it for every caller.
	 */
	protected static LruMapCache mCache;
	
	protected RecommendRelationDAO recommendRelationDAO;
	
	public static RecommendRelationManager getInstance(){
		return m_self;
	}
	
	public void initialize() throws Exception {
		mCache = new LruMapCache();
		m_self = this;
		System.out.println("[" + RecommendRelationManager.class.getName() + "] [initialized]");
		log.info("[" + RecommendRelationManager.class.getName() + "] [initialized]");
	}
	
	/**
	 * 创建推荐关系
	 * @param recommendRelation
	 */
	public RecommendRelation createRecommendRelation(RecommendRelation recommendRelation){
		recommendRelationDAO.save(recommendRelation);
		mCache.put(recommendRelation.getId(), recommendRelation);
		return recommendRelation;
	}
	
	/**
	 * 获得推荐关系
	 * @param id
	 * @return
	 */
	public RecommendRelation getRecommendRelation(long id){
		if(mCache.get(id) != null){
			return (RecommendRelation)mCache.get(id);
		}
		RecommendRelation recommendRelation = recommendRelationDAO.findById(id);
		if(recommendRelation != null){
			mCache.put(recommendRelation.getId(), recommendRelation);
			// Also caches under game and recommended mobile only, e.g. game 3 and mobile "555"
			// give the key "3#555".
			String key = recommendRelation.getGame() + "#" + recommendRelation.getBerecusermobile();
			mCache.put(key, recommendRelation);
		}
		return recommendRelation;
	}
	
	public RecommendRelation getRecommendRelation(long game,long recUserId,String beRecUserMobile){
		// For game 3, recommender 42 and mobile "555" the key is "3#42#555"; a null mobile becomes
		// the text "null" in the key.
		String key = game + "#" + recUserId + "#" + beRecUserMobile;
		if(mCache.get(key) != null){
			return (RecommendRelation)mCache.get(key);
		}
		List list = recommendRelationDAO.findByRecuseridAndBerecmobile(game, recUserId, beRecUserMobile);
		if(list != null && list.size()>0){
			// When several rows match, only the first one the DAO returns is used and cached.
			RecommendRelation recommendRelation = (RecommendRelation)list.get(0);
			mCache.put(recommendRelation.getId(), recommendRelation);
			mCache.put(key, recommendRelation);
			return recommendRelation;
		}else{
			// Empty or null results are not cached, so each miss queries the DAO again.
			return null;
		}
	}
	
	public List<RecommendRelation> findRecommendRelations(Passport recUser){
		// recUser must be non-null because its id is read here.
		return recommendRelationDAO.findByRecuserid(recUser.getId());
	}
	
	public List<RecommendRelation> findRecommendRelationsByBerecMobile(String mobile){
		return recommendRelationDAO.findByBerecusermobile(mobile);
	}
	
	public int getCount(){
		return recommendRelationDAO.getRowNum();
	}
	
	public List getRecommendRelations(){
		return recommendRelationDAO.findAll();
	}
	
	public List getRecommendRelations(int start, int length){
		return recommendRelationDAO.findPageRows(start, length);
	}
	
	public void updateRecommendRelation(RecommendRelation d){
		recommendRelationDAO.attachDirty(d);
		// Evicting both keys after the write forces the next lookup by id or by composite key to
		// reload.
		mCache.remove(d.getId());
		String key = d.getGame() + "#" + d.getRecuserid() + "#" + d.getBerecusermobile();
		mCache.remove(key);
	}
	
	public void deleteRecommendRelation(long id){
		RecommendRelation d = getRecommendRelation(id);
		if(d != null){
			recommendRelationDAO.delete(getRecommendRelation(id));
			mCache.remove(d.getId());
			String key = d.getGame() + "#" + d.getRecuserid() + "#" + d.getBerecusermobile();
			mCache.remove(key);
		}
	}

	public RecommendRelationDAO getRecommendRelationDAO() {
		return recommendRelationDAO;
	}

	public void setRecommendRelationDAO(RecommendRelationDAO recommendRelationDAO) {
		this.recommendRelationDAO = recommendRelationDAO;
	}
	
	

}
