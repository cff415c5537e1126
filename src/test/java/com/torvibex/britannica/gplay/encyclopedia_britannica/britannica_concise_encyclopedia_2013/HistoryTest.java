/*
 * Robolectric tests of the lookup history: phones show four tabs and an extra-large landscape
 * screen five. On phones the history screen is reached from the search dialog's history button and
 * started for a result. Picking a search entry refills the search dialog; picking a word starts
 * its article; clearing sets result 1 and shows a toast. Another test checks the list is capped at
 * fifty, with a repeated query moved to the front. The large-screen test clears both lists through
 * the panel button in the tab activity's title.
 */
package com.torvibex.britannica.gplay.encyclopedia_britannica.britannica_concise_encyclopedia_2013;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HistoryTest extends AppTest {
	/** On phones the history is the search dialog's screen: its history button starts it for result 100. */
	static HistorySearchActivity historyButton(BritannicaTabActivity tabs) {
		tabs.openSearch();
		tabs.searchDialog.findViewById(R.id.search_history).performClick();
		// The search dialog must close once the history button is pressed.
		assertFalse(tabs.searchDialog.isShowing());
		ShadowActivity.IntentForResult r = shadowOf(tabs).getNextStartedActivityForResult();
		assertEquals(100, r.requestCode);
		// The tab activity only records the start with request code 100, so the test starts the
		// screen itself from that intent.
		return start(HistorySearchActivity.class, r.intent);
	}

	@Test
	public void phoneHistoryButtonListsLookupsAndSearchesReopensThemSurvivesRestartAndClears() throws Exception {
		installBases();
		BritannicaTabActivity tabs = startApp();
		assertEquals(4, tabs(tabs).getTabWidget().getTabCount());
		// War, then Empire are opened and Roman is searched, so newest first the list reads Roman,
		// Empire, War.
		ArticleTest.open(tabs, "War", false);
		ArticleTest.open(tabs, "Empire", true);
		tabs.showSearchDialog("Roman");
		tabs.searchDialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		HistorySearchActivity h = historyButton(tabs);
		assertEquals("Roman(S);Empire;War;", FavoritesTest.rows(h));
		// Row 0 is the search entry: it refills the search field, shows the dialog again and
		// finishes the history screen.
		shadowOf(h.getListView()).performItemClick(0);
		assertEquals("Roman", tabs.searchEdit.getText().toString());
		assertTrue(tabs.searchDialog.isShowing() && h.isFinishing());
		tabs.searchDialog.dismiss();
		h = historyButton(tabs);
		// Row 2 is War: the history screen finishes and starts its article, while the tab activity
		// keeps running.
		shadowOf(h.getListView()).performItemClick(2);
		assertTrue(h.isFinishing() && !tabs.isFinishing());
		assertEquals("War", ArticleTest.page(start(TranslateActivity.class, shadowOf(h).getNextStartedActivity()), null));
		// Reopening War moved it to the front; Roman was only refilled, not searched again, so it
		// stays second.
		assertEquals("[War, Roman, Empire]", FavoritesTest.restart(tabs).getHistory().getItems().toString());
		h = historyButton(tabs);
		Menu m = new RoboMenu(h);
		h.onCreateOptionsMenu(m);
		// Here item 1 clears without a confirm: the list empties, the screen finishes with result
		// 1 and a toast appears.
		h.onOptionsItemSelected(m.findItem(1));
		assertEquals("", FavoritesTest.rows(h));
		assertEquals(1, shadowOf(h).getResultCode());
		assertTrue(h.isFinishing() && !tabs.isFinishing());
		assertNotNull(ShadowToast.getLatestToast());
	}

	@Test
	public void historyKeepsFiftyNewest() throws Exception {
		installBases();
		BritannicaTabActivity tabs = startApp();
		History history = ArticleTest.resource().getHistory();
		// Fifty-one searches, q0 to q50, go one past the cap, so q0 is dropped.
		for (int i = 0; i <= 50; i++)
			tabs.search("q" + i, true, false);
		// A repeated q10 moves to the front instead of being added twice, so the size stays 50 and
		// q1 is still the oldest.
		tabs.search("q10", true, false);
		assertEquals(50, history.size());
		assertEquals("q10 q50 q49", history.get(0) + " " + history.get(1) + " " + history.get(2));
		assertEquals("q1", history.get(49).toString());
	}

	/** The shown screen's panel button (large screens): the last button of the visible primary panel. */
	static View panelButton(BritannicaTabActivity tabs) {
		ViewGroup panel = LargeScreenTest.panel(tabs, R.id.primaryPanelPlaceholder);
		// The clear button is taken to be the visible panel's last child.
		return panel.getChildAt(panel.getChildCount() - 1);
	}

	@Test
	@Config(qualifiers = "xlarge-land")
	public void largeScreenHistoryTabAndPanelClearButtons() throws Exception {
		installBases();
		BritannicaTabActivity tabs = startApp();
		assertEquals(5, tabs(tabs).getTabWidget().getTabCount());
		Dictionary d = ArticleTest.resource().getDictionary();
		// The favourite is added straight to the resource, skipping the article screen.
		ArticleTest.resource().getFavorites().add(d.lookupWord("War", d.indexOf("War"), false));
		FavoritesActivity f = start(FavoritesActivity.class, null);
		View clear = panelButton(tabs);
		assertTrue(clear.isEnabled());
		clear.performClick();
		// As with the favourites menu, the panel's clear asks first; after yes the list is empty
		// and the button is disabled.
		FavoritesTest.answer(true);
		assertEquals("", FavoritesTest.rows(f));
		assertFalse(clear.isEnabled());
		// The empty list's tip shows the favourite button's icon.
		Spanned tip = (Spanned) ((TextView) ((ViewGroup) f.findViewById(android.R.id.content)).getChildAt(1)).getText();
		assertEquals(1, tip.getSpans(0, tip.length(), ImageSpan.class).length);
		tabs.search("War", true, false);
		HistorySearchActivity h = start(HistorySearchActivity.class, null);
		// The search is recorded as a search entry, so its row carries the badge.
		assertEquals("War(S);", FavoritesTest.rows(h));
		shadowOf(h.getListView()).performItemClick(0);
		// On large screens picking an entry leaves the history screen open, unlike on phones.
		assertFalse(h.isFinishing());
		clear = panelButton(tabs);
		clear.performClick();
		// Clearing the history needs no answer, only an idle looper.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("", FavoritesTest.rows(h));
		// Clearing disables the button and sets result code 1, as on phones.
		assertEquals("false 1", clear.isEnabled() + " " + shadowOf(h).getResultCode());
	}
}
