package com.brivavex.boss.finance.service;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 联动(手机话费支付)：二次确认和支付结果的签名密钥
 */
public class LiandongSavingManager {

	protected static LiandongSavingManager m_self = null;

	protected final static Log log = LogFactory.getLog("com.brivavex.boss.finance.service.SavingManager");

	/**
	 * 签名时接在内容后面的密钥
	 */
	private String privateKey;

	public static LiandongSavingManager getInstance() {
		return m_self;
	}

	public void initialize() throws Exception {
		m_self = this;
		System.out.println("[" + this.getClass().getName() + "] [initialized]");
		log.info("[" + this.getClass().getName() + "] [initialized]");
	}

	public String getPrivateKey() {
		return privateKey;
	}

	public void setPrivateKey(String privateKey) {
		this.privateKey = privateKey;
	}

}
