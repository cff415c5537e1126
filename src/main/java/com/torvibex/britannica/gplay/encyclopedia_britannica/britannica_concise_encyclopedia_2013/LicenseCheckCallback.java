package com.torvibex.britannica.gplay.encyclopedia_britannica.britannica_concise_encyclopedia_2013;

import com.android.vending.licensing.LicenseCheckerCallback;

/** The Play licence refusal, handed to the task as its licence result. */
final class LicenseCheckCallback implements LicenseCheckerCallback {
	final LicenseCheckTask task;

	LicenseCheckCallback(LicenseCheckTask task) {
		this.task = task;
	}

	public final void dontAllow() {
		task.onLicenseResult(false);
	}
}
