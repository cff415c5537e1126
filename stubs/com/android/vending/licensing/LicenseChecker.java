// Stand-in for Play licensing's LicenseChecker: there is no licensing service here, so every check is refused (the key is never used).
package com.android.vending.licensing;

import android.content.Context;

public class LicenseChecker {
	private boolean destroyed;

	public LicenseChecker(Context context, ServerManagedPolicy policy, String encodedPublicKey) {
	}

	public synchronized void checkAccess(LicenseCheckerCallback callback) {
		if (destroyed)
			throw new IllegalStateException("checker destroyed");
		callback.dontAllow();
	}

	public synchronized void onDestroy() {
		destroyed = true;
	}
}
