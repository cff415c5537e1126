/*
 * Handles the positive button of the accepted-license dialog and records a successful activation.
 * It sets the client's registered flag and then stores the activation time, the submitted serial,
 * a registration-needed flag and the license expiry through the guard helper. Last, it opens the
 * main screen and closes the registration screen. It reads the serial and guard response that
 * RegistrationActivity and ResponseHandler stored earlier.
 */
package com.torvibex.britannica.gplay.encyclopedia_britannica.britannica_concise_encyclopedia_2013.ui;

import android.content.DialogInterface;

import com.torvibex.britannica.gplay.encyclopedia_britannica.britannica_concise_encyclopedia_2013.ClientState;
import com.torvibex.guard.Helper;

final class ActivateClickListener implements DialogInterface.OnClickListener {
    final RegistrationActivity activity;

    ActivateClickListener(RegistrationActivity registrationActivity) {
        activity = registrationActivity;
    }
    
    public final void onClick(DialogInterface dialog, int id) {
    	ClientState.setRegistered(true);
        Helper.setLastActivation(activity, System.currentTimeMillis());
        Helper.setSerialNumber(activity, activity.serialNumber);
        Helper.setRegistrationNeeded(activity, true);
        // A null valid-until date means an unlimited license, stored as -1; otherwise the
        // yyyy-MM-dd date is converted to epoch millis.
        if(activity.guardResponse.getValidUntil() != null) {
            Helper.setTimeExpired(activity, RegistrationActivity.parseDateMillis(activity.guardResponse.getValidUntil()));
        } else {
            Helper.setTimeExpired(activity, -1L);
        }
        // Runs after every value is stored, so the main screen starts with the activation already
        // saved.
        activity.launchMainAndFinish();
    }
}
