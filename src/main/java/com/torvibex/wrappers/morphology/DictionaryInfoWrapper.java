package com.torvibex.wrappers.morphology;

import com.slovoed.engine.IDictionaryInfo;

/** The info strings of a morphology base opened by the native library. */
public class DictionaryInfoWrapper implements IDictionaryInfo {
	private final JNIMorphoData data;

	public DictionaryInfoWrapper(JNIMorphoData data) {
		this.data = data;
	}

	public String getText(int languageId, int number) {
		return data.nativeMorpho == null ? "" : data.nativeMorpho.getInfo(number);
	}
}
