/*
 * Runs on the main looper to act on the outcome of a guard request, which arrives as a Response in
 * msg.obj. After a successful fetch it either resets activation through Helper.activate or records
 * the current time as the last activation, depending on the protocol version and the server's
 * answer. Whatever the outcome, it then sends the caller's Message.
 */
package com.torvibex.guard;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

final class GuardResponseHandler extends Handler {

    /**
     * Message obtained for the caller's handler; its obj is set to the V4 reject reason when
     * activation is reset for an expired usage period or a block, and is otherwise left as it was
     * obtained.
     */
    final Message message;
    final Context context;

    GuardResponseHandler(Looper looper, Context context, Message message) {
        super(looper);

        this.context = context;
        this.message = message;
    }

    @Override
    public final void handleMessage (Message msg) {
        super.handleMessage(msg);
        // msg.what is not checked; RequestTask posts a Response here.
        Response response = (Response) msg.obj;

        // Status 0 means the fetch and parse succeeded; statuses 1 and 2 (network or other
        // failure) go straight to notifying the caller.
        switch (response.getStatus()) {
            case 0:
                {
                    IResponseGuard guard = response.getGuard();
                    switch (guard.getVersion()) {
                        case V3:
                            ResponseGuardV3 guardV3 = (ResponseGuardV3) guard;
                            // Example: a decrypted V3 body of "3" resets activation and "1" only
                            // stamps the time; -1 (an XML reply) or any other value changes
                            // nothing.
                            switch (guardV3.status) {
                                case 0:
                                case 3:
                                    Helper.activate(context);
                                    break;
                                case 1:
                                case 2:
                                case 4:
                                    Helper.setLastActivation(context, System.currentTimeMillis());
                                    break;
                            }
                            break;
                        case V4:
                            ResponseGuardV4 guardV4 = (ResponseGuardV4) guard;
                            // A complete V4 result means the server sent an error element, and
                            // then no state is changed.
                            if (!guardV4.isComplete()) {
                                if (guardV4.getStatus() == ResponseGuardV4.StatusResponse.REJECTED) {
                                    switch (guardV4.getReject()) {
                                        case USAGE_PERIOD_EXPIRED:
                                        case BLOCKED:
                                            Helper.activate(context);
                                            message.obj = guardV4.getReject();
                                            break;
                                        default:
                                            Log.e("PEU", "Guard error: answer is " + guardV4.getReject().name());
                                            break;
                                    }
                                } else {
                                    Helper.setLastActivation(context, System.currentTimeMillis());
                                }
                            }
                            break;
                    }
                }
                break;
        }
        message.sendToTarget();
    }
}
