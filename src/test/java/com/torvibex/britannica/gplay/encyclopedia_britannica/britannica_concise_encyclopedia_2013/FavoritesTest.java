/*
 * Robolectric test of the favourites screen against installed bases. Favourites are added from an
 * article's menu and listed. They are then opened, deleted after a confirm dialog, read back by a
 * fresh resource and cleared from the options menu. Its static helpers (rows, restart, answer,
 * addFavourite) are reused by HistoryTest, which reads its list in the same row format and reloads
 * through the same resource.
 */
package com.torvibex.britannica.gplay.encyclopedia_britannica.britannica_concise_encyclopedia_2013;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ListActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class FavoritesTest extends AppTest {
	/** The list's rows as shown: "title;" each, "title(S);" for a search entry. */
	static String rows(ListActivity a) {
		ListView l = a.getListView();
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < l.getAdapter().getCount(); i++) {
			// Each row is built through the adapter with no view to reuse, so the list is read
			// without being laid out on screen.
			View v = l.getAdapter().getView(i, null, l);
			// The badge's visibility alone marks a search entry; an empty list yields the empty
			// string, which the tests use to check clearing.
			sb.append(((TextView) v.findViewById(android.R.id.text1)).getText())
					.append(v.findViewById(R.id.badge).getVisibility() == View.VISIBLE ? "(S);" : ";");
		}
		return sb.toString();
	}

	/** A fresh resource reads the bases and the saved lists as the next start does. */
	static GlobalResource restart(Activity a) {
		GlobalResource g = new GlobalResource();
		// The resource gets the application context before an activity is attached and the bases
		// are loaded; a false load fails the test at once.
		g.init(context());
		g.attachActivity(a);
		assertTrue(g.loadDictionaries(false));
		return g;
	}

	static void answer(boolean yes) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(yes ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE).performClick();
		// Idling the main looper runs the work the click posts, so the caller's next check sees
		// its effect.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void addFavourite(Activity from, String word) throws Exception {
		// The item is handed straight to onOptionsItemSelected as a RoboMenuItem carrying only the
		// favourite id, so no menu is inflated.
		ArticleTest.open(from, word, false).onOptionsItemSelected(new RoboMenuItem(R.id.favorite));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void favouriteListedOpensDeletesSurvivesRestartAndClears() throws Exception {
		installBases();
		BritannicaTabActivity tabs = startApp();
		FavoritesActivity f = start(FavoritesActivity.class, null);
		// The content's second child is the empty-list view: visible with no favourites, gone once
		// rows appear.
		View empty = ((ViewGroup) f.findViewById(android.R.id.content)).getChildAt(1);
		assertEquals(View.VISIBLE, empty.getVisibility());
		addFavourite(tabs, "Pompeii");
		addFavourite(tabs, "Augustus");
		assertEquals("Augustus;Pompeii;", rows(f));
		assertEquals(View.GONE, empty.getVisibility());
		ListView l = f.getListView();
		// Position 1 is Pompeii, below Augustus, which was added last; the click starts a separate
		// article screen.
		l.performItemClick(null, 1, 1);
		Intent open = shadowOf(f).getNextStartedActivity();
		assertEquals(-1, ((WordItem) open.getSerializableExtra("item")).getWordId());
		assertEquals("Pompeii", ArticleTest.page(start(TranslateActivity.class, open), null));
		// A long press asks first: the negative answer keeps both rows, the positive one then
		// removes Pompeii.
		l.getOnItemLongClickListener().onItemLongClick(l, null, 1, 1);
		answer(false);
		assertEquals("Augustus;Pompeii;", rows(f));
		l.getOnItemLongClickListener().onItemLongClick(l, null, 1, 1);
		answer(true);
		assertEquals("Augustus;", rows(f));
		// A fresh resource reading the saved list sees only Augustus, so the deletion was stored.
		assertEquals("[Augustus]", restart(tabs).getFavorites().getItems().toString());
		Menu m = new RoboMenu(f);
		f.onCreateOptionsMenu(m);
		f.onPrepareOptionsMenu(m);
		// Item id 1 clears the whole list after a confirm; it is enabled only while rows exist, as
		// the later disabled check shows.
		assertTrue(m.findItem(1).isEnabled());
		f.onOptionsItemSelected(m.findItem(1));
		answer(true);
		f.onPrepareOptionsMenu(m);
		assertFalse(m.findItem(1).isEnabled());
		assertEquals("", rows(f));
		assertEquals(View.VISIBLE, empty.getVisibility());
	}
}
