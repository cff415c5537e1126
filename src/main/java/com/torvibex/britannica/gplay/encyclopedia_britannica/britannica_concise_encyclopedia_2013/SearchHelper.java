package com.torvibex.britannica.gplay.encyclopedia_britannica.britannica_concise_encyclopedia_2013;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.TreeSet;

/**
 * Weighs full-text results: an article's weight is the sum, over the query's words, of the best
 * weight found for that word; only articles that hold every word are kept, heaviest first. A word
 * that no search base holds (such as "for") is skipped.
 */
public class SearchHelper {
	private final int wordCount;
	private final boolean[] held;
	private HashMap<Integer, int[]> best = new HashMap<Integer, int[]>();
	private Set<Integer> results = Collections.emptySet();

	public SearchHelper(int wordCount) {
		this.wordCount = wordCount;
		held = new boolean[wordCount];
	}

	public void addResult(int article, int weight, int word) {
		int[] w = best.get(article);
		if (w == null) {
			w = new int[wordCount];
			java.util.Arrays.fill(w, Integer.MIN_VALUE);
			best.put(article, w);
		}
		w[word] = Math.max(w[word], weight);
		held[word] = true;
	}

	public void finish() {
		HashMap<Integer, Long> weights = new HashMap<Integer, Long>();
		for (Integer article : best.keySet()) {
			int[] w = best.get(article);
			long sum = 0;
			for (int i = 0; i < wordCount; i++)
				if (held[i])
					sum = w[i] == Integer.MIN_VALUE || sum == Long.MIN_VALUE ? Long.MIN_VALUE : sum + w[i];
			if (sum != Long.MIN_VALUE)
				weights.put(article, sum);
		}
		TreeSet<Integer> sorted = new TreeSet<Integer>(new ValueComparator(weights));
		sorted.addAll(weights.keySet());
		results = new LinkedHashSet<Integer>(sorted);
	}

	/** Article indexes, heaviest first (empty before finish). */
	public Set<Integer> getResults() {
		return results;
	}

	public void close() {
		best.clear();
		results = Collections.emptySet();
	}
}
