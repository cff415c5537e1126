package com.torvibex.britannica.gplay.encyclopedia_britannica.britannica_concise_encyclopedia_2013;

import java.io.Serializable;

/**
 * A word of a dictionary as the screens pass it around: its text ("Title|subtitle" where it has a
 * subtitle), the dictionary (index in the bundle and base id), its index in the word list (-1 when
 * only the text is known), the article index once looked up, an anchor in the article, and whether
 * it is a search query rather than a word.
 */
public class WordItem implements Serializable {
	private static final long serialVersionUID = 1L;
	private String word;
	private int dictIndex;
	private int dictId;
	private int wordId;
	private Integer article;
	private String anchor;
	private boolean searchQuery;
	private int filterState;
	private boolean readOnly;

	public WordItem(String word, int dictIndex, int dictId, int wordId, boolean searchQuery, int filterState) {
		this.word = word;
		this.dictIndex = dictIndex;
		this.dictId = dictId;
		this.wordId = wordId;
		this.searchQuery = searchQuery;
		this.filterState = filterState;
	}

	/** A writable copy. */
	public WordItem(WordItem other) {
		this(other.word, other.dictIndex, other.dictId, other.wordId, other.searchQuery, other.filterState);
		article = other.article;
		anchor = other.anchor;
	}

	public String getWord() {
		return word;
	}

	public String getText() {
		return word;
	}

	public String getTitle() {
		return NavigationState.format(word, false);
	}

	public String getSubtitleTitle() {
		return NavigationState.getLabelPart(word, true);
	}

	public String getSubtitle() {
		String s = NavigationState.getLabelPart(word, false);
		return s == null ? "" : s;
	}

	public boolean isSearchQuery() {
		return searchQuery;
	}

	public int getDictIndex() {
		return dictIndex;
	}

	public int getDictId() {
		return dictId;
	}

	public int getWordId() {
		return wordId;
	}

	public void setWordId(int wordId) {
		this.wordId = wordId;
		article = null;
	}

	public boolean isIndexed() {
		return wordId != -1;
	}

	public int getWordIndex() {
		return wordId;
	}

	public Integer getArticle() {
		return article;
	}

	public void setArticle(Integer article) {
		this.article = article;
	}

	public boolean hasAnchor() {
		return anchor != null;
	}

	public String getAnchor() {
		return anchor;
	}

	public void setAnchor(String anchor) {
		this.anchor = anchor;
	}

	public int getFilterState() {
		return filterState;
	}

	public boolean isReadOnly() {
		return readOnly;
	}

	/** Drops what belongs to one visit (article, anchor) and makes the item read-only, as lists keep it. */
	public void reset() {
		article = null;
		anchor = null;
		readOnly = true;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof WordItem))
			return false;
		WordItem w = (WordItem) o;
		return dictId == w.dictId && searchQuery == w.searchQuery && String.valueOf(word).equals(String.valueOf(w.word));
	}

	@Override
	public int hashCode() {
		return String.valueOf(word).hashCode() * 31 + dictId + (searchQuery ? 1 : 0);
	}

	@Override
	public String toString() {
		return getTitle();
	}
}
