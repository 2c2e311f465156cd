package com.brivavex.boss.message;

import com.brivavex.tools.transport.AbstractMessageFactory.Body;
import com.brivavex.tools.transport.RequestMessage;

/** 修改通行证资料：请求 */
public class PASSPORT_UPDATE_REQ extends RequestMessage {

	private long id, province, city;
	private String username, passwd, email, mobile, server, authanswers, authquestions, address, birthday, idcard, phone, postcode, qq, realname;
	private int sex;

	public PASSPORT_UPDATE_REQ(long seq, long id, String username, String passwd, String email, String mobile, String server, String authanswers, String authquestions, String address, String birthday, long province, long city, String idcard, String phone, String postcode, String qq, String realname, int sex) {
		super(seq);
		this.id = id;
		this.username = username;
		this.passwd = passwd;
		this.email = email;
		this.mobile = mobile;
		this.server = server;
		this.authanswers = authanswers;
		this.authquestions = authquestions;
		this.address = address;
		this.birthday = birthday;
		this.province = province;
		this.city = city;
		this.idcard = idcard;
		this.phone = phone;
		this.postcode = postcode;
		this.qq = qq;
		this.realname = realname;
		this.sex = sex;
	}

	public PASSPORT_UPDATE_REQ(long sn, byte[] content, int offset, int size) {
		super(sn);
		body(new Body(content, offset, size));
	}

	public long getType() { return 0xE003L; }
	public String getTypeDescription() { return "PASSPORT_UPDATE_REQ"; }

	protected void body(Body b) {
		id = b.l(id);
		username = b.s(username);
		passwd = b.s(passwd);
		email = b.s(email);
		mobile = b.s(mobile);
		server = b.s(server);
		authanswers = b.s(authanswers);
		authquestions = b.s(authquestions);
		address = b.s(address);
		birthday = b.s(birthday);
		province = b.l(province);
		city = b.l(city);
		idcard = b.s(idcard);
		phone = b.s(phone);
		postcode = b.s(postcode);
		qq = b.s(qq);
		realname = b.s(realname);
		sex = b.i(sex);
	}

	public long getId() { return id; }
	public String getUsername() { return username; }
	public String getPasswd() { return passwd; }
	public String getEmail() { return email; }
	public String getMobile() { return mobile; }
	public String getServer() { return server; }
	public String getAuthanswers() { return authanswers; }
	public String getAuthquestions() { return authquestions; }
	public String getAddress() { return address; }
	public String getBirthday() { return birthday; }
	public long getProvince() { return province; }
	public long getCity() { return city; }
	public String getIdcard() { return idcard; }
	public String getPhone() { return phone; }
	public String getPostcode() { return postcode; }
	public String getQq() { return qq; }
	public String getRealname() { return realname; }
	public int getSex() { return sex; }
}
