/*
 * After a message with what 1 arrives, it sends the same message to itself every 500 ms. Nothing
 * else is done per tick, and the loop stops only if the message is removed from outside.
 */
package com.torvibex.britannica.gplay.encyclopedia_britannica.britannica_concise_encyclopedia_2013;

import android.os.Handler;
import android.os.Message;

final class RepeatingTickHandler extends Handler {
	final BritannicActivity activity;

	RepeatingTickHandler(BritannicActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message message) {
		super.handleMessage(message);

		switch (message.what) {
		case 1:
			sendEmptyMessageDelayed(1, 500L);
			break;
		}
	}
}
