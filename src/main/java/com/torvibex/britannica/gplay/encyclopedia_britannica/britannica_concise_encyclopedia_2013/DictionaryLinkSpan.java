/*
 * Link span in dictionary text that replaces the default URL opening with a word lookup.
 */
package com.torvibex.britannica.gplay.encyclopedia_britannica.britannica_concise_encyclopedia_2013;

import android.net.Uri;
import android.text.style.URLSpan;
import android.view.View;

final class DictionaryLinkSpan extends URLSpan {
	final BritannicActivity activity;
	
    public DictionaryLinkSpan(BritannicActivity activity, String url) {
        super(url);
        this.activity = activity;
    }

    @Override
    public final void onClick(View widget) {
    	Uri uri = Uri.parse(getURL());
		Dictionary dict = activity.resource.getDictionary();

    	// A URL that is not in wordIndex does nothing on click. A URL that is found is looked up
    	// in the dictionary and shown. On large screens the tab activity also searches for the
    	// word.
    	if (activity.wordIndex.get(uri.toString()) != null) {
    		WordItem item = dict.findWord(getURL(), -1, false);
			Utils.showWord(activity, item);
			if (Utils.isLargeScreen) {
				BritannicaTabActivity.instance.search(item.getWord(), false, false);
			}
    	}
    }
}
