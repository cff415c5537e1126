/*
 * Dialog button listener that opens the registration screen and finishes the tab activity.
 * FLAG_ACTIVITY_CLEAR_TOP means that if the registration activity is already in the task, the
 * activities above it are closed rather than a second copy being stacked.
 */
package com.torvibex.britannica.gplay.encyclopedia_britannica.britannica_concise_encyclopedia_2013;

import android.content.DialogInterface;
import android.content.Intent;

import com.torvibex.britannica.gplay.encyclopedia_britannica.britannica_concise_encyclopedia_2013.ui.RegistrationActivity;

final class RegistrationRedirectListener implements DialogInterface.OnClickListener {
	final BritannicaTabActivity activity;
 
	RegistrationRedirectListener(BritannicaTabActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent(activity, RegistrationActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		activity.startActivity(intent);
		activity.finish();
	}
}
