/*
 * Base activity that keeps the shared static Utils.activityVisible flag true only between onResume
 * and onPause of whichever subclass is in front.
 */
package com.torvibex.britannica.gplay.encyclopedia_britannica.britannica_concise_encyclopedia_2013.ui;

import android.app.Activity;

import com.torvibex.britannica.gplay.encyclopedia_britannica.britannica_concise_encyclopedia_2013.Utils;

public class CommonActivity extends Activity {
	@Override
	protected void onPause() {
		super.onPause();
		Utils.activityVisible = false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		Utils.activityVisible = true;
	}
}
