package com.brivavex.boss.game.service;

import com.brivavex.boss.game.dao.ServerDAO;
import com.brivavex.boss.game.model.Game;
import com.brivavex.boss.game.model.Server;
import com.brivavex.tools.cache.LruMapCache;

import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 游戏服务器管理器：按id和名称缓存服务器
 */
public class ServerManager {

	protected static ServerManager m_self = null;

	protected static final Log log = LogFactory.getLog(ServerManager.class);

	protected ServerDAO serverDAO;

	protected static LruMapCache mCache;

	public static ServerManager getInstance(){
		return m_self;
	}

	public void initialize() throws Exception {
		mCache = new LruMapCache();
		m_self = this;
		System.out.println("[" + ServerManager.class.getName() + "] [initialized]");
		log.info("[" + ServerManager.class.getName() + "] [initialized]");
	}

	public Server createServer(Server server){
		if(this.getServer(server.getName()) != null){
			log.warn("[创建服务器] [服务器名称已存在] [" + server.getName() + "]");
			return null;
		}
		serverDAO.save(server);
		mCache.__put(server.getId(), server);
		mCache.__put(server.getName(), server);
		return server;
	}

	public Server getServer(long id){
		if(mCache.__get(id) != null){
			return (Server)mCache.__get(id);
		}
		Server server = serverDAO.findById(id);
		if(server != null){
			mCache.__put(server.getId(), server);
			mCache.__put(server.getName(), server);
		}else{
			log.info("[获得服务器] [FAILED] [服务器没找到] [" + id + "]");
		}
		return server;
	}

	public Server getServer(String name){
		if(mCache.__get(name) != null){
			return (Server)mCache.__get(name);
		}
		List list = serverDAO.findByName(name);
		if(list.size() > 0){
			Server server = (Server)list.get(0);
			mCache.__put(server.getId(), server);
			mCache.__put(server.getName(), server);
			return server;
		}else{
			log.info("[获得服务器] [FAILED] [服务器没找到] [" + name + "]");
			return null;
		}
	}

	/**
	 * 游戏的所有服务器
	 */
	@SuppressWarnings("unchecked")
	public List<Server> getServers(Game game){
		return serverDAO.findByGameid(game.getId());
	}

	public ServerDAO getServerDAO() {
		return serverDAO;
	}

	public void setServerDAO(ServerDAO serverDAO) {
		this.serverDAO = serverDAO;
	}
}
