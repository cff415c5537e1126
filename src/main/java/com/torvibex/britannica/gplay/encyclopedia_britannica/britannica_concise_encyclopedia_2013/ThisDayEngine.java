/*
 * Opens one day base per dictionary id and keeps them in a map keyed by ManagerDictId.DayBaseType.
 * All bases share one translator array. An id whose open throws is printed and skipped, so getBase
 * returns null for its type. currentType ends as the type of the last id that opened, and
 * getCurrentBase returns that base. closeAll closes every base and empties the map.
 */
package com.torvibex.britannica.gplay.encyclopedia_britannica.britannica_concise_encyclopedia_2013;

import android.content.Context;

import com.slovoed.engine.sldDecoder;
import com.slovoed.engine.sldExceptionInternal;
import com.slovoed.engine.sldExceptionResource;
import com.slovoed.engine.sldExceptionStr;
import com.slovoed.engine.sldTranslatorListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class ThisDayEngine {

	/**
	 * Three slots that all hold one shared TranslatorThisDay; DayBase.loadEntries reads its
	 * results from slot 0.
	 */
	TranslatorThisDay[] translators;
	private String basePath;
	private String sourcePath;
	private HashMap dayBases;
	private Context context;
	private ArrayList dictIds;
	private ManagerDictId.DayBaseType currentType;
	
	
	public ThisDayEngine(Context context, String basePath, String sourcePath, ArrayList dictIds) {
		translators = new TranslatorThisDay[3];
		this.context = context;
		this.basePath = basePath;
		this.sourcePath = sourcePath;
		this.dictIds = dictIds;
		// Capacity is sized to the number of ids, one base each.
		dayBases = new HashMap(dictIds.size());
		openDayBases();
	}


	private void openDayBases() {
		TranslatorThisDay translator = new TranslatorThisDay(context);
		
		for (int i=0; i<3; i++)
			translators[i] = translator;

		DayBase currentBase;
		for (Iterator iterator = dictIds.iterator(); iterator.hasNext();) {
			String dictId = (String) iterator.next();
			currentBase = new DayBase(this, context);
			try {				
				currentBase.open(sourcePath, basePath, dictId, translators);
				// Set only after a successful open, so a failing id never becomes the current
				// type.
				currentType = ManagerDictId.dayBaseTypeById.get(dictId);
				dayBases.put(currentType, currentBase);
			} catch (sldExceptionResource e) {
				e.printStackTrace();
			} catch (sldExceptionStr e) {
				e.printStackTrace();
			}
		}
		
	}

	public final synchronized DayBase getCurrentBase() {
		return (DayBase) dayBases.get(currentType);
	}
	
	public final synchronized DayBase getBase(ManagerDictId.DayBaseType type)
	{
		return (DayBase) dayBases.get(type);
	}
	
	/**
	 * If a base's close throws, the remaining bases stay open and the map is not cleared.
	 */
	public final void closeAll() throws sldExceptionResource {
		if (dayBases != null)
		{
			for (Iterator iterator = dayBases.values().iterator(); iterator.hasNext();) {
				DayBase base = (DayBase) iterator.next();
				
				base.close();
			}
			dayBases.clear();
		}
	}
	

	/**
	 * Wraps one sldDecoder for a single day base. open picks a file-based or jar-based reader and
	 * registers the engine's translators as listeners. loadEntries looks up the key for a date in the
	 * decoder and then returns whatever translators[0] has collected. Calls to loadEntries on one base
	 * are serialized by its lock.
	 */
	public static class DayBase
	{
		private sldDecoder decoder;
		private Context context;
		final ThisDayEngine engine;

		public DayBase(ThisDayEngine aEngine, Context aContext)
		{
			engine = aEngine;
			context = aContext;
			decoder = new sldDecoder();
		}

		public final void close() throws sldExceptionResource {
			if (decoder != null)
				decoder.close();
		}

		public final void open(String sourcePath, String basePath, String dictId, sldTranslatorListener[] listeners) throws sldExceptionResource, sldExceptionStr {
			if (sourcePath.startsWith("file://")) {
				decoder.open(basePath, dictId, listeners, new FastSldFile());
			} else {
				decoder.open(basePath, dictId, listeners, new sldPRCJar(context));
			}
		}

		public final synchronized String[] loadEntries(Context context, long date)
		{
			final String source = Utils.formatDayKey(context, date);

			// One slot longer than the key; the last element stays zero, so the text passed to
			// getWordByText ends in a zero char.
			final char[] text = new char[source.length()+1];
			source.getChars(0, source.length(), text, 0);

			try {
				int index = decoder.getWordByText(text);

				// The return value is unused; results are read from translators[0], the listener
				// passed to decoder.open.
				decoder.getWordByIndex(index, 1);

			} catch (sldExceptionResource e) {
				e.printStackTrace();
			} catch (sldExceptionInternal e) {
				e.printStackTrace();
			}

			return engine.translators[0].getResults();
		}		

	}
}
