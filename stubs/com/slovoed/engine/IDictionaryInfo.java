// Stand-in for the dictionary engine's info interface: numbered info strings of a base, per language.
package com.slovoed.engine;

public interface IDictionaryInfo {
	String getText(int languageId, int number);
}
