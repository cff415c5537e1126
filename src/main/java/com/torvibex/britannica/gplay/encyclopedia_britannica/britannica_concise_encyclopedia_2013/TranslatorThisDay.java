package com.torvibex.britannica.gplay.encyclopedia_britannica.britannica_concise_encyclopedia_2013;

import android.content.Context;

import com.slovoed.engine.sldTranslatorListener;

import java.util.ArrayList;

/** Reads a this-day entry: its article holds one "Headword|what happened" line per event. */
public class TranslatorThisDay implements sldTranslatorListener {
	private final ArrayList<String> results = new ArrayList<String>();

	public TranslatorThisDay(Context context) {
	}

	public synchronized void startTranslation(int index, String word) {
		results.clear();
	}

	public synchronized void addText(String text) {
		for (String line : text.split("\n"))
			if (line.trim().length() > 0)
				results.add(line.trim());
	}

	public void addTag(String tag) {
	}

	public void finishTranslation() {
	}

	/** The entries of the last day read. */
	public synchronized String[] getResults() {
		return results.toArray(new String[results.size()]);
	}
}
