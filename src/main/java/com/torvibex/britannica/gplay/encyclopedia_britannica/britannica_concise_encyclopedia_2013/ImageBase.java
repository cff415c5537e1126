package com.torvibex.britannica.gplay.encyclopedia_britannica.britannica_concise_encyclopedia_2013;

import android.content.Context;

import com.slovoed.engine.sldDecoder;
import com.slovoed.engine.sldException;
import com.slovoed.engine.sldExceptionResource;
import com.slovoed.engine.sldExceptionStr;
import com.slovoed.engine.sldPRC;
import com.slovoed.engine.sldResource;
import com.slovoed.engine.sldStr;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * The image base: its words are the names of the pictures (headwords of the word base), "IMGD" i
 * holds picture i; "TBLN" 0 names the tables, one a line, and "TABL" j holds table j as HTML.
 */
public class ImageBase {
	private final sldDecoder decoder = new sldDecoder();
	private final sldPRC prc;

	public ImageBase(Context context, String basePath, String sourcePath, String dictId) throws sldExceptionResource, sldExceptionStr {
		prc = sourcePath.startsWith("file://") ? new FastSldFile() : new sldPRCJar(context);
		decoder.open(basePath, dictId, null, prc);
	}

	public int getCount() {
		return decoder.getWordCount();
	}

	/** The name of picture i, or null when it cannot be read. */
	public String getImageName(int i) {
		try {
			char[] w = decoder.getWordCharsByIndex(i, -1);
			return new String(w, 0, sldStr.strWLen(w));
		} catch (sldException e) {
			return null;
		}
	}

	private byte[] read(String type, int id) throws sldExceptionResource {
		sldResource r = new sldResource();
		prc.getResource(r, type, id);
		return Arrays.copyOf(r.data, r.size);
	}

	/** The bytes of the named picture, or of the named table's HTML; null when the base has neither. */
	public byte[] getImageData(String name) {
		try {
			if (getCount() > 0) {
				int i = decoder.getWordByText((name + '\0').toCharArray());
				if (name.equalsIgnoreCase(getImageName(i)))
					return read("IMGD", i);
			}
			String[] tables = new String(read("TBLN", 0), StandardCharsets.UTF_8).split("\n");
			for (int j = 0; j < tables.length; j++)
				if (tables[j].equalsIgnoreCase(name))
					return read("TABL", j);
		} catch (sldException e) {
			e.printStackTrace();
		}
		return null;
	}

	public void close() throws sldExceptionResource {
		decoder.close();
	}
}
