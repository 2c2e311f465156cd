package com.brivavex.boss.finance.service;

import java.io.Serializable;
import java.util.Date;

/**
 *  用户发给增值短信平台的计费上行短信(MO)
 */
@SuppressWarnings("serial")
public class SavingSMSMO implements Serializable {

    // Fields

     private Long id;
     
     private String msgId;
     
     /**
      * 平台给这次上行分配的id，下行回复时带上
      */
     private String linkid;
     
     private String spcode;
     
     private String spid;
     
     private String toicp;
     
     /**
      * 上行内容
      */
     private String content;
     
     private String mobile;
     
     /**
      * 计费金额，单位为分
      */
     private String feeprice;
     
     private String feecode;
     
     private String product;
     
     private String channel;
     
     private Date createDate;


    // Constructors

    /** default constructor */
    public SavingSMSMO() {
    }

    // Property accessors

    public Long getId() {
        return this.id;
    }
    
    public void setId(Long id) {
        this.id = id;
    }

	public String getMsgId() {
		return msgId;
	}

	public void setMsgId(String msgId) {
		this.msgId = msgId;
	}

	public String getLinkid() {
		return linkid;
	}

	public void setLinkid(String linkid) {
		this.linkid = linkid;
	}

	public String getSpcode() {
		return spcode;
	}

	public void setSpcode(String spcode) {
		this.spcode = spcode;
	}

	public String getSpid() {
		return spid;
	}

	public void setSpid(String spid) {
		this.spid = spid;
	}

	public String getToicp() {
		return toicp;
	}

	public void setToicp(String toicp) {
		this.toicp = toicp;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getFeeprice() {
		return feeprice;
	}

	public void setFeeprice(String feeprice) {
		this.feeprice = feeprice;
	}

	public String getFeecode() {
		return feecode;
	}

	public void setFeecode(String feecode) {
		this.feecode = feecode;
	}

	public String getProduct() {
		return product;
	}

	public void setProduct(String product) {
		this.product = product;
	}

	public String getChannel() {
		return channel;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

	public Date getCreateDate() {
		return createDate;
	}

	public void setCreateDate(Date createDate) {
		this.createDate = createDate;
	}
   
}
