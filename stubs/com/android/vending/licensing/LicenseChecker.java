// Stand-in for Play licensing's LicenseChecker: there is no licensing service here, so every check is answered NOT_LICENSED (the key is never used).
package com.android.vending.licensing;

import android.content.Context;

public class LicenseChecker {
	private final ServerManagedPolicy policy;
	private boolean destroyed;

	public LicenseChecker(Context context, ServerManagedPolicy policy, String encodedPublicKey) {
		this.policy = policy;
	}

	public synchronized void checkAccess(LicenseCheckerCallback callback) {
		if (destroyed)
			throw new IllegalStateException("checker destroyed");
		policy.processServerResponse(ServerManagedPolicy.LicenseResponse.NOT_LICENSED);
		callback.dontAllow();
	}

	public synchronized void onDestroy() {
		destroyed = true;
	}
}
