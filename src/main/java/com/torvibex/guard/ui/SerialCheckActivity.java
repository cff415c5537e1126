package com.torvibex.guard.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;

import com.torvibex.britannica.gplay.encyclopedia_britannica.britannica_concise_encyclopedia_2013.R;
import com.torvibex.guard.HttpEngine;
import com.torvibex.guard.Request;
import com.torvibex.guard.RequestUtils;

public class SerialCheckActivity extends Activity
{
	private int checkType;
	String serialNumber;

	private boolean resultSent;

	private Dialog showErrorDialog(int messageId, boolean restart)
	{
		resultSent = true;

		final AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.global_error);
		builder.setMessage(messageId);
		builder.setPositiveButton(R.string.global_exit, new ExitClickListener(this, restart));
		builder.setOnCancelListener(new CancelListener(this, restart));
		return builder.create();
	}

	// запрос проверки серийного номера на сервере
	static void checkSerialNumber(SerialCheckActivity activity)
	{
		final ProgressDialog progress = ProgressDialog.show(activity, null, activity.getString(2130968617), true);
		final Request request = RequestUtils.newRequestFor(activity, activity.serialNumber, RequestUtils.GuardVersion.V3);
		new HttpEngine().execute(request, new ResponseHandler(activity, progress));
	}

	// обработка статуса, полученного от сервера
	static void handleCheckStatus(SerialCheckActivity activity, int status)
	{
		switch (status)
		{
		case -1:
			activity.finishWithResult(351, true);
			break;
		case 0:
			activity.showDialog(3);
			break;
		case 1:
		case 2:
			activity.finishWithResult(251, true);
			break;
		case 3:
			activity.showDialog(2);
			break;
		case 4:
			activity.finishWithResult(251, true);
			break;
		default:
			break;
		}
	}

	final void finishWithResult(int result, boolean authenticated)
	{
		final Intent intent = getIntent();
		intent.putExtra("ui", authenticated);
		setResult(result, intent);
		resultSent = true;
		finish();
	}

	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		final Intent intent = getIntent();
		this.serialNumber = intent.getStringExtra("sn");
		this.checkType = intent.getIntExtra("type", 0);

		this.resultSent = false;
		this.showDialog(1);
	}

	protected Dialog onCreateDialog(int id)
	{
        switch (id)
        {
        // в прямой последовательности
        case 1:
			final AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(R.string.global_error);
			builder.setMessage(R.string.global_connection_check);
			builder.setPositiveButton(R.string.global_exit, new DismissClickListener(this));
			builder.setCancelable(false);
            return builder.create();
        // в случае ошибки
        case 2:
        	return showErrorDialog(R.string.serial_no_trial, false);
        case 3:
        	return showErrorDialog(R.string.serial_invalid, false);
        case 4:
        	return showErrorDialog(R.string.serial_suspended, true);
        case 6:
        	return showErrorDialog(R.string.serial_expired_update, true);
        case 7:
        	return showErrorDialog(R.string.serial_expired_later, true);
        }
		return super.onCreateDialog(id);
	}

	protected void onStop()
	{
		super.onStop();
		if (!this.resultSent) this.finishWithResult(351, true);
	}
}
