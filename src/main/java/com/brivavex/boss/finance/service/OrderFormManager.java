package com.brivavex.boss.finance.service;

import com.brivavex.boss.finance.dao.OrderFormDAO;
import com.brivavex.boss.finance.model.OrderForm;

import java.util.Date;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 订单。订单的状态由回调servlet和兑换线程同时修改，所以不缓存，每次都读库。
 */
public class OrderFormManager {

	protected static OrderFormManager m_self = null;

	protected final static Log log = LogFactory.getLog(OrderFormManager.class);

	protected OrderFormDAO orderFormDAO;

	public static OrderFormManager getInstance() {
		return m_self;
	}

	public void initialize() throws Exception {
		m_self = this;
		System.out.println("[" + this.getClass().getName() + "] [initialized]");
		log.info("[" + this.getClass().getName() + "] [initialized]");
	}

	/**
	 * 保存新订单，保存后订单的id已经生成
	 */
	public OrderForm createOrderForm(OrderForm orderForm) {
		orderFormDAO.save(orderForm);
		return orderForm;
	}

	public OrderForm getOrderForm(String orderid) {
		List list = orderFormDAO.findByOrderid(orderid);
		if (list != null && list.size() > 0) return (OrderForm) list.get(0);
		return null;
	}

	public void updateOrderForm(OrderForm d) {
		orderFormDAO.attachDirty(d);
	}

	/**
	 * 已经支付成功、还没有兑换成元宝的订单
	 */
	public List<OrderForm> getUnexchangedOrderForms() {
		return orderFormDAO.findByResultAndExchangestatus(OrderForm.RESULT_SUCC, OrderForm.EXCHANGE_STATUS_BACKSUCC);
	}

	/**
	 * 一个通行证还没有回通知的订单
	 */
	public List<OrderForm> getUserUnbackedOrderForms(long passport) {
		return orderFormDAO.findByPassportAndResult(passport, OrderForm.RESULT_NOBACK);
	}

	/**
	 * 一个通行证最近days天的订单数量
	 */
	public int getUserOrderFormCount(long passport, int days) {
		return orderFormDAO.getRowNum(passport, since(days));
	}

	/**
	 * 一个通行证最近days天的订单，新的在前
	 */
	public List<OrderForm> getUserOrderForms(long passport, int start, int length, int days) {
		return orderFormDAO.findPageRows(passport, since(days), start, length);
	}

	private static Date since(int days) {
		return new Date(System.currentTimeMillis() - days * 24L * 3600 * 1000);
	}

	public OrderFormDAO getOrderFormDAO() {
		return orderFormDAO;
	}

	public void setOrderFormDAO(OrderFormDAO orderFormDAO) {
		this.orderFormDAO = orderFormDAO;
	}

}
