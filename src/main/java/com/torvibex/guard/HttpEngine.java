/*
 * Runs a Request on a background RequestTask, replying to the handler.
 */
package com.torvibex.guard;

import android.os.Handler;

public class HttpEngine {

    public final void execute(final Request request, final Handler handler) {
        new RequestTask(this, handler).execute(request);
    }

}
