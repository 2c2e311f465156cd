package com.brivavex.boss.finance.model;

import java.io.Serializable;

/**
 *  支付平台（神州付、易宝、当乐、短信增值平台等）
 */
@SuppressWarnings("serial")
public class SavingPlatform implements Serializable {

    // Fields

     private Long id;
     
     /**
      * 平台名称
      */
     private String name;


    // Constructors

    /** default constructor */
    public SavingPlatform() {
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
   
}
