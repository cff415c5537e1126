// Stand-in for Play licensing's callback interface: the answer of a licence check.
package com.android.vending.licensing;

public interface LicenseCheckerCallback {
	void allow();

	void dontAllow();
}
