// Stand-in for the dictionary engine's regular-expression word filter.
package com.slovoed.engine;

public abstract class RegexFilter {
	protected RegexFilter(String regex, String replacement, sldCompareListener weights) {
		init();
	}

	/** Prepares the filter when it is made. */
	protected abstract void init();
}
