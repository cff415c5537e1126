// Stand-in for the dictionary engine's regular-expression word filter.
package com.slovoed.engine;

import java.util.regex.Pattern;

public abstract class RegexFilter {
	protected final String regex;
	protected Pattern pattern;

	protected RegexFilter(String regex, String replacement, sldCompareListener weights) {
		this.regex = regex;
		init();
	}

	/** Compiles the expression; subclasses without one override it. */
	protected void init() {
		pattern = Pattern.compile(regex);
	}
}
