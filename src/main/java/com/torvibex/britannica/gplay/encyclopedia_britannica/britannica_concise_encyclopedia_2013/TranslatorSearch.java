package com.torvibex.britannica.gplay.encyclopedia_britannica.britannica_concise_encyclopedia_2013;

import android.content.Context;

import com.slovoed.engine.sldTranslatorListener;

import java.util.ArrayList;
import java.util.List;

/** Reads a search-base entry: its article lists the word base's article indexes, best first. */
public class TranslatorSearch implements sldTranslatorListener {
	private final ArrayList<Integer> found = new ArrayList<Integer>();

	public TranslatorSearch(Context context) {
	}

	public void startTranslation(int index, String word) {
		found.clear();
	}

	public void addText(String text) {
		for (String n : text.trim().split("\\s+"))
			if (n.matches("\\d+"))
				found.add(Integer.valueOf(n));
	}

	public void addTag(String tag) {
	}

	public void finishTranslation() {
	}

	/** The article indexes of the last entry read. */
	public List<Integer> getFoundIndexes() {
		return found;
	}
}
