package com.torvibex.britannica.gplay.encyclopedia_britannica.britannica_concise_encyclopedia_2013;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A large screen: navigator pane beside the content, the article in that pane, splitter, menu panels in the tab activity's title. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge-land")
public class LargeScreenTest extends AppTest {
	/** The panel shown in the title's placeholder. */
	static ViewGroup panel(BritannicaTabActivity tabs, int placeholder) {
		ViewGroup g = (ViewGroup) tabs.findViewById(placeholder);
		for (int i = g.getChildCount() - 1; i >= 0; i--)
			if (g.getChildAt(i).getVisibility() == View.VISIBLE)
				return (ViewGroup) g.getChildAt(i);
		return null;
	}

	/** Checks which of next, previous and favourite the article toolbar enables, then clicks one (or none). */
	static void toolbar(BritannicaTabActivity tabs, String enabled, int click) {
		ViewGroup bar = panel(tabs, R.id.secondaryPanelPlaceholder);
		String now = "";
		for (int id : new int[] { R.id.next, R.id.previous, R.id.favorite })
			now += bar.findViewById(id).isEnabled() ? "+" : "-";
		assertEquals(enabled, now);
		if (click != 0)
			bar.findViewById(click).performClick();
	}

	/** The article shown in the pane, whose window is the pane's page: its page is loaded; returns its word. */
	static String article(BritannicaTabActivity tabs, Object before) throws Exception {
		TabHost pane = (TabHost) tabs.findViewById(R.id.inner_tabhost);
		assertEquals("translate", pane.getCurrentTabTag());
		assertSame(TranslateActivity.instance.getWindow().getDecorView(), pane.getCurrentView());
		return ArticleTest.page(TranslateActivity.instance, before);
	}

	/** Taps the tab at the index and returns what the title bar then reads. */
	static String tap(BritannicaTabActivity tabs, int tab) {
		tabs(tabs).getTabWidget().getChildTabViewAt(tab).performClick();
		return ((TextView) tabs.findViewById(R.id.title)).getText().toString();
	}

