/*
 * Runs the search when the keyboard's search action fires, passing the checkbox state. It returns
 * true so the action is consumed; other actions return false and keep their default handling.
 */
package com.torvibex.britannica.gplay.encyclopedia_britannica.britannica_concise_encyclopedia_2013;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.TextView;

final class EditorActionListener implements TextView.OnEditorActionListener {
	final BritannicaTabActivity activity;
	final CheckBox checkBox;

	EditorActionListener(BritannicaTabActivity activity, CheckBox checkBox) {
		this.activity = activity;
		this.checkBox = checkBox;
	}

	@Override
	public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		boolean result = false;
		if (actionId == EditorInfo.IME_ACTION_SEARCH) {
			// The stored activity.searchDialog is used here rather than anything taken from the
			// event, so that dialog must exist before this fires.
			activity.searchFromDialog(activity.searchDialog, checkBox.isChecked());
			result = true;
		}
		return result;
	}
}
