package com.torvibex.britannica.gplay.encyclopedia_britannica.britannica_concise_encyclopedia_2013;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

/** The serial entry view of the registration dialog: the build's serial prefix and three code fields of five characters. */
public final class WindowRegister {
	static EditText[] codeFields;

	private WindowRegister() {}

	/** The first group of this build's serials (config string). */
	public static String getSerialPrefix(Context context) {
		return context.getString(R.string.serial_prefix);
	}

	/** Builds the view; a full field moves the focus to the next one. */
	static View create(Context context) {
		View view = LayoutInflater.from(context).inflate(R.layout.window_register, null);
		((TextView) view.findViewById(R.id.code_prefix)).setText(getSerialPrefix(context));
		codeFields = new EditText[] { (EditText) view.findViewById(R.id.code_field_1),
				(EditText) view.findViewById(R.id.code_field_2), (EditText) view.findViewById(R.id.code_field_3) };
		codeFields[0].addTextChangedListener(new CodeFieldWatcherFirst());
		codeFields[1].addTextChangedListener(new CodeFieldWatcherSecond());
		return view;
	}

	/** The whole serial: prefix and codes joined by dashes, e.g. "ENC13-ABCDE-FGHIJ-KLMNO". */
	static String getSerial(Context context) {
		StringBuilder sb = new StringBuilder(getSerialPrefix(context));
		for (EditText field : codeFields)
			sb.append('-').append(field.getText().toString().trim().toUpperCase());
		return sb.toString();
	}
}
