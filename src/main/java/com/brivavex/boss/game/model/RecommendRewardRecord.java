package com.brivavex.boss.game.model;

import java.io.Serializable;
import java.util.Date;

/**
 * 推荐奖励记录：被推荐手机在某游戏领取的某奖励(rewardtype为RecommendReward的id)
 */
@SuppressWarnings("serial")
public class RecommendRewardRecord implements Serializable {

	private Long id;
	private Long game;
	private Long recid;
	private String berecusermobile;
	private Long rewardtype;
	private String rewardcontent;
	private Long status;
	private Date createdate;

	public RecommendRewardRecord() {
	}

	public Long getId() { return id; }
	public void setId(Long id) { this.id = id; }
	public Long getGame() { return game; }
	public void setGame(Long game) { this.game = game; }
	public Long getRecid() { return recid; }
	public void setRecid(Long recid) { this.recid = recid; }
	public String getBerecusermobile() { return berecusermobile; }
	public void setBerecusermobile(String berecusermobile) { this.berecusermobile = berecusermobile; }
	public Long getRewardtype() { return rewardtype; }
	public void setRewardtype(Long rewardtype) { this.rewardtype = rewardtype; }
	public String getRewardcontent() { return rewardcontent; }
	public void setRewardcontent(String rewardcontent) { this.rewardcontent = rewardcontent; }
	public Long getStatus() { return status; }
	public void setStatus(Long status) { this.status = status; }
	public Date getCreatedate() { return createdate; }
	public void setCreatedate(Date createdate) { this.createdate = createdate; }
}
