/*
 * List-activity counterpart of CommonActivity, writing the same static Utils.activityVisible flag,
 * so both kinds of screen report visibility through one field.
 */
package com.torvibex.britannica.gplay.encyclopedia_britannica.britannica_concise_encyclopedia_2013.ui;

import android.app.ListActivity;

import com.torvibex.britannica.gplay.encyclopedia_britannica.britannica_concise_encyclopedia_2013.Utils;

public class CommonListActivity extends ListActivity {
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
