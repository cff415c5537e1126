package com.torvibex.britannica.gplay.encyclopedia_britannica.britannica_concise_encyclopedia_2013;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.LocalActivityManager;
import android.app.ProgressDialog;
import android.app.TabActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.torvibex.guard.ResponseGuardV4.Reject;

import java.util.Set;

/**
 * The launcher: checks the licence, loads the bases (or sends the user to LoadBase), then shows the
 * tabs. It owns the search dialog and the navigator pane that lists what a search finds; on
 * phones the found items are listed in a dialog. It is the back button's listener of every screen.
 */
public class BritannicaTabActivity extends TabActivity implements View.OnClickListener {
	public static BritannicaTabActivity instance;
	/** True once the bases are loaded and the tabs are shown. */
	static boolean contentReady;

	Handler handler = new ActivityMessageHandler(this);
	GlobalResource globalResource;
	ProgressDialog progressDialog;
	boolean resumed;
	Context appContext;
	AlertDialog searchDialog;
	EditText searchEdit;
	SplitterLayout splitter;
	private ListView navigatorList;
	private TextView navigatorTitle;
	private AlertDialog resultsDialog;
	private EventListener shakeListener;
	private boolean tabsAdded;
	private TabHost innerTabs;

	/** Large (or larger) screens get the navigator pane and the menu panels. */
	public static boolean isLargeScreen(android.app.Activity a) {
		int size = a.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
		return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		appContext = this;
		Utils.isLargeScreen = isLargeScreen(this);
		Utils.isTablet = Utils.isLargeScreen;
		Utils.useMenuPanel = Utils.isTablet;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.tab_main);
		((TextView) findViewById(R.id.temp)).setText("tabs");
		globalResource = ((BritannicaApplication) getApplicationContext()).getResourceFor(this);

		splitter = (SplitterLayout) findViewById(R.id.splitter);
		View content = findViewById(R.id.content_pane);
		splitter.leftPane = content;
		splitter.rightPane = findViewById(R.id.inner_tabhost);
		splitter.splitter = new SplitterLayout.Splitter(splitter, splitter.rightPane, content);
		splitter.splitter.setTarget(splitter);
		splitter.addView(splitter.splitter);
		splitter.onConfigurationChanged(getResources().getConfiguration());
		splitter.collapse();

