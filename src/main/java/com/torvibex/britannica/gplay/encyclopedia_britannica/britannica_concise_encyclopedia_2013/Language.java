package com.torvibex.britannica.gplay.encyclopedia_britannica.britannica_concise_encyclopedia_2013;

/** The interface language of the bases; its id picks a base's per-language info strings. */
public enum Language {
	ENGLISH("en", 1), GERMAN("de", 2), FRENCH("fr", 3), SPANISH("es", 4), RUSSIAN("ru", 5);

	private final String code;
	private final int id;

	Language(String code, int id) {
		this.code = code;
		this.id = id;
	}

	/** By code ("en") or name ("English"), case-insensitive; English when unknown. */
	public static Language forName(String name) {
		for (Language l : values())
			if (l.code.equalsIgnoreCase(name) || l.name().equalsIgnoreCase(name))
				return l;
		return ENGLISH;
	}

	public int getId() {
		return id;
	}
}
