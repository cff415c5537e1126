package com.torvibex.britannica.gplay.encyclopedia_britannica.britannica_concise_encyclopedia_2013;

import android.content.Context;

import com.slovoed.engine.sldTranslatorListener;

/** Keeps the last article handed to it as plain text (tags dropped, paragraphs on their own lines). */
public class DefaultTranslatorListener implements sldTranslatorListener {
	private final StringBuilder text = new StringBuilder();

	public DefaultTranslatorListener(Context context) {
	}

	public void startTranslation(int index, String word) {
		text.setLength(0);
		text.append(NavigationState.format(word, false)).append('\n');
	}

	public void addText(String s) {
		text.append(s);
	}

	public void addTag(String tag) {
		if (tag.equals("<p>") || tag.startsWith("<br"))
			text.append('\n');
	}

	public void finishTranslation() {
	}

	public String getText() {
		return text.toString();
	}
}
