/*
 * Serializable bean for a prepaid card holding its number, password, face value in yuan and a
 * lifecycle state. The status field takes the three STATUS constants, and the deprecated used flag
 * is kept alongside it; the two fields are independent, and nothing here keeps them in step.
 */
package com.brivavex.boss.finance.model;

import java.io.Serializable;

/**
 *  SQV卡
 */
@SuppressWarnings("serial")
public class SqvCard implements Serializable {
	
	/**
	 * A new card starts at STATUS_PURE (0) through the status field initializer.
	 */
	public static final long STATUS_PURE = 0;//基本状态
	public static final long STATUS_TAKEOUT = 1;//被注册机拿出去
	public static final long STATUS_USED = 2;//充值使用过的
	
    // Fields

     private Long id;
     
     /** 此卡的编号 **/
     private String cardno;
     
     /** 密码 **/
     private String passwd;
     
     /** 面值，单位是人民币，元**/
     private Long mianzhi;
     
     /** 是否已经使用了 ，1代表用过，0代表没有用**/
     @Deprecated
     private Long used = 0L;
     
     /**
	  * 当前的状态，见上面的STATUS_XXX字段
	  */
	 private Long status = 0L;


    // Constructors

    /** default constructor */
    public SqvCard() {
    }

	/** minimal constructor */
    public SqvCard(String cardno,String passwd,Long mianzhi,Long used) {
    	this.cardno = cardno;
    	this.passwd = passwd;
    	this.mianzhi = mianzhi;
    	// Only used is set here, so status keeps its initial 0: a card built with used=1 still
    	// reports STATUS_PURE.
    	this.used = used;
    }
    
    // Property accessors

    public Long getId() {
        return this.id;
    }
    
    public void setId(Long id) {
        this.id = id;
    }

	public String getCardno() {
		return cardno;
	}

	public void setCardno(String cardno) {
		this.cardno = cardno;
	}

	public String getPasswd() {
		return passwd;
	}

	public void setPasswd(String passwd) {
		this.passwd = passwd;
	}

	public Long getMianzhi() {
		return mianzhi;
	}

	public void setMianzhi(Long mianzhi) {
		this.mianzhi = mianzhi;
	}

	@Deprecated
	public Long getUsed() {
		return used;
	}

	@Deprecated
	public void setUsed(Long used) {
		this.used = used;
	}
	
	
	public Long getStatus() {
		return status;
	}

	public void setStatus(Long status) {
		this.status = status;
	}
	   
}
