package com.brivavex.boss.message;

import com.brivavex.tools.transport.AbstractMessageFactory.Body;
import com.brivavex.tools.transport.ResponseMessage;

/** 随机取一个通行证：应答 */
public class PASSPORT_RANDOM_GET_RES extends ResponseMessage {

	private long id, province, city, ppcardid, createdate, firstsavingdate, firstpaydate, totalSaving;
	private String username, passwd, email, idcard, realname, activegames, authquestions, authanswers, birthday, mobile, qq, phone, address, postcode, lastserver, channelkey, channelitemkey, channelname, channelitemname, errorDesp;
	private int sex, status, points;

	public PASSPORT_RANDOM_GET_RES(long seq, long id, String username, String passwd, String email, String idcard, String realname, String activegames, String authquestions, String authanswers, int sex, String birthday, String mobile, String qq, long province, long city, String phone, String address, String postcode, int status, long ppcardid, int points, String lastserver, long createdate, long firstsavingdate, long firstpaydate, String channelkey, String channelitemkey, String channelname, String channelitemname, long totalSaving, String errorDesp) {
		super(seq);
		this.id = id;
		this.username = username;
		this.passwd = passwd;
		this.email = email;
		this.idcard = idcard;
		this.realname = realname;
		this.activegames = activegames;
		this.authquestions = authquestions;
		this.authanswers = authanswers;
		this.sex = sex;
		this.birthday = birthday;
		this.mobile = mobile;
		this.qq = qq;
		this.province = province;
		this.city = city;
		this.phone = phone;
		this.address = address;
		this.postcode = postcode;
		this.status = status;
		this.ppcardid = ppcardid;
		this.points = points;
		this.lastserver = lastserver;
		this.createdate = createdate;
		this.firstsavingdate = firstsavingdate;
		this.firstpaydate = firstpaydate;
		this.channelkey = channelkey;
		this.channelitemkey = channelitemkey;
		this.channelname = channelname;
		this.channelitemname = channelitemname;
		this.totalSaving = totalSaving;
		this.errorDesp = errorDesp;
	}

	public PASSPORT_RANDOM_GET_RES(long sn, byte[] content, int offset, int size) {
		super(sn);
		body(new Body(content, offset, size));
	}

	public long getType() { return 0x8000E023L; }
	public String getTypeDescription() { return "PASSPORT_RANDOM_GET_RES"; }

	protected void body(Body b) {
		id = b.l(id);
		username = b.s(username);
		passwd = b.s(passwd);
		email = b.s(email);
		idcard = b.s(idcard);
		realname = b.s(realname);
		activegames = b.s(activegames);
		authquestions = b.s(authquestions);
		authanswers = b.s(authanswers);
		sex = b.i(sex);
		birthday = b.s(birthday);
		mobile = b.s(mobile);
		qq = b.s(qq);
		province = b.l(province);
		city = b.l(city);
		phone = b.s(phone);
		address = b.s(address);
		postcode = b.s(postcode);
		status = b.i(status);
		ppcardid = b.l(ppcardid);
		points = b.i(points);
		lastserver = b.s(lastserver);
		createdate = b.l(createdate);
		firstsavingdate = b.l(firstsavingdate);
		firstpaydate = b.l(firstpaydate);
		channelkey = b.s(channelkey);
		channelitemkey = b.s(channelitemkey);
		channelname = b.s(channelname);
		channelitemname = b.s(channelitemname);
		totalSaving = b.l(totalSaving);
		errorDesp = b.s(errorDesp);
	}
}
