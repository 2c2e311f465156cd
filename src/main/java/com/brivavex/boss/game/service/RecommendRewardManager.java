/*
 * Manages recommendation reward definitions and pays them out when a recommended player creates a
 * character, reaches a level or makes a qualifying recharge. Definitions are saved through the DAO
 * and cached twice: singly by id, and as lists keyed "game#sort". The notify methods read these
 * lists with sort 0, 1 and 2 for the create, level-up and recharge rewards. initialize must run
 * before anything else, since it builds both caches and publishes the instance that getInstance
 * returns. Each notify method checks the passport's mobile and the recommend relation. Then, for
 * each matching reward, it takes one pure card of the reward's face value, marks it taken out,
 * stores a reward record and notifies the recommender in game.
 */
package com.brivavex.boss.game.service;

import com.brivavex.boss.authorize.model.Passport;
import com.brivavex.boss.authorize.service.PassportManager;
import com.brivavex.boss.finance.model.SqvCard;
import com.brivavex.boss.finance.service.GameAccountManager;
import com.brivavex.boss.finance.service.SqvCardManager;
import com.brivavex.boss.game.dao.RecommendRewardDAO;
import com.brivavex.boss.game.model.Game;
import com.brivavex.boss.game.model.RecommendRelation;
import com.brivavex.boss.game.model.RecommendReward;
import com.brivavex.boss.game.model.RecommendRewardRecord;
import com.brivavex.boss.game.model.Server;
import com.brivavex.language.translate;
import com.brivavex.tools.cache.LruMapCache;

