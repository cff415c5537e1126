/*
 * On tab change, it expands or collapses the navigator splitter. On large screens it also copies
 * the outer and inner tab titles to the activity and picks the title panels.
 */
package com.torvibex.britannica.gplay.encyclopedia_britannica.britannica_concise_encyclopedia_2013;

import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

final class TabChangeListener implements TabHost.OnTabChangeListener {
	final BritannicaTabActivity activity;

	TabChangeListener(BritannicaTabActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onTabChanged(String tabId) {
		SplitterLayout splitter = activity.splitter;

		// The splitter expands only on large screens, never on the web-links tab, and never on the
		// encyclopedia tab once contentReady is set. For example, the encyclopedia tab expands
		// while content is loading and collapses after. Small screens always collapse.
		boolean showNavigator = (Utils.isLargeScreen) &&
				!activity.getString(R.string.tab_weblinks).equals(tabId) && 
				!(activity.getString(R.string.tab_encyclopedia).equals(tabId) && BritannicaTabActivity.contentReady);
		
		if (showNavigator)
			splitter.expand();
		else
			splitter.collapse();

		if (Utils.isLargeScreen) {
			TabHost tabHost = (TabHost) activity.findViewById(android.R.id.tabhost);
			TabHost innerTabHost = (TabHost) activity.findViewById(R.id.inner_tabhost);
			View outerView = tabHost.getCurrentView();
			View innerView = innerTabHost.getCurrentView();
			TextView tabDescription = (TextView) outerView.findViewById(R.id.title);
			TextView activeTabTitle = (TextView) innerView.findViewById(R.id.title);
			activity.setTitles(tabDescription.getText(), activeTabTitle.getText());
			Title t = new Title(BritannicaTabActivity.instance);
			// The key comes from the outer tab's hidden temp view. "main" and "about" select the
			// secondary panel of the same name; any other key selects "translate".
			String cTab = ((TextView) outerView.findViewById(R.id.temp)).getText().toString();
			t.showPrimaryPanel(cTab);
			if (cTab.equals("main") || cTab.equals("about")) {
				t.showSecondaryPanel(cTab);
				return;
			}
			t.showSecondaryPanel("translate");
		}
	}
}
