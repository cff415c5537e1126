package com.torvibex.guard.ui;

import android.content.DialogInterface;

/** Closes the connection notice and sends the serial to the guard server. */
final class DismissClickListener implements DialogInterface.OnClickListener {
	final SerialCheckActivity activity;

	DismissClickListener(SerialCheckActivity activity) {
		this.activity = activity;
	}

	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		SerialCheckActivity.checkSerialNumber(activity);
	}
}