import java.util.Iterator;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class RecommendRewardManager {
	/**
	 * Assigned only in initialize, so getInstance returns null until that has run.
	 */
	protected static RecommendRewardManager m_self = null;
	protected static final Log log = LogFactory.getLog(RecommendRewardManager.class);
	/**
	 * Holds RecommendReward objects by id; filled on create and on read misses, and entries are
	 * dropped on update and delete so the next read reloads from the DAO.
	 */
	protected static LruMapCache mCache;
	/**
	 * 按 game#sort 缓存的奖励列表
	 */
	protected static LruMapCache listCache;
	
	/**
	 * Injected through the setter; every data method dereferences it, so it must be set before any
	 * call.
	 */
	protected RecommendRewardDAO recommendRewardDAO;

	public static RecommendRewardManager getInstance(){
		return m_self;
	}
	
	/**
	 * Replaces both caches with empty ones, so a second call discards everything cached so far;
	 * m_self is published only after the caches exist.
	 */
	public void initialize() throws Exception{
		mCache = new LruMapCache();
		listCache = new LruMapCache();
		m_self = this;
		System.out.println("["+RecommendRewardManager.class.getName()+"] [initialized]");
		log.info("["+RecommendRewardManager.class.getName()+"] [initialized]");
	}
	
	/**
	 * The saved object is cached under its id, and the list for its game and rsort is dropped so
	 * the next list read reloads it, e.g. game 7 with rsort 0 clears key "7#0".
	 */
	public RecommendReward createRecommendReward(RecommendReward recommendReward){
		recommendRewardDAO.save(recommendReward);
		mCache.put(recommendReward.getId(), recommendReward);
		String key = recommendReward.getGame()+"#"+recommendReward.getRsort();
		listCache.remove(key);
		return recommendReward;
	}
	
	/**
	 * A cache hit returns at once; a miss goes to the DAO and caches only a non-null result, so an
	 * unknown id queries the DAO on every call.
	 */
	public RecommendReward getRecommendReward(long id){
		if(mCache.get(id) != null){
			return (RecommendReward)mCache.get(id);
		}
		RecommendReward recommendReward = recommendRewardDAO.findById(id);
		if(recommendReward!=null){
			mCache.put(recommendReward.getId(), recommendReward);
		}
		return recommendReward;
	}
	
	public int getCount() {
		return recommendRewardDAO.getRowNum();
	}
	
	public List getRecommendRewards() {
		return recommendRewardDAO.findAll();
	}
	
	/**
	 * The key uses the same "game#sort" form that create, update and delete remove; on a miss the
	 * DAO result is stored, and when that result is null the next call queries again.
	 */
	public List getRecommendRewards(long game,long sort){
		String key = game + "#"+sort;
		List list = (List)listCache.__get(key);
		if(list==null){
			list = recommendRewardDAO.findByGameAndSort(game,sort);
			listCache.__put(key,list);
		}
		return list;
	}
	
	public List getRecommendRewards(int start, int length) {
		return recommendRewardDAO.findPageRows(start,length);
	}
	
	/**
	 * The record is read by id before attachDirty so the list of its prior game and rsort can be
	 * cleared along with the new one, e.g. moving a reward from game 7 sort 0 to sort 1 clears
	 * both "7#0" and "7#1".
	 */
	public void updateRecommendReward(RecommendReward recommendReward) {
		RecommendReward old = recommendRewardDAO.findById(recommendReward.getId());
		recommendRewardDAO.attachDirty(recommendReward);
		mCache.remove(recommendReward.getId());
		String key = recommendReward.getGame()+"#"+recommendReward.getRsort();
		listCache.remove(key);
		if(old!=null){
			listCache.remove(old.getGame()+"#"+old.getRsort());
		}
	}
	
	/**
	 * The lookup goes through the id cache first; an unknown id does nothing, otherwise the DAO
	 * row, the id entry and its game#sort list are removed.
	 */
	public void deleteRecommendReward(long id) {
		RecommendReward recommendReward = getRecommendReward(id);
		if(recommendReward!=null){
			recommendRewardDAO.delete(getRecommendReward(id));
			mCache.remove(recommendReward.getId());
			String key = recommendReward.getGame()+"#"+recommendReward.getRsort();
			listCache.remove(key);
		}
	}

	public RecommendRewardDAO getRecommendRewardDAO() {
		return recommendRewardDAO;
	}

	public void setRecommendRewardDAO(RecommendRewardDAO recommendRewardDAO) {
		this.recommendRewardDAO = recommendRewardDAO;
	}
	
	
	


	/**
	 * passport is the recommended user and rid the relation id; the checks run in order mobile,
	 * relation present, relation matching, and each failure logs and returns before any card is
	 * touched. Exceptions inside the try block are logged and not rethrown.
	 */
	public void notifyCreatePlayerReward(long gameid, long passport, String playername,long rid) {
		
		long now = System.currentTimeMillis();
		PassportManager pmanager = PassportManager.getInstance();
		Game game = GameManager.getInstance().getGame(gameid);
		RecommendRewardRecordManager rrmanager = RecommendRewardRecordManager.getInstance();
		try{
			
			Passport pass = pmanager.getPassport(passport);
			
			// The mobile is part of the duplicate lookup below (game, mobile, reward id), so a
			// passport without one cannot earn a reward.
			String mobile = pass.getMobile();
			if(mobile == null || mobile.length() == 0){
				log.warn("[创建奖励] [错误:用户未绑定手机号] [passport:"+pass.getUsername()+"] [player:"+playername+"] [rid:"+rid+"] [game:"+game.getName()+"] ["+(System.currentTimeMillis() - now)+"]");
				
				return;
			}
			
			RecommendRelation rel = RecommendRelationManager.getInstance().getRecommendRelation(rid);
			if(rel == null){
				log.warn("[创建奖励] [错误:未找到推荐关系] [passport:"+pass.getUsername()+"] [player:"+playername+"] [rid:"+rid+"] [game:"+game.getName()+"] ["+(System.currentTimeMillis() - now)+"]");
				return;
			}
			// The relation must name this passport as the recommended user, this game and this
			// exact player name; any mismatch stops the whole call.
			if(rel.getBerecuserid().longValue() != passport || rel.getGame().longValue()!=gameid || !rel.getBerecuserplayername().equals(playername)){
				log.warn("[创建奖励] [错误:推荐关系和角色的创建信息不一致] [passport:"+pass.getUsername()+"] [player:"+playername+"] [rid:"+rid+"] [game:"+game.getName()+"] ["+(System.currentTimeMillis() - now)+"]");
				return;
			}
			
			
			// Sort 0 selects the character-creation rewards of this game from the list cache.
			List<RecommendReward> rlist = getRecommendRewards(game.getId().longValue(),0);//缓存
			
			Passport recuser = pmanager.getPassport( rel.getRecuserid());
			Server server = ServerManager.getInstance().getServer(rel.getServer());
			boolean succ = false;
			// Every reward in the list is handled on its own, so one call can issue several cards;
			// succ records whether at least one was issued.
			for(Iterator<RecommendReward> iter = rlist.iterator() ; iter.hasNext() ; ){
					RecommendReward rr = iter.next();
					
					RecommendRewardRecord record = rrmanager.getRecommendRewardRecords(game.getId(),mobile,rr.getId());
					// An earlier record blocks only rewards that cannot repeat; in that case the
					// recommender's player is mailed about it and the loop moves to the next
					// reward.
					if(record != null && !rr.canrepeat()){
						log.warn("[创建奖励] [错误:此用户已经贡献过推荐奖励] [passport:"+pass.getUsername()+"] [player:"+playername+"] [rid:"+rid+"] [game:"+game.getName()+"] ["+(System.currentTimeMillis() - now)+"]");
						GameAccountManager.getInstance().addServerMail(server, rel.getRecuserplayername(), translate.text_1655, translate.text_1656+mobile+translate.text_1657);
						continue;
					}
					
					//输出奖励券
					synchronized(this){
						int rmianzhi = rr.getRcardmoney().intValue();
						// Only the first card returned is used; it must be in STATUS_PURE and have
						// face value rmianzhi.
						List cardlist = SqvCardManager.getInstance().getMianzhiSqvCard(SqvCard.STATUS_PURE,rmianzhi,0,1);
						String desp = translate.text_1658+rmianzhi+translate.text_1659;
						String cardno = "";
						SqvCard takeoutCard = null;
						// With no card available, cardno stays empty and the default description
						// is used, yet the record, the notice, the mail and succ still follow.
						if(cardlist.size()>0){
							takeoutCard = (SqvCard)cardlist.get(0);
							cardno = takeoutCard.getCardno();
							desp = translate.text_1660+takeoutCard.getCardno()+translate.text_1661+takeoutCard.getPasswd()+translate.text_1662+takeoutCard.getMianzhi()+translate.text_251;
							takeoutCard.setStatus(SqvCard.STATUS_TAKEOUT);
							SqvCardManager.getInstance().updateSqvCard(takeoutCard);
						}
						
						
						// The record links the recommended user's mobile, the relation id and the
						// reward id (as rewardtype), which is what the duplicate check above looks
						// up.
						record = new RecommendRewardRecord();
						record.setBerecusermobile(mobile);
						record.setCreatedate(new java.util.Date());
						record.setGame(game.getId());
						record.setRecid(rid);
						record.setRewardtype(rr.getId());
						record.setStatus(1L);
						record.setRewardcontent(desp);
						rrmanager.createRecommendRewardRecord(record);
						
						
						// The notice goes to the recommender's passport username, and the mail
						// carrying the card details goes to the recommender's player on the
						// relation's server.
						GameAccountManager.getInstance().addServerNotice(server, recuser.getUsername(), translate.text_1663);
						GameAccountManager.getInstance().addServerMail(server, rel.getRecuserplayername(), translate.text_1664, translate.text_1656+mobile+translate.text_1665+rmianzhi+translate.text_1666+desp);
						
						
						succ = true;
						log.warn("[创建奖励] [成功] [passport:"+pass.getUsername()+"] [player:"+playername+"] [推荐人:"+recuser.getUsername()+"] [推荐人角色:"+rel.getBerecuserplayername()+"] [rid:"+rid+"] [game:"+game.getName()+"] [record:"+record.getId()+"] [奖励卡号:"+cardno+"] [mianzhi:"+(takeoutCard==null?"":takeoutCard.getMianzhi())+"] ["+(System.currentTimeMillis() - now)+"ms]");
					}
				
			}
			
			if(!succ){
				log.error("[创建奖励] [失败:找不到对应的创建奖励] [game:"+gameid+"] [passport:"+passport+"] [player:"+playername+"] [recid:"+rid+"]");
				
			}
			
	
		}catch(Exception e){
			e.printStackTrace();
			log.error("[创建奖励] [失败] [game:"+gameid+"] [passport:"+passport+"] [player:"+playername+"] [recid:"+rid+"]",e);
		}
	}

	
	
	/**
	 * Same flow as the creation reward, but with sort 1 and only rewards whose rlevel equals
	 * level; unlike creation, a blocked duplicate is only logged and no mail is sent.
	 */
	public void notifyPlayerLevelUpReward(long gameid, long passport, String playername, int level,long rid) {
		
		
		long now = System.currentTimeMillis();
		PassportManager pmanager = PassportManager.getInstance();
		Game game = GameManager.getInstance().getGame(gameid);
		RecommendRewardRecordManager rrmanager = RecommendRewardRecordManager.getInstance();
		try{
			
			Passport pass = pmanager.getPassport(passport);
			
			String mobile = pass.getMobile();
			if(mobile == null || mobile.length() == 0){
				log.warn("[升级奖励] [错误:用户未绑定手机号] [passport:"+pass.getUsername()+"] [player:"+playername+"] [rid:"+rid+"] [game:"+game.getName()+"] ["+(System.currentTimeMillis() - now)+"]");
				
				return;
			}
			
			RecommendRelation rel = RecommendRelationManager.getInstance().getRecommendRelation(rid);
			if(rel == null){
				log.warn("[升级奖励] [错误:未找到推荐关系] [passport:"+pass.getUsername()+"] [player:"+playername+"] [rid:"+rid+"] [game:"+game.getName()+"] ["+(System.currentTimeMillis() - now)+"]");
				return;
			}
			if(rel.getBerecuserid().longValue() != passport || rel.getGame().longValue()!=gameid || !rel.getBerecuserplayername().equals(playername)){
				log.warn("[升级奖励] [错误:推荐关系和角色的创建信息不一致] [passport:"+pass.getUsername()+"] [player:"+playername+"] [rid:"+rid+"] [game:"+game.getName()+"] ["+(System.currentTimeMillis() - now)+"]");
				return;
			}
			
			
			// Sort 1 selects the level-up rewards of this game from the list cache.
			List<RecommendReward> rlist = getRecommendRewards(game.getId().longValue(),1);//缓存
			
			Passport recuser = pmanager.getPassport(rel.getRecuserid());
			Server server = ServerManager.getInstance().getServer(rel.getServer());
			boolean succ = false;
			for(Iterator<RecommendReward> iter = rlist.iterator() ; iter.hasNext() ; ){
					RecommendReward rr = iter.next();
					
					// The level filter runs before the record lookup, so rewards for other levels
					// cost no query; e.g. level 30 skips a reward with rlevel 20.
					if(level != rr.getRlevel()) continue;
					
					RecommendRewardRecord record = rrmanager.getRecommendRewardRecords(game.getId(),mobile,rr.getId());
					if(record != null && !rr.canrepeat()){
						log.warn("[升级奖励] [错误:此用户已经贡献过升级奖励] [passport:"+pass.getUsername()+"] [player:"+playername+"] [rid:"+rid+"] [game:"+game.getName()+"] ["+(System.currentTimeMillis() - now)+"]");
						continue;
					}
					
					
					
					
					//输出奖励券
					synchronized(this){
						
						// Card take-out and record creation match the creation reward except for
						// the description text pieces.
						int rmianzhi = rr.getRcardmoney().intValue();
						List cardlist = SqvCardManager.getInstance().getMianzhiSqvCard(SqvCard.STATUS_PURE,rmianzhi,0,1);
						String desp = translate.text_1658+rmianzhi+translate.text_1659;
						String cardno = "";
						if(cardlist.size()>0){
							SqvCard card = (SqvCard)cardlist.get(0);
							cardno = card.getCardno();
							desp = translate.text_1660+card.getCardno()+translate.text_1661+card.getPasswd()+translate.text_1667+card.getMianzhi()+translate.text_251;
							card.setStatus(SqvCard.STATUS_TAKEOUT);
							SqvCardManager.getInstance().updateSqvCard(card);
						}
						
						record = new RecommendRewardRecord();
						record.setBerecusermobile(mobile);
						record.setCreatedate(new java.util.Date());
						record.setGame(game.getId());
						record.setRecid(rid);
						record.setRewardtype(rr.getId());
						record.setStatus(1L);
						record.setRewardcontent(desp);
						rrmanager.createRecommendRewardRecord(record);
						
						
						GameAccountManager.getInstance().addServerNotice(server, recuser.getUsername(), translate.text_1663);
						GameAccountManager.getInstance().addServerMail(server, rel.getRecuserplayername(), translate.text_1664, translate.text_1656+mobile+translate.text_1668+level+translate.text_1669+rmianzhi+translate.text_1666+desp);
				
						
						succ = true;
						log.warn("[升级奖励] [成功] [passport:"+pass.getUsername()+"] [player:"+playername+"] [推荐人:"+recuser.getUsername()+"] [被推荐人角色:"+rel.getBerecuserplayername()+"] [level:"+level+"] [rid:"+rid+"] [game:"+game.getName()+"] [record:"+record.getId()+"] [奖励卡号:"+cardno+"] ["+(System.currentTimeMillis() - now)+"]");
					}
				
			}
			
			if(!succ){
				log.error("[升级奖励] [失败:没找到对应的升级奖励] [game:"+gameid+"] [passport:"+passport+"] [player:"+playername+"] [level:"+level+"] [recid:"+rid+"]");
				
			}
			
	
		}catch(Exception e){
			e.printStackTrace();
			log.error("[升级奖励] [失败] [game:"+gameid+"] [passport:"+passport+"] [player:"+playername+"] [level:"+level+"] [recid:"+rid+"]",e);
		}
	
	}

	

	/**
	 * Same flow again with sort 2, plus a platform check that runs before the mobile check; a
	 * reward pays only when its savingmoney equals amount.
	 */
	public void notifyPlayerSavingReward(long gameid, String platform,long passport, String playername, int amount,long rid) {
		
		
		long now = System.currentTimeMillis();
		PassportManager pmanager = PassportManager.getInstance();
		Game game = GameManager.getInstance().getGame(gameid);
		RecommendRewardRecordManager rrmanager = RecommendRewardRecordManager.getInstance();
		try{
			
			Passport pass = pmanager.getPassport(passport);
			
			String mobile = pass.getMobile();
			// platform must equal one of three fixed translate values; any other value returns
			// before the relation is read.
			if(!platform.equals(translate.text_1484) && !platform.equals(translate.text_1485) && !platform.equals(translate.text_1486)){
				log.warn("[充值奖励] [错误:只能是手机充值卡充值才有奖励] [passport:"+pass.getUsername()+"] [player:"+playername+"] [rid:"+rid+"] [game:"+game.getName()+"] ["+platform+"] [amount:"+amount+"] ["+(System.currentTimeMillis() - now)+"]");
				
				return;
			}

			if(mobile == null || mobile.length() == 0){
				log.warn("[充值奖励] [错误:用户未绑定手机号] [passport:"+pass.getUsername()+"] [player:"+playername+"] [rid:"+rid+"] [game:"+game.getName()+"] ["+platform+"] [amount:"+amount+"] ["+(System.currentTimeMillis() - now)+"]");
				
				return;
			}
			
			RecommendRelation rel = RecommendRelationManager.getInstance().getRecommendRelation(rid);
			if(rel == null){
				log.warn("[充值奖励] [错误:未找到推荐关系] [passport:"+pass.getUsername()+"] [player:"+playername+"] [rid:"+rid+"] [game:"+game.getName()+"] ["+platform+"] [amount:"+amount+"] ["+(System.currentTimeMillis() - now)+"]");
				return;
			}
			if(rel.getBerecuserid().longValue() != passport || rel.getGame().longValue()!=gameid || !rel.getBerecuserplayername().equals(playername)){
				log.warn("[充值奖励] [错误:推荐关系和角色的创建信息不一致] [passport:"+pass.getUsername()+"] [player:"+playername+"] [rid:"+rid+"] [game:"+game.getName()+"] ["+platform+"] [amount:"+amount+"] ["+(System.currentTimeMillis() - now)+"]");
				return;
			}
		
			
			// Sort 2 selects the recharge rewards of this game from the list cache.
			List<RecommendReward> rlist = getRecommendRewards(game.getId().longValue(),2);//缓存
			
			Passport recuser = pmanager.getPassport(rel.getRecuserid());
			Server server = ServerManager.getInstance().getServer(rel.getServer());
			boolean succ = false;
			for(Iterator<RecommendReward> iter = rlist.iterator() ; iter.hasNext() ; ){
					RecommendReward rr = iter.next();
					
					// The duplicate check comes before the amount check, so a non-repeatable
					// reward that was already paid logs a warning even when its savingmoney
					// differs from this amount.
					RecommendRewardRecord record = rrmanager.getRecommendRewardRecords(game.getId(),mobile,rr.getId());
					if(record != null && !rr.canrepeat()){
						log.warn("[充值奖励] [错误:此用户已经贡献过推荐奖励] [passport:"+pass.getUsername()+"] [player:"+playername+"] [rid:"+rid+"] [game:"+game.getName()+"] ["+(System.currentTimeMillis() - now)+"]");
						continue;
					}
					// The match is exact: an amount of 50 pays only rewards whose savingmoney is
					// 50, and several such rewards are all paid.
					if(rr.getSavingmoney() != amount) continue;
					
					
					//输出奖励券
					synchronized(this){
						
						int rmianzhi = rr.getRcardmoney().intValue();
						List cardlist = SqvCardManager.getInstance().getMianzhiSqvCard(SqvCard.STATUS_PURE,rmianzhi,0,1);
						String desp = translate.text_1658+rmianzhi+translate.text_1659;
						String cardno = "";
						if(cardlist.size()>0){
							SqvCard card = (SqvCard)cardlist.get(0);
							cardno = card.getCardno();
							desp = translate.text_1660+card.getCardno()+translate.text_1661+card.getPasswd()+translate.text_1667+card.getMianzhi()+translate.text_251;
							card.setStatus(SqvCard.STATUS_TAKEOUT);
							SqvCardManager.getInstance().updateSqvCard(card);
						}
						
						
						record = new RecommendRewardRecord();
						record.setBerecusermobile(mobile);
						record.setCreatedate(new java.util.Date());
						record.setGame(game.getId());
						record.setRecid(rid);
						record.setRewardtype(rr.getId());
						record.setStatus(1L);
						record.setRewardcontent(desp);
						rrmanager.createRecommendRewardRecord(record);
						
						
						GameAccountManager.getInstance().addServerNotice(server, recuser.getUsername(), translate.text_1663);
						GameAccountManager.getInstance().addServerMail(server, rel.getRecuserplayername(), translate.text_1664, translate.text_1656+mobile+translate.text_1670+rmianzhi+translate.text_1666+desp);
						
						
						succ = true;
						log.warn("[充值奖励] [成功] [passport:"+pass.getUsername()+"] [player:"+playername+"] [推荐人:"+recuser.getUsername()+"] [推荐人角色:"+rel.getBerecuserplayername()+"] [rid:"+rid+"] [game:"+game.getName()+"] [record:"+record.getId()+"] [充值额:"+amount+"] [奖励额:"+rmianzhi+"] [奖励卡号:"+cardno+"] ["+(System.currentTimeMillis() - now)+"ms]");
					}
				
			}
			
			// Reached with succ false when the list is empty or every reward was filtered out or
			// blocked as a duplicate.
			if(!succ){
				log.error("[充值奖励] [失败:没找到对应的充值奖励] [game:"+gameid+"] [passport:"+passport+"] [player:"+playername+"] [充值额:"+amount+"] [recid:"+rid+"]");
			}
			
	
		}catch(Exception e){
			e.printStackTrace();
			log.error("[充值奖励] [失败] [game:"+gameid+"] [passport:"+passport+"] [player:"+playername+"] [充值额:"+amount+"] [recid:"+rid+"]",e);
		}
	
	}
	
	
	
}
