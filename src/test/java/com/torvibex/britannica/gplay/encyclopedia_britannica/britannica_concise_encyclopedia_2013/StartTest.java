package com.torvibex.britannica.gplay.encyclopedia_britannica.britannica_concise_encyclopedia_2013;

import static org.junit.Assert.*;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppTest {
	@Test
	public void startShowsTabsAndSuggestions() throws Exception {
		installBases();
		BritannicaTabActivity tabs = startApp();
		System.out.println("tabs: " + tabs.getTabHost().getTabWidget().getTabCount() + " " + org.robolectric.Shadows.shadowOf(tabs).getNextStartedActivity());
		BritannicActivity main = start(BritannicActivity.class, null);
		String shown = ((TextView) main.findViewById(R.id.suggestion_list)).getText().toString();
		System.out.println("main screen: " + shown);
	}
}
