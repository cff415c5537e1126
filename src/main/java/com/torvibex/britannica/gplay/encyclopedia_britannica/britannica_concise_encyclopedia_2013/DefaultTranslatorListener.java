package com.torvibex.britannica.gplay.encyclopedia_britannica.britannica_concise_encyclopedia_2013;

import android.content.Context;

import com.slovoed.engine.sldTranslatorListener;

/** The listener of slot 1 without a licence: the articles handed to it are kept nowhere. */
public class DefaultTranslatorListener implements sldTranslatorListener {
	public DefaultTranslatorListener(Context context) {
	}

	public void startTranslation(int index, String word) {
	}

	public void addText(String s) {
	}

	public void addTag(String tag) {
	}

	public void finishTranslation() {
	}
}
