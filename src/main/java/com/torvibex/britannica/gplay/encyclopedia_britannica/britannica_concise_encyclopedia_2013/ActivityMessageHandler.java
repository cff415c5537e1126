/*
 * Routes messages sent to the tab activity's handler. A message with what 1 starts the main
 * screen. A message with what 2 shows the guard rejection carried in obj, but only while the
 * activity is resumed.
 */
package com.torvibex.britannica.gplay.encyclopedia_britannica.britannica_concise_encyclopedia_2013;

import android.os.Handler;
import android.os.Message;

import com.torvibex.guard.ResponseGuardV4.Reject;

final class ActivityMessageHandler extends Handler {
	final BritannicaTabActivity activity;

	ActivityMessageHandler(BritannicaTabActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message message) {
		super.handleMessage(message);

		switch (message.what) {
		case 1:
			activity.startMain();
			break;
		case 2:
			if (activity.resumed)
				activity.showGuardReject((Reject) message.obj);
			break;
		}
	}
}
