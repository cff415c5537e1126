/*
 * Opens one day base per dictionary id and keeps them in a map keyed by ManagerDictId.DayBaseType.
 * All bases share one translator array. An id whose open throws is printed and skipped, so getBase
 * returns null for its type. currentType ends as the type of the last id that opened, and
 * getCurrentBase returns that base. closeAll closes every base and empties the map.
 */
package com.torvibex.britannica.gplay.encyclopedia_britannica.britannica_concise_encyclopedia_2013;

import android.content.Context;

import com.slovoed.engine.sldExceptionResource;
import com.slovoed.engine.sldExceptionStr;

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
		TranslatorThisDay tmp = new TranslatorThisDay(context);
		
		for (int i=0; i<3; i++)
			translators[i] = tmp;

		ThisDayEngine$DayBase currentBase;
		for (Iterator iterator = dictIds.iterator(); iterator.hasNext();) {
			String dictId = (String) iterator.next();
			currentBase = new ThisDayEngine$DayBase(this, context);
			try {				
				currentBase.open(sourcePath, basePath, dictId, translators);
				// Set only after a successful open, so a failing id never becomes the current
				// type.
				currentType = (ManagerDictId.DayBaseType) ManagerDictId.dayBaseTypeById.get(dictId);
				dayBases.put(currentType, currentBase);
			} catch (sldExceptionResource e) {
				e.printStackTrace();
			} catch (sldExceptionStr e) {
				e.printStackTrace();
			}
		}
		
	}

	public final synchronized ThisDayEngine$DayBase getCurrentBase() {
		return (ThisDayEngine$DayBase) dayBases.get(currentType);
	}
	
	public final synchronized ThisDayEngine$DayBase getBase(ManagerDictId.DayBaseType type)
	{
		return (ThisDayEngine$DayBase) dayBases.get(type);
	}
	
	/**
	 * If a base's close throws, the remaining bases stay open and the map is not cleared.
	 */
	public final void closeAll() throws sldExceptionResource {
		if (dayBases != null)
		{
			for (Iterator iterator = dayBases.values().iterator(); iterator.hasNext();) {
				ThisDayEngine$DayBase base = (ThisDayEngine$DayBase) iterator.next();
				
				base.close();
			}
			dayBases.clear();
		}
	}
	
}
