package com.torvibex.britannica.gplay.encyclopedia_britannica.britannica_concise_encyclopedia_2013;

import android.view.View;
import android.widget.TextView;

/**
 * The views of one list row: title (android:id/text1), subtitle (R.id.subtitle) and, in
 * the history list, the search badge (R.id.badge).
 */
final class NavigationItemHolder {
	final TextView title;
	final TextView subtitle;
	final View badge;

	NavigationItemHolder(View row) {
		title = (TextView) row.findViewById(android.R.id.text1);
		subtitle = (TextView) row.findViewById(R.id.subtitle);
		badge = row.findViewById(R.id.badge);
	}
}
