package com.brivavex.boss.finance.service;

import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES加密，卡号和卡密发给充值平台之前用商户的DES密钥加密
 */
public class DES {

	/**
	 * 用key(取前8个字节)以DES/ECB/PKCS5Padding加密plain(UTF-8)，结果为每76个字符换行(\r\n)的Base64
	 */
	public static String encode(String plain, String key) throws Exception {
		Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key.getBytes("UTF-8"))));
		return Base64.getMimeEncoder().encodeToString(cipher.doFinal(plain.getBytes("UTF-8")));
	}
}
