/*
 * Stand-in for 当乐 (Downjoy)'s open-API SDK (com.downjoy.common.crypto.MessageDigest), which no registry
 * serves: only the members that BOSS calls, written from their callers, on the JDK's MessageDigest.
 */
package com.downjoy.common.crypto;

import java.nio.charset.StandardCharsets;
import java.security.NoSuchAlgorithmException;

public class MessageDigest {

	private final String algorithm;

	private MessageDigest(String algorithm) {
		this.algorithm = algorithm;
	}

	/** A digest of the named JDK algorithm ("SHA-256", "MD5"). */
	public static MessageDigest getInstance(String algorithm) throws NoSuchAlgorithmException {
		java.security.MessageDigest.getInstance(algorithm);
		return new MessageDigest(algorithm);
	}

	/** The lower-case hex digest of the UTF-8 bytes of s. */
	public String getDigest(String s) throws NoSuchAlgorithmException {
		byte[] digest = java.security.MessageDigest.getInstance(algorithm).digest(s.getBytes(StandardCharsets.UTF_8));
		StringBuilder sb = new StringBuilder();
		for (byte b : digest) {
			sb.append(String.format("%02x", b & 0xff));
		}
		return sb.toString();
	}
}
