/*
 * Logs a user in through the DangLe open API and turns the reply into a message string. init
 * builds the API manager and fills the shared status-code table, and it must run before login,
 * which uses both; init also publishes the instance for getInstance. login sends the numeric user
 * id with a SHA-256 digest of the password and parses the returned XML. It returns an empty string
 * when the root's status attribute is "0", otherwise a Chinese error text.
 */
package com.brivavex.boss.transport;

import com.downjoy.common.crypto.MessageDigest;
import com.downjoy.common.ui.DownjoyOpenAPIManager;
import com.brivavex.tools.text.XmlUtil;

import java.util.HashMap;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * 当乐 渠道登陆
 * 
 *
 */
public class DangLeChannelLogin implements SpecifyChannelLogin {

	/**
	 * Passed to DownjoyOpenAPIManager together with the secret key and host when init runs.
	 */
	public static final int API_KEY_最游记 = 0;
	public static final String SECRET_KEY_最游记 = "YOUR_SECRET_KEY";
	public static final String DANGLE_URL = "app.d.cn";
	public static final String CHANNEL = "ODANL";
	/**
	 * Set by init, so getInstance returns null until init has run.
	 */
	public static DangLeChannelLogin self;
	
	DownjoyOpenAPIManager manager_最游记;
	Logger logger = Logger.getLogger(BossSubSystem.class);
	/**
	 * Maps API status codes to messages. It is static and shared by every instance; init fills it
	 * and login reads it.
	 */
	public static HashMap<Integer,String> statusInfo = new HashMap<Integer,String>();

	public void init() {
		manager_最游记 = new DownjoyOpenAPIManager(API_KEY_最游记, SECRET_KEY_最游记, DANGLE_URL, 10000);
		self = this;
		statusInfo.put(101, "未知错误");
		statusInfo.put(102, "访问被拒绝");
		statusInfo.put(201, "call_id错误");
		statusInfo.put(202, "sig计算错误/密码错误");
		statusInfo.put(203, "api_key错误");
		statusInfo.put(204, "未知参数错误");
		statusInfo.put(301, "参数mids错误");
		statusInfo.put(302, "参数mid错误");
		statusInfo.put(303, "参数page错误");
		statusInfo.put(304, "参数page_size错误");
		statusInfo.put(305, "参数to_mids错误");
		statusInfo.put(306, "参数content错误");
		statusInfo.put(307, "参数appinfo_size错误");
		statusInfo.put(308, "参数money错误");
		statusInfo.put(309, "参数point错误");
		statusInfo.put(310, "参数attraction错误");
		statusInfo.put(311, "参数username错误");
		statusInfo.put(312, "参数password错误");
		statusInfo.put(313, "参数mobile错误");
		statusInfo.put(314, "参数ip错误");
		statusInfo.put(315, "参数cid错误");
		statusInfo.put(316, "参数uflag错误");
		statusInfo.put(317, "参数msg错误");
		statusInfo.put(318, "参数imgs错误");
		statusInfo.put(319, "参数bytes错误");
		statusInfo.put(320, "参数type错误");
		statusInfo.put(321, "参数title错误");
		statusInfo.put(322, "参数content错误");
		statusInfo.put(601, "用户不存在");
		statusInfo.put(602, "用户名已存在");
		statusInfo.put(603, "手机号已经绑定");
		statusInfo.put(604, "绑定乐号前未发送短信");
		statusInfo.put(605, "无权限获取用户好友后信息");
		statusInfo.put(606, "手机号已存在");
		statusInfo.put(607, "用户未登录（djtk无效）");
		statusInfo.put(608, "论坛不存在");
		statusInfo.put(609, "相册图片数量达到最大值");
	}

	/**
	 * Returns the instance that last ran init.
	 */
	public static DangLeChannelLogin getInstance() {
		return self;
	}

	/**
	 * parameter needs at least three entries. The result is "" on success and a non-empty message
	 * otherwise, so callers can test for emptiness.
	 */
	public String login(String[] parameter) {
		long st = System.currentTimeMillis();
		// parameter:userName,password，channel
		String userName = parameter[0];
		String passwd = parameter[1];
		String channel = parameter[2];
		try {
			MessageDigest md = MessageDigest.getInstance("SHA-256");
			// userName must parse as a long; otherwise NumberFormatException falls to the catch
			// and the result is "发生异常".
			String xml = manager_最游记.login(Long.parseLong(userName), null, md.getDigest(passwd));
			if(xml != null){
				Document doc = XmlUtil.loadString(xml);
				Element root = doc.getDocumentElement();
				String status = root.getAttribute("status");
				// Status "0" is the only success case.
				if(status.equals("0")){
					if(logger.isInfoEnabled()){
						logger.info("[当乐登录] [成功] [用户："+userName+"] [耗时："+(System.currentTimeMillis()-st)+"]");
					}
					return "";
				}
				else{
					// A non-numeric status throws into the catch block. An unlisted code such as
					// 999 gets null from the map and falls back to 未知错误.
					String info = statusInfo.get(Integer.parseInt(status));
					if(info == null){
						info = "未知错误";
					}
					logger.warn("[当乐登录] [返回失败信息] [用户："+userName+"] [status："+status+"] [信息："+info+"] [耗时："+(System.currentTimeMillis()-st)+"]");
					return info;
				}
			}else{
				logger.warn("[当乐登录] [返回null] [用户："+userName+"] [耗时："+(System.currentTimeMillis()-st)+"]");
				return "返回null";
			}
		} catch (Exception e) {
			e.printStackTrace();
			logger.error("[当乐登录] [异常] [用户："+userName+"] ["+e+"] [耗时："+(System.currentTimeMillis()-st)+"]",e);
			return "发生异常";
		}
	}

}
