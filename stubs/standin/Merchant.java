/*
 * Stand-in helper for the card and SMS platforms (神州付, 易宝, 19pay, 当乐, the SMS gateway), which are not
 * here: the merchant account that BOSS holds at each, as the platform knows it, read from the same settings as
 * BOSS (boss.properties on the classpath, each overridable by a -D system property); and the digests they sign with.
 */
package standin;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import com.brivavex.tools.text.StringUtil;

class Merchant {

	private static Properties settings;

	static synchronized String setting(String name) {
		if (settings == null) {
			settings = new Properties();
			try (InputStream in = Merchant.class.getResourceAsStream("/boss.properties")) {
				settings.load(in);
			} catch (Exception e) {
				throw new IllegalStateException("boss.properties is not on the classpath", e);
			}
		}
		return System.getProperty(name, settings.getProperty(name));
	}

	/** Lower-case hex MD5 of the UTF-8 bytes. */
	static String md5(String s) {
		return StringUtil.hash(s);
	}

	/** Lower-case hex HMAC-MD5 of the UTF-8 bytes. */
	static String hmacMd5(String s, String key) {
		try {
			Mac mac = Mac.getInstance("HmacMD5");
			mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacMD5"));
			StringBuilder hex = new StringBuilder();
			for (byte b : mac.doFinal(s.getBytes(StandardCharsets.UTF_8))) {
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
