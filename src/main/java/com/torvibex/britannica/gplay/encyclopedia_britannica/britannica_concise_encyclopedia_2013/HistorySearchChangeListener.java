package com.torvibex.britannica.gplay.encyclopedia_britannica.britannica_concise_encyclopedia_2013;

/** Keeps the history list current on the UI thread while the screen is resumed (no menu panel). */
final class HistorySearchChangeListener implements History.ChangeListener, Runnable {
	final HistorySearchActivity activity;

	HistorySearchChangeListener(HistorySearchActivity activity) {
		this.activity = activity;
	}

	public final void onChanged() {
		activity.runOnUiThread(this);
	}

	public final void run() {
		activity.refreshList();
	}
}
