// Stand-in for the dictionary engine's decoder. A base is a .prc read through sldPRC with resources
// "INFO" 0 (see sldInfo), "WORD" 0 (UTF-8 headwords, one a line, in String.CASE_INSENSITIVE_ORDER)
// and "ARTC" i (UTF-8 article of word i: text with <tags>). Translating word i into listener slot s
// hands its article to listeners[s].
package com.slovoed.engine;

import java.nio.charset.StandardCharsets;

public class sldDecoder implements IProtectedResource, IDictionary2 {
	private sldPRC prc;
	private sldTranslatorListener[] listeners;
	private String[] words;
	private sldInfo info;
	private int filterState;
	private final sldStr str = new sldStr();
	private final sldResource res = new sldResource();

	private synchronized String read(String type, int id) throws sldExceptionResource {
		prc.getResource(res, type, id);
		return new String(res.data, 0, res.size, StandardCharsets.UTF_8);
	}

	public void open(String path, String name, sldTranslatorListener[] listeners, sldPRC prc) throws sldExceptionResource, sldExceptionStr {
		prc.open(path, name);
		this.prc = prc;
		this.listeners = listeners;
		info = new sldInfo(read("INFO", 0));
		String list = read("WORD", 0);
		words = list.isEmpty() ? new String[0] : list.split("\n");
		for (int i = 1; i < words.length; i++)
			if (String.CASE_INSENSITIVE_ORDER.compare(words[i - 1], words[i]) > 0)
				throw new sldExceptionStr(i);
	}

	public void close() throws sldExceptionResource {
		if (prc != null)
			prc.close();
		prc = null;
		words = null;
	}

	public boolean isOpen() {
		return words != null;
	}

	public sldInfo getInfo() {
		return info;
	}

	public sldStr getStringManager() {
		return str;
	}

	public int getWordCount() {
		return words == null ? 0 : words.length;
	}

	/** Index of the first word not below text (the last word when all are below). */
	public int getWordByText(char[] text) throws sldExceptionInternal {
		if (words == null || words.length == 0)
			throw new sldExceptionInternal(1);
		int lo = 0, hi = words.length;
		while (lo < hi) {
			int mid = (lo + hi) >>> 1;
			if (str.strWCMP(words[mid].toCharArray(), text) < 0)
				lo = mid + 1;
			else
				hi = mid;
		}
		return Math.min(lo, words.length - 1);
	}

	/** Word i as a zero-terminated array; a slot in range also gets its article. */
	public char[] getWordCharsByIndex(int index, int slot) throws sldExceptionResource, sldExceptionInternal {
		if (words == null || index < 0 || index >= words.length)
			throw new sldExceptionInternal(2);
		if (listeners != null && slot >= 0 && slot < listeners.length && listeners[slot] != null)
			translate(index, listeners[slot]);
		char[] w = new char[words[index].length() + 1];
		words[index].getChars(0, words[index].length(), w, 0);
		return w;
	}

	/** Hands word i's article to listeners[slot]; returns i. */
	public int getWordByIndex(int index, int slot) throws sldExceptionResource, sldExceptionInternal {
		getWordCharsByIndex(index, slot);
		return index;
	}

	private void translate(int index, sldTranslatorListener l) throws sldExceptionResource {
		String a = read("ARTC", index);
		if (filterState != 0 && a.indexOf("</p>") != -1)
			a = a.substring(0, a.indexOf("</p>") + 4);
		l.startTranslation(index, words[index]);
		int i = 0;
		while (i < a.length()) {
			int lt = a.indexOf('<', i);
			int gt = lt == -1 ? -1 : a.indexOf('>', lt);
			if (lt == -1 || gt == -1) {
				l.addText(a.substring(i));
				break;
			}
			if (lt > i)
				l.addText(a.substring(i, lt));
			l.addTag(a.substring(lt, gt + 1));
			i = gt + 1;
		}
		l.finishTranslation();
	}

	public void setFilterState(int state) {
		filterState = state;
	}

	public int getFilterState() {
		return filterState;
	}

	/** The licence check of the engine: no key exists here, so every serial is refused. */
	public boolean registerSerialNumber(String serial, String key) {
		return new sldRegistration().registerSerialNumber(serial, key);
	}
}
