/*
 * Robolectric tests of TranslateActivity in a build whose licensing refuses. The helpers open a
 * headword through Utils, wait for the WebView's new page, report it finished by hand, and read
 * the phone menu's enabled flags. The first test checks that the refused screen keeps its word,
 * title and menu while the article text stays empty, and that suggestions, search and the this-day
 * entries still work. The second covers favourites, mailing, restoring from saved state and a word
 * the base does not hold.
 */
package com.torvibex.britannica.gplay.encyclopedia_britannica.britannica_concise_encyclopedia_2013;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowWebView;

import java.util.concurrent.Callable;

/** The article screen of the Play build, whose licensing stand-in refuses: the word's screen without its article text. */
@RunWith(RobolectricTestRunner.class)
public class ArticleTest extends AppTest {
	/**
	 * The application's shared resource, which holds the dictionary, favourites and this-day
	 * engine that the tests query.
	 */
	static GlobalResource resource() {
		return ((BritannicaApplication) context()).getResource();
	}

	/** Opens a headword's article with Utils.showWord (byText) or Utils.openWord. */
	static TranslateActivity open(Activity from, String word, boolean byText) throws Exception {
		Dictionary d = resource().getDictionary();
		// indexOf gives the headword's position, and lookupWord turns that position into the item
		// the Utils calls open.
		WordItem item = d.lookupWord(word, d.indexOf(word), false);
		if (byText)
			Utils.showWord(from, item);
		else
			Utils.openWord(from, item);
		// Under Robolectric, Utils only records the intent on the from activity, so the test
		// builds the screen from that recorded intent itself.
		TranslateActivity a = start(TranslateActivity.class, shadowOf(from).getNextStartedActivity());
		page(a, null);
		return a;
	}

	/**
	 * Waits for a page loaded after before and lets the WebView report it finished. Refused, the
	 * page holds no article text. Returns the word the screen shows.
	 */
	static String page(final TranslateActivity a, final Object before) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				Object l = shadowOf(a.webView).getLastLoadDataWithBaseURL();
				// The check compares by identity. Each load gives a new record, so a page that
				// arrives after before is told apart from the earlier one.
				return l != null && l != before;
			}
		});
		ShadowWebView.LoadDataWithBaseURL l = shadowOf(a.webView).getLastLoadDataWithBaseURL();
		assertEquals("", l.data);
		// The shadow never calls the WebViewClient itself, so onPageFinished is called here, and
		// screen code that waits for it runs now.
		shadowOf(a.webView).getWebViewClient().onPageFinished(a.webView, l.baseUrl);
		return a.currentWord;
	}

	/** Phone menu: enabled flags of next, previous, favourite, or "hidden". */
	static String menu(TranslateActivity a) {
		Menu m = new RoboMenu(a);
		a.getMenuInflater().inflate(R.menu.translation, m);
		// When onPrepareOptionsMenu returns false no menu shows at all, and this is reported as
		// "hidden".
		if (!a.onPrepareOptionsMenu(m))
			return "hidden";
		return m.findItem(R.id.next).isEnabled() + "," + m.findItem(R.id.previous).isEnabled() + "," + m.findItem(R.id.favorite).isEnabled();
	}

	@Test
	public void refusedStartShowsTheWordsScreenWithoutItsArticle() throws Exception {
		installBases();
		BritannicaTabActivity tabs = startApp();
		TranslateActivity a = open(tabs, "Volcano", true);
		assertEquals("Volcano", a.currentWord);
		assertEquals("Volcano", ((TextView) a.findViewById(R.id.title)).getText().toString());
		assertEquals("false,false,true", menu(a));
		assertEquals("", ClientState.mainTranslation.getText().toString());
		// The rest still shows its entries.
		assertEquals(3, ((TextView) start(BritannicActivity.class, null).findViewById(R.id.suggestion_list)).getText().toString().split("\n").length);
		// Both flags are false here; afterwards the sample base holds exactly one found item.
		tabs.search("volcano", false, false);
		assertEquals(1, resource().getDictionary().navigationState.getFoundItems().size());
		// GregorianCalendar counts months from zero, so the 2 here is the third month.
		long day = new java.util.GregorianCalendar(2013, 2, 14).getTimeInMillis();
		// Each entry is a title and a text joined by "|", and the first entry is compared whole.
		assertEquals("Mercury (planet)|1974, first probe flies past Mercury", resource().getThisDayEngine().getCurrentBase().loadEntries(context(), day)[0]);
	}

	@Test
	public void favouriteMailRestoreAndUnknownWord() throws Exception {
		installBases();
		TranslateActivity a = open(startApp(), "Julius Caesar", false);
		a.onOptionsItemSelected(new RoboMenuItem(R.id.favorite));
		assertEquals("[Julius Caesar]", resource().getFavorites().getItems().toString());
		// Once the word is a favourite, the favourite item is disabled as well.
		assertEquals("false,false,false", menu(a));
		a.onOptionsItemSelected(new RoboMenuItem(R.id.mailWord));
		// The started intent carries the mail intent in its EXTRA_INTENT extra, and that mail
		// intent holds the subject.
		Intent mail = (Intent) shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("Julius Caesar", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		android.os.Bundle saved = new android.os.Bundle();
		a.onSaveInstanceState(saved);
		// A screen built only from the saved bundle, with the default intent, loads the same word
		// again.
		assertEquals("Julius Caesar", page(Robolectric.buildActivity(TranslateActivity.class).setup(saved).get(), null));
		// Saved with no word, a restored screen closes.
		assertTrue(Robolectric.buildActivity(TranslateActivity.class).setup(new android.os.Bundle()).get().isFinishing());
		// An unknown word: prepareItem finds no article and recordAccess starts nothing.
		TranslateActivity u = start(TranslateActivity.class, new Intent(context(), TranslateActivity.class)
				.putExtra("word", "Atlantis").putExtra("dictId", resource().getDictionary().getDictInfo().id));
		// Idling once lets any load posted by the screen run; for an unknown word none arrives.
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(u.webView).getLastLoadDataWithBaseURL());
		assertEquals("hidden", menu(u));
		// The current word stays the last one actually opened, so the unknown word does not
		// replace it.
		assertEquals("Julius Caesar", ClientState.getCurrentWord().getWord());
	}
}
