/*
 * Dialog button listener that passes the clicked dialog and the checkbox's state to
 * searchFromDialog. The checkbox is read when the button is clicked, not when the listener is
 * built.
 */
package com.torvibex.britannica.gplay.encyclopedia_britannica.britannica_concise_encyclopedia_2013;

import android.content.DialogInterface;
import android.widget.CheckBox;

final class CheckBoxDialogListener implements DialogInterface.OnClickListener {
	final BritannicaTabActivity activity;
	final CheckBox checkBox;

	CheckBoxDialogListener(BritannicaTabActivity activity, CheckBox checkBox) {
		this.activity = activity;
		this.checkBox = checkBox;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		activity.searchFromDialog(dialog, checkBox.isChecked());
	}
}
