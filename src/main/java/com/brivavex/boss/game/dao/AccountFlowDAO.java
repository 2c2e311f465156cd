package com.brivavex.boss.game.dao;

import com.brivavex.boss.game.model.AccountFlow;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.SQLQuery;
import org.hibernate.Session;
import org.springframework.orm.hibernate3.HibernateCallback;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

/**
 * A data access object (DAO) providing persistence and search support for
 * AccountFlow entities.
 * 
 * @see com.brivavex.boss.game.model.AccountFlow
 */

public class AccountFlowDAO extends HibernateDaoSupport {
	private static final Log log = LogFactory.getLog(AccountFlowDAO.class);

	/** 消费流水 */
	public static final String CONSUME = "model.flowtype = 1";

	/** 充入流水 */
	public static final String SAVING = "model.flowtype = 0";

	public static final String tableName = "accountflow";

	public static final Class pojoClass = AccountFlow.class;

	public void save(AccountFlow transientInstance) {
		log.debug("saving AccountFlow instance");
		try {
			getHibernateTemplate().save(transientInstance);
			log.debug("save successful");
		} catch (RuntimeException re) {
			log.error("save failed", re);
			throw re;
		}
	}

	public AccountFlow findById(java.lang.Long id) {
		log.debug("getting AccountFlow instance with id: " + id);
		try {
			AccountFlow instance = (AccountFlow) getHibernateTemplate().get(
					"com.brivavex.boss.game.model.AccountFlow", id);
			return instance;
		} catch (RuntimeException re) {
			log.error("get failed", re);
			throw re;
		}
	}

	public List findAll() {
		log.debug("finding all AccountFlow instances");
		try {
			String queryString = "from AccountFlow";
			return getHibernateTemplate().find(queryString);
		} catch (RuntimeException re) {
			log.error("find all failed", re);
			throw re;
		}
	}

	public void attachDirty(AccountFlow instance) {
		log.debug("attaching dirty AccountFlow instance");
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

	/**
	 * 按hql分页查询，length小于0时不分页
	 */
	@SuppressWarnings("unchecked")
	protected List find(final String hql, final Object[] values, final int start, final int length) {
		return getHibernateTemplate().executeFind(new HibernateCallback() {
			public Object doInHibernate(Session s) throws HibernateException, SQLException {
				Query query = s.createQuery(hql);
				for (int i = 0; i < values.length; i++) {
					query.setParameter(i, values[i]);
				}
				if (length >= 0) {
					query.setFirstResult(start);
					query.setMaxResults(length);
				}
				return query.list();
			}
		});
	}

	/**
	 * 查询count(*)或sum()的结果，sum没有数据时为0
	 */
	protected long number(String hql, Object... values) {
		List result = getHibernateTemplate().find(hql, values);
		Number n = result.size() > 0 ? (Number) result.get(0) : null;
		return n == null ? 0 : n.longValue();
	}

	public int getRowNum(Long id) {
		return (int) number("select count(*) from AccountFlow as model where model.accountid = ?", id);
	}

	public List findRowsByAccountid(long accountid) {
		return findRowsByAccountid(accountid, 0, -1);
	}

	public List findRowsByAccountid(long accountid, int start, int length) {
		return find("from AccountFlow as model where model.accountid = ? order by model.id desc", new Object[] { accountid }, start, length);
	}

	public long getConsumeAmountByTime(Date starttime, Date endtime, long server) {
		return number("select sum(model.amount) from AccountFlow as model where " + CONSUME + " and model.createdate >= ? and model.createdate < ? and model.server = ?", starttime, endtime, server);
	}

	public int getConsumeAccountNumByTime(Date starttime, Date endtime, long server) {
		return (int) number("select count(distinct model.accountid) from AccountFlow as model where " + CONSUME + " and model.createdate >= ? and model.createdate < ? and model.server = ?", starttime, endtime, server);
	}

	public int getConsumeNumByTime(Date starttime, Date endtime, long server) {
		return (int) number("select count(*) from AccountFlow as model where " + CONSUME + " and model.createdate >= ? and model.createdate < ? and model.server = ?", starttime, endtime, server);
	}

	public List getConsumeFlowByTime(Date starttime, Date endtime, long server, int start, int length) {
		return find("from AccountFlow as model where " + CONSUME + " and model.createdate >= ? and model.createdate < ? and model.server = ? order by model.id", new Object[] { starttime, endtime, server }, start, length);
	}

	public int getAccountConsumeNumByTime(long accountid, Date starttime, Date endtime, long server) {
		return (int) number("select count(*) from AccountFlow as model where " + CONSUME + " and model.accountid = ? and model.createdate >= ? and model.createdate < ? and model.server = ?", accountid, starttime, endtime, server);
	}

	public long getAccountConsumeAmountByTime(long accountid, Date starttime, Date endtime, long server) {
		return number("select sum(model.amount) from AccountFlow as model where " + CONSUME + " and model.accountid = ? and model.createdate >= ? and model.createdate < ? and model.server = ?", accountid, starttime, endtime, server);
	}

	public List getAccountConsumeByTime(long accountid, Date starttime, Date endtime, long server, int start, int length) {
		return find("from AccountFlow as model where " + CONSUME + " and model.accountid = ? and model.createdate >= ? and model.createdate < ? and model.server = ? order by model.id", new Object[] { accountid, starttime, endtime, server }, start, length);
	}

	/**
	 * 账户的充入总额
	 */
	public long getAccountSavingAmount(long accountid) {
		return number("select sum(model.amount) from AccountFlow as model where " + SAVING + " and model.accountid = ?", accountid);
	}

	/**
	 * 账户(属于游戏game)成功充入的流水
	 */
	public List<AccountFlow> getSuccAccountFlows(long accountid, String game) {
		log.debug("finding saving flows of account " + accountid + " in game " + game);
		return find("from AccountFlow as model where " + SAVING + " and model.accountid = ? order by model.id", new Object[] { accountid }, 0, -1);
	}

	/**
	 * 账户(属于游戏game)经给定渠道成功充入的流水
	 */
	public List<AccountFlow> getChannelSuccFlows(long accountid, String game, String[] channels) {
		log.debug("finding saving flows of account " + accountid + " in game " + game + " by " + channels.length + " channels");
		if (channels.length == 0) {
			return new ArrayList<AccountFlow>();
		}
		StringBuilder in = new StringBuilder("?");
		for (int i = 1; i < channels.length; i++) {
			in.append(",?");
		}
		Object[] values = new Object[channels.length + 1];
		values[0] = accountid;
		System.arraycopy(channels, 0, values, 1, channels.length);
		return find("from AccountFlow as model where " + SAVING + " and model.accountid = ? and model.channel in (" + in + ") order by model.id", values, 0, -1);
	}
}
