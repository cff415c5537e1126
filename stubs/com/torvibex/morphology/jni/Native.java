// Stand-in for the native morphology library: the same lookup in Java. A morphology base is a .prc
// with "MORF" 0: UTF-8 lines "form<TAB>base<TAB>form name".
package com.torvibex.morphology.jni;

import com.torvibex.britannica.gplay.encyclopedia_britannica.britannica_concise_encyclopedia_2013.FastSldFile;
import com.slovoed.engine.sldException;
import com.slovoed.engine.sldResource;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;

public class Native {
	private HashMap<String, ArrayList<String>> forms;

	private static String read(FastSldFile f, String type) throws sldException {
		sldResource r = new sldResource();
		f.getResource(r, type, 0);
		return new String(r.data, 0, r.size, StandardCharsets.UTF_8);
	}

	/** 0 when root + name + ".prc" opened, -1 otherwise. */
	public int open(String root, String name) {
		FastSldFile f = new FastSldFile();
		try {
			f.open(root, name);
			forms = new HashMap<String, ArrayList<String>>();
			for (String line : read(f, "MORF").split("\n")) {
				String[] p = line.split("\t");
				if (p.length < 3)
					continue;
				if (!forms.containsKey(p[0]))
					forms.put(p[0], new ArrayList<String>());
				forms.get(p[0]).add(p[1]);
				forms.get(p[0]).add(p[2]);
			}
			return 0;
		} catch (sldException e) {
			return -1;
		} finally {
			f.close();
		}
	}

	public void close() {
		forms = null;
	}

	/** Pairs of base form and form name for an inflected word, or null. */
	public String[] getBaseForms(String word) {
		ArrayList<String> r = forms == null ? null : forms.get(word);
		return r == null ? null : r.toArray(new String[r.size()]);
	}
}
