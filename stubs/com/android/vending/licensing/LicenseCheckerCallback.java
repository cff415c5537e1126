// Stand-in for Play licensing's callback interface: the refusal of a licence check (the stand-in never allows).
package com.android.vending.licensing;

public interface LicenseCheckerCallback {
	void dontAllow();
}
