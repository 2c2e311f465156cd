package com.brivavex.boss.game.dao;

import com.brivavex.boss.game.model.GamePlayer;

import java.sql.SQLException;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.hibernate.HibernateException;
import org.hibernate.SQLQuery;
import org.hibernate.Session;
import org.springframework.orm.hibernate3.HibernateCallback;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

/**
 * A data access object (DAO) providing persistence and search support for
 * GamePlayer entities.
 * 
 * @see com.brivavex.boss.game.model.GamePlayer
 */

public class GamePlayerDAO extends HibernateDaoSupport {
	private static final Log log = LogFactory.getLog(GamePlayerDAO.class);

	public static final String tableName = "gameplayer";

	public static final Class pojoClass = GamePlayer.class;

	public void save(GamePlayer transientInstance) {
		log.debug("saving GamePlayer instance");
		try {
			getHibernateTemplate().save(transientInstance);
			log.debug("save successful");
		} catch (RuntimeException re) {
			log.error("save failed", re);
			throw re;
		}
	}

	public void delete(GamePlayer persistentInstance) {
		log.debug("deleting GamePlayer instance");
		try {
			getHibernateTemplate().delete(persistentInstance);
			log.debug("delete successful");
		} catch (RuntimeException re) {
			log.error("delete failed", re);
			throw re;
		}
	}

	public GamePlayer findById(java.lang.Long id) {
		log.debug("getting GamePlayer instance with id: " + id);
		try {
			GamePlayer instance = (GamePlayer) getHibernateTemplate().get(
					"com.brivavex.boss.game.model.GamePlayer", id);
			return instance;
		} catch (RuntimeException re) {
			log.error("get failed", re);
			throw re;
		}
	}

	public List findAll() {
		log.debug("finding all GamePlayer instances");
		try {
			String queryString = "from GamePlayer";
			return getHibernateTemplate().find(queryString);
		} catch (RuntimeException re) {
			log.error("find all failed", re);
			throw re;
		}
	}

	public void attachDirty(GamePlayer instance) {
		log.debug("attaching dirty GamePlayer instance");
		try {
			getHibernateTemplate().saveOrUpdate(instance);
			log.debug("attach successful");
		} catch (RuntimeException re) {
			log.error("attach failed", re);
			throw re;
		}
	}

	/**
	 * 获取所有数据数量
	 */
	@SuppressWarnings("unchecked")
	public int getRowNum() {
		log.debug("get row num");
		try {
			final String queryString = "select count(*) from "
					+ pojoClass.getName();
			List result = getHibernateTemplate().find(queryString);
			if (result.size()<=0) return 0;
			Integer count = (Integer) result.get(0);
			return count;
		} catch (RuntimeException re) {
			log.error("find by keyword failed", re);
			throw re;
		}
	}

	/**
	 * 获取分页结果，忽略前 "start" 个数据， 最多返回 "length" 个数据
	 */
	@SuppressWarnings("unchecked")
	public List findPageRows(final int start, final int length) {
		List result = getHibernateTemplate().executeFind(new HibernateCallback() {
			public Object doInHibernate(Session s) throws HibernateException, SQLException {
				String q = "select * from "+tableName;
				SQLQuery query = s.createSQLQuery(q);
				query.addEntity(pojoClass);
				query.setFirstResult(start);
				query.setMaxResults(length);
				List list = query.list();
				return list;
			}
		});
		return result;
	}

	public List findByGameServerPlayer(long game, long server, String playername) {
		return getHibernateTemplate().find("from GamePlayer as model where model.game = ? and model.server = ? and model.playername = ?",
				new Object[] { game, server, playername });
	}

	public List findByGameServerUser(long game, long server, long passport) {
		return getHibernateTemplate().find("from GamePlayer as model where model.game = ? and model.server = ? and model.passport = ?",
				new Object[] { game, server, passport });
	}

	public List findByGameUser(long game, long passport) {
		return getHibernateTemplate().find("from GamePlayer as model where model.game = ? and model.passport = ?",
				new Object[] { game, passport });
	}

	/**
	 * 用户在某游戏某服务器上的角色数
	 */
	public int getUserPlayerNum(long game, long server, long passport) {
		List result = getHibernateTemplate().find("select count(*) from GamePlayer as model where model.game = ? and model.server = ? and model.passport = ?",
				new Object[] { game, server, passport });
		return (Integer) result.get(0);
	}

	/**
	 * 在一个会话中写回一批修改过的角色，并清除它们的dirty标记
	 */
	public void batchUpdateGamePlayer(final GamePlayer[] players) {
		log.debug("batch updating " + players.length + " GamePlayer instances");
		// the marks are cleared before the write, so that a change made while it writes is written next time
		for (GamePlayer p : players) {
			p.setDirty(false);
		}
		try {
			getHibernateTemplate().execute(new HibernateCallback() {
				public Object doInHibernate(Session s) throws HibernateException, SQLException {
					for (GamePlayer p : players) {
						s.merge(p);
					}
					return null;
				}
			});
		} catch (RuntimeException e) {
			for (GamePlayer p : players) {
				p.setDirty(true);
			}
			throw e;
		}
	}
}
