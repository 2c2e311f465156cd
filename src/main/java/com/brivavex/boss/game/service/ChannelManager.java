package com.brivavex.boss.game.service;

import com.brivavex.boss.game.dao.ChannelDAO;
import com.brivavex.boss.game.model.Channel;
import com.brivavex.tools.cache.LruMapCache;

import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 渠道管理器：按id和key缓存渠道，key为"UNKNOWN"的是未知渠道
 */
public class ChannelManager {

	protected static ChannelManager m_self = null;

	protected static final Log log = LogFactory.getLog(ChannelManager.class);

	protected ChannelDAO channelDAO;

	protected static LruMapCache mCache;

	public static ChannelManager getInstance(){
		return m_self;
	}

	public void initialize() throws Exception {
		mCache = new LruMapCache();
		m_self = this;
		System.out.println("[" + ChannelManager.class.getName() + "] [initialized]");
		log.info("[" + ChannelManager.class.getName() + "] [initialized]");
	}

	public Channel createChannel(Channel channel){
		if(this.getChannel(channel.getKey()) != null){
			log.warn("[创建渠道] [渠道key已存在] [" + channel.getKey() + "]");
			return null;
		}
		channelDAO.save(channel);
		mCache.__put(channel.getId(), channel);
		mCache.__put(channel.getKey(), channel);
		return channel;
	}

	public Channel getChannel(long id){
		if(mCache.__get(id) != null){
			return (Channel)mCache.__get(id);
		}
		Channel channel = channelDAO.findById(id);
		if(channel != null){
			mCache.__put(channel.getId(), channel);
			mCache.__put(channel.getKey(), channel);
		}else{
			log.info("[获得渠道] [FAILED] [渠道没找到] [" + id + "]");
		}
		return channel;
	}

	public Channel getChannel(String key){
		if(mCache.__get(key) != null){
			return (Channel)mCache.__get(key);
		}
		List list = channelDAO.findByKey(key);
		if(list.size() > 0){
			Channel channel = (Channel)list.get(0);
			mCache.__put(channel.getId(), channel);
			mCache.__put(channel.getKey(), channel);
			return channel;
		}else{
			log.info("[获得渠道] [FAILED] [渠道没找到] [" + key + "]");
			return null;
		}
	}

	public ChannelDAO getChannelDAO() {
		return channelDAO;
	}

	public void setChannelDAO(ChannelDAO channelDAO) {
		this.channelDAO = channelDAO;
	}
}
