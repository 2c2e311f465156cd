package com.brivavex.boss.renren;

/**
 * 人人网登陆：本应用在人人开放平台的应用Id与密钥。
 * 人人用户的通行证密码为 uid+SECRET_KEY 的hash(以前是 uid+APP_ID)，请求人人接口的sig以SECRET_KEY结尾。
 */
public class RenRenLoginServlet {

	public static final String APP_ID = "YOUR_RENREN_APP_ID";
	public static final String SECRET_KEY = "YOUR_RENREN_SECRET_KEY";
}
