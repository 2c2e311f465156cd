package com.brivavex.boss.finance.model;

import java.io.Serializable;

/**
 *  储值介质（某一支付平台下的一种卡或支付方式）
 */
@SuppressWarnings("serial")
public class SavingMedium implements Serializable {

    // Fields

     private Long id;
     
     /**
      * 介质名称
      */
     private String name;
     
     /**
      * 所属的支付平台
      */
     private Long platform;
     
     /**
      * 渠道成本率，成本 = 充值额 * costrate
      */
     private Float costrate = 0.0f;


    // Constructors

    /** default constructor */
    public SavingMedium() {
    }

    // Property accessors

    public Long getId() {
        return this.id;
    }
    
    public void setId(Long id) {
        this.id = id;
    }

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Long getPlatform() {
		return platform;
	}

	public void setPlatform(Long platform) {
		this.platform = platform;
	}

	public Float getCostrate() {
		return costrate;
	}

	public void setCostrate(Float costrate) {
		this.costrate = costrate;
	}
   
}
