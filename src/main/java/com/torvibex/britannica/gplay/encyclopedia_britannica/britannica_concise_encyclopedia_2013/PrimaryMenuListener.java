package com.torvibex.britannica.gplay.encyclopedia_britannica.britannica_concise_encyclopedia_2013;

import android.content.Context;
import android.view.View;

/**
 * The about screen's first panel item, shown in an unregistered full build: opens the serial
 * dialog, as an article's registration link does.
 */
final class PrimaryMenuListener implements View.OnClickListener {
	final AboutActivity activity;
	final Context context;

	PrimaryMenuListener(AboutActivity activity, Context context) {
		this.activity = activity;
		this.context = context;
	}

	public final void onClick(View view) {
		DialogUtils dialog = DialogUtils.getInstance();
		dialog.setActivity(activity);
		dialog.showInputDialog();
	}
}
