package com.torvibex.britannica.gplay.encyclopedia_britannica.britannica_concise_encyclopedia_2013;

import android.content.SharedPreferences;

import com.slovoed.engine.sldTranslatorListener;

import java.util.ArrayList;
import java.util.Locale;

/**
 * App-wide state: what the start found (bases, storage, language), the current word and
 * translation, the search text and the registration flag kept in the preferences.
 */
public final class ClientState {
	/** The main translation listener, set with the engine's listeners. */
	public static Translation mainTranslation;
	/** Navigator pane width as a fraction of the screen width. */
	public static float leftPaneWidth = 0.4f;

	private static SharedPreferences prefs;
	private static int storageBase = 2, storageMorph = 2;
	private static boolean registered, wordBase, morphBase, wordLoaded, soundBase, stateReady, pageLoading;
	private static int searchMode;
	private static Language language;
	private static String dataPath;
	private static WordItem currentWord;
	private static String searchText = "";

	private ClientState() {}

	/** Reads the kept state: storage types of the word and morphology bases (1 sdcard, 2 app files, 3 internal sd) and registration. */
	public static void load(SharedPreferences p) {
		prefs = p;
		storageBase = p.getInt("storageBase", 2);
		storageMorph = p.getInt("storageMorph", storageBase);
		registered = p.getBoolean("registered", false);
	}

	public static int getStorageBase() { return storageBase; }
	public static int getStorageMorph() { return storageMorph; }

	public static boolean isRegistered() { return registered; }

	public static void setRegistered(boolean value) {
		registered = value;
		if (prefs != null)
			prefs.edit().putBoolean("registered", value).commit();
	}

	/** A registered copy is the full version, which runs the native morphology. */
	public static boolean isFullVersion() { return registered; }

	public static boolean isWordBase() { return wordBase; }
	public static void setWordBase(boolean v) { wordBase = v; }
	public static boolean isMorphBase() { return morphBase; }
	public static void setMorphBase(boolean v) { morphBase = v; }
	/** True when the morphology base files are present. */
	public static boolean isWordLoaded() { return wordLoaded; }
	public static void setWordLoaded(boolean v) { wordLoaded = v; }
	public static void clearSoundBase() { soundBase = false; }
	public static void setStateReady() { stateReady = true; }
	public static void setPageLoading(boolean v) { pageLoading = v; }
	/** Screen width the search results are laid out for. */
	public static void setSearchMode(int width) { searchMode = width; }
	public static void setDataPath(String path) { dataPath = path; }
	public static Language getLanguage() { return language; }
	public static void setLanguage(Language l) { language = l; }

	public static void setTranslations(sldTranslatorListener main, sldTranslatorListener other) {
		mainTranslation = main instanceof Translation ? (Translation) main : null;
	}

	public static WordItem getCurrentWord() { return currentWord; }
	public static WordItem getCurrentWordItem() { return currentWord; }
	public static void setCurrentWord(WordItem item) { currentWord = item; }

	public static void setSearchText(String text) { searchText = text == null ? "" : text; }

	/** The words of the search text, lower case, for the full-text search. */
	public static String[] getRecentWords() {
		ArrayList<String> words = new ArrayList<String>();
		for (String w : searchText.toLowerCase(Locale.ROOT).split("[^\\p{L}\\p{N}'-]+"))
			if (w.length() > 0 && !words.contains(w))
				words.add(w);
		return words.toArray(new String[words.size()]);
	}
}
