package com.torvibex.britannica.gplay.encyclopedia_britannica.britannica_concise_encyclopedia_2013;

import android.content.DialogInterface;

/**
 * Answers the favourites' delete and clear-all questions: "yes" removes the item or all items,
 * "no" only closes the dialog. FavoritesChangeListener then refreshes the list.
 */
final class DeleteConfirmListener implements DialogInterface.OnClickListener {
	final FavoritesActivity activity;
	final boolean clearAll;
	final WordItem item;

	DeleteConfirmListener(FavoritesActivity activity, boolean clearAll, WordItem item) {
		this.activity = activity;
		this.clearAll = clearAll;
		this.item = item;
	}

	public final void onClick(DialogInterface dialog, int which) {
		if (which == DialogInterface.BUTTON_POSITIVE) {
			if (clearAll)
				activity.history.clear();
			else
				activity.history.remove(item);
		}
		dialog.dismiss();
	}
}
