// Stand-in for Play licensing's ServerManagedPolicy: there is no licensing service here, so access is
// never allowed and the last answer is always NOT_LICENSED; no answer is read or stored.
package com.android.vending.licensing;

import android.content.Context;

public class ServerManagedPolicy {
	public enum LicenseResponse {
		NOT_LICENSED
	}

	public ServerManagedPolicy(Context context, AESObfuscator obfuscator) {
	}

	public boolean allowAccess() {
		return false;
	}

	/** The last answer (the library's obfuscated name for getLastResponse). */
	public LicenseResponse b() {
		return LicenseResponse.NOT_LICENSED;
	}
}
