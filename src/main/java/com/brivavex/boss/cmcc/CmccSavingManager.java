package com.brivavex.boss.cmcc;

import com.brivavex.boss.authorize.exception.NoEnoughMoneyException;
import com.brivavex.boss.authorize.model.Passport;
import com.brivavex.boss.finance.model.OrderForm;
import com.brivavex.boss.finance.service.OrderFormManager;
import com.brivavex.boss.game.model.Game;
import com.brivavex.language.translate;
import com.brivavex.tools.text.DateUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import standin.CmccPoints;

/**
 * 移动基地的点数：移动游戏的玩家在移动的积分平台上充值点数、消费点数，余额和记录都在移动平台上。
 * 用户由移动的userId标识；通行证登记过的用户(CmccUserInfoCenter的映射)用其userId。
 * 移动的计费平台不在这里，由 standin.CmccPoints 代替。
 */
public class CmccSavingManager {

	protected static CmccSavingManager m_self = null;

	protected static final Log log = LogFactory.getLog(CmccSavingManager.class);

	/** 移动用户状态 ==> 描述，描述含 translate.text_1498 的用户可以登记 */
	protected static final Hashtable<String,String> statusDespMap = new Hashtable<String,String>();
	static {
		statusDespMap.put("0", "用户状态" + translate.text_1498);
		statusDespMap.put("1", "用户已暂停");
		statusDespMap.put("2", "用户已注销");
	}

	protected OrderFormManager orderFormManager;

	public static CmccSavingManager getInstance() {
		return m_self;
	}

	public void initialize() throws Exception {
		m_self = this;
		System.out.println("[" + CmccSavingManager.class.getName() + "] [initialized]");
		log.info("[" + CmccSavingManager.class.getName() + "] [initialized]");
	}

	public void setOrderFormManager(OrderFormManager orderFormManager) {
		this.orderFormManager = orderFormManager;
	}

	/**
	 * 没有给出userId时用通行证登记的userId
	 */
	protected String getUserId(Passport passport, String userId) {
		if ((userId == null || userId.length() == 0) && passport != null) {
			return CmccUserInfoCenter.getInstance().getMappedUser(passport);
		}
		return userId;
	}

	/**
	 * 用移动的点数消费，返回余额
	 */
	public int cmccBuy(Passport passport, Game game, int amount, String description) throws Exception {
		String userId = getUserId(passport, "");
		if (userId == null) {
			throw new Exception("用户没有登记移动userId");
		}
		int balance = CmccPoints.buy(userId, amount, description);
		if (balance < 0) {
			log.info("[移动点数消费] [失败:点数不足] [" + passport.getUsername() + "] [userId:" + userId + "] [游戏:" + game.getName() + "] [点数:" + amount + "]");
			throw new NoEnoughMoneyException("余额不足");
		}
		log.info("[移动点数消费] [成功] [" + passport.getUsername() + "] [userId:" + userId + "] [游戏:" + game.getName() + "] [点数:" + amount + "] [余额:" + balance + "]");
		return balance;
	}

	public int getUserBalance(Passport passport, String userId, String key) {
		userId = getUserId(passport, userId);
		return userId == null ? 0 : CmccPoints.balance(userId);
	}

	/**
	 * 充值点数，生成订单：成功时result为1，responsedesp为充值后的余额；失败时result为0，resultdesp为原因
	 */
	public OrderForm cmccSaving(Passport passport, String userId, String key, Game game, int amount, String desp) {
		userId = getUserId(passport, userId);
		OrderForm order = new OrderForm();
		order.setCreatetime(new Date());
		order.setPassport(passport != null ? passport.getId() : -1L);
		order.setGame(game != null ? game.getId() : -1L);
		order.setPaymoney((long) amount);
		order.setMediuminfo("userId:" + userId);
		order.setMemo(desp);
		orderFormManager.createOrderForm(order);
		order.setOrderid(DateUtil.formatDate(order.getCreatetime(), "yyyyMMdd") + "-CMCC-" + order.getId());

		int balance = userId == null ? -1 : CmccPoints.save(userId, amount, desp);
		order.setResponsetime(new Date());
		if (balance >= 0) {
			order.setResult(OrderForm.RESULT_SUCC);
			order.setResponsedesp(String.valueOf(balance));
			// 点数直接记在移动平台上，不再兑换元宝
			order.setExchangestatus(OrderForm.EXCHANGE_STATUS_EXCHANGED);
		} else {
			order.setResult(OrderForm.RESULT_FAILED);
			order.setResultdesp(userId == null ? "用户没有登记移动userId" : "移动平台没有扣费");
			order.setExchangestatus(OrderForm.EXCHANGE_STATUS_BACKFAILED);
		}
		orderFormManager.updateOrderForm(order);
		log.info("[移动点数充值] [" + (balance >= 0 ? "成功" : "失败:" + order.getResultdesp()) + "] [订单:" + order.getOrderid() + "] [userId:" + userId + "] [点数:" + amount + "] [余额:" + balance + "]");
		return order;
	}

	/**
	 * 充值记录。timetype为0时全部，否则只要month(yyyyMM)月的；一页pagenum条，从第pageindex页(0起)
	 */
	public String[] getSavingHistory(Passport passport, String userId, String key, int timetype, String month, int querytype, int pageindex, int pagenum) {
		return getHistory(getUserId(passport, userId), true, timetype, month, pageindex, pagenum);
	}

	/**
	 * 消费记录，参数同充值记录
	 */
	public String[] getBuyHistory(Passport passport, String userId, String key, int timetype, String month, int querytype, int pageindex, int pagenum) {
		return getHistory(getUserId(passport, userId), false, timetype, month, pageindex, pagenum);
	}

	protected String[] getHistory(String userId, boolean saving, int timetype, String month, int pageindex, int pagenum) {
		if (userId == null) {
			return null;
		}
		List<String> lines = new ArrayList<String>();
		for (Object[] r : CmccPoints.history(userId, saving)) {
			Date date = new Date((Long) r[0]);
			if (timetype == 0 || DateUtil.formatDate(date, "yyyyMM").equals(month)) {
				lines.add(DateUtil.formatDate(date, "yyyy-MM-dd HH:mm:ss") + "," + r[1] + "," + r[2]);
			}
		}
		int start = Math.min(pageindex * pagenum, lines.size());
		return lines.subList(start, Math.min(start + pagenum, lines.size())).toArray(new String[0]);
	}

	/**
	 * 移动用户状态的描述，未知的状态返回null
	 */
	public String getStatusDesp(String status) {
		return status == null ? null : statusDespMap.get(status);
	}

	/**
	 * 用户离开游戏，清除userId映射
	 */
	public void userLogout(Passport passport) {
		CmccUserInfoCenter.getInstance().userLogout(passport);
	}
}
