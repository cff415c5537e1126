package com.torvibex.guard;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The guard protocol's cipher: Blowfish in ECB mode, data padded with zero bytes to whole 8-byte
 * blocks (the receiver trims them). Bytes travel as lower-case hex text.
 */
public class Blowfish {
	private SecretKeySpec key;

	public final void setKey(byte[] k) throws BlowfishException {
		if (k == null || k.length < 4 || k.length > 56)
			throw new BlowfishException("Blowfish key must be 4..56 bytes", null);
		key = new SecretKeySpec(k, "Blowfish");
	}

	public final byte[] crypt(byte[] data, boolean encrypt) throws BlowfishException {
		if (key == null)
			throw new BlowfishException("no key", null);
		if (!encrypt && data.length % 8 != 0)
			throw new BlowfishException("cipher text is not whole blocks", null);
		try {
			Cipher c = Cipher.getInstance("Blowfish/ECB/NoPadding");
			c.init(encrypt ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE, key);
			return c.doFinal(encrypt ? Arrays.copyOf(data, (data.length + 7) / 8 * 8) : data);
		} catch (Exception e) {
			throw new BlowfishException("Blowfish failed", e);
		}
	}

	public static String encodeBytes(byte[] data) {
		StringBuilder sb = new StringBuilder(data.length * 2);
		for (byte b : data)
			sb.append(Character.forDigit((b >> 4) & 15, 16)).append(Character.forDigit(b & 15, 16));
		return sb.toString();
	}

	/** Hex text back to bytes; throws IllegalArgumentException on anything else. */
	public static byte[] decodeText(String text) {
		text = text.trim();
		if (text.length() % 2 != 0)
			throw new IllegalArgumentException("odd hex length");
		byte[] out = new byte[text.length() / 2];
		for (int i = 0; i < out.length; i++) {
			int hi = Character.digit(text.charAt(2 * i), 16), lo = Character.digit(text.charAt(2 * i + 1), 16);
			if (hi < 0 || lo < 0)
				throw new IllegalArgumentException("not hex: " + text);
			out[i] = (byte) (hi << 4 | lo);
		}
		return out;
	}

	/** A text as hex of its UTF-8 bytes (null as empty). */
	public static String encodeText(String text) {
		return text == null ? "" : encodeBytes(text.getBytes(StandardCharsets.UTF_8));
	}
}
