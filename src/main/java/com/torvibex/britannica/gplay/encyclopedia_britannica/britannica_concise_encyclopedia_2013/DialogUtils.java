/*
 * Keeps one shared registration dialog and the activity it is shown over; setActivity must run
 * before showInputDialog. OK hands the typed serial to submit, which either starts the server
 * check or shows an error. refresh rebuilds the dialog and keeps the field text.
 */
package com.torvibex.britannica.gplay.encyclopedia_britannica.britannica_concise_encyclopedia_2013;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.slovoed.engine.sldRegistration;
import com.torvibex.guard.ui.SerialCheckActivity;

/**
 * The registration dialog of an article's "http://Registration" link. A serial that passes the
 * engine's local check goes on to the guard server check (SerialCheckActivity); otherwise an
 * error is shown.
 */
public final class DialogUtils {
	private static final DialogUtils instance = new DialogUtils();
	private Activity activity;
	private AlertDialog dialog;

	private DialogUtils() {}

	public static DialogUtils getInstance() {
		return instance;
	}

	public final void setActivity(Activity activity) {
		this.activity = activity;
	}

	public final boolean isShowing() {
		return dialog != null && dialog.isShowing();
	}

	public final void dismiss() {
		if (dialog != null)
			dialog.dismiss();
		// Clearing the reference makes isShowing return false and makes a second dismiss do
		// nothing.
		dialog = null;
	}

	/** Builds the dialog again (new configuration), keeping what was typed. */
	public final void refresh() {
		// The typed texts are read before the rebuild and written back to
		// WindowRegister.codeFields once showInputDialog has run.
		String[] texts = new String[WindowRegister.codeFields.length];
		for (int i = 0; i < texts.length; i++)
			texts[i] = WindowRegister.codeFields[i].getText().toString();
		dismiss();
		showInputDialog();
		for (int i = 0; i < texts.length; i++)
			WindowRegister.codeFields[i].setText(texts[i]);
	}

	public final void showInputDialog() {
		dialog = new AlertDialog.Builder(activity).setTitle(R.string.register_code_title)
				.setView(WindowRegister.create(activity))
				.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface d, int which) {
						submit(WindowRegister.getSerial(activity));
					}
				}).setNegativeButton(R.string.di_cancel, null).create();
		dialog.show();
	}

	private void submit(String serial) {
		// The alert dialog closes itself when a button is pressed, so the reference is dropped
		// here.
		dialog = null;
		// Only a serial that passes the engine's local check with "A1" reaches
		// SerialCheckActivity. It is passed as "sn" with type 0.
		if (new sldRegistration().registerSerialNumber(serial, "A1"))
			activity.startActivity(new Intent(activity, SerialCheckActivity.class).putExtra("sn", serial).putExtra("type", 0));
		else
			new AlertDialog.Builder(activity).setIcon(android.R.drawable.ic_dialog_alert).setTitle(R.string.status_error)
					.setMessage(R.string.errorOnRegistration2).setPositiveButton(R.string.ok, null).show();
	}
}
