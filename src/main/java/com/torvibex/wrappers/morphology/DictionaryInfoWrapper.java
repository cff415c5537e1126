package com.torvibex.wrappers.morphology;

import com.slovoed.engine.IDictionaryInfo;

/** The info of a morphology base opened by the native library. */
public class DictionaryInfoWrapper implements IDictionaryInfo {
	public DictionaryInfoWrapper(JNIMorphoData data) {
	}
}
