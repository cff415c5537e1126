package com.torvibex.guard.ui;

import android.app.Activity;
import android.content.DialogInterface;

/** Back on a refusal dialog ends the check refused, as its exit button does. */
final class CancelListener implements DialogInterface.OnCancelListener {
	final SerialCheckActivity activity;
	final boolean restart;

	CancelListener(SerialCheckActivity activity, boolean restart) {
		this.activity = activity;
		this.restart = restart;
	}

	public final void onCancel(DialogInterface dialog) {
		activity.finishWithResult(Activity.RESULT_CANCELED, restart);
	}
}
