package com.torvibex.britannica.gplay.encyclopedia_britannica.britannica_concise_encyclopedia_2013;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * GlobalResource's messages: 10 opens a WordItem (obj), 11 a word by text ("word", base id
 * "dictId", optional "wordId"), 19 a word by index ("dictId" as the index in the bundle,
 * "position"). Nothing happens before the dictionaries are loaded.
 */
final class ResourceHandler extends Handler {
	private final GlobalResource resource;

	ResourceHandler(GlobalResource resource) {
		super(Looper.getMainLooper());
		this.resource = resource;
	}

	@Override
	public void handleMessage(Message msg) {
		Bundle bases = resource.dictionaries;
		if (bases == null)
			return;
		android.os.Bundle data = msg.getData();
		switch (msg.what) {
		case 10:
			GlobalResource.prepareItem(resource, (WordItem) msg.obj);
			break;
		case 11:
			Dictionary d = bases.getDictionary(bases.indexOfDictId(data.getInt("dictId", -1)));
			GlobalResource.prepareItem(resource, d.lookupWord(data.getString("word"), data.getInt("wordId", -1), false));
			break;
		case 19:
			Dictionary p = bases.getDictionary(data.getInt("dictId"));
			if (p != null)
				GlobalResource.prepareItem(resource, p.lookupWord(null, data.getInt("position"), false));
			break;
		default:
			super.handleMessage(msg);
		}
	}
}
