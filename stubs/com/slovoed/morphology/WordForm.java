// Stand-in for the morphology engine's word form: a base form, the names of the forms that lead to it,
// and whether it has an article to open.
package com.slovoed.morphology;

public class WordForm {
	public String word;
	public String[] formNames;
	public boolean translate;

	public WordForm() {
	}

	public WordForm(WordForm other) {
		word = other.word;
		formNames = other.formNames == null ? null : other.formNames.clone();
		translate = other.translate;
	}
}
