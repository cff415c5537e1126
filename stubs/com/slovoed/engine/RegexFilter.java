// Stand-in for the dictionary engine's regular-expression word filter.
package com.slovoed.engine;

import java.util.regex.Pattern;

public abstract class RegexFilter {
	protected final String regex;
	protected final String replacement;
	protected final sldCompareListener weights;
	protected Pattern pattern;

	protected RegexFilter(String regex, String replacement, sldCompareListener weights) {
		this.regex = regex;
		this.replacement = replacement;
		this.weights = weights;
		init();
	}

	/** Compiles the expression; subclasses without one override it. */
	protected void init() {
		pattern = Pattern.compile(regex);
	}
}
