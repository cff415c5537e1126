/*
 * Whenever the dialog it is attached to is dismissed, by any means, it calls updateSearch with the
 * activity's current search field.
 */
package com.torvibex.britannica.gplay.encyclopedia_britannica.britannica_concise_encyclopedia_2013;

import android.content.DialogInterface;

final class RefreshOnDismissListener implements DialogInterface.OnDismissListener {
	final BritannicaTabActivity activity;

	RefreshOnDismissListener(BritannicaTabActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onDismiss(DialogInterface dialog) {
		activity.updateSearch(activity.searchEdit);
	}
}
