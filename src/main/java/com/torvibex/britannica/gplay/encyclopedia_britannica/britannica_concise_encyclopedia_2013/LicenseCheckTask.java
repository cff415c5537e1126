/*
 * Runs at startup: applies a ready update, checks the licence by the configured mode, then loads
 * the dictionaries. onPreExecute sets context and update and schedules the progress dialog, so it
 * must run before doInBackground. Free mode and unknown modes go straight to onLicenseResult. LVL
 * and guard checks answer later through their callbacks or handler. onLicenseResult sends message
 * 1 to the activity when loadDictionaries returns true.
 */
package com.torvibex.britannica.gplay.encyclopedia_britannica.britannica_concise_encyclopedia_2013;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.torvibex.guard.Helper;
import com.torvibex.guard.ResponseGuardV4.Reject;
import com.torvibex.lvl.LVLChecker;

final class LicenseCheckTask extends AsyncTask {
	final BritannicaTabActivity activity;
	Activity context;
	/**
	 * Helper.checkGuard reports to this handler, and the delayed progress task is posted to it as
	 * well.
	 */
	private Handler handler = new GuardResponseHandler(this);
	private LVLChecker licenseChecker;
	private Runnable timeoutTask;
	private UpdateBase update;

	LicenseCheckTask(BritannicaTabActivity activity) {
		this.activity = activity;
	}

	/**
	 * Removing timeoutTask stops a show that is still queued from running after the check has
	 * ended. Dismiss is skipped while the activity is finishing.
	 */
	void dismissProgress() {
		handler.removeCallbacks(timeoutTask);
		if (!context.isFinishing())
			activity.progressDialog.dismiss();
	}

	void postReject(Reject reject) {
		Message.obtain(activity.handler, 2, reject).sendToTarget();
	}

	void onLicenseResult(boolean result) {
		if (licenseChecker != null)
			licenseChecker.destroy();
		if (activity.globalResource.loadDictionaries(result))
			activity.handler.sendEmptyMessage(1);
		else {
			activity.onLicenseValid();
		}
		dismissProgress();
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		// A ready update is applied first; the licence check and the loading follow as usual.
		if (update.hasUpdate() && update.isUpdateReady())
			activity.globalResource.getUpdater().apply();
		// Modes are tried in this order: free, then LVL, then guard or guard trial. Any other mode
		// falls back to onLicenseResult(false).
		if (Utils.isLicenseFree(context))
			onLicenseResult(true);
		else if (Utils.isLvlMode(context)) {
			licenseChecker = new LVLChecker(context, new LicenseCheckCallback(this));
			licenseChecker.checkLicense();
		} else if (Utils.isGuardMode(context) || Utils.isGuardTrialMode(context)) {
			long expireTime = Helper.getTimeExpired(context);
			// A value of -1 means no expiry is stored. For example, expireTime 1000 with the
			// current time 2000 counts as expired.
			boolean expired = expireTime != -1L
					&& System.currentTimeMillis() > expireTime;
			if (expired) {
				Helper.activate(context);
				dismissProgress();
				// Message 2 goes to ActivityMessageHandler, which shows the rejection only if the
				// activity is resumed.
				postReject(Reject.USAGE_PERIOD_EXPIRED);
			} else {
				Boolean RssingleCheck = RsSingleCheck(context);
				// The online guard check runs only when a recheck is due and a network is
				// available. Otherwise the result is false at once.
				if (RssingleCheck && LVLChecker.isNetworkAvailable(context)) {
					String SN = Helper.getSerialNumber(context);
					Helper.checkGuard(context, SN, handler);
				} else
					onLicenseResult(false);
			}
		} else
			onLicenseResult(false);

		return true;
	}

	@Override
	protected final void onPreExecute() {
		context = activity;
		ProgressDialog dialog = new ProgressDialog(context);
		dialog.setTitle(null);
		dialog.setMessage(context.getString(R.string.check_license));
		dialog.setIndeterminate(true);
		dialog.setCancelable(false);
		this.activity.progressDialog = dialog;
		timeoutTask = new ShowProgressRunnable(this);
		// Even with zero delay the task is queued on the handler, so it runs after onPreExecute
		// returns.
		handler.postDelayed(timeoutTask, 0L);
		update = new UpdateBase(activity);
	}

	// the serial number is checked again once 30 days have passed since the last activation
	private Boolean RsSingleCheck(Context context) {
		final long DAY = 1000L * 3600 * 24;
		final long INTERVAL = DAY * 30;
		boolean result = false;
		if (Helper.getSerialNumber(context) != null) {
			SharedPreferences settings = context.getSharedPreferences("Britannica", Context.MODE_PRIVATE);
			long lastCheck = settings.getLong("lastActivation", 0L);
			// INTERVAL is 2,592,000,000 ms. With no stored lastActivation the value is 0, so the
			// check is due. A null serial number gives false.
			result = (System.currentTimeMillis() - lastCheck) > INTERVAL;
		}
		return result;
	}
}
