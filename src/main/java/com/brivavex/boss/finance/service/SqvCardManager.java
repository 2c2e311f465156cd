/*
 * Looks up, creates, updates and deletes SqvCard records through SqvCardDAO, with a static LRU
 * cache in front. The cache holds each card under both its numeric id and its card number, so
 * lookups by either key can skip the DAO. Writes keep the cache in step by adding or removing
 * those keys, and initialize must run before any method that touches mCache.
 */
package com.brivavex.boss.finance.service;

import com.brivavex.boss.finance.dao.SqvCardDAO;
import com.brivavex.boss.finance.model.SqvCard;
import com.brivavex.tools.cache.LruMapCache;

import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class SqvCardManager {

	// 唯一实例
	protected static SqvCardManager m_self = null;
	// 日志记录器
	protected final static Log log = LogFactory
			.getLog(SqvCardManager.class);
	//缓存
	protected static LruMapCache mCache;
	
	// 直接引用底层数据操作类
	protected SqvCardDAO sqvCardDAO;

	public static SqvCardManager getInstance() {
		return m_self;
	}

	/**
	 * 初始化
	 */
	public void initialize() throws Exception {
		mCache = new LruMapCache();
		m_self = this;
		System.out.println("[" + this.getClass().getName() + "] [initialized]");
		log.info("[" + this.getClass().getName() + "] [initialized]");
	}

	/**
	 * Deduplicates by card number: if one already exists, the stored card is returned and the
	 * argument is not saved.
	 */
	public SqvCard createSqvCard(SqvCard sqvCard) {
		if(getSqvCard(sqvCard.getCardno()) == null){
			sqvCardDAO.save(sqvCard);
			
			// Cached only after save, since the DAO assigns the id that serves as the first key.
			mCache.__put(sqvCard.getId(),sqvCard);
			mCache.__put(sqvCard.getCardno(),sqvCard);
		}else{
			sqvCard = getSqvCard(sqvCard.getCardno());
		}
		return sqvCard;
	}
	
	/**
	 * A DAO hit is cached only under its id, so a later lookup by card number still queries the
	 * DAO once.
	 */
	public SqvCard getSqvCard(long id) {
		if(mCache.__get(id) != null){
			return (SqvCard)mCache.__get(id);
		}else{
			SqvCard sqvCard = sqvCardDAO.findById(id);
			if(sqvCard != null){
				mCache.__put(sqvCard.getId(),sqvCard);
			}
			return sqvCard;
		}
	}
	
	/**
	 * When the DAO returns several rows for one number, the first is used; a hit is cached under
	 * both keys.
	 */
	public SqvCard getSqvCard(String cardno) {
		if(mCache.__get(cardno) != null){
			return (SqvCard)mCache.__get(cardno);
		}else{
			List list = sqvCardDAO.findByCardno(cardno);
			if(list != null && list.size() > 0){
				SqvCard card = (SqvCard)list.get(0);
				
				mCache.__put(card.getId(),card);
				mCache.__put(card.getCardno(),card);
				
				return card;
			}else{
				return null;
			}
		}
	}
	
	public int getCount(){
		return sqvCardDAO.getRowNum();
	}
	
	public int getMianzhiStatusCardCount(int mianzhi,int status){
		return sqvCardDAO.getMianzhiStatusCardCount(mianzhi,status);
	}
	
	public List getSqvCards(int start, int length) {
		return sqvCardDAO.findPageRows(start,length);
	}
	
	public List getSqvCards(long status,int start, int length) {
		return sqvCardDAO.findPageRows(status,start,length);
	}
	
	public List getMianzhiSqvCard(long status,long mianzhi,int start, int length) {
		return sqvCardDAO.findPageRows(status,mianzhi,start,length);
	}
	
	/**
	 * Parses the first row's card number as a long, so a non-numeric number throws
	 * NumberFormatException; an empty result gives -1.
	 */
	public long getMaxCardno(){
		List<SqvCard> list = sqvCardDAO.findMaxCardno();
		if(list.size() > 0){
			String cardno = list.get(0).getCardno();
			return Long.parseLong(cardno);
		}else{
			return -1;
		}
	}
	
	/**
	 * Only the id key is evicted; the entry under the card number is left as it is.
	 */
	public void updateSqvCard(SqvCard d){
		sqvCardDAO.attachDirty(d);
		
		mCache.remove(d.getId());
	}
	
	/**
	 * Both cache keys are cleared after the DAO delete; an unknown id does nothing.
	 */
	public void deleteSqvCard(long id){
		SqvCard d = getSqvCard(id);
		if(d != null){
			sqvCardDAO.delete(getSqvCard(id));
				
			mCache.remove(d.getId());
			mCache.remove(d.getCardno());
		}
	}
	
	public SqvCardDAO getSqvCardDAO() {
		return sqvCardDAO;
	}

	public void setSqvCardDAO(SqvCardDAO sqvCardDAO) {
		this.sqvCardDAO = sqvCardDAO;
	}
	
	
}
