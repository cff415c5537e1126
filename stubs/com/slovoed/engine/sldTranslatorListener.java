// Stand-in for the dictionary engine's translation callbacks: an article comes as a start, then runs
// of text and whole markup tags ("<name attr='v'>", "</name>") in order, then a finish.
package com.slovoed.engine;

public interface sldTranslatorListener {
	void startTranslation(int index, String word);

	void addText(String text);

	void addTag(String tag);

	void finishTranslation();
}
