package com.torvibex.britannica.gplay.encyclopedia_britannica.britannica_concise_encyclopedia_2013;

import android.app.Activity;
import android.view.View;

/**
 * The history panel's clear button: empties the history, shows the tip and sets
 * RESULT_FIRST_USER.
 */
final class HistoryClearListener implements View.OnClickListener {
	final HistorySearchActivity activity;

	HistoryClearListener(HistorySearchActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View view) {
		activity.clearHistory();
		activity.setResult(Activity.RESULT_FIRST_USER);
	}
}
