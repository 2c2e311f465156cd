/*
 * Serializable record of one order, made of private fields with plain getters and setters and no
 * logic of its own. Numeric fields start at 0 and result at -1, so a new order reads as
 * RESULT_NOBACK and EXCHANGE_STATUS_NOBACK until set. The static long constants name the codes for
 * result and exchangestatus.
 */
package com.brivavex.boss.finance.model;

import java.io.Serializable;
import java.util.Date;

/**
 *  订单
 */
@SuppressWarnings("serial")
public class OrderForm implements Serializable {

	/**
	 * 游戏币兑换状态
	 */
	public static final long EXCHANGE_STATUS_NOBACK = 0;
	public static final long EXCHANGE_STATUS_BACKSUCC = 1;
	public static final long EXCHANGE_STATUS_BACKFAILED = 2;
	
	public static final long EXCHANGE_STATUS_EXCHANGED = 100; //已经兑换元宝
	
	/**
	 * 储值结果
	 */
	public static final long RESULT_NOBACK = -1;
	/**
	 * FAILED is 0, apart from the -1 default, so a zero result means a failure notice was actually
	 * recorded.
	 */
	public static final long RESULT_FAILED = 0;
	public static final long RESULT_SUCC = 1;
	

    // Fields

     private Long id = 0L;
     /**
      * orderid is a String kept separately from the numeric id; nothing here checks either for
      * uniqueness.
      */
     private String orderid;
     private Long savingmedium = 0L;
     private String mediuminfo; /*储值介质信息，各个不同的储值渠道给我们提供的identifier*/
     /**
      * Starts at 0 rather than null; no unit is recorded for the amount in this class.
      */
     private Long paymoney = 0L;
     private Long passport = 0L; /*充值帐号*/
     private Long game = 0L;  
     
     /**
      * 发起储值行为的请求时间
      * 是指我们的系统产生需要储值的请求的时间
      */
     private Date createtime; 
     
     /**
      * 通知本订单成功或者失败的结果
      * -1表示还没回通知.1表示成功，0表示失败
      */
     private Long result = -1L; 
     
     /**
      * 失败时候的详细说明
      */
     private String resultdesp;
     
     /**
      * 通知具体的请求时间
      */
     private Date responsetime;
     
     /**
      * 通知具体的响应
      */
     private String responsedesp;
     
     
     /**
      * 通知游戏币兑换情况
      */
     private Long exchangestatus = 0L; 
     
     /**
      * 通知游戏币兑换情况的具体描述
      */
     private String exchangedesp;
     
     private String memo;
     
     /**
      * 支付渠道
      */
     private Long platform;

    // Property accessors
    public Long getId() {
        return this.id;
    }
    
    /**
     * Accepts null, which replaces the 0 default.
     */
    public void setId(Long id) {
        this.id = id;
    }

	public String getOrderid() {
		return orderid;
	}

	public void setOrderid(String orderid) {
		this.orderid = orderid;
	}

	public Long getSavingmedium() {
		return savingmedium;
	}

	public void setSavingmedium(Long savingmedium) {
		this.savingmedium = savingmedium;
	}

	public String getMediuminfo() {
		return mediuminfo;
	}

	public void setMediuminfo(String mediuminfo) {
		this.mediuminfo = mediuminfo;
	}

	public Long getPaymoney() {
		return paymoney;
	}

	public void setPaymoney(Long paymoney) {
		this.paymoney = paymoney;
	}

	public Long getPassport() {
		return passport;
	}

	public void setPassport(Long passport) {
		this.passport = passport;
	}

	public Long getGame() {
		return game;
	}

	public void setGame(Long game) {
		this.game = game;
	}

	public Date getCreatetime() {
		return createtime;
	}

	public void setCreatetime(Date createtime) {
		this.createtime = createtime;
	}

	public Long getResult() {
		return result;
	}

	/**
	 * Takes any Long, including null; nothing here limits it to the RESULT_ constants.
	 */
	public void setResult(Long result) {
		this.result = result;
	}

	public String getResultdesp() {
		return resultdesp;
	}

	public void setResultdesp(String resultdesp) {
		this.resultdesp = resultdesp;
	}

	public Date getResponsetime() {
		return responsetime;
	}

	public void setResponsetime(Date responsetime) {
		this.responsetime = responsetime;
	}

	public String getResponsedesp() {
		return responsedesp;
	}

	public void setResponsedesp(String responsedesp) {
		this.responsedesp = responsedesp;
	}
	
	public Long getExchangestatus() {
		return exchangestatus;
	}

	/**
	 * The status constants are primitive longs while this field is a Long, so comparing them with
	 * == unboxes the field and throws NullPointerException if null was stored.
	 */
	public void setExchangestatus(Long exchangestatus) {
		this.exchangestatus = exchangestatus;
	}

	public String getExchangedesp() {
		return exchangedesp;
	}

	public void setExchangedesp(String exchangedesp) {
		this.exchangedesp = exchangedesp;
	}

	public String getMemo() {
		return memo;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}

	public Long getPlatform() {
		return platform;
	}

	/**
	 * platform is the only Long field with no default, so getPlatform returns null on a new order.
	 */
	public void setPlatform(Long platform) {
		this.platform = platform;
	}
	
	
}
