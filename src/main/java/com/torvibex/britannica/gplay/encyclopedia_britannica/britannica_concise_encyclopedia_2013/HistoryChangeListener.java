package com.torvibex.britannica.gplay.encyclopedia_britannica.britannica_concise_encyclopedia_2013;

/** Keeps the history list and its clear control current on the UI thread (set while the screen exists). */
final class HistoryChangeListener implements History.ChangeListener, Runnable {
	final HistorySearchActivity activity;

	HistoryChangeListener(HistorySearchActivity activity) {
		this.activity = activity;
	}

	public final void onChanged() {
		activity.runOnUiThread(this);
	}

	public final void run() {
		activity.refreshList();
	}
}
