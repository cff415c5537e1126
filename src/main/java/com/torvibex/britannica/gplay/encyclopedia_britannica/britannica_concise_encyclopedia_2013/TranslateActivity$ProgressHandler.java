/*
 * Controls the loading dialog through messages. Message 0 schedules message 13 after 500 ms.
 * Message 13 shows the non-cancelable dialog, and message 14 drops a pending 13 and dismisses it. Any other message goes
 * to the default Handler.
 */
package com.torvibex.britannica.gplay.encyclopedia_britannica.britannica_concise_encyclopedia_2013;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;

public class TranslateActivity$ProgressHandler extends Handler
{
	Activity activity;
	ProgressDialog progressDialog;
	
	public TranslateActivity$ProgressHandler(Activity anActivity)
	{
		super();
		activity = anActivity;
		// Built once per handler and reused for every load.
		progressDialog = new ProgressDialog(activity);
		progressDialog.setMessage(activity.getString(R.string.loading_data_msg));
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(false);
	}

	@Override
	public void handleMessage(Message aMessage)
	{
		switch (aMessage.what)
		{
		default:
			super.handleMessage(aMessage);
			break;
		case 0:
			// Show the progress dialog only if loading takes longer than half a second.
			sendMessageDelayed(obtainMessage(13), 500L);
			break;
		case 13:
			// The dialog is not shown twice or shown on a finishing activity.
			if (!progressDialog.isShowing() && !activity.isFinishing())
				progressDialog.show();
			break;
		case 14:
			removeMessages(13);
			// Dismissing only when showing makes a 14 sent without a prior show harmless.
			if (progressDialog.isShowing())
				progressDialog.dismiss();
			break;
		}
	}
}
