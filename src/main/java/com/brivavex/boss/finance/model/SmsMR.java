package com.brivavex.boss.finance.model;

import java.io.Serializable;
import java.util.Date;

/**
 *  增值短信平台发来的状态报告(MR)，以及它对应的订单
 */
@SuppressWarnings("serial")
public class SmsMR implements Serializable {

    // Fields

     private Long id;
     
     /**
      * 处理结果的说明
      */
     private String content;
     
     private Date createdate;
     
     /**
      * 计费金额，单位为分
      */
     private Long feeprice;
     
     private String linkid;
     
     /**
      * 充值介质名称
      */
     private String medium;
     
     /**
      * 充值平台名称
      */
     private String platform;
     
     private String mobile;
     
     /**
      * 对应的订单号
      */
     private String orderid;
     
     private String username;


    // Constructors

    /** default constructor */
    public SmsMR() {
    }

    // Property accessors

    public Long getId() {
        return this.id;
    }
    
    public void setId(Long id) {
        this.id = id;
    }

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public Date getCreatedate() {
		return createdate;
	}

	public void setCreatedate(Date createdate) {
		this.createdate = createdate;
	}

	public Long getFeeprice() {
		return feeprice;
	}

	public void setFeeprice(Long feeprice) {
		this.feeprice = feeprice;
	}

	public String getLinkid() {
		return linkid;
	}

	public void setLinkid(String linkid) {
		this.linkid = linkid;
	}

	public String getMedium() {
		return medium;
	}

	public void setMedium(String medium) {
		this.medium = medium;
	}

	public String getPlatform() {
		return platform;
	}

	public void setPlatform(String platform) {
		this.platform = platform;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getOrderid() {
		return orderid;
	}

	public void setOrderid(String orderid) {
		this.orderid = orderid;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}
   
}
