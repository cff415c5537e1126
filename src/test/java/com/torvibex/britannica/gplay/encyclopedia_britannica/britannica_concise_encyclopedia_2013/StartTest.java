package com.torvibex.britannica.gplay.encyclopedia_britannica.britannica_concise_encyclopedia_2013;

import static org.junit.Assert.*;

import android.widget.TabHost;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The start as the README runs it: bases in place, launcher, licence check and loading, main tab. */
@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppTest {
	@Test
	public void startShowsTabsAndSuggestions() throws Exception {
		installBases();
		BritannicaTabActivity tabs = startApp();
		TabHost host = tabs(tabs);
		assertEquals("main", host.getCurrentTabTag());
		BritannicActivity main = (BritannicActivity) tabs.getLocalActivityManager().getActivity("main");
		// Each tab shows its screen; on a phone the history is the search dialog's screen, not a tab.
		StringBuilder shown = new StringBuilder("tabs:");
		for (int i = 0; i < host.getTabWidget().getTabCount(); i++) {
			host.getTabWidget().getChildTabViewAt(i).performClick();
			assertNotNull(tabs.getLocalActivityManager().getActivity(host.getCurrentTabTag()));
			shown.append(' ').append(host.getCurrentTabTag());
		}
		assertEquals("tabs: main thisday favorites about", shown.toString());

		String[] lines = ((TextView) main.findViewById(R.id.suggestion_list)).getText().toString().split("\n");
		System.out.println(shown + "\nimage: " + lines[0] + "\nsuggested words: " + lines[1] + ", " + lines[2]);
		assertEquals(3, lines.length);
		Dictionary dictionary = tabs.globalResource.getDictionary();
		assertNotEquals(-1, dictionary.indexOf(lines[1]));
		assertNotEquals(-1, dictionary.indexOf(lines[2]));

		// The app's end closes the base files it opened.
		java.io.File bases = new java.io.File(StartThread.getStoragePath(context(), 2));
		assertNotEquals(0, openFiles(bases));
		((android.app.Application) context()).onTerminate();
		assertEquals(0, openFiles(bases));
	}
}
