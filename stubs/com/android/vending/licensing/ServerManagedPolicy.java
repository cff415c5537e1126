// Stand-in for Play licensing's ServerManagedPolicy: keeps the last licence answer (obfuscated) in preferences; none stored reads as NOT_LICENSED.
package com.android.vending.licensing;

import android.content.Context;
import android.content.SharedPreferences;

public class ServerManagedPolicy {
	public enum LicenseResponse {
		LICENSED, NOT_LICENSED
	}

	private static final String KEY = "lastResponse";
	private final SharedPreferences prefs;
	private final AESObfuscator obfuscator;
	private LicenseResponse lastResponse;

	public ServerManagedPolicy(Context context, AESObfuscator obfuscator) {
		this.prefs = context.getSharedPreferences("com.android.vending.licensing.ServerManagedPolicy", Context.MODE_PRIVATE);
		this.obfuscator = obfuscator;
		String stored = prefs.getString(KEY, null);
		String value = stored == null ? null : obfuscator.unobfuscate(stored, KEY);
		lastResponse = LicenseResponse.NOT_LICENSED;
		for (LicenseResponse r : LicenseResponse.values())
			if (r.name().equals(value))
				lastResponse = r;
	}

	void processServerResponse(LicenseResponse response) {
		lastResponse = response;
		prefs.edit().putString(KEY, obfuscator.obfuscate(response.name(), KEY)).commit();
	}

	public boolean allowAccess() {
		return lastResponse == LicenseResponse.LICENSED;
	}

	/** The last answer (the library's obfuscated name for getLastResponse). */
	public LicenseResponse b() {
		return lastResponse;
	}
}
