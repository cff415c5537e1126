package com.torvibex.wrappers.morphology;

import com.slovoed.engine.IDictionaryInfo;
import com.slovoed.engine.sldExceptionResource;
import com.slovoed.engine.sldPRC;
import com.slovoed.engine.sldTranslatorListener;
import com.slovoed.morphology.WordForm;

/** A morphology base: opens a base and gives the base forms of a word. */
public interface IMorphologyCore {
	IDictionaryInfo getDictionaryInfo();

	void open(String root, String name, sldTranslatorListener[] listeners, sldPRC prc) throws sldExceptionResource;

	void close() throws sldExceptionResource;

	WordForm[] getBaseForms(String word);
}
