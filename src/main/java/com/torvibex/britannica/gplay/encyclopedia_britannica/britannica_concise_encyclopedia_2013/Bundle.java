package com.torvibex.britannica.gplay.encyclopedia_britannica.britannica_concise_encyclopedia_2013;

import com.slovoed.engine.sldBundle;
import com.slovoed.engine.sldDecoder;
import com.slovoed.engine.sldException;

import java.util.ArrayList;

/**
 * The bases one StartThread.open made: the word base (dictionary 0), the phrase bundle when it
 * opened (dictionary 1), morphology, this-day, search and image bases.
 */
public class Bundle {
	private final ArrayList<Dictionary> dictionaries = new ArrayList<Dictionary>(2);
	private final Morphology morphology;
	private final ThisDayEngine thisDayEngine;
	private final NativeSearch nativeSearch;
	private final ImageBase imageBase;

	public Bundle(sldDecoder decoder, sldBundle bundle, Morphology morphology, ThisDayEngine thisDayEngine, NativeSearch nativeSearch, ImageBase imageBase) {
		dictionaries.add(new Dictionary(decoder, 0, morphology));
		if (bundle != null && bundle.isOpen())
			dictionaries.add(new Dictionary(bundle, 1, morphology));
		this.morphology = morphology;
		this.thisDayEngine = thisDayEngine;
		this.nativeSearch = nativeSearch;
		this.imageBase = imageBase;
	}

	/** Dictionary by index in the bundle, null when there is none. */
	public Dictionary getDictionary(int index) {
		return index >= 0 && index < dictionaries.size() ? dictionaries.get(index) : null;
	}

	/** Index of the dictionary whose base id is given; the default dictionary (0) for an unknown id. */
	public int indexOfDictId(int dictId) {
		for (int i = 0; i < dictionaries.size(); i++)
			if (dictionaries.get(i).getDictInfo().id == dictId)
				return i;
		return 0;
	}

	public Dictionary getDefaultDictionary() {
		return dictionaries.get(0);
	}

	public ThisDayEngine getThisDayEngine() {
		return thisDayEngine;
	}

	public NativeSearch getNativeSearch() {
		return nativeSearch;
	}

	public ImageBase getImageBase() {
		return imageBase;
	}

	public void close() {
		try {
			for (Dictionary d : dictionaries)
				d.engine.close();
			if (thisDayEngine != null)
				thisDayEngine.closeAll();
			if (nativeSearch != null) {
				nativeSearch.closeHelper();
				nativeSearch.closeSearchBases();
			}
			if (imageBase != null)
				imageBase.close();
		} catch (sldException e) {
			e.printStackTrace();
		}
		if (morphology != null)
			morphology.close();
	}
}
