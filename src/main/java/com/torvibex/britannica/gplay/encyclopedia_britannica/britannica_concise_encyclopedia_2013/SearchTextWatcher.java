/*
 * On each edit, stores the search text in ClientState. It enables the dialog's positive button
 * only for non-empty text; deleting the last character disables it again.
 */
package com.torvibex.britannica.gplay.encyclopedia_britannica.britannica_concise_encyclopedia_2013;

import android.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;

final class SearchTextWatcher implements TextWatcher {
	final BritannicaTabActivity activity;

	SearchTextWatcher(BritannicaTabActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void afterTextChanged(Editable s) {}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
		ClientState.setSearchText(s.toString());
		// AlertDialog buttons exist only once the dialog has been shown, so edits must come from a
		// dialog that is showing.
		activity.searchDialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(!s.toString().equals(""));
	}
}
