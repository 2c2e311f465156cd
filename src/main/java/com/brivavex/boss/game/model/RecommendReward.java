package com.brivavex.boss.game.model;

import java.io.Serializable;

/**
 * 推荐奖励：rsort 0 创建角色奖励，1 升级奖励(rlevel)，2 充值奖励(savingmoney)；奖励面值为rcardmoney的卡
 */
@SuppressWarnings("serial")
public class RecommendReward implements Serializable {

	private Long id;
	private Long game;
	private Long rsort;
	private Long rlevel;
	private Long savingmoney;
	private Long rcardmoney;
	private boolean canrepeat;

	public RecommendReward() {
	}

	public Long getId() { return id; }
	public void setId(Long id) { this.id = id; }
	public Long getGame() { return game; }
	public void setGame(Long game) { this.game = game; }
	public Long getRsort() { return rsort; }
	public void setRsort(Long rsort) { this.rsort = rsort; }
	public Long getRlevel() { return rlevel; }
	public void setRlevel(Long rlevel) { this.rlevel = rlevel; }
	public Long getSavingmoney() { return savingmoney; }
	public void setSavingmoney(Long savingmoney) { this.savingmoney = savingmoney; }
	public Long getRcardmoney() { return rcardmoney; }
	public void setRcardmoney(Long rcardmoney) { this.rcardmoney = rcardmoney; }

	/**
	 * 同一被推荐手机是否可重复领取此奖励
	 */
	public boolean canrepeat() { return canrepeat; }
}
