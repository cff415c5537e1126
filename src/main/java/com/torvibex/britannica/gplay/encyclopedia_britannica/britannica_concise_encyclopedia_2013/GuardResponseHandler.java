package com.torvibex.britannica.gplay.encyclopedia_britannica.britannica_concise_encyclopedia_2013;

import android.os.Handler;
import android.os.Message;

import com.torvibex.guard.ResponseGuardV4.Reject;

/**
 * The guard check's answer for LicenseCheckTask: a Reject (the guard library has already cleared
 * the registration) goes to the reject dialog; otherwise the start goes on as without a check.
 */
final class GuardResponseHandler extends Handler {
	final LicenseCheckTask task;

	GuardResponseHandler(LicenseCheckTask task) {
		this.task = task;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (msg.obj instanceof Reject) {
			task.dismissProgress();
			task.postReject((Reject) msg.obj);
		} else
			task.onLicenseResult(false);
	}
}
