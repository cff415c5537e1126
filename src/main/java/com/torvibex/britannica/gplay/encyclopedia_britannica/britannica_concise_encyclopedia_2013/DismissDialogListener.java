/*
 * Dialog button listener that only dismisses the dialog it was clicked in. The stored activity
 * plays no part in the click.
 */
package com.torvibex.britannica.gplay.encyclopedia_britannica.britannica_concise_encyclopedia_2013;

import android.content.DialogInterface;

final class DismissDialogListener implements DialogInterface.OnClickListener {
	final BritannicaTabActivity activity;
	DismissDialogListener(BritannicaTabActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
