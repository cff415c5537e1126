/*
 * Wraps one sldDecoder for a single day base. open picks a file-based or jar-based reader and
 * registers the engine's translators as listeners. loadEntries looks up the key for a date in the
 * decoder and then returns whatever translators[0] has collected. Calls to loadEntries on one base
 * are serialized by its lock.
 */
package com.torvibex.britannica.gplay.encyclopedia_britannica.britannica_concise_encyclopedia_2013;

import android.content.Context;

import com.slovoed.engine.sldDecoder;
import com.slovoed.engine.sldExceptionInternal;
import com.slovoed.engine.sldExceptionResource;
import com.slovoed.engine.sldExceptionStr;
import com.slovoed.engine.sldTranslatorListener;

public class ThisDayEngine$DayBase
{
	private sldDecoder decoder;
	private Context context;
	final ThisDayEngine engine;
	
	public ThisDayEngine$DayBase(ThisDayEngine aEngine, Context aContext)
	{
		engine = aEngine;
		context = aContext;
		decoder = new sldDecoder();
	}
	
	public final void close() throws sldExceptionResource {
		if (decoder != null)
			decoder.close();
	}

	public final void open(String sourcePath, String basePath, String dictId, sldTranslatorListener[] listener) throws sldExceptionResource, sldExceptionStr {
		if (sourcePath.startsWith("file://")) {
			decoder.open(basePath, dictId, listener, new FastSldFile());
		} else {
			decoder.open(basePath, dictId, listener, new sldPRCJar(context));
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
