/*
 * Shows a translated article in a WebView. onCreate registers the activity with GlobalResource and
 * asks for a word, taken from saved state or from the intent's "type" extra. Navigation runs over
 * the static history by wordIndex: next and previous move the index and reload, and
 * updateNavButtons (tablet toolbar) and onPrepareOptionsMenu (phone menu) enable the buttons by
 * the same rule. ProgressHandler drives the loading dialog, and onStop drops any
 * pending show message.
 */
package com.torvibex.britannica.gplay.encyclopedia_britannica.britannica_concise_encyclopedia_2013;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.torvibex.britannica.gplay.encyclopedia_britannica.britannica_concise_encyclopedia_2013.ui.CommonActivity;

public class TranslateActivity extends CommonActivity {

	public static boolean firstRun = true;
	/** The shown translate screen, for TranslateWebClient. */
	static TranslateActivity instance;
	/** 0 shows words (recorded in the history), 1 shows a dictionary's info. */
	int mode;
	/** Anchor of a clicked label, scrolled to once the page is loaded. */
	String pendingLink;
	/** Set while walking the history: the page is shown from its top and not recorded again. */
	boolean forceTranslate;
	private boolean translationShown;
	final LinkHandler linkHandler = new LinkHandler();
	public String currentWord;
	/**
	 * Static, so every instance walks the same history.
	 */
	public static History history = new History();

	WebView webView;
	/**
	 * False while a page loads; setPageReady sets it back to true.
	 */
	boolean pageReady;

	private Handler handler;
	GlobalResource globalResource;
	/**
	 * On phones the options menu is shown only while this is true.
	 */
	boolean menuEnabled;
	private Title title;
	private MenuPanel toolbarPanel;
	
	/**
	 * Zero-based position in history of the shown word.
	 */
	int wordIndex = 0;
	
	static int resetWordIndex(TranslateActivity activity) {
		activity.wordIndex = 0;
		return 0;
	}

	static boolean setPageReady(TranslateActivity activity) {
		activity.pageReady = true;
		return true;
	}

	public static void resetClientState() {
		if (ClientState.mainTranslation != null) {
			ClientState.mainTranslation.reset();
		}
	}

	private void loadCurrentWord() {

		webView.stopLoading();
		// Blanks the page so the previous article does not stay visible while the new one loads.
		webView.loadData("", "text/html", "UTF-8");
		resetClientState();
		refreshView();
		forceTranslate = true;

		WordItem cacheItem = history.get(wordIndex);

		// Indexed items are requested by dictionary index and word index; other items are sent whole.
		if (cacheItem.isIndexed())
			globalResource.sendPositionMessage(cacheItem.getDictIndex(), cacheItem.getWordIndex());
		else
			globalResource.sendWordItem(cacheItem);

		updateNavButtons();
		
	}


	public final void updateNavButtons() {
		if (Utils.isTablet)
		{
			ImageButton nextTop = (ImageButton) toolbarPanel.findView(R.id.next); 
			ImageButton prevTop = (ImageButton) toolbarPanel.findView(R.id.previous);
			ImageButton favTop = (ImageButton) toolbarPanel.findView(R.id.favorite); 
			nextTop.setEnabled(true);
			prevTop.setEnabled(true);

			// For 3 items: index 0 disables only previous, index 2 disables only next, and index 1
			// enables both; with a single item both are disabled.
			int last = history.size() - 1;
			if (wordIndex <= 0) {
				if (last == 0) {
					nextTop.setEnabled(false);
					prevTop.setEnabled(false);
				} else {
					prevTop.setEnabled(false);
				}
			} else if (wordIndex == last) {
				nextTop.setEnabled(false);
			} else {
				nextTop.setEnabled(true);
				prevTop.setEnabled(true);
			}

			// The favorite button is disabled once the current word is in favorites.
			favTop.setEnabled(!globalResource.getFavorites().contains(ClientState.getCurrentWord()));
		}
	
		}


	public final void showStatus(String aMessage) {
		// The message is posted to the UI thread, so this can be called from a worker thread.
		runOnUiThread(new TranslationLoadRunnable(this, aMessage));
	}

	/** Opens links of the page: words by text and dictionary, and dictionary info. */
	final class LinkHandler {
		final void translate(String text, int dictionary, boolean fromCategory) {
			mode = 0;
			// A category link names the dictionary by its id, other links by its index.
			globalResource.sendWord(text, dictionary, !fromCategory);
		}

		final void showInfo(int dictionary, String which) {
			mode = 1;
			Dictionary d = globalResource.dictionaries.getDictionary(dictionary);
			String text = d.engine.getInfo().getText(ClientState.getLanguage().getId(), Integer.parseInt(which));
			showStatus("<html><body>" + TextUtils.htmlEncode(text) + "</body></html>");
		}
	}

