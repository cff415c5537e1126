package com.torvibex.britannica.gplay.encyclopedia_britannica.britannica_concise_encyclopedia_2013;

/** The interface language of the bases; its id picks a base's per-language info strings. */
public enum Language {
	ENGLISH(1);

	private final int id;

	Language(int id) {
		this.id = id;
	}

	/** By name ("English"), case-insensitive; English when unknown. */
	public static Language forName(String name) {
		for (Language l : values())
			if (l.name().equalsIgnoreCase(name))
				return l;
		return ENGLISH;
	}

	public int getId() {
		return id;
	}
}
