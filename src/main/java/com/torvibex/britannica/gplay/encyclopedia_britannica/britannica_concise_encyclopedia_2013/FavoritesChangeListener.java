package com.torvibex.britannica.gplay.encyclopedia_britannica.britannica_concise_encyclopedia_2013;

/** Keeps the favourites list, its empty text and the clear control current on the UI thread. */
final class FavoritesChangeListener implements History.ChangeListener, Runnable {
	final FavoritesActivity activity;

	FavoritesChangeListener(FavoritesActivity activity) {
		this.activity = activity;
	}

	public final void onChanged() {
		activity.runOnUiThread(this);
	}

	public final void run() {
		activity.refreshList();
		activity.updateEmptyView();
	}
}
