/*
 * Caches recommend reward records in front of a DAO, so reads by id or by game, recommended mobile
 * and reward type check the cache before the database. Each record is cached under two keys: its
 * id and the string game#mobile#type. Create, read by id, update and delete keep both keys in
 * step, while the composite lookup caches only its own key. The cache is static and shared. The
 * instance is reachable through getInstance only after initialize, and the DAO must be injected
 * through its setter before any data call.
 */
package com.brivavex.boss.game.service;

import com.brivavex.boss.game.dao.RecommendRewardRecordDAO;
import com.brivavex.boss.game.model.RecommendRewardRecord;
import com.brivavex.tools.cache.LruMapCache;

import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 推荐礼包管理器
 */
public class RecommendRewardRecordManager {

	protected static RecommendRewardRecordManager m_self = null;
	protected	static final Log log = LogFactory.getLog(RecommendRewardRecordManager.class); 
	
	/**
	 * Built in initialize with arguments that evaluate to 8,388,608 and 7,200,000. It is null
	 * until then, so every method that touches the cache needs initialize to have run first.
	 */
	protected static LruMapCache mCache;

	protected RecommendRewardRecordDAO recommendRewardRecordDAO;
	
	public static RecommendRewardRecordManager getInstance() {
		return m_self;
	}
	
	public void initialize() throws Exception {
		mCache = new LruMapCache(1024 * 1024 * 8, 1000 * 60 * 60 * 2);
	
		// Published only after the cache exists, so callers of getInstance get an instance whose
		// cache is ready; before this, getInstance returns null.
		m_self = this;
		
		System.out.println("[" + RecommendRewardRecordManager.class.getName() + "] [initialized]");
		log.info("[" + RecommendRewardRecordManager.class.getName() + "] [initialized]");
	}
	
		
	/**
	 * Saves first, then caches under both keys. For example, game 3, mobile "m1" and type 2 give
	 * the id key and "3#m1#2". The same object passed in is returned.
	 */
	public RecommendRewardRecord createRecommendRewardRecord(RecommendRewardRecord recommendRewardRecord) {
		recommendRewardRecordDAO.save(recommendRewardRecord);
		mCache.put(recommendRewardRecord.getId(), recommendRewardRecord);
		String key = recommendRewardRecord.getGame() + "#" + recommendRewardRecord.getBerecusermobile() + "#" + recommendRewardRecord.getRewardtype();
		mCache.put(key, recommendRewardRecord);
		return recommendRewardRecord;
	}

	public RecommendRewardRecord getRecommendRewardRecord(long id) {
		// A hit returns the cached object. A miss loads from the DAO and fills both keys, while an
		// unknown id returns null and caches nothing.
		if (mCache.get(id) != null) {
			return (RecommendRewardRecord) mCache.get(id);
		} else {
			RecommendRewardRecord recommendRewardRecord = recommendRewardRecordDAO.findById(id);
			if (recommendRewardRecord != null) {
				mCache.put(recommendRewardRecord.getId(), recommendRewardRecord);
				String key = recommendRewardRecord.getGame() + "#" + recommendRewardRecord.getBerecusermobile() + "#" + recommendRewardRecord.getRewardtype();
				mCache.put(key, recommendRewardRecord);
			}
			return recommendRewardRecord;
		}
	}
	
	public int getCount()	
	{		
		return recommendRewardRecordDAO.getRowNum();
	}	 
	
	public List getRecommendRewardRecords() {
		return recommendRewardRecordDAO.findAll();
	}

	public List getRecommendRewardRecords(int start, int length) {
		return recommendRewardRecordDAO.findPageRows(start, length);
	}
	
	/**
	 * 根据推荐游戏，被推荐手机和类型查询结果，这是1：1的关系，所以返回的是一个Record
	 */
	public RecommendRewardRecord getRecommendRewardRecords(long game, String beRecUserMobile , long type) {
		// Uses the same key format as the other methods, so a record cached by create or by id
		// lookup is found here without a database query.
		String key = game + "#" + beRecUserMobile + "#" + type;
		
		RecommendRewardRecord r = (RecommendRewardRecord) mCache.get(key);
		
		if (r == null) {
			List list = recommendRewardRecordDAO.findByGameMobileType(game, beRecUserMobile, type);
			
			// When more than one row matches, the clash is logged and null is returned with
			// nothing cached. No rows also gives null.
			if (list.size() > 1) {
				System.out.println("[推荐发生严重错误] [同一个手机关于同一个类型有多个奖励记录] [game:" + game + "] [mobile:" + beRecUserMobile + "] [type:" + type + "]");
				log.warn("[推荐发生严重错误] [同一个手机关于同一个类型有多个奖励记录] [game:" + game + "] [mobile:" + beRecUserMobile + "] [type:" + type + "]");
			} else if (list.size() > 0) {
				r = (RecommendRewardRecord) list.get(0);
				mCache.put(key, r);
				if (log.isInfoEnabled()) {
					log.info("[获取推荐记录] [recordid:" + r.getId() + "] [" + game + "] [" + beRecUserMobile + "] [" + type + "]");
				}
			}
		}
		
		return r;
	}
	
	public List findRecord(long recid) {
		return recommendRewardRecordDAO.findByRecid(recid);
	}
	
	public List findRecordByMobile(String beRecUserMobile) {
		return recommendRewardRecordDAO.findByBerecusermobile(beRecUserMobile);
	}

	/**
	 * Writes through the DAO and drops both cache entries instead of refreshing them, so the next
	 * read reloads from the DAO. The composite key is built from d's current fields.
	 */
	public void updateRecommendRewardRecord(RecommendRewardRecord d) {
		recommendRewardRecordDAO.attachDirty(d);
		mCache.remove(d.getId());
		String key = d.getGame() + "#" + d.getBerecusermobile() + "#" + d.getRewardtype();
		mCache.remove(key);
	}

	public void deleteRecommendRewardRecord(long id) {
		// Goes through the cached lookup, so an id with no record does nothing. The loaded record
		// supplies both keys to evict.
		RecommendRewardRecord d = getRecommendRewardRecord(id);
		if (d != null) {
			recommendRewardRecordDAO.delete(getRecommendRewardRecord(id));
			mCache.remove(d.getId());
			String key = d.getGame() + "#" + d.getBerecusermobile() + "#" + d.getRewardtype();
			mCache.remove(key);
		}
	}

	public RecommendRewardRecordDAO getRecommendRewardRecordDAO() {
		return recommendRewardRecordDAO;
	}

	public void setRecommendRewardRecordDAO(
			RecommendRewardRecordDAO recommendRewardRecordDAO) {
		this.recommendRewardRecordDAO = recommendRewardRecordDAO;
	}
}
