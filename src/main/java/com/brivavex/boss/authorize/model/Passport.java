package com.brivavex.boss.authorize.model;

import java.io.Serializable;
import java.util.Date;

/**
 * 通行证(账号)。passwd 存的是 StringUtil.hash(明文密码)；status 0 正常，1 暂停。
 * dirty 标记内存中已修改、由 PassportManager 定时写回数据库的通行证(不映射)。
 */
@SuppressWarnings("serial")
public class Passport implements Serializable {

	public static final String[] STATUS_DESP = new String[] { "正常", "暂停" };

	private Long id;
	private String username;
	private String passwd;
	private String email;
	private String mobile;
	private Long province;
	private Long city;
	private Long recid = -1L;
	private Long channel = -1L;
	private String channelkey;
	private String channelname;
	private Long channelitem = -1L;
	private String channeItemKey;
	private String channelitemname;
	private Date createdate;
	private Long status = 0L;
	private String idcard;
	private String realname;
	private String activegames;
	private String authquestions;
	private String authanswers;
	private Long sex;
	private Date birthday;
	private String qq;
	private String phone;
	private String address;
	private String postcode;
	private Long ppcardid;
	private Long points;
	private String lastserver;
	private Date firstsavingdate;
	private Date firstpaydate;
	private long totalSaving;
	private String pkey;
	private String protectkey;
	private Long protecting = 0L;
	private Long certtype;
	private String certcode;
	private transient boolean dirty;

	public Passport() {
	}

	public Long getId() { return id; }
	public void setId(Long id) { this.id = id; }
	public String getUsername() { return username; }
	public void setUsername(String username) { this.username = username; }
	public String getPasswd() { return passwd; }
	public void setPasswd(String passwd) { this.passwd = passwd; }
	public String getEmail() { return email; }
	public void setEmail(String email) { this.email = email; }
	public String getMobile() { return mobile; }
	public void setMobile(String mobile) { this.mobile = mobile; }
	public Long getProvince() { return province; }
	public void setProvince(Long province) { this.province = province; }
	public Long getCity() { return city; }
	public void setCity(Long city) { this.city = city; }
	public Long getRecid() { return recid; }
	public void setRecid(Long recid) { this.recid = recid; }
	public Long getChannel() { return channel; }
	public void setChannel(Long channel) { this.channel = channel; }
	public String getChannelkey() { return channelkey; }
	public void setChannelkey(String channelkey) { this.channelkey = channelkey; }
	public String getChannelname() { return channelname; }
	public void setChannelname(String channelname) { this.channelname = channelname; }
	public Long getChannelitem() { return channelitem; }
	public void setChannelitem(Long channelitem) { this.channelitem = channelitem; }
	public String getChanneItemKey() { return channeItemKey; }
	public void setChanneItemKey(String channeItemKey) { this.channeItemKey = channeItemKey; }
	public String getChannelitemname() { return channelitemname; }
	public void setChannelitemname(String channelitemname) { this.channelitemname = channelitemname; }
	public Date getCreatedate() { return createdate; }
	public void setCreatedate(Date createdate) { this.createdate = createdate; }
	public Long getStatus() { return status; }
	public void setStatus(Long status) { this.status = status; }
	public String getIdcard() { return idcard; }
	public void setIdcard(String idcard) { this.idcard = idcard; }
	public String getRealname() { return realname; }
	public void setRealname(String realname) { this.realname = realname; }
	public String getActivegames() { return activegames; }
	public void setActivegames(String activegames) { this.activegames = activegames; }
	public String getAuthquestions() { return authquestions; }
	public void setAuthquestions(String authquestions) { this.authquestions = authquestions; }
	public String getAuthanswers() { return authanswers; }
	public void setAuthanswers(String authanswers) { this.authanswers = authanswers; }
	public Long getSex() { return sex; }
	public void setSex(Long sex) { this.sex = sex; }
	public Date getBirthday() { return birthday; }
	public void setBirthday(Date birthday) { this.birthday = birthday; }
	public String getQq() { return qq; }
	public void setQq(String qq) { this.qq = qq; }
	public String getPhone() { return phone; }
	public void setPhone(String phone) { this.phone = phone; }
	public String getAddress() { return address; }
	public void setAddress(String address) { this.address = address; }
	public String getPostcode() { return postcode; }
	public void setPostcode(String postcode) { this.postcode = postcode; }
	public Long getPpcardid() { return ppcardid; }
	public void setPpcardid(Long ppcardid) { this.ppcardid = ppcardid; }
	public Long getPoints() { return points; }
	public void setPoints(Long points) { this.points = points; }
	public String getLastserver() { return lastserver; }
	public void setLastserver(String lastserver) { this.lastserver = lastserver; }
	public Date getFirstsavingdate() { return firstsavingdate; }
	public void setFirstsavingdate(Date firstsavingdate) { this.firstsavingdate = firstsavingdate; }
	public Date getFirstpaydate() { return firstpaydate; }
	public void setFirstpaydate(Date firstpaydate) { this.firstpaydate = firstpaydate; }
	public long getTotalSaving() { return totalSaving; }
	public void setTotalSaving(long totalSaving) { this.totalSaving = totalSaving; }
	public String getPkey() { return pkey; }
	public void setPkey(String pkey) { this.pkey = pkey; }
	public String getProtectkey() { return protectkey; }
	public void setProtectkey(String protectkey) { this.protectkey = protectkey; }
	public Long getProtecting() { return protecting; }
	public void setProtecting(Long protecting) { this.protecting = protecting; }
	public Long getCerttype() { return certtype; }
	public void setCerttype(Long certtype) { this.certtype = certtype; }
	public String getCertcode() { return certcode; }
	public void setCertcode(String certcode) { this.certcode = certcode; }
	public boolean isDirty() { return dirty; }
	public void setDirty(boolean dirty) { this.dirty = dirty; }
}
