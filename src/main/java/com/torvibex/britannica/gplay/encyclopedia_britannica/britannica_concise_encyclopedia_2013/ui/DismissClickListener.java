/*
 * Positive-button listener for error dialogs that only closes the dialog it was clicked in and
 * leaves the activity as it is.
 */
package com.torvibex.britannica.gplay.encyclopedia_britannica.britannica_concise_encyclopedia_2013.ui;

import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener {
    final RegistrationActivity activity;

    DismissClickListener(RegistrationActivity act) {
        activity = act;
    }
    
    public final void onClick(DialogInterface dialog, int id) {
    	dialog.dismiss();
    }
}
