package com.torvibex.britannica.gplay.encyclopedia_britannica.britannica_concise_encyclopedia_2013;

/** Shows the licence check's progress dialog unless the check ended first (it removes this task) or the activity is closing. */
final class ShowProgressRunnable implements Runnable {
	final LicenseCheckTask task;

	ShowProgressRunnable(LicenseCheckTask task) {
		this.task = task;
	}

	public final void run() {
		if (!task.context.isFinishing())
			task.activity.progressDialog.show();
	}
}
