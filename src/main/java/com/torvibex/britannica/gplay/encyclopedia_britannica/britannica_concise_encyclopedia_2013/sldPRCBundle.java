/*
 * Swaps the class path lookup of sldPRCJar for the asset file name.prc; reading the file into
 * memory and finding its resources are inherited unchanged.
 */
package com.torvibex.britannica.gplay.encyclopedia_britannica.britannica_concise_encyclopedia_2013;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

/** Reads a ".prc" bundled in the application's assets ("name.prc"). */
public class sldPRCBundle extends sldPRCJar {
	public sldPRCBundle(Context context) {
		super(context);
	}

	@Override
	protected InputStream openStream(String name) throws IOException {
		return context.getAssets().open(name + ".prc");
	}
}
