package com.torvibex.britannica.gplay.encyclopedia_britannica.britannica_concise_encyclopedia_2013;

import java.util.Map;

/** Receives the tags MetaParser splits: name and attributes on open, name on close. */
public interface IMetaHandler {
	void onTagOpen(String name, Map<String, String> attributes);

	void onTagClose(String name);
}
