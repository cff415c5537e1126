package com.torvibex.britannica.gplay.encyclopedia_britannica.britannica_concise_encyclopedia_2013;

import com.slovoed.engine.sldDecoder;
import com.slovoed.engine.sldException;
import com.slovoed.engine.sldExceptionInternal;
import com.slovoed.engine.sldExceptionResource;
import com.slovoed.engine.sldInfo;
import com.slovoed.engine.sldStr;

import java.util.Collection;

/**
 * One opened word base: its words by index and by text, the items the screens open, the rows of
 * the last search (navigationState) and the morphology row of a query.
 */
public class Dictionary implements IDictionaryLookup {
	public final sldDecoder engine;
	NavigationState navigationState = new NavigationState();
	private final int index;
	private final Morphology morphology;

	public Dictionary(sldDecoder engine, int index, Morphology morphology) {
		this.engine = engine;
		this.index = index;
		this.morphology = morphology;
	}

	private String text(int i) {
		try {
			char[] w = engine.getWordCharsByIndex(i, -1);
			return new String(w, 0, sldStr.strWLen(w));
		} catch (sldException e) {
			return null;
		}
	}

	/** Index of the first word not below the text, -1 for an empty base. */
	private int nearest(String word) {
		try {
			return engine.getWordByText((Utils.normalizeWord(word) + '\0').toCharArray());
		} catch (sldExceptionInternal e) {
			return -1;
		}
	}

	public boolean isValid() {
		return engine.isOpen();
	}

	public sldInfo getDictInfo() {
		return engine.getInfo();
	}

	public int getWordCount() {
		return engine.getWordCount();
	}

	public char[] getWord(int i) throws sldExceptionResource, sldExceptionInternal {
		return engine.getWordCharsByIndex(i, -1);
	}

	/** Index of the headword equal to the word (case and blanks aside), or -1. */
	public int indexOf(String word) {
		int i = word == null ? -1 : nearest(word);
		return i != -1 && Utils.normalizeWord(text(i)).equals(Utils.normalizeWord(word)) ? i : -1;
	}

	/** The article of a word or of a "Title|subtitle" label, or null when the base has none. */
	public Integer findArticle(String word) throws sldExceptionResource, sldExceptionInternal {
		int i = indexOf(word);
		if (i == -1)
			i = indexOf(NavigationState.getLabelPart(word, true));
		return i == -1 ? null : Integer.valueOf(i);
	}

	/** The item of word index i, or, for i = -1, of the given text (looked up when opened). */
	public WordItem lookupWord(String word, int i, boolean searchQuery) {
		String w = i >= 0 ? text(i) : null;
		if (w == null && word == null)
			return null;
		return new WordItem(w != null ? w : word, index, getDictInfo().id, w != null ? i : -1, searchQuery, engine.getFilterState());
	}

	/** The item of word index i, or, for i = -1, of the word nearest to the text. */
	public WordItem findWord(String word, int i, boolean searchQuery) {
		return lookupWord(null, i != -1 ? i : nearest(word), searchQuery);
	}

	/** The item of a "Title|subtitle" entry: its title's headword, or the title alone when none. */
	public WordItem sendWord(String entry, int i, boolean searchQuery) {
		String title = NavigationState.getLabelPart(entry, true);
		return lookupWord(title, i != -1 ? i : indexOf(title), searchQuery);
	}

	/** The morphology row: the base form's article. */
	public WordItem lookupMorphoForm(int position, MorphoState state) {
		int i = state.translateIndex;
		for (int k = 0; i == -1 && state.forms != null && k < state.forms.length; k++)
			i = getTranslationIndex(state.forms[k].word);
		return i != -1 ? lookupWord(null, i, false) : lookupWord(state.word, -1, false);
	}

	public int getWordIndex(String word) {
		int row = 0;
		for (NavigationState.FoundItem f : navigationState.hasFoundItems() ? navigationState.getFoundItems() : navigationState.getOtherItems())
			if (String.CASE_INSENSITIVE_ORDER.compare(f.title, word) < 0)
				row++;
		return row;
	}

	public boolean isBaseWord(String word) {
		return indexOf(word) != -1;
	}

	public int getTranslationIndex(String word) {
		return indexOf(word);
	}

	/**
	 * Word search: the found items are the headwords that start with the query; when none does,
	 * the other items are the words around the place where it would stand.
	 */
	public NavigationState search(String query) {
		navigationState = new NavigationState();
		String q = Utils.normalizeWord(query);
		int start = q.length() == 0 ? -1 : nearest(q);
		if (start == -1)
			return navigationState;
		String w;
		for (int i = start; i < getWordCount() && (w = text(i)).regionMatches(true, 0, q, 0, q.length()); i++)
			navigationState.addFound(w, i);
		if (!navigationState.hasFoundItems())
			for (int i = Math.max(0, start - 3); i < Math.min(getWordCount(), start + 7); i++)
				navigationState.addOther(text(i), i);
		return navigationState;
	}

	/** Full-text search results (article indexes in order) as the found items. */
	public NavigationState searchArticles(Collection<Integer> articles) {
		navigationState = new NavigationState();
		if (articles != null)
			for (Integer i : articles)
				if (text(i) != null)
					navigationState.addFound(text(i), i);
		return navigationState;
	}

	/** The morphology row of a query: its base forms from the first morphology base that knows it, or null. */
	public MorphoState analyzeWord(String query) {
		Morphology.MorphoBase base = morphology == null ? null : morphology.getMorphoBase();
		for (int k = 0; k < 2 && base != null; k++, base = base.getNext()) {
			try {
				MorphoState s = base.isReady() ? base.analyzeWord(query, this) : null;
				if (s != null)
					return s;
			} catch (sldException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	/** Hands the item's article to the listener in the given slot. */
	public void translate(WordItem item, int slot) throws sldExceptionResource, sldExceptionInternal {
		int i = item.getWordId() != -1 ? item.getWordId() : item.getArticle() != null ? item.getArticle().intValue() : -1;
		engine.getWordByIndex(i, slot);
	}
}
