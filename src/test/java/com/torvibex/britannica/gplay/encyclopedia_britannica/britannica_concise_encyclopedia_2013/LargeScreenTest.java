package com.torvibex.britannica.gplay.encyclopedia_britannica.britannica_concise_encyclopedia_2013;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/** A large screen: navigator pane beside the content, splitter, menu panels in the tab activity's title. */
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

	/** Waits for the word's article and tells the screen its page is loaded, as the WebView would. */
	static void shown(TranslateActivity t, String word) throws Exception {
		final WebView w = (WebView) t.findViewById(R.id.translationWebView);
		waitFor(() -> shadowOf(w).getLastLoadDataWithBaseURL() != null && shadowOf(w).getLastLoadDataWithBaseURL().data.contains(">" + word + "<"));
		new TranslateWebClient(t).onPageFinished(w, shadowOf(w).getLastLoadDataWithBaseURL().baseUrl);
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

	@Test
	public void searchFillsNavigatorBesideArticle() throws Exception {
		TranslateActivity.history.clear2();
		BritannicaTabActivity tabs = SearchTest.app();
		assertTrue(Utils.isLargeScreen && Utils.isTablet && Utils.useMenuPanel);
		View navigator = tabs.findViewById(R.id.inner_tabhost);
		ListView rows = (ListView) tabs.findViewById(R.id.navigator_list);
		assertEquals(View.GONE, navigator.getVisibility());
		// A suggested word on the main screen is searched in the pane too.
		TextView list = (TextView) start(BritannicActivity.class, null).findViewById(R.id.suggestion_list);
		URLSpan link = ((Spanned) list.getText()).getSpans(0, list.length(), URLSpan.class)[1];
		link.onClick(list);
		assertEquals(View.VISIBLE, navigator.getVisibility());
		assertEquals(link.getURL(), ((WordItem) rows.getAdapter().getItem(0)).getWord());

		SearchTest.query(tabs, "world", false);
		assertSame(tabs.searchDialog, ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(2, rows.getAdapter().getCount());
		shadowOf(rows).performItemClick(0);
		shown(start(TranslateActivity.class, shadowOf(tabs).getNextStartedActivity()), "World War I");
		assertEquals(View.VISIBLE, navigator.getVisibility());
		toolbar(tabs, "--+", 0);
		shadowOf(rows).performItemClick(1);
		TranslateActivity t = start(TranslateActivity.class, shadowOf(tabs).getNextStartedActivity());
		shown(t, "World War II");
		// The newest article stands first in the history: "next" goes back to the older one.
		toolbar(tabs, "+-+", R.id.next);
		shown(t, "World War I");
		toolbar(tabs, "-++", R.id.favorite);
		toolbar(tabs, "-+-", 0);
	}

	@Test
	public void splitterTabsAndMenuPanels() throws Exception {
		BritannicaTabActivity tabs = SearchTest.app();
		SplitterLayout s = tabs.splitter;
		tabs.getTabHost().setCurrentTabByTag("about");
		assertTrue(s.collapsed);
		tabs.getTabHost().setCurrentTabByTag("favorites");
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
