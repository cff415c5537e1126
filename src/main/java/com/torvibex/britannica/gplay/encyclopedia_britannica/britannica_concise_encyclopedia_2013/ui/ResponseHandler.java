package com.torvibex.britannica.gplay.encyclopedia_britannica.britannica_concise_encyclopedia_2013.ui;

import android.os.Handler;
import android.os.Message;

import com.torvibex.guard.IResponseGuard;
import com.torvibex.guard.RequestUtils;
import com.torvibex.guard.Response;
import com.torvibex.guard.ResponseGuardV4;

/**
 * Receives the HTTP result on the thread whose looper it was created on and maps the guard status
 * to a RegistrationActivity dialog id.
 */
final class ResponseHandler extends Handler {
    final RegistrationActivity activity;

    ResponseHandler(RegistrationActivity ra) {
        activity = ra;
    }

    /**
     * Closes the progress dialog first, then shows dialog 0 for an accepted license, 6 for already
     * activated, 1 to 5 for the reject reasons and 7 for a connection failure. A guard response
     * that is not V4, or a reject value not listed, shows no dialog.
     */
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        if(activity.progressDialog != null)
            activity.progressDialog.dismiss();
        Response response = (Response) msg.obj;
        switch (response.getStatus()) {
            case 0: {
                IResponseGuard guardResponse = response.getGuard();
                if(guardResponse.getVersion() == RequestUtils.GuardVersion.V4) {
                    final ResponseGuardV4 guardV4 = (ResponseGuardV4)guardResponse;
                    // Stored before any dialog is shown, because onCreateDialog and
                    // ActivateClickListener read it from the activity.
                    activity.guardResponse = guardV4;
                    // A complete license is checked before the accepted status, so it shows the
                    // already-activated message even when it was also accepted.
                    if(guardV4.isComplete()) {
                        activity.showDialog(6);
                    } else if (guardV4.getStatus() == ResponseGuardV4.StatusResponse.ACCEPTED) {
                        activity.showDialog(0);
                    } else {
                        switch (guardV4.getReject()) {
                            case INVALID:
                                activity.showDialog(1);
                                break;
                            case ACTIVATION_PERIOD_EXPIRED:
                                activity.showDialog(2);
                                break;
                            case USAGE_PERIOD_EXPIRED:
                                activity.showDialog(3);
                                break;
                            case MAX_USERS_EXCEEDED:
                                activity.showDialog(4);
                                break;
                            case BLOCKED:
                                activity.showDialog(5);
                                break;
                        }
                    }
                }
                break;
            }
            case 1:
                activity.showDialog(7);
                break;
            // Status 2 leads to the same already-activated dialog as a complete V4 license.
            case 2:
                activity.showDialog(6);
                break;
        }
    }
}
