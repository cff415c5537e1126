// Stand-in for the dictionary engine's string manager: zero-terminated char arrays compared case-insensitively.
package com.slovoed.engine;

public class sldStr {
	/** Length up to the first zero char or the end of the array. */
	public static int strWLen(char[] s) {
		int i = 0;
		while (i < s.length && s[i] != 0)
			i++;
		return i;
	}

	static char fold(char c) {
		return Character.toLowerCase(Character.toUpperCase(c));
	}

	/** Same order as String.CASE_INSENSITIVE_ORDER, which sorts the word lists. */
	public int strWCMP(char[] a, char[] b) {
		int la = strWLen(a), lb = strWLen(b);
		for (int i = 0; i < la && i < lb; i++) {
			char x = fold(a[i]), y = fold(b[i]);
			if (x != y)
				return x - y;
		}
		return la - lb;
	}

	public boolean startsWith(char[] s, char[] prefix) {
		int lp = strWLen(prefix);
		if (strWLen(s) < lp)
			return false;
		for (int i = 0; i < lp; i++)
			if (fold(s[i]) != fold(prefix[i]))
				return false;
		return true;
	}
}