	final void setMode(int mode) {
		this.mode = mode;
	}

	/** Readies the screen for a new page. */
	final void refreshView() {
		pageReady = false;
		translationShown = false;
		forceTranslate = false;
		menuEnabled = false;
	}

	final boolean hasTranslation() {
		return translationShown;
	}

	/** The page is shown: the options menu opens and the title names the word. */
	final void showTranslation() {
		translationShown = true;
		forceTranslate = false;
		menuEnabled = true;
		if (!Utils.isTablet && currentWord != null)
			title.setTitleText(NavigationState.toDisplayString(currentWord, true));
		updateNavButtons();
	}

	/** Shows a page that opens at an anchor. */
	final void loadTranslation() {
		WordItem item = ClientState.getCurrentWordItem();
		if (!hasTranslation()) {
			if (item != null && mode == 0)
				showWord(item);
			showTranslation();
		}
	}

	/** Records a shown word in this screen's history, unless the history is being walked. */
	final void showWord(WordItem item) {
		currentWord = item.getWord();
		if (!forceTranslate) {
			history.add(item);
			wordIndex = 0;
		}
	}

	static void hideKeyboard() {
		if (instance != null)
			((InputMethodManager) instance.getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(instance.webView.getWindowToken(), 0);
	}

	public final boolean hasWord() {
		return currentWord != null;
	}

	public final Handler getHandler() {
		return handler;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
		// Request code 100 is passed to Utils; other codes are ignored.
		case 100:
			Utils.handleActivityResult(this, resultCode, data);
			break;
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		
		// A dialog that is showing is refreshed before the configuration change is passed on.
		DialogUtils ud = DialogUtils.getInstance();
	    if ((ud != null) && (ud.isShowing())){
	    	ud.refresh();
	    }		
		super.onConfigurationChanged(newConfig);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;

		// Android requires window features to be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);						
		setContentView(R.layout.translation_layout);
		webView = (WebView)findViewById(R.id.translationWebView);
		
		((TextView)findViewById(R.id.temp)).setText("translate");

		title = new Title(this);
		title.hideBackButton();
		title.getBackButton().setOnClickListener(BritannicaTabActivity.instance);
		if (!Utils.isTablet)
		{
			title.setTitle(R.string.loading_title);
			if (history != null) {
				history.clear();
			}
			
			
		}
			
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setLightTouchEnabled(true);
		webView.getSettings().setCacheMode(WebSettings.LOAD_NORMAL);
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.setFocusable(true);
		webView.setFocusableInTouchMode(true);
		
		webView.setWebViewClient(new TranslateWebClient(this));
		// Created before the resource check so the handler exists even on the finish path.
		handler = new ProgressHandler(this);
		
		globalResource = ((BritannicaApplication) getApplicationContext()).getLicensedResource(this);
		if (globalResource == null)
		{
			finish();
		}
		else
		{

			globalResource.setTranslateActivity(this);
			pageReady = false;

			// A restored activity sends the item saved by onSaveInstanceState under "item"; one
			// saved without a word closes.
			if (savedInstanceState != null) {
				WordItem item = (WordItem) savedInstanceState.getSerializable("item");
				if (item != null) {
					globalResource.sendWordItem(item);
				} else {
					finish();
				}
			}
			else
			{
				Intent intent = getIntent();

				// A missing "type" defaults to 100, which sends the word text with dictId and
				// wordId, both defaulting to -1; 101 sends a serialized WordItem.
				switch (intent.getIntExtra("type", 100))
				{
				case 100:
					String word = intent.getStringExtra("word");
					int dictId = intent.getIntExtra("dictId", -1);
					int wordId = intent.getIntExtra("wordId", -1);
					globalResource.sendWordWithId(word, dictId, wordId);
					break;
				case 101:
					WordItem wordItem = (WordItem) intent.getSerializableExtra("item");
					globalResource.sendWordItem(wordItem);
					break;
				}
			}

			if (Utils.isTablet)
			{
				// On tablets the nav buttons live in the secondary panel, which must be attached
				// before updateNavButtons finds them.
				toolbarPanel = title.getSecondaryPanel();
				title.showSecondaryPanel(((TextView) findViewById(R.id.temp)).getText().toString());
				toolbarPanel.attach(this);
			}
			updateNavButtons();
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu aMenu) {
		super.onCreateOptionsMenu(aMenu);
		
		if (!Utils.isTablet)
		{
			getMenuInflater().inflate(R.menu.translation, aMenu);
		}
		return true;
	}	

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && Utils.isTablet)
		{
			finish();
			return true;
		}
		
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.next:
			// Moves forward and steps back if past the end: with 3 items, index 2 becomes 3, fails
			// the check and returns to 2, so wordIndex stays within 0 to size-1.
			wordIndex++;
			if (wordIndex < history.size()) {
				loadCurrentWord();
			} else {
				wordIndex--;
			}
			break;
		case R.id.previous:
			// Symmetric to next: at index 0 it becomes -1 and is restored to 0 without reloading.
			wordIndex--;
			if (wordIndex >= 0) {
				loadCurrentWord();
			} else {
				wordIndex++;
			}
			break;
		case R.id.favorite:
			globalResource.getFavorites().add(ClientState.getCurrentWord());

			Utils.showMessage(this, getString(R.string.msg_added_to_favorites));
			break;
		case R.id.mailWord:
			final Intent out = new Intent(Intent.ACTION_SEND);
			// The mail body is the main translation's plain text; the subject is the formatted
			// current word.
			final String body = ClientState.mainTranslation.getPlainText().toString();
			out.setType("message/rfc822");
			out.putExtra(Intent.EXTRA_SUBJECT, NavigationState.format(ClientState.getCurrentWord().getText(), true));
			out.putExtra(Intent.EXTRA_TEXT, body);
			startActivity(Intent.createChooser(out, "Please pick your preferred email application."));
			break;
		}
		
