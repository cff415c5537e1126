// Stand-in for the dictionary engine's base info: the "INFO" resource, lines "n=text" or, for one language, "n.lang=text".
package com.slovoed.engine;

import java.util.HashMap;

public class sldInfo implements IDictionaryInfo {
	/** The base id, e.g. 0x0E01 for "0E01" (line 0). */
	public final int id;
	private final HashMap<String, String> texts = new HashMap<String, String>();

	public sldInfo(String lines) {
		for (String line : lines.split("\n")) {
			int eq = line.indexOf('=');
			if (eq > 0)
				texts.put(line.substring(0, eq), line.substring(eq + 1));
		}
		id = Integer.parseInt(getText(-1, 0), 16);
	}

	public String getText(int languageId, int number) {
		String t = texts.get(number + "." + languageId);
		if (t == null)
			t = texts.get(String.valueOf(number));
		return t == null ? "" : t;
	}
}
