package com.brivavex.boss.game.dao;

import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

/**
 * 用户角色的数据访问对象：UserPlayerManagerBak 只持有它，不调用任何方法。
 */
public class UserPlayerDAO extends HibernateDaoSupport {
}