		TabHost inner = (TabHost) splitter.rightPane;
		inner.setup(getLocalActivityManager());
		inner.addTab(inner.newTabSpec("navigator").setIndicator(getString(R.string.search_title)).setContent(R.id.navigator_page));
		// The article's own window is the page, as a tab's screen is in the outer tab host.
		inner.addTab(inner.newTabSpec("translate").setIndicator("translate").setContent(new Intent(this, TranslateActivity.class)));
		innerTabs = inner;
		navigatorList = (ListView) findViewById(R.id.navigator_list);
		navigatorTitle = (TextView) findViewById(R.id.navigator_page).findViewById(R.id.title);
		navigatorList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				openResult(parent.getAdapter().getItem(position));
			}
		});
		Title title = new Title(this);
		title.getBackButton().setOnClickListener(this);
		title.setTitle(R.string.app_name);
		shakeListener = new EventListener(this, new ShakeEventListener(this));
		new LicenseCheckTask(this).execute();
	}

	/** The bases are loaded: the tabs are added and the main one shown. */
	final void startMain() {
		if (!tabsAdded) {
			tabsAdded = true;
			contentReady = true;
			// The layout's tab host, which TabChangeListener reads.
			TabHost tabs = (TabHost) findViewById(android.R.id.tabhost);
			tabs.setOnTabChangedListener(new TabChangeListener(this));
			addTab(tabs, getString(R.string.tab_encyclopedia), R.string.tab_label_main, BritannicActivity.class);
			addTab(tabs, "thisday", R.string.tab_label_thisday, ThisDayActivity.class);
			addTab(tabs, "favorites", R.string.Favorites, FavoritesActivity.class);
			// Without the menu panel (phones) the history is the search dialog's screen, which
			// closes after a pick: as a tab, its finish would close the launcher.
			if (Utils.useMenuPanel)
				addTab(tabs, "history", R.string.historySearch, HistorySearchActivity.class);
			addTab(tabs, getString(R.string.tab_weblinks), R.string.tab_label_about, AboutActivity.class);
			tabs.setCurrentTab(0);
		}
	}

	private void addTab(TabHost tabs, String tag, int label, Class screen) {
		tabs.addTab(tabs.newTabSpec(tag).setIndicator(getString(label)).setContent(new Intent(this, screen)));
	}

	/** The licence check is done but the bases did not load: they are fetched by LoadBase. */
	final void onLicenseValid() {
		handler.post(new Runnable() {
			public void run() {
				if (globalResource.isLoaded())
					startMain();
				else
					startActivityForResult(new Intent(BritannicaTabActivity.this, LoadBase.class), 1);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1) {
			// With the bases in place the start runs again; without them the app closes.
			if (resultCode == RESULT_OK)
				new LicenseCheckTask(this).execute();
			else
				finish();
		} else if (requestCode == 100)
			Utils.handleActivityResult(this, resultCode, data);
	}

	final void showGuardReject(Reject reject) {
		int message;
		switch (reject) {
		case ACTIVATION_PERIOD_EXPIRED: message = R.string.serial_expired_update; break;
		case USAGE_PERIOD_EXPIRED: message = R.string.serial_expired_later; break;
		case MAX_USERS_EXCEEDED: message = R.string.activationMsgMaxUsersExceeded; break;
		case BLOCKED: message = R.string.activationMsgBlocked; break;
		default: message = R.string.activationMsgInvalidLicenseKey;
		}
		new AlertDialog.Builder(this).setTitle(R.string.global_error).setMessage(message).setCancelable(false)
				.setPositiveButton(R.string.ok, new RegistrationRedirectListener(this))
				.setNegativeButton(R.string.global_exit, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface d, int which) {
						finish();
					}
				}).show();
	}

	/** Shows the tab's title and the active screen's title in the title bar (large screens). */
	final void setTitles(CharSequence tab, CharSequence screen) {
		((TextView) findViewById(R.id.title)).setText(screen == null || screen.length() == 0 ? tab : tab + " - " + screen);
	}

	/**
	 * Large screens: the article is started by this activity's own activity manager and shown in
	 * the pane beside the tab content, where Title puts its title and toolbar; another word
	 * replaces it. The "translate" tab's intent names the same activity without clearing it, so
	 * shown again, the tab takes the window of the article just started.
	 */
	final void showArticle(Intent intent) {
		getLocalActivityManager().startActivity("translate", intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
		innerTabs.setCurrentTabByTag("navigator");
		innerTabs.setCurrentTabByTag("translate");
		splitter.expand();
	}

	/**
	 * The article of the pane closes into the pane; another child's finish ends the launcher as
	 * before. The manager runs one screen at a time, so starting the article paused the tab's
	 * screen: started again by its own intent, that screen resumes.
	 */
	@Override
	public void finishFromChild(Activity child) {
		if (child instanceof TranslateActivity) {
			LocalActivityManager manager = getLocalActivityManager();
			Window article = manager.destroyActivity("translate", true);
			innerTabs.setCurrentTabByTag("navigator");
			innerTabs.getTabContentView().removeView(article.getDecorView());
			String tab = ((TabHost) findViewById(android.R.id.tabhost)).getCurrentTabTag();
			manager.startActivity(tab, manager.getActivity(tab).getIntent());
		} else
			super.finishFromChild(child);
	}

	/** The back button of every screen: closes the article, or else returns to the main tab. */
	@Override
	public void onClick(View v) {
		if (TranslateActivity.instance != null)
			TranslateActivity.instance.finish();
		else if (tabsAdded)
			((TabHost) findViewById(android.R.id.tabhost)).setCurrentTab(0);
	}

	/** A shake draws new suggestions on the main screen. */
	final void onShake() {
		if (BritannicActivity.shown != null)
			BritannicActivity.shown.newSuggestions();
	}

	@Override
	protected void onResume() {
		super.onResume();
		resumed = true;
		shakeListener.start();
	}

	@Override
	protected void onPause() {
		super.onPause();
		resumed = false;
		shakeListener.stop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (instance == this)
			instance = null;
	}

	@Override
	public boolean onSearchRequested() {
		openSearch();
		return false;
	}

	public final void openSearch() {
		showSearchDialog("");
	}

	/** The search dialog, with its text, full-text check box and history button. */
	public final void showSearchDialog(String text) {
		if (searchDialog == null) {
			View view = getLayoutInflater().inflate(R.layout.search_dialog, null);
			searchEdit = (EditText) view.findViewById(R.id.search_text);
			CheckBox box = (CheckBox) view.findViewById(R.id.search_fulltext);
			searchDialog = new AlertDialog.Builder(this).setTitle(R.string.search_title).setView(view)
					.setPositiveButton(R.string.search_go, new CheckBoxDialogListener(this, box))
					.setNegativeButton(R.string.di_cancel, new DismissDialogListener(this)).create();
			searchDialog.setOnDismissListener(new RefreshOnDismissListener(this));
			searchEdit.addTextChangedListener(new SearchTextWatcher(this));
			searchEdit.setOnEditorActionListener(new EditorActionListener(this, box));
			view.findViewById(R.id.search_history).setOnClickListener(new HistoryButtonListener(this));
		}
		searchDialog.show();
		searchEdit.setText(text);
		searchEdit.setSelection(text.length());
		searchDialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(text.length() > 0);
		if (text.length() > 0)
			handler.postDelayed(new DelayedRefreshTask(this), 300L);
	}

	/** OK or the keyboard's search action: a word search, or with the box ticked a search in the articles. */
	final void searchFromDialog(DialogInterface dialog, boolean fullText) {
		String text = searchEdit.getText().toString().trim();
		if (text.length() == 0)
			return;
		ClientState.setSearchText(text);
		dialog.dismiss();
		if (fullText) {
			recordSearch(text);
			new FullTextTask(text).execute();
		} else
			search(text, true, true);
	}

	/** Lists the field's text in the navigator pane. */
	final void refreshSearch(EditText edit) {
		if (edit != null && edit.getText().toString().trim().length() > 0 && globalResource.isLoaded())
			search(edit.getText().toString().trim(), false, false);
	}

	/** The dialog is closed: the kept search text follows the field and the pane is refreshed. */
	final void updateSearch(EditText edit) {
		if (edit != null)
			ClientState.setSearchText(edit.getText().toString());
		refreshSearch(edit);
	}

	/**
	 * Runs a word search: the dictionary's navigation state takes the found items and, where the
	 * morphology knows the text as an inflected form, its base form's row stands among them. The
	 * query is kept in the history when record holds; on phones the result list opens when show
	 * holds, on large screens it fills the navigator pane.
	 */
	final void search(String text, boolean record, boolean show) {
		Dictionary d = globalResource.getDictionary();
		d.search(text);
		Adp adp = listOf(d);
		// An inflected form gets its base form's row where the text would stand; a headword that is
		// its own base form (status 0) gets none, nor does a form whose base forms have no article.
		MorphoState morpho = d.analyzeWord(text);
		if (morpho != null && morpho.getStatus() != 0 && d.lookupMorphoForm(0, morpho).getWordId() != -1)
			adp.morphoState = morpho;
		if (record)
			recordSearch(text);
		showResults(adp, text, show);
	}

	/** The rows of the dictionary's navigation state. */
	private Adp listOf(final Dictionary d) {
		return new Adp(this) {
			protected Dictionary getDictionary() {
				return d;
			}
		};
	}

	private void recordSearch(String text) {
		globalResource.getHistory().add(new WordItem(text, 0, -1, -1, true, 0));
	}

	private void showResults(final ListAdapter adapter, String text, boolean show) {
		String heading = getString(adapter.getCount() == 0 ? R.string.search_none : R.string.search_results, text);
		navigatorList.setAdapter(adapter);
		navigatorTitle.setText(heading);
		if (Utils.isLargeScreen) {
			splitter.expand();
			if (show)
				innerTabs.setCurrentTabByTag("navigator");
		} else if (show) {
			if (resultsDialog != null && resultsDialog.isShowing())
				resultsDialog.dismiss();
			resultsDialog = new AlertDialog.Builder(this).setTitle(heading).setAdapter(adapter, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					openResult(adapter.getItem(which));
				}
			}).setNegativeButton(R.string.di_cancel, null).show();
		}
	}

	private void openResult(Object item) {
		if (item instanceof WordItem)
			Utils.openWord(this, (WordItem) item);
	}

	/** Searches the articles through the search bases, with progress and cancel. */
	final class FullTextTask extends AsyncTask<Void, Integer, Set<Integer>> implements NativeSearch.OnProgressListener, DialogInterface.OnCancelListener {
		final String text;
		NativeSearch search;
		ProgressDialog progress;

		FullTextTask(String text) {
			this.text = text;
		}

		@Override
		protected void onPreExecute() {
			search = globalResource.getNativeSearch();
			ClientState.setSearchText(text);
			progress = new ProgressDialog(BritannicaTabActivity.this);
			progress.setMessage(getString(R.string.search_progress));
			progress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			progress.setMax(100);
			progress.setCancelable(true);
			progress.setOnCancelListener(this);
			progress.show();
		}

		@Override
		protected Set<Integer> doInBackground(Void... params) {
			if (search == null)
				return null;
			synchronized (search) {
				search.setProgressListener(this);
				return search.search();
			}
		}

		public void onProgress(int value) {
			publishProgress(value);
		}

		public void onCancel(DialogInterface dialog) {
			if (search != null)
				search.cancel();
			cancel(false);
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			progress.setProgress(Math.min(100, values[0]));
		}

		@Override
		protected void onCancelled(Set<Integer> result) {
			progress.dismiss();
		}

		@Override
		protected void onPostExecute(Set<Integer> found) {
			progress.dismiss();
			if (found == null)
				return;
			Dictionary d = globalResource.getDictionary();
			d.searchArticles(found);
			showResults(listOf(d), text, true);
		}
	}
}
