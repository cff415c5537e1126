/*
 * Turns message codes into actions on the static LoadBase.instance, which must be set before any
 * message arrives. Code 0 hides progress, 1 reports the bases as ready, 2 shows dialog 2 with the
 * "Error" string from the bundle, and 3 handles a stop; other codes are ignored.
 */
package com.torvibex.britannica.gplay.encyclopedia_britannica.britannica_concise_encyclopedia_2013;

import android.os.Handler;
import android.os.Message;

/**
 * This class creates a mechanism for thread messages management for
 * displaying of download results on UI side.
 */
final class LoadBaseHandler extends Handler
{
    public final void handleMessage(Message msg)
    {
       switch (msg.what)
       {
           case 0:
               LoadBase.dismissProgress(LoadBase.instance);
               break;
           case 1:
               LoadBase.instance.onBasesReady();
               break;
           case 2:
               LoadBase.dismissProgress(LoadBase.instance);
               LoadBase.instance.errorMessage = msg.getData().getString("Error");
               LoadBase.instance.showDialog(2);
               break;
           case 3:
               LoadBase.instance.handleStopped();
               break;
       }

        super.handleMessage(msg);
    }
}
