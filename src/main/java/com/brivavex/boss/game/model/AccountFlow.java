package com.brivavex.boss.game.model;

import java.io.Serializable;
import java.util.Date;

/**
 * 游戏账户流水：flowtype 0 充入，1 消费
 */
@SuppressWarnings("serial")
public class AccountFlow implements Serializable {

	private Long id;
	private Long accountid;
	private Float amount;
	private Long flowtype;
	private String channel;
	private Long server;
	private String description;
	private Date createdate;

	public AccountFlow() {
	}

	public Long getId() { return id; }
	public void setId(Long id) { this.id = id; }
	public Long getAccountid() { return accountid; }
	public void setAccountid(Long accountid) { this.accountid = accountid; }
	public Float getAmount() { return amount; }
	public void setAmount(Float amount) { this.amount = amount; }
	public Long getFlowtype() { return flowtype; }
	public void setFlowtype(Long flowtype) { this.flowtype = flowtype; }
	public String getChannel() { return channel; }
	public void setChannel(String channel) { this.channel = channel; }
	public Long getServer() { return server; }
	public void setServer(Long server) { this.server = server; }
	public String getDescription() { return description; }
	public void setDescription(String description) { this.description = description; }
	public Date getCreatedate() { return createdate; }
	public void setCreatedate(Date createdate) { this.createdate = createdate; }
}
