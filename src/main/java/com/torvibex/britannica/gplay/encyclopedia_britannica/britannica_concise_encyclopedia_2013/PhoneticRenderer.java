package com.torvibex.britannica.gplay.encyclopedia_britannica.britannica_concise_encyclopedia_2013;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

/** Shows text in the font that holds the phonetic signs (assets/fonts/phonetic.ttf). */
public class PhoneticRenderer {
	static final String FONT = "fonts/phonetic.ttf";
	private static PhoneticRenderer instance;
	private final Typeface typeface;

	private PhoneticRenderer(Typeface typeface) {
		this.typeface = typeface;
	}

	public static synchronized void init(Context context) {
		if (instance != null)
			return;
		Typeface t;
		try {
			t = Typeface.createFromAsset(context.getAssets(), FONT);
		} catch (RuntimeException e) {
			// Without the font the platform's default face is used.
			e.printStackTrace();
			t = Typeface.DEFAULT;
		}
		instance = new PhoneticRenderer(t);
	}

	public static synchronized PhoneticRenderer getInstance() {
		return instance != null ? instance : new PhoneticRenderer(Typeface.DEFAULT);
	}

	public void attach(TextView view) {
		view.setTypeface(typeface);
	}
}
