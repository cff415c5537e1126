/*
 * Shows the favorites History in a list through HistoryAdp, with a centered text view laid over
 * the content when the list is empty. A tap opens the word, and a long tap asks to delete that one
 * entry. Clearing everything comes from menu item 1 or, when Utils.useMenuPanel is set, from a
 * clear button on the title panel. A FavoritesChangeListener is set on the History in onCreate and
 * taken off in onDestroy. onResume refreshes the list, button and empty view because the History
 * is shared and may change while the screen is hidden.
 */
package com.torvibex.britannica.gplay.encyclopedia_britannica.britannica_concise_encyclopedia_2013;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvibex.britannica.gplay.encyclopedia_britannica.britannica_concise_encyclopedia_2013.ui.CommonListActivity;

import java.util.UUID;

public class FavoritesActivity extends CommonListActivity implements AdapterView.OnItemClickListener,
		AdapterView.OnItemLongClickListener {

	private TextView emptyView;
	/**
	 * Stays null unless the menu panel is used, so callers check it first.
	 */
	private View actionButton = null;
	History history;

	private Title title;

	final void updateEmptyView() {
		emptyView.setVisibility(history.size() > 0 ? View.GONE : View.VISIBLE);
	}

	static void confirmClearAll(FavoritesActivity activity) {
		activity.showConfirmDialog(true, null);
	}

	/**
	 * When clearAll is true, itemToRemove is ignored; when it is false, just that item is deleted.
	 * The same listener receives both the yes and the no button.
	 */
	final void showConfirmDialog(final boolean clearAll, final WordItem itemToRemove) {
		DialogInterface.OnClickListener listener;
		final AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
		alertBuilder.setTitle(clearAll ? R.string.confirmation : R.string.deleteTitle);
		alertBuilder.setMessage(clearAll ? R.string.clearAllQuestion : R.string.deleteQuestion);
		listener = new DeleteConfirmListener(this, clearAll, itemToRemove);
		alertBuilder.setNegativeButton(R.string.no, listener);
		alertBuilder.setPositiveButton(R.string.yes, listener);
		alertBuilder.create().show();
	}

	final void refreshList() {
		((HistoryAdp) getListAdapter()).notifyDataSetChanged();
		updateButtonState();
	}
	
	final void updateButtonState() {
		if (actionButton != null)
			actionButton.setEnabled(!history.getItems().isEmpty());
	}
	
	protected void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		TextView uuid = (TextView) findViewById(R.id.temp);
		// Each creation shows a new random UUID in the temp view.
		uuid.setText(UUID.randomUUID().toString());
		
		title = new Title(this);
		title.setup();
		title.setTitle(R.string.Favorites);
		
		BritannicaTabActivity.instance.setTitle(R.string.Favorites);
		
		GlobalResource controller = ((BritannicaApplication) getApplicationContext()).getResourceFor(this);
		this.history = controller.getFavorites();
		emptyView = new TextView(this);
		emptyView.setGravity(Gravity.CENTER);
		int padding = (int) Utils.getEmptyListPadding(this);
		emptyView.setPadding(padding, 0, padding, 0);
		emptyView.setTextAppearance(this, R.style.EmptyListTitle);
		
		if (Utils.useMenuPanel) {
			emptyView.setText(Utils.getEmptyFavoritesText(this));
		} else {
			emptyView.setText(getResources().getString(R.string.emptyFavoriteText));
		}
		
		this.addContentView(emptyView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		getListView().setOnItemClickListener(this);
		getListView().setOnItemLongClickListener(this);
		// The adapter reads the History directly, so later changes show after
		// notifyDataSetChanged.
		setListAdapter(new HistoryAdp(this, history));
		
		MenuPanel panel = title.getCurrentPanel();
		if (Utils.useMenuPanel) {
			actionButton = panel.addButton(getResources().getDrawable(R.drawable.button_clear),  new FavoritesClearListener(this));
		}
		history.setListener(new FavoritesChangeListener(this));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		if (!Utils.useMenuPanel) {
			// Id 1 is the one matched in onOptionsItemSelected and onPrepareOptionsMenu.
			MenuItem item = menu.add(Menu.NONE, 1, Menu.NONE, R.string.deleteAll);
			item.setIcon(R.drawable.deleteall);
		}

		return super.onCreateOptionsMenu(menu);
	}

	protected void onDestroy() {
		super.onDestroy();
		// Removes the listener so the shared History no longer calls back into this destroyed
		// activity.
		history.takeListener();
	}

	public void onItemClick(AdapterView parent, View v, int position, long id) {
		WordItem item = (WordItem) parent.getAdapter().getItem(position);
		// A copy is opened with its word id cleared to -1, so the stored favorite is not changed.
		WordItem searchItem = new WordItem(item);
		searchItem.setWordId(-1);
		Utils.openWord(this, searchItem);
	}

	public boolean onItemLongClick(AdapterView parent, View v, int position, long id) {
		WordItem item = (WordItem) parent.getAdapter().getItem(position);
		showConfirmDialog(false, item);
		// Returning true consumes the long tap, so no normal click follows.
		return true;
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == 1)
			showConfirmDialog(true, null);

		return super.onOptionsItemSelected(item);
	}

	public boolean onPrepareOptionsMenu(Menu menu) {
		if (!Utils.useMenuPanel) {
			// Item 1 is only added when the menu panel is not used, which matches this guard.
			MenuItem item = menu.findItem(1);
			item.setEnabled(!history.getItems().isEmpty());
			updateButtonState();
		}

		return super.onPrepareOptionsMenu(menu);
	}

	protected void onResume() {
		super.onResume();
		refreshList();
		updateEmptyView();
	}

	public boolean onSearchRequested() {
        BritannicaTabActivity.instance.openSearch();
        // The tab activity opens search instead; false tells the system not to start its own.
        return false;
    }

}
