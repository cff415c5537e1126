package com.torvibex.britannica.gplay.encyclopedia_britannica.britannica_concise_encyclopedia_2013;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The search dialog: word search with the morphology row, and the full-text search of its check box. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest extends AppTest {
	static BritannicaTabActivity app() throws Exception {
		installBases();
		return startApp();
	}

	/** Types the query into the search dialog, ticks the box as asked and presses OK. */
	static void query(BritannicaTabActivity tabs, String text, boolean fullText) throws Exception {
		tabs.onSearchRequested();
		tabs.searchEdit.setText(text);
		((CheckBox) tabs.searchDialog.findViewById(R.id.search_fulltext)).setChecked(fullText);
		tabs.searchDialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> !(ShadowDialog.getLatestDialog() instanceof ProgressDialog) || !ShadowDialog.getLatestDialog().isShowing());
	}

	static ListAdapter results() {
		return ShadowAlertDialog.getLatestAlertDialog().getListView().getAdapter();
	}

	/** The words of the results dialog's rows. */
	static List<String> rows() {
		List<String> r = new ArrayList<String>();
		for (int i = 0; i < results().getCount(); i++)
			r.add(((WordItem) results().getItem(i)).getWord());
		return r;
	}

	/** Picks a result: the item of the article screen it starts. */
	static WordItem pick(BritannicaTabActivity tabs, int row) {
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(row);
		Intent in = shadowOf(tabs).getNextStartedActivity();
		assertEquals(TranslateActivity.class.getName(), in.getComponent().getClassName());
		return (WordItem) in.getSerializableExtra("item");
	}

	@Test
	public void wordSearchListsWordAndOpensIt() throws Exception {
		BritannicaTabActivity tabs = app();
		tabs.onSearchRequested();
		Button ok = tabs.searchDialog.getButton(AlertDialog.BUTTON_POSITIVE);
		assertFalse(ok.isEnabled());
		tabs.searchEdit.setText("world");
		assertTrue(ok.isEnabled());
		tabs.searchEdit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		waitFor(() -> !tabs.searchDialog.isShowing());
		assertEquals(Arrays.asList("World War I", "World War II"), rows());
		assertEquals(13, pick(tabs, 1).getWordId());
		WordItem recorded = tabs.globalResource.getHistory().get(0);
		assertTrue(recorded.isSearchQuery() && recorded.getWord().equals("world"));
	}

	@Test
	public void inflectedFormShowsBaseFormRow() throws Exception {
		BritannicaTabActivity tabs = app();
		query(tabs, "wars", false);
		// No headword starts with "wars": the words around it, and the row of "war" where it would stand.
		assertEquals(Arrays.asList("Vesuvius", "Volcano", "War", "War", "World War I", "World War II"), rows());
		assertEquals("War", pick(tabs, ((Adp) results()).morphoState.lookupIndex).getWord());
		// "buried" is a form of "bury", which has no article: no row that opens nothing.
		query(tabs, "buried", false);
		assertNull(((Adp) results()).morphoState);
		assertFalse(rows().contains("buried"));
	}

	@Test
	public void fullTextListsArticlesByWeight() throws Exception {
		BritannicaTabActivity tabs = app();
		query(tabs, "prize", true);
		assertEquals(Arrays.asList("Einstein, Albert", "Churchill, Winston"), rows());
		assertEquals("Churchill, Winston", pick(tabs, 1).getWord());
		// Only articles holding every word, heaviest first.
		query(tabs, "roman emperor", true);
		assertEquals(Arrays.asList("Augustus", "Roman Empire", "Empire"), rows());
		// A word that no search base holds ("for") is skipped.
		query(tabs, "Nobel prize for physics", true);
		assertEquals(Arrays.asList("Einstein, Albert"), rows());
		query(tabs, "zebra", true);
		assertEquals(0, rows().size());
	}

	@Test
	public void cancelStopsFullTextSearch() throws Exception {
		BritannicaTabActivity tabs = app();
		NativeSearch search = tabs.globalResource.getNativeSearch();
		synchronized (search) {
			// The search waits for this lock, so the cancel comes while it runs.
			tabs.showSearchDialog("prize");
			((CheckBox) tabs.searchDialog.findViewById(R.id.search_fulltext)).setChecked(true);
			tabs.searchDialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			waitFor(() -> ShadowDialog.getLatestDialog() instanceof ProgressDialog);
			ShadowDialog.getLatestDialog().cancel();
			waitFor(() -> true);
		}
		// A task queued after the search ends after it.
		final boolean[] done = { false };
		new AsyncTask<Void, Void, Void>() {
			protected Void doInBackground(Void... v) { return null; }
			protected void onPostExecute(Void v) { done[0] = true; }
		}.execute();
		waitFor(() -> done[0]);
		assertTrue(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog);
	}
}
