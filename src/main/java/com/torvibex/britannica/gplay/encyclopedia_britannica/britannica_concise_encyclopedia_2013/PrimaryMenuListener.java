package com.torvibex.britannica.gplay.encyclopedia_britannica.britannica_concise_encyclopedia_2013;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.torvibex.britannica.gplay.encyclopedia_britannica.britannica_concise_encyclopedia_2013.ui.RegistrationActivity;

/**
 * The about screen's first panel item, shown in an unregistered full build: opens registration.
 */
final class PrimaryMenuListener implements View.OnClickListener {
	final AboutActivity activity;
	final Context context;

	PrimaryMenuListener(AboutActivity activity, Context context) {
		this.activity = activity;
		this.context = context;
	}

	public final void onClick(View view) {
		activity.startActivity(new Intent(context, RegistrationActivity.class));
	}
}