	@Test
	public void openedArticleShowsInThePaneWithItsWorkingToolbar() throws Exception {
		TranslateActivity.history.clear();
		BritannicaTabActivity tabs = SearchTest.app();
		assertTrue(Utils.isLargeScreen && Utils.isTablet && Utils.useMenuPanel);
		Dictionary d = ArticleTest.resource().getDictionary();
		ArticleTest.resource().getFavorites().add(d.lookupWord("Augustus", d.indexOf("Augustus"), false));
		// The title bar names the tab's screen, then beside it what the pane shows.
		assertEquals("Encyclopedia", ((TextView) tabs.findViewById(R.id.title)).getText().toString());
		assertEquals("Favourites", tap(tabs, 2));
		FavoritesActivity f = (FavoritesActivity) tabs.getLocalActivityManager().getActivity("favorites");
		f.getListView().performItemClick(null, 0, 0);
		assertNull(shadowOf(f).getNextStartedActivity());
		assertEquals("Augustus", article(tabs, null));
		TranslateActivity first = TranslateActivity.instance;
		// A tab tapped beside the article, whose screen keeps no title on large screens.
		assertEquals("Encyclopedia", tap(tabs, 0));
		assertEquals("Favourites", tap(tabs, 2));
		// Opened again, the word's new screen takes the page.
		f.getListView().performItemClick(null, 0, 0);
		assertEquals("Augustus", article(tabs, null));
		assertTrue(first.isDestroyed());
		first = TranslateActivity.instance;
		ViewGroup firstBar = panel(tabs, R.id.secondaryPanelPlaceholder);
		toolbar(tabs, "---", 0);

		// A search fills the navigator; its result replaces the article, and the toolbar is the new one's.
		SearchTest.query(tabs, "world", false);
		ListView rows = (ListView) tabs.findViewById(R.id.navigator_list);
		assertEquals(2, rows.getAdapter().getCount());
		assertEquals("navigator", ((TabHost) tabs.findViewById(R.id.inner_tabhost)).getCurrentTabTag());
		shadowOf(rows).performItemClick(0);
		assertEquals("World War I", article(tabs, null));
		assertTrue(first.isDestroyed() && firstBar.getParent() == null);
		toolbar(tabs, "+-+", R.id.favorite);
		assertTrue(ArticleTest.resource().getFavorites().contains(ClientState.getCurrentWord()));
		Object before = shadowOf(TranslateActivity.instance.webView).getLastLoadDataWithBaseURL();
		toolbar(tabs, "+--", R.id.next);
		assertEquals("Augustus", ArticleTest.page(TranslateActivity.instance, before));
		toolbar(tabs, "-+-", 0);

		// Closed, as the back button's finish() reaches the tab activity on a device: the pane and the toolbar go.
		TranslateActivity shown = TranslateActivity.instance;
		tabs.finishFromChild(shown);
		assertTrue(shown.isDestroyed() && !tabs.isFinishing());
		assertEquals("navigator", ((TabHost) tabs.findViewById(R.id.inner_tabhost)).getCurrentTabTag());
		assertNull(shown.getWindow().getDecorView().getParent());
		assertNull(panel(tabs, R.id.secondaryPanelPlaceholder));
		assertEquals("Encyclopedia - Found: world", tap(tabs, 0));

		// A suggested word on the main screen opens in the pane and is searched in the navigator too.
		TextView list = (TextView) tabs.getLocalActivityManager().getActivity("main").findViewById(R.id.suggestion_list);
		URLSpan link = ((Spanned) list.getText()).getSpans(0, list.length(), URLSpan.class)[1];
		link.onClick(list);
		assertEquals(link.getURL(), article(tabs, null));
		assertEquals(link.getURL(), ((WordItem) rows.getAdapter().getItem(0)).getWord());
	}

	@Test
	public void splitterTabsAndMenuPanels() throws Exception {
		BritannicaTabActivity tabs = SearchTest.app();
		SplitterLayout s = tabs.splitter;
		tabs(tabs).setCurrentTabByTag("about");
		assertTrue(s.collapsed);
		tabs(tabs).setCurrentTabByTag("favorites");
		assertFalse(s.collapsed);
		// Drags by 100, far right, far left, 200: the pane keeps 200dp on each side.
		int width = s.leftPane.getLayoutParams().width, min = Utils.dpToPx(200);
		for (int x : new int[] { 110, 5000, -9000, 210 }) {
			s.splitter.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
			s.splitter.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, x, 10, 0));
			s.splitter.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, 10, 0));
			width = x == 5000 ? s.getWidth() - min : x < 0 ? min : width + x - 10;
			assertEquals(width, s.leftPane.getLayoutParams().width);
			assertEquals((float) width / s.screenWidth, ClientState.leftPaneWidth, 1e-4);
		}
		// Each screen's own panel shows its buttons (after the title's hidden date button).
		Class[] screens = { FavoritesActivity.class, HistorySearchActivity.class, ThisDayActivity.class, AboutActivity.class };
		for (int i = 0; i < 4; i++) {
			Activity screen = start(screens[i], null);
			assertSame(screen, panel(tabs, R.id.primaryPanelPlaceholder).getContext());
			assertEquals(i < 3 ? 2 : 3, panel(tabs, R.id.primaryPanelPlaceholder).getChildCount());
		}
		// Turned, the tab activity is made again and keeps the pane's fraction of the new width.
		RuntimeEnvironment.setQualifiers("xlarge-port");
		BritannicaTabActivity turned = Robolectric.buildActivity(BritannicaTabActivity.class).setup().get();
		assertEquals((int) (turned.splitter.screenWidth * ClientState.leftPaneWidth), turned.splitter.leftPaneWidth);
	}
}
