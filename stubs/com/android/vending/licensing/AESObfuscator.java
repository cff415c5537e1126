// Stand-in for Play licensing's AESObfuscator: AES (key from salt, package and device id) over the stored policy values.
package com.android.vending.licensing;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

public class AESObfuscator {
	private static final String HEADER = "lvl.AESObfuscator-1|";
	private final SecretKeySpec key;
	private final IvParameterSpec iv;

	public AESObfuscator(byte[] salt, String applicationId, String deviceId) {
		try {
			SecretKeyFactory f = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1");
			byte[] k = f.generateSecret(new PBEKeySpec((applicationId + deviceId).toCharArray(), salt, 1024, 256)).getEncoded();
			key = new SecretKeySpec(k, "AES");
			iv = new IvParameterSpec(java.util.Arrays.copyOf(salt, 16));
		} catch (Exception e) {
			throw new IllegalStateException("Invalid environment", e);
		}
	}

	String obfuscate(String original, String name) {
		try {
			Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
			c.init(Cipher.ENCRYPT_MODE, key, iv);
			return Base64.getEncoder().encodeToString(c.doFinal((HEADER + name + original).getBytes(StandardCharsets.UTF_8)));
		} catch (Exception e) {
			throw new IllegalStateException("Invalid environment", e);
		}
	}

	/** The stored value, or null when it was not written by this obfuscator for this name. */
	String unobfuscate(String obfuscated, String name) {
		try {
			Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
			c.init(Cipher.DECRYPT_MODE, key, iv);
			String s = new String(c.doFinal(Base64.getDecoder().decode(obfuscated)), StandardCharsets.UTF_8);
			return s.startsWith(HEADER + name) ? s.substring(HEADER.length() + name.length()) : null;
		} catch (Exception e) {
			return null;
		}
	}
}
