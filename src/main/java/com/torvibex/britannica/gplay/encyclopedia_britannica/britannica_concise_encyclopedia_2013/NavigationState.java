package com.torvibex.britannica.gplay.encyclopedia_britannica.britannica_concise_encyclopedia_2013;

import java.util.ArrayList;
import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;

/**
 * The rows of a list of words: found items (words that match a query), other items (the words
 * near it when none matches), and this-day entries grouped by text. A label "Title|subtitle" has
 * a title part and a subtitle part.
 */
public class NavigationState {
	static final char LABEL_SEPARATOR = '|';

	public static class FoundItem {
		public final String title;
		public final int wordIndex;

		public FoundItem(String title, int wordIndex) {
			this.title = title;
			this.wordIndex = wordIndex;
		}
	}

	private final List<FoundItem> foundItems = new ArrayList<FoundItem>();
	private final List<FoundItem> otherItems = new ArrayList<FoundItem>();
	private final TreeMap<String, List<FoundItem>> entries = new TreeMap<String, List<FoundItem>>();

	/** The title part (first) or the subtitle part (null when there is none). */
	public static String getLabelPart(String label, boolean first) {
		if (label == null)
			return first ? "" : null;
		int i = label.indexOf(LABEL_SEPARATOR);
		if (first)
			return (i == -1 ? label : label.substring(0, i)).trim();
		return i == -1 ? null : label.substring(i + 1).trim();
	}

	/** The title alone, or "Title (subtitle)". */
	public static String format(String label, boolean titleOnly) {
		String sub = getLabelPart(label, false);
		return titleOnly || sub == null ? getLabelPart(label, true) : getLabelPart(label, true) + " (" + sub + ")";
	}

	public static String formatTitle(String label, boolean titleOnly) {
		return format(label, titleOnly);
	}

	public static String toDisplayString(String label, boolean titleOnly) {
		return format(label, titleOnly);
	}

	public String getSubtitle(String label) {
		return getLabelPart(label, false);
	}

	/** Adds a this-day entry under its text. */
	public void add(String entry, int index) {
		List<FoundItem> l = entries.get(entry);
		if (l == null)
			entries.put(entry, l = new ArrayList<FoundItem>());
		l.add(new FoundItem(entry, index));
	}

	public SortedMap<String, List<FoundItem>> getEntries() {
		return entries;
	}

	public void addFound(String title, int wordIndex) {
		foundItems.add(new FoundItem(title, wordIndex));
	}

	public void addOther(String title, int wordIndex) {
		otherItems.add(new FoundItem(title, wordIndex));
	}

	public boolean hasFoundItems() {
		return !foundItems.isEmpty();
	}

	public List<FoundItem> getFoundItems() {
		return foundItems;
	}

	public List<FoundItem> getOtherItems() {
		return otherItems;
	}
}
