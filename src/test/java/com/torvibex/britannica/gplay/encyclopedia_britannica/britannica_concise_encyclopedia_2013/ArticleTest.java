package com.torvibex.britannica.gplay.encyclopedia_britannica.britannica_concise_encyclopedia_2013;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.Menu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class ArticleTest extends AppTest {
	static GlobalResource resource() {
		return ((BritannicaApplication) context()).getResource();
	}

	/** Opens a headword's article with Utils.showWord (byText) or Utils.openWord. */
	static TranslateActivity open(Activity from, String word, boolean byText) throws Exception {
		Dictionary d = resource().getDictionary();
		WordItem item = d.lookupWord(word, d.indexOf(word), false);
		if (byText)
			Utils.showWord(from, item);
		else
			Utils.openWord(from, item);
		TranslateActivity a = start(TranslateActivity.class, shadowOf(from).getNextStartedActivity());
		page(a, null);
		return a;
	}

	/** Waits for a page loaded after before, lets the WebView report it finished, returns its HTML. */
	static String page(final TranslateActivity a, final Object before) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				Object l = shadowOf(a.webView).getLastLoadDataWithBaseURL();
				return l != null && l != before;
			}
		});
		ShadowWebView.LoadDataWithBaseURL l = shadowOf(a.webView).getLastLoadDataWithBaseURL();
		shadowOf(a.webView).getWebViewClient().onPageFinished(a.webView, l.baseUrl);
		return l.data;
	}

	static String heading(String html) {
		return html.substring(html.indexOf("<h2>") + 4, html.indexOf("</h2>"));
	}

	/** Clicks the shown page's link with that text and returns the heading of the page it opens. */
	static String follow(TranslateActivity a, String text) throws Exception {
		ShadowWebView.LoadDataWithBaseURL before = shadowOf(a.webView).getLastLoadDataWithBaseURL();
		Matcher m = Pattern.compile("<a href=\"([^\"]+)\">" + text + "</a>").matcher(before.data);
		assertTrue(m.find());
		click(a, m.group(1));
		return heading(page(a, before));
	}

	/** Clicks a link in the page; returns what it started. */
	static Intent click(TranslateActivity a, String url) {
		shadowOf(a.webView).getWebViewClient().shouldOverrideUrlLoading(a.webView, url);
		shadowOf(Looper.getMainLooper()).idle();
		Intent i = shadowOf(a).getNextStartedActivity();
		return i != null ? i : shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** Phone menu: enabled flags of next, previous, favourite, or "hidden". */
	static String menu(TranslateActivity a) {
		Menu m = new RoboMenu(a);
		a.getMenuInflater().inflate(R.menu.translation, m);
		if (!a.onPrepareOptionsMenu(m))
			return "hidden";
		return m.findItem(R.id.next).isEnabled() + "," + m.findItem(R.id.previous).isEnabled() + "," + m.findItem(R.id.favorite).isEnabled();
	}

	static String press(TranslateActivity a, int id) throws Exception {
		Object before = shadowOf(a.webView).getLastLoadDataWithBaseURL();
		a.onOptionsItemSelected(new RoboMenuItem(id));
		return id == R.id.next || id == R.id.previous ? heading(page(a, before)) : null;
	}

	@Test
	public void articleShowsItsLinksOpenAndNavigationWalksBack() throws Exception {
		installBases();
		TranslateActivity a = open(startApp(), "Volcano", true);
		assertTrue(shadowOf(a.webView).getLastLoadDataWithBaseURL().data.contains("molten rock, ash and gases"));
		assertEquals("false,false,true", menu(a));
		assertEquals("Vesuvius", follow(a, "Vesuvius"));
		// Newest first; the code's rule: index 0 disables previous, the last index disables next.
		assertEquals("[Vesuvius, Volcano]", TranslateActivity.history.getItems().toString());
		assertEquals("true,false,true", menu(a));
		assertEquals("Volcano", press(a, R.id.next));
		assertEquals("false,true,true", menu(a));
		assertEquals("Vesuvius", press(a, R.id.previous));
		assertEquals("[Vesuvius, Volcano]", TranslateActivity.history.getItems().toString());
	}

	@Test
	public void eachKindOfLinkDoesItsAction() throws Exception {
		installBases();
		TranslateActivity a = open(startApp(), "Mercury (planet)", false);
		// A link with a label opens its word and scrolls to the label.
		assertEquals("Roman Empire", follow(a, "Romans"));
		assertEquals("javascript:location.href=\"#religion\"", shadowOf(a.webView).getLastLoadedUrl());
		assertEquals("http://www.nobelprize.org", click(a, "link:/0#http%3A%2F%2Fwww.nobelprize.org").getDataString());
		Intent img = click(a, "image://images/Vesuvius");
		assertEquals("img Vesuvius", img.getStringExtra("tag") + " " + WebImage.entryName(img.getStringExtra("url")));
		img = click(a, "table:/eruptions");
		assertEquals("table eruptions", img.getStringExtra("tag") + " " + img.getStringExtra("url"));
		assertEquals("mailto:editors@example.org", click(a, "mailto:editors@example.org").getDataString());
		click(a, "http://Registration");
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		Object before = shadowOf(a.webView).getLastLoadDataWithBaseURL();
		click(a, "info:/0#3");
		assertTrue(page(a, before).contains("14 entries"));
	}

	@Test
	public void favouriteMailRestoreAndUnknownWord() throws Exception {
		installBases();
		TranslateActivity a = open(startApp(), "Julius Caesar", false);
		press(a, R.id.favorite);
		assertEquals("[Julius Caesar]", resource().getFavorites().getItems().toString());
		assertEquals("false,false,false", menu(a));
		press(a, R.id.mailWord);
		Intent mail = (Intent) shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("Julius Caesar", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		android.os.Bundle saved = new android.os.Bundle();
		a.onSaveInstanceState(saved);
		assertEquals("Julius Caesar", heading(page(Robolectric.buildActivity(TranslateActivity.class).setup(saved).get(), null)));
		// An unknown word: prepareItem finds no article and recordAccess starts nothing.
		TranslateActivity u = start(TranslateActivity.class, new Intent(context(), TranslateActivity.class)
				.putExtra("word", "Atlantis").putExtra("dictId", resource().getDictionary().getDictInfo().id));
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(u.webView).getLastLoadDataWithBaseURL());
		assertEquals("hidden", menu(u));
		assertEquals("Julius Caesar", ClientState.getCurrentWord().getWord());
	}
}
