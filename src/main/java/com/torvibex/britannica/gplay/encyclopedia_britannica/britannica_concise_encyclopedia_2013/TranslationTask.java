package com.torvibex.britannica.gplay.encyclopedia_britannica.britannica_concise_encyclopedia_2013;

import com.slovoed.engine.sldException;

/**
 * Translates one item into listener slot 1 on its own thread, as the other translating calls do,
 * and records it in the resource's history. Slot 1 holds the main Translation only after a
 * licensed result (GlobalResource.loadDictionaries(true)); otherwise a DefaultTranslatorListener.
 * With a translate screen attached, the run's progress drives that screen's dialog and its finish
 * shows the page.
 */
final class TranslationTask implements Runnable {
	private final GlobalResource resource;
	private final WordItem item;
	private final ITranslationProgress progress;

	TranslationTask(GlobalResource resource, WordItem item) {
		this.resource = resource;
		this.item = item;
		// Started here, under startTranslation's lock, so a second request meanwhile is dropped.
		TranslateActivity a = resource.getTranslateActivity();
		progress = a != null ? resource.progress : null;
		if (progress != null)
			progress.start();
		// A clicked label becomes the linked item's anchor: the page opens there once loaded.
		if (a != null && a.pendingLink != null) {
			item.setAnchor(a.pendingLink);
			a.pendingLink = null;
		}
	}

	public void run() {
		try {
			if (progress != null)
				progress.setItemCount(1);
			resource.dictionaryFor(item).translate(item, 1);
			resource.getHistory().add(item);
		} catch (sldException e) {
			e.printStackTrace();
		} finally {
			if (progress != null)
				progress.finish();
		}
	}
}
