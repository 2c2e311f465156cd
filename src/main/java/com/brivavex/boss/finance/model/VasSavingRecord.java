/*
 * Serializable, cacheable per-passport tally of top-ups: running totals for the current day and
 * month, plus the time of the last top-up. Both totals start at 0 and the time starts at
 * construction. The minimal constructor leaves userid null, so setUserid must be called before the
 * record is tied to a passport.
 */
package com.brivavex.boss.finance.model;

import com.brivavex.tools.cache.Cacheable;

import java.io.Serializable;
import java.util.Date;

/**
 * 一个通行证的时候充值的历史记录
 */
@SuppressWarnings("serial")
public class VasSavingRecord implements Serializable ,Cacheable{

    // Fields
     /**
      * 对应通行证的id
      */
     private Long userid;
     
     /**
      * 在当天已经充值的金额 
      */
     private Long dayamount = 0L;
     
     
     /**
      * 在一个月中已经充值的金额
      */
     private Long monthamount = 0L;
     
     /**
      * 最后一次充值的时候时间
      */
     private Date lastsavingtime = new Date();


    // Constructors

    /** default constructor */
    public VasSavingRecord() {
    }

	/** minimal constructor */
    public VasSavingRecord(Long dayamount,Long monthamount,Date lastsavingtime) {
    	this.dayamount = dayamount;
    	this.monthamount = monthamount;
    	this.lastsavingtime = lastsavingtime;
    }
    
    // Property accessors


	public Long getUserid() {
		return userid;
	}

	public void setUserid(Long userid) {
		this.userid = userid;
	}


	public Long getDayamount() {
		return dayamount;
	}

	public void setDayamount(Long dayamount) {
		this.dayamount = dayamount;
	}

	public Long getMonthamount() {
		return monthamount;
	}

	public void setMonthamount(Long monthamount) {
		this.monthamount = monthamount;
	}

	public Date getLastsavingtime() {
		return lastsavingtime;
	}

	public void setLastsavingtime(Date lastsavingtime) {
		this.lastsavingtime = lastsavingtime;
	}
	   

	/**
	 * Returns a constant 0 for the Cacheable interface, whatever the amounts held.
	 */
	public int getSize(){
		return 0;
	}
}
