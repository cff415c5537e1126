package com.torvibex.britannica.gplay.encyclopedia_britannica.britannica_concise_encyclopedia_2013;

import android.os.Handler;

/**
 * Tracks one translation run and tells the translate screen, through messages 13 and 14, when to
 * show and hide progress.
 */
public class GlobalResource$TranslationProgress implements ITranslationProgress {
	private long startTime;
	final GlobalResource resource;
	private int itemCount = 0;
	private double rate = 0;
	private long samples = 0;
	/**
	 * Starts out finished, so the first startTranslation is allowed.
	 */
	private boolean finished = true;

	public GlobalResource$TranslationProgress(GlobalResource resource) {
		this.resource = resource;
	}
	
	private synchronized void setRate(double rate) {
		this.rate = rate;
	}
	private synchronized void setSamples(long samples) {
		this.samples = samples;
	}
	
	/**
	 * Обновляет скорость.
	 * @return всегда возвращает true.
	 */
	private synchronized boolean updateRate() {
		final long interval = System.currentTimeMillis() - startTime;
		if (interval > 0) {
			double currentRate = getRate();
			long currentSamples = getSamples();
			int currentCount = getItemCount();
			if (interval != 0 && currentCount != 0 && currentSamples < 30) {
				// Keeps a running average of items per second over at most 30 samples. For
				// example, 10 items in 2000 ms is 5/s, and with a prior rate of 3 from one sample
				// the new rate is (5 + 3) / 2 = 4.
				setRate((currentCount * 1000.0 / interval + currentRate * currentSamples) / (currentSamples + 1));
				setSamples(currentSamples + 1);
			}
		}
		return true;
	}

	private synchronized void notifyIfNeeded() {
		double currentRate = getRate();
		long currentSamples = getSamples();
		int currentCount = getItemCount();
		Handler handler = resource.getTranslateActivity().getHandler();
		// With no rate yet, message 13 is posted after 500 ms.
		if (currentCount == 0 || currentSamples == 0 || currentRate == 0) {
			final int delay = 500; // ms
			handler.sendMessageDelayed(handler.obtainMessage(13), delay);
		} else {
			final int minTimeToShowProgress = 500; // ms
			// The estimated time is count / rate seconds. For 10 items at 4/s that is 2500 ms,
			// which is over 500, so 13 is sent at once.
			if (1000.0 * currentCount / currentRate > minTimeToShowProgress) { 
				handler.sendMessage(handler.obtainMessage(13));
			}
		}
	}
	
	private synchronized int getItemCount() {
		return itemCount;
	}
	private synchronized double getRate() {
		return rate;
	}
	private synchronized long getSamples() {
		return samples;
	}

	@Override
	public synchronized void start() {
		startTime = System.currentTimeMillis();
		finished = false;
		setRate(0);
		setSamples(0);
		itemCount = 0;
	}
	@Override
	public synchronized void setItemCount(int count) {
		itemCount = count;
		notifyIfNeeded();
	}
	@Override
	public synchronized void finish() {
		updateRate();
		itemCount = 0;
		finished = true;
        TranslateActivity translateActivity = resource.getTranslateActivity();
        translateActivity.showStatus(ClientState.mainTranslation.getText().toString());
		Handler handler = translateActivity.getHandler();
		// Drops any delayed 13 so it cannot arrive after 14.
		handler.removeMessages(13);
		handler.sendMessage(handler.obtainMessage(14));
	}
	@Override
	public synchronized boolean isFinished() {
		return finished;
	}
}
