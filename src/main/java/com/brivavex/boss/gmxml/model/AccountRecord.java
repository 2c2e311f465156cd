package com.brivavex.boss.gmxml.model;

/**
 * GM帐号处理记录（帐号申诉、封号、物品等的处理经过），保存在xml文件中
 */
public class AccountRecord {
	private String id;
	private String telephone;
	private String contact;
	private String username;
	private String name;
	private String servername;
	private String playname;
	private String createDate;
	private String actionDate;
	private String actionname;
	private String recorder;
	private String recorder1;
	private String recorder2;
	private String recorder3;
	private String recorder4;
	private String memo1;
	private String memo2;
	private String memo3;
	private String memo4;
	private String thinginself;
	private String thinginwarehouse;
	private String result;
	private String banname;
	private String position;
	private String coin;
	private String yuanbao;
	private String banyuanbao;
	private String playercreateDate;
	private String gamedphone;
	private String banphone;
	private String updatetime;
	private String recordmessage;
	private String type;
	private String waihumemo;
	private String waihuname;
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getTelephone() {
		return telephone;
	}
	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}
	public String getContact() {
		return contact;
	}
	public void setContact(String contact) {
		this.contact = contact;
	}
	public String getUsername() {
		return username;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getServername() {
		return servername;
	}
	public void setServername(String servername) {
		this.servername = servername;
	}
	public String getPlayname() {
		return playname;
	}
	public void setPlayname(String playname) {
		this.playname = playname;
	}
	public String getCreateDate() {
		return createDate;
	}
	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}
	public String getActionDate() {
		return actionDate;
	}
	public void setActionDate(String actionDate) {
		this.actionDate = actionDate;
	}
	public String getActionname() {
		return actionname;
	}
	public void setActionname(String actionname) {
		this.actionname = actionname;
	}
	public String getRecorder() {
		return recorder;
	}
	public void setRecorder(String recorder) {
		this.recorder = recorder;
	}
	public String getRecorder1() {
		return recorder1;
	}
	public void setRecorder1(String recorder1) {
		this.recorder1 = recorder1;
	}
	public String getRecorder2() {
		return recorder2;
	}
	public void setRecorder2(String recorder2) {
		this.recorder2 = recorder2;
	}
	public String getRecorder3() {
		return recorder3;
	}
	public void setRecorder3(String recorder3) {
		this.recorder3 = recorder3;
	}
	public String getRecorder4() {
		return recorder4;
	}
	public void setRecorder4(String recorder4) {
		this.recorder4 = recorder4;
	}
	public String getMemo1() {
		return memo1;
	}
	public void setMemo1(String memo1) {
		this.memo1 = memo1;
	}
	public String getMemo2() {
		return memo2;
	}
	public void setMemo2(String memo2) {
		this.memo2 = memo2;
	}
	public String getMemo3() {
		return memo3;
	}
	public void setMemo3(String memo3) {
		this.memo3 = memo3;
	}
	public String getMemo4() {
		return memo4;
	}
	public void setMemo4(String memo4) {
		this.memo4 = memo4;
	}
	public String getThinginself() {
		return thinginself;
	}
	public void setThinginself(String thinginself) {
		this.thinginself = thinginself;
	}
	public String getThinginwarehouse() {
		return thinginwarehouse;
	}
	public void setThinginwarehouse(String thinginwarehouse) {
		this.thinginwarehouse = thinginwarehouse;
	}
	public String getResult() {
		return result;
	}
	public void setResult(String result) {
		this.result = result;
	}
	public String getBanname() {
		return banname;
	}
	public void setBanname(String banname) {
		this.banname = banname;
	}
	public String getPosition() {
		return position;
	}
	public void setPosition(String position) {
		this.position = position;
	}
	public String getCoin() {
		return coin;
	}
	public void setCoin(String coin) {
		this.coin = coin;
	}
	public String getYuanbao() {
		return yuanbao;
	}
	public void setYuanbao(String yuanbao) {
		this.yuanbao = yuanbao;
	}
	public String getBanyuanbao() {
		return banyuanbao;
	}
	public void setBanyuanbao(String banyuanbao) {
		this.banyuanbao = banyuanbao;
	}
	public String getPlayercreateDate() {
		return playercreateDate;
	}
	public void setPlayercreateDate(String playercreateDate) {
		this.playercreateDate = playercreateDate;
	}
	public String getGamedphone() {
		return gamedphone;
	}
	public void setGamedphone(String gamedphone) {
		this.gamedphone = gamedphone;
	}
	public String getBanphone() {
		return banphone;
	}
	public void setBanphone(String banphone) {
		this.banphone = banphone;
	}
	public String getUpdatetime() {
		return updatetime;
	}
	public void setUpdatetime(String updatetime) {
		this.updatetime = updatetime;
	}
	public String getRecordmessage() {
		return recordmessage;
	}
	public void setRecordmessage(String recordmessage) {
		this.recordmessage = recordmessage;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getWaihumemo() {
		return waihumemo;
	}
	public void setWaihumemo(String waihumemo) {
		this.waihumemo = waihumemo;
	}
	public String getWaihuname() {
		return waihuname;
	}
	public void setWaihuname(String waihuname) {
		this.waihuname = waihuname;
	}
}
