package com.torvibex.britannica.gplay.encyclopedia_britannica.britannica_concise_encyclopedia_2013;

import android.content.Context;
import android.view.View;

/**
 * The about screen's second panel item, shown in the free build: opens the full version's store
 * page, as the registration screen's buy button does.
 */
final class SecondaryMenuListener implements View.OnClickListener {
	final AboutActivity activity;
	final Context context;

	SecondaryMenuListener(AboutActivity activity, Context context) {
		this.activity = activity;
		this.context = context;
	}

	public final void onClick(View view) {
		WindowBuy.openUrl(activity, "market://details?id=" + context.getPackageName().replace("institutional", "gplay"));
	}
}
