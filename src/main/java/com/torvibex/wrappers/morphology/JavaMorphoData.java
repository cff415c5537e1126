/*
 * open reads the base's INFO resource into an sldInfo, builds a two-level map from each inflected
 * form to its base forms and from each base form to the form names, then closes the sldPRC, so
 * lookups afterwards touch only the map. getBaseForms normalises the word with Utils.prepareWord
 * and answers from the map. After close, or before open, every lookup returns null.
 */
package com.torvibex.wrappers.morphology;

import com.torvibex.britannica.gplay.encyclopedia_britannica.britannica_concise_encyclopedia_2013.Utils;
import com.slovoed.engine.IDictionaryInfo;
import com.slovoed.engine.sldExceptionResource;
import com.slovoed.engine.sldInfo;
import com.slovoed.engine.sldPRC;
import com.slovoed.engine.sldResource;
import com.slovoed.engine.sldTranslatorListener;
import com.slovoed.morphology.WordForm;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * Morphology in Java: reads the base's "MORF" table (lines "form TAB base TAB form name") and
 * gives, for an inflected word, one WordForm per base form with the names of the forms.
 */
public class JavaMorphoData implements IMorphologyCore {
	/**
	 * Both levels keep insertion order, so base forms and form names come out in the order of the
	 * file's lines; a repeated line adds its form name again.
	 */
	private LinkedHashMap<String, LinkedHashMap<String, ArrayList<String>>> table;
	private sldInfo info;

	private static String read(sldPRC prc, String type) throws sldExceptionResource {
		sldResource r = new sldResource();
		prc.getResource(r, type, 0);
		return new String(r.data, 0, r.size, StandardCharsets.UTF_8);
	}

	public IDictionaryInfo getDictionaryInfo() {
		return info;
	}

	public void open(String root, String name, sldTranslatorListener[] listeners, sldPRC prc) throws sldExceptionResource {
		prc.open(root, name);
		try {
			info = new sldInfo(read(prc, "INFO"));
			table = new LinkedHashMap<String, LinkedHashMap<String, ArrayList<String>>>();
			for (String line : read(prc, "MORF").split("\n")) {
				String[] p = line.split("\t");
				// Lines with fewer than three tab-separated fields, such as an empty last line,
				// are skipped, and any fields after the third are ignored.
				if (p.length < 3)
					continue;
				if (!table.containsKey(p[0]))
					table.put(p[0], new LinkedHashMap<String, ArrayList<String>>());
				LinkedHashMap<String, ArrayList<String>> bases = table.get(p[0]);
				if (!bases.containsKey(p[1]))
					bases.put(p[1], new ArrayList<String>());
				bases.get(p[1]).add(p[2]);
			}
		} finally {
			// The prc is closed whether or not reading and parsing succeeded.
			prc.close();
		}
	}

	public void close() {
		table = null;
	}

	public WordForm[] getBaseForms(String word) {
		LinkedHashMap<String, ArrayList<String>> bases = table == null ? null : table.get(Utils.prepareWord(word));
		if (bases == null)
			return null;
		WordForm[] r = new WordForm[bases.size()];
		int i = 0;
		for (String base : bases.keySet()) {
			r[i] = new WordForm();
			r[i].word = base;
			r[i++].formNames = bases.get(base).toArray(new String[0]);
		}
		return r;
	}
}
