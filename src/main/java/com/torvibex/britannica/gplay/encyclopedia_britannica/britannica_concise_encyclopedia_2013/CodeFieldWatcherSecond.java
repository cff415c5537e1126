/*
 * Moves focus from the second code field to the third, at index 2 of WindowRegister.codeFields,
 * once the text is exactly five characters long.
 */
package com.torvibex.britannica.gplay.encyclopedia_britannica.britannica_concise_encyclopedia_2013;

import android.text.Editable;
import android.text.TextWatcher;

final class CodeFieldWatcherSecond implements TextWatcher {
	@Override
	public final void afterTextChanged(Editable s) {
		if (s.length() == 5)
			WindowRegister.codeFields[2].requestFocus();
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {}
}
