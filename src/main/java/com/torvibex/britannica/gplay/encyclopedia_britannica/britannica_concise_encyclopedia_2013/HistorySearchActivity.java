/*
 * Lists the shared history through HistoryAdp. A tap reopens a saved search query in the search
 * dialog or opens a saved word; without the menu panel, the screen then closes. Clearing comes
 * from menu item 1 or a panel button, and the menu path also sets RESULT_FIRST_USER and finishes.
 * In menu-panel mode the listener from onCreate stays set; otherwise onResume installs a new one
 * and onPause takes it off.
 */
package com.torvibex.britannica.gplay.encyclopedia_britannica.britannica_concise_encyclopedia_2013;

import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ListView;

import com.torvibex.britannica.gplay.encyclopedia_britannica.britannica_concise_encyclopedia_2013.ui.CommonListActivity;

public class HistorySearchActivity extends CommonListActivity {

	private View clearButton = null;

	private History history;
	private Title title;

	final void refreshList() {
		((HistoryAdp) getListAdapter()).notifyDataSetChanged();
		if (clearButton != null) {
			// The button is disabled when there is nothing left to clear.
			clearButton.setEnabled(!history.getItems().isEmpty());
		}
	}

	final void clearHistory() {
		// clear saves the empty list and calls the current listener.
		history.clear();
		Utils.showTip(this, getString(R.string.historyClearTips),
				R.drawable.history_clear);
	}

	protected void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Has to come before setContentView, which Android requires for window features.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.main);
		title = new Title(this);
		title.setup();
		title.setTitle(R.string.historySearch);

		BritannicaTabActivity.instance.setTitle(R.string.historySearch);
		GlobalResource controller = ((BritannicaApplication) getApplicationContext())
				.getResourceFor(this);
		history = controller.getHistory();
		setListAdapter(new HistoryAdp(this, history));
		history.setListener(new HistoryChangeListener(this));
		MenuPanel panel = title.getCurrentPanel();
		if (Utils.useMenuPanel) {
			clearButton = panel.addButton(getResources().getDrawable(R.drawable.button_clear),
					new HistoryClearListener(this));
		}
	}

	public boolean onCreateOptionsMenu(Menu menu) {

		if (!Utils.useMenuPanel) {
			MenuItem item = menu.add(Menu.NONE, 1, Menu.NONE,
					R.string.historyClear);
			item.setIcon(R.drawable.history_clear);
		}
		return super.onCreateOptionsMenu(menu);
	}

	public void onListItemClick(ListView list, View v, int position, long id) {

		WordItem item = (WordItem) list.getAdapter().getItem(position);
		Intent startSearch = new Intent();
		startSearch.putExtra("item", item);
		if (item.isSearchQuery()) {
			if (BritannicaTabActivity.instance != null)
				BritannicaTabActivity.instance.showSearchDialog(item.getWord());
		} else {
            WordItem searchItem = new WordItem(item);
            // The word id is cleared on a copy, so the history entry itself is unchanged.
            searchItem.setWordId(-1);
			Utils.openWord(this, searchItem);
		}
		if (!Utils.useMenuPanel) {
			finish();
		}
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == 1) {
			clearHistory();
			setResult(RESULT_FIRST_USER);
			finish();
		}
		return super.onOptionsItemSelected(item);
	}

	protected void onPause() {
		super.onPause();
		if (!Utils.useMenuPanel) {
			history.takeListener();
		}
	}

	protected void onResume() {
		super.onResume();
		if (!Utils.useMenuPanel) {
			history.setListener(new HistorySearchChangeListener(this));
			refreshList();
		}

	}

	public boolean onSearchRequested() {
		BritannicaTabActivity.instance.openSearch();
		// The tab activity opens search; false stops the default search UI.
		return false;
	}
}
