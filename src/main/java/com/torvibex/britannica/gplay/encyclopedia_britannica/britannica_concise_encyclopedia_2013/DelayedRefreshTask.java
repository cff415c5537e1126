/*
 * Runnable that refreshes the activity's search. It reads searchEdit when it runs, so it uses
 * whatever field is current at that moment.
 */
package com.torvibex.britannica.gplay.encyclopedia_britannica.britannica_concise_encyclopedia_2013;

final class DelayedRefreshTask implements Runnable {
	final BritannicaTabActivity activity;

	DelayedRefreshTask(BritannicaTabActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.refreshSearch(activity.searchEdit);
	}
}
