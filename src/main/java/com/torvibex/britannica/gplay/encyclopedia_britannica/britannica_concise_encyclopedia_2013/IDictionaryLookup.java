package com.torvibex.britannica.gplay.encyclopedia_britannica.britannica_concise_encyclopedia_2013;

/** What morphology asks of a dictionary about a word. */
public interface IDictionaryLookup {
	/** The row at which the word stands among the listed words. */
	int getWordIndex(String word);

	/** True when the word is itself a headword. */
	boolean isBaseWord(String word);

	/** The headword's index, or -1 when it has no article. */
	int getTranslationIndex(String word);
}
