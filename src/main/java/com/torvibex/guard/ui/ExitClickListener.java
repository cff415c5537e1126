package com.torvibex.guard.ui;

import android.app.Activity;
import android.content.DialogInterface;

/** Exit button of a refusal dialog: the check ends refused; "ui" tells the caller whether to ask for a serial again. */
final class ExitClickListener implements DialogInterface.OnClickListener {
	final SerialCheckActivity activity;
	final boolean restart;

	ExitClickListener(SerialCheckActivity activity, boolean restart) {
		this.activity = activity;
		this.restart = restart;
	}

	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.finishWithResult(Activity.RESULT_CANCELED, restart);
	}
}
