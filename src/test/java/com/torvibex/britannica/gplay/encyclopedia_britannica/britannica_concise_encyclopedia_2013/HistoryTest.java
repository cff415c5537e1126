package com.torvibex.britannica.gplay.encyclopedia_britannica.britannica_concise_encyclopedia_2013;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HistoryTest extends AppTest {
	@Test
	public void lookupsAndSearchListedReopenSurviveRestartAndClear() throws Exception {
		installBases();
		BritannicaTabActivity tabs = startApp();
		ArticleTest.open(tabs, "War", false);
		ArticleTest.open(tabs, "Empire", true);
		tabs.showSearchDialog("Roman");
		tabs.searchDialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		HistorySearchActivity h = start(HistorySearchActivity.class, null);
		assertEquals("Roman(S);Empire;War;", FavoritesTest.rows(h));
		shadowOf(h.getListView()).performItemClick(0);
		assertEquals("Roman", tabs.searchEdit.getText().toString());
		assertTrue(tabs.searchDialog.isShowing());
		tabs.searchDialog.dismiss();
		h = start(HistorySearchActivity.class, null);
		shadowOf(h.getListView()).performItemClick(2);
		WordItem item = (WordItem) shadowOf(h).getNextStartedActivity().getSerializableExtra("item");
		assertEquals("War -1", item.getWord() + " " + item.getWordId());
		assertEquals("[Roman, Empire, War]", FavoritesTest.restart(tabs).getHistory().getItems().toString());
		h = start(HistorySearchActivity.class, null);
		Menu m = new RoboMenu(h);
		h.onCreateOptionsMenu(m);
		h.onOptionsItemSelected(m.findItem(1));
		assertEquals("", FavoritesTest.rows(h));
		assertEquals(1, shadowOf(h).getResultCode());
		assertNotNull(ShadowToast.getLatestToast());
	}

	@Test
	public void historyButtonOpensListAndHistoryKeepsFiftyNewest() throws Exception {
		installBases();
		BritannicaTabActivity tabs = startApp();
		tabs.openSearch();
		tabs.searchDialog.findViewById(R.id.search_history).performClick();
		ShadowActivity.IntentForResult r = shadowOf(tabs).getNextStartedActivityForResult();
		assertEquals(HistorySearchActivity.class.getName() + " 100", r.intent.getComponent().getClassName() + " " + r.requestCode);
		assertFalse(tabs.searchDialog.isShowing());
		History history = ArticleTest.resource().getHistory();
		for (int i = 0; i <= 50; i++)
			tabs.search("q" + i, true, false);
		tabs.search("q10", true, false);
		assertEquals(50, history.size());
		assertEquals("q10 q50 q49", history.get(0) + " " + history.get(1) + " " + history.get(2));
		assertEquals("q1", history.get(49).toString());
	}

	/** The shown screen's panel button (large screens): the last button of the visible primary panel. */
	static View panelButton(BritannicaTabActivity tabs) {
		ViewGroup places = (ViewGroup) tabs.findViewById(R.id.primaryPanelPlaceholder);
		for (int i = places.getChildCount() - 1; ; i--)
			if (places.getChildAt(i).getVisibility() == View.VISIBLE)
				return ((ViewGroup) places.getChildAt(i)).getChildAt(((ViewGroup) places.getChildAt(i)).getChildCount() - 1);
	}

	@Test
	@Config(qualifiers = "xlarge-land")
	public void largeScreenToolbarAndPanelButtons() throws Exception {
		installBases();
		BritannicaTabActivity tabs = startApp();
		TranslateActivity a = ArticleTest.open(tabs, "War", false);
		ArticleTest.follow(a, "World War I");
		assertEquals("true false", tabs.findViewById(R.id.next).isEnabled() + " " + tabs.findViewById(R.id.previous).isEnabled());
		tabs.findViewById(R.id.favorite).performClick();
		assertFalse(tabs.findViewById(R.id.favorite).isEnabled());
		FavoritesActivity f = start(FavoritesActivity.class, null);
		View clear = panelButton(tabs);
		assertTrue(clear.isEnabled());
		clear.performClick();
		FavoritesTest.answer(true);
		assertEquals("", FavoritesTest.rows(f));
		assertFalse(clear.isEnabled());
		java.lang.reflect.Field emptyView = FavoritesActivity.class.getDeclaredField("emptyView");
		emptyView.setAccessible(true);
		android.text.Spanned tip = (android.text.Spanned) ((android.widget.TextView) emptyView.get(f)).getText();
		assertEquals(1, tip.getSpans(0, tip.length(), android.text.style.ImageSpan.class).length);
		HistorySearchActivity h = start(HistorySearchActivity.class, null);
		clear = panelButton(tabs);
		clear.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("", FavoritesTest.rows(h));
		assertEquals("false 1", clear.isEnabled() + " " + shadowOf(h).getResultCode());
	}
}
