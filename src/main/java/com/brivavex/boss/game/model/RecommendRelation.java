package com.brivavex.boss.game.model;

import java.io.Serializable;
import java.util.Date;

/**
 * 推荐关系：推荐人(recuser)在某游戏某服务器推荐手机号为berecusermobile的被推荐人
 * status 0 已推荐，4 被推荐人已注册，5 被推荐人已创建角色，6 被推荐人未绑定手机号
 */
@SuppressWarnings("serial")
public class RecommendRelation implements Serializable {

	private Long id;
	private Long game;
	private Long server;
	private Long recuserid;
	private String recuserplayername;
	private Long berecuserid;
	private String berecuserplayername;
	private String berecusermobile;
	private String berecusertruename;
	private Date recdate;
	private Date bereccomedate;
	private Long status;

	public RecommendRelation() {
	}

	public Long getId() { return id; }
	public void setId(Long id) { this.id = id; }
	public Long getGame() { return game; }
	public void setGame(Long game) { this.game = game; }
	public Long getServer() { return server; }
	public void setServer(Long server) { this.server = server; }
	public Long getRecuserid() { return recuserid; }
	public void setRecuserid(Long recuserid) { this.recuserid = recuserid; }
	public String getRecuserplayername() { return recuserplayername; }
	public void setRecuserplayername(String recuserplayername) { this.recuserplayername = recuserplayername; }
	public Long getBerecuserid() { return berecuserid; }
	public void setBerecuserid(Long berecuserid) { this.berecuserid = berecuserid; }
	public String getBerecuserplayername() { return berecuserplayername; }
	public void setBerecuserplayername(String berecuserplayername) { this.berecuserplayername = berecuserplayername; }
	public String getBerecusermobile() { return berecusermobile; }
	public void setBerecusermobile(String berecusermobile) { this.berecusermobile = berecusermobile; }
	public String getBerecusertruename() { return berecusertruename; }
	public void setBerecusertruename(String berecusertruename) { this.berecusertruename = berecusertruename; }
	public Date getRecdate() { return recdate; }
	public void setRecdate(Date recdate) { this.recdate = recdate; }
	public Date getBereccomedate() { return bereccomedate; }
	public void setBereccomedate(Date bereccomedate) { this.bereccomedate = bereccomedate; }
	public Long getStatus() { return status; }
	public void setStatus(Long status) { this.status = status; }

	public static String getStatusDesp(int status) {
		switch (status) {
		case 0: return "已推荐";
		case 4: return "已注册";
		case 5: return "已创建角色";
		case 6: return "未绑定手机号";
		default: return "状态" + status;
		}
	}
}