		// Runs after any item, so the tablet toolbar matches the new index.
		updateNavButtons();
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onPause() {
		super.onPause();

		DialogUtils dialogUtils = DialogUtils.getInstance();
		// A dialog still showing is dismissed before the activity leaves the foreground.
		if (dialogUtils.isShowing()) {
			dialogUtils.dismiss();
		}

	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		if (Utils.isTablet)
		{
			return super.onPrepareOptionsMenu(menu);
		}
		else
		{
			MenuItem itemNext = menu.findItem(R.id.next);
			MenuItem itemPrev = menu.findItem(R.id.previous);
			
			itemNext.setEnabled(true);
			itemPrev.setEnabled(true);
	
			// Same enable rule as updateNavButtons, applied to the phone menu items.
			int last = history.size() - 1;
			if (wordIndex <= 0) {
				if (last == 0) {
					itemNext.setEnabled(false);
					itemPrev.setEnabled(false);
				} else {
					itemPrev.setEnabled(false);
				}
			} else if (wordIndex == last) {
				itemNext.setEnabled(false);
			} else {
				itemNext.setEnabled(true);
				itemPrev.setEnabled(true);
			}
			
			MenuItem item = menu.findItem(R.id.favorite);
			item.setEnabled(!globalResource.getFavorites().contains(ClientState.getCurrentWord()));
			
			return menuEnabled;
		}
	}
	

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		WordItem curItem = ClientState.getCurrentWord();
		// Only a non-null current word is saved, so a restore may find no item.
		if (curItem != null) {
			outState.putSerializable("item", curItem);
		}
	}

	@Override
	public boolean onSearchRequested() {
		BritannicaTabActivity.instance.openSearch();
		return false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (instance == this)
			instance = null;
		// The toolbar that Title put in the tab activity goes with this screen.
		if (toolbarPanel != null && toolbarPanel.getParent() != null)
			((android.view.ViewGroup) toolbarPanel.getParent()).removeView(toolbarPanel);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Drops a pending delayed show message so the dialog does not appear after the activity
		// stops.
		handler.removeMessages(13);
	}

	/**
	 * Controls the loading dialog through messages. Message 0 schedules message 13 after 500 ms.
	 * Message 13 shows the non-cancelable dialog, and message 14 drops a pending 13 and dismisses it. Any other message goes
	 * to the default Handler.
	 */
	public static class ProgressHandler extends Handler
	{
		Activity activity;
		ProgressDialog progressDialog;

		public ProgressHandler(Activity anActivity)
		{
			super();
			activity = anActivity;
			// Built once per handler and reused for every load.
			progressDialog = new ProgressDialog(activity);
			progressDialog.setMessage(activity.getString(R.string.loading_data_msg));
			progressDialog.setIndeterminate(true);
			progressDialog.setCancelable(false);
		}

		@Override
		public void handleMessage(Message aMessage)
		{
			switch (aMessage.what)
			{
			default:
				super.handleMessage(aMessage);
				break;
			case 0:
				// Show the progress dialog only if loading takes longer than half a second.
				sendMessageDelayed(obtainMessage(13), 500L);
				break;
			case 13:
				// The dialog is not shown twice or shown on a finishing activity.
				if (!progressDialog.isShowing() && !activity.isFinishing())
					progressDialog.show();
				break;
			case 14:
				removeMessages(13);
				// Dismissing only when showing makes a 14 sent without a prior show harmless.
				if (progressDialog.isShowing())
					progressDialog.dismiss();
				break;
			}
		}
	}
}
