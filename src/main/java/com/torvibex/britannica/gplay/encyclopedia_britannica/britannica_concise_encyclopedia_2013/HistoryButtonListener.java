/*
 * Opens the history search screen with the left panel hidden and the history list shown. It then
 * dismisses the search dialog.
 */
package com.torvibex.britannica.gplay.encyclopedia_britannica.britannica_concise_encyclopedia_2013;

import android.content.Intent;
import android.view.View;

final class HistoryButtonListener implements View.OnClickListener {
	final BritannicaTabActivity activity;
	
	HistoryButtonListener(BritannicaTabActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		Utils.openActivity(
				activity.appContext,
				new Intent(activity.appContext, HistorySearchActivity.class)
						.putExtra("showLeftPanel", false)
						.putExtra("showHistoryList", true),
				true, 100);

		activity.searchDialog.dismiss();
	}
}
