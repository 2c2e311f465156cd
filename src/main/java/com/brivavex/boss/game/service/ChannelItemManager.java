package com.brivavex.boss.game.service;

import com.brivavex.boss.game.dao.ChannelItemDAO;
import com.brivavex.boss.game.model.ChannelItem;
import com.brivavex.tools.cache.LruMapCache;

import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 子渠道管理器：按id和key缓存子渠道，key为"UNKNOWN"的是未知子渠道
 */
public class ChannelItemManager {

	protected static ChannelItemManager m_self = null;

	protected static final Log log = LogFactory.getLog(ChannelItemManager.class);

	protected ChannelItemDAO channelItemDAO;

	protected static LruMapCache mCache;

	public static ChannelItemManager getInstance(){
		return m_self;
	}

	public void initialize() throws Exception {
		mCache = new LruMapCache();
		m_self = this;
		System.out.println("[" + ChannelItemManager.class.getName() + "] [initialized]");
		log.info("[" + ChannelItemManager.class.getName() + "] [initialized]");
	}

	public ChannelItem createChannelItem(ChannelItem channelItem){
		if(this.getChannelItem(channelItem.getKey()) != null){
			log.warn("[创建子渠道] [子渠道key已存在] [" + channelItem.getKey() + "]");
			return null;
		}
		channelItemDAO.save(channelItem);
		mCache.__put(channelItem.getId(), channelItem);
		mCache.__put(channelItem.getKey(), channelItem);
		return channelItem;
	}

	public ChannelItem getChannelItem(long id){
		if(mCache.__get(id) != null){
			return (ChannelItem)mCache.__get(id);
		}
		ChannelItem channelItem = channelItemDAO.findById(id);
		if(channelItem != null){
			mCache.__put(channelItem.getId(), channelItem);
			mCache.__put(channelItem.getKey(), channelItem);
		}else{
			log.info("[获得子渠道] [FAILED] [子渠道没找到] [" + id + "]");
		}
		return channelItem;
	}

	public ChannelItem getChannelItem(String key){
		if(mCache.__get(key) != null){
			return (ChannelItem)mCache.__get(key);
		}
		List list = channelItemDAO.findByKey(key);
		if(list.size() > 0){
			ChannelItem channelItem = (ChannelItem)list.get(0);
			mCache.__put(channelItem.getId(), channelItem);
			mCache.__put(channelItem.getKey(), channelItem);
			return channelItem;
		}else{
			log.info("[获得子渠道] [FAILED] [子渠道没找到] [" + key + "]");
			return null;
		}
	}

	public ChannelItemDAO getChannelItemDAO() {
		return channelItemDAO;
	}

	public void setChannelItemDAO(ChannelItemDAO channelItemDAO) {
		this.channelItemDAO = channelItemDAO;
	}
}
