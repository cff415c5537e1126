/*
 * Moves input focus to the field at fieldIndex in the activity's serialFields once the watched
 * field holds exactly five characters. RegistrationActivity attaches it to the middle fields.
 */
package com.torvibex.britannica.gplay.encyclopedia_britannica.britannica_concise_encyclopedia_2013.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

final class SerialFieldWatcher implements TextWatcher {
    final RegistrationActivity activity;
    final int fieldIndex;

    SerialFieldWatcher(RegistrationActivity activity, int fieldIndex) {
        this.activity = activity;
        this.fieldIndex = fieldIndex;
    }

    public final void afterTextChanged(Editable s) {
        // Only a length of exactly 5 moves focus, so pasting more text than that leaves focus
        // where it is.
        if (s.length() == 5) {
            ((EditText)activity.serialFields.get(fieldIndex)).requestFocus();
        }
    }

    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    public final void onTextChanged(CharSequence s, int start, int before, int count) {}
}
