package com.torvibex.guard.ui;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;

import com.torvibex.guard.IResponseGuard;
import com.torvibex.guard.Response;
import com.torvibex.guard.ResponseGuardV3;

final class ResponseHandler extends Handler
{
	final SerialCheckActivity activity;
	final ProgressDialog dialog;

	ResponseHandler(SerialCheckActivity activity, ProgressDialog dialog)
	{
		this.activity = activity;
		this.dialog = dialog;
	}

	public final void handleMessage(Message msg)
	{
		super.handleMessage(msg);
		this.dialog.dismiss();

		final Response response = (Response) msg.obj;

		switch (response.getStatus())
		{
		case 0:
			IResponseGuard responseGuard = response.getGuard();

			switch (responseGuard.getVersion())
			{
			case V3:
				SerialCheckActivity.handleCheckStatus(this.activity, ((ResponseGuardV3) responseGuard).status);
				break;
			default:
				this.activity.finishWithResult(351, true);
			}
			break;
		default:
			this.activity.finishWithResult(351, true);
		}
	}
}
