package com.torvibex.britannica.gplay.encyclopedia_britannica.britannica_concise_encyclopedia_2013;

import android.view.View;

/** The favourites panel's clear button: asks before clearing all. */
final class FavoritesClearListener implements View.OnClickListener {
	final FavoritesActivity activity;

	FavoritesClearListener(FavoritesActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View view) {
		FavoritesActivity.confirmClearAll(activity);
	}
}
