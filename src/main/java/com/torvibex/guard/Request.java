/*
 * Collects URL-encoded query parameters for a guard GET request, optionally encrypting values, and
 * builds the final URL.
 */
package com.torvibex.guard;

import java.net.URLEncoder;
import java.nio.channels.UnsupportedAddressTypeException;

public class Request {

	public enum Type {
		HTTP_GET
	}

	private Type type;
	private StringBuffer params;

    private RequestUtils.GuardVersion version;

	public Request (Type t) {
		type = t;
		params = new StringBuffer();
	}

	public final RequestUtils.GuardVersion getVersion() {
		return version;
	}

	public final void setVersion(RequestUtils.GuardVersion ver) {
		version = ver;
	}

	/**
	 * Encrypted values go through RequestUtils.encryptString and then Blowfish.encodeBytes before
	 * URL-encoding; if encryption throws, the error is printed and the parameter is skipped.
	 */
	public final void addParam (String name, String value, boolean encrypt) {
		try {
            if (encrypt)
                value = Blowfish.encodeBytes(RequestUtils.encryptString(value));
			if (params.length() != 0)
				params.append("&");
			params.append(URLEncoder.encode(name));
			params.append("=");
			params.append(URLEncoder.encode(value));
		} catch (Exception e) {
            e.printStackTrace();
		}
	}

	public final String buildUrl () {
			if (type == Type.HTTP_GET)
                return System.getProperty("guard.url", "http://sld1.vendor.example/fcgid/sld1_android.fcg") + "?" + params.toString();
			else throw new UnsupportedAddressTypeException();
	}

}
