/*
 * Web client for the translation page. It clears loading flags when a page finishes and scrolls
 * finished translation pages to an anchor. It also turns custom-scheme links into app actions.
 * activity.pendingLink carries a clicked label over to the next finished page, where it becomes
 * the scroll target.
 */
package com.torvibex.britannica.gplay.encyclopedia_britannica.britannica_concise_encyclopedia_2013;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.net.URLDecoder;
import java.util.List;
import java.util.Locale;

final class TranslateWebClient extends WebViewClient {
	final TranslateActivity activity;

	TranslateWebClient(TranslateActivity activity) {
		this.activity = activity;
	}

	private void setPendingLink(String link) {
		activity.pendingLink = link;
	}

	private static String escapeJsString(String value) {
		String text = String.valueOf(value);
		StringBuilder sb = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9'))
				sb.append(c);
			else
				sb.append(String.format(Locale.US, "\\u%04x", (int) c));
		}
		return sb.toString();
	}
	
	private void search(String text, boolean fromCategory, int dictionary) {
		// The shared TranslateActivity instance takes this activity's mode before the view is
		// refreshed and linkHandler translates the text.
		TranslateActivity.instance.setMode(activity.mode);
		activity.refreshView();
		activity.linkHandler.translate(text, dictionary, fromCategory);
	}
	
	@Override
	public final void onPageFinished(WebView view, String url) {
		ClientState.setPageLoading(false);
		activity.pageReady = true;

		// Only pages under fake:/translation go on to the anchor handling below.
		if (!url.startsWith("fake:/translation"))
			return;

		WordItem item = ClientState.getCurrentWordItem();

		// The translation is shown when none is loaded yet and there is no word, the word has no
		// anchor, or forceTranslate is set; in mode 0 the word is shown first. Otherwise the page
		// jumps to an anchor: a clicked label replaces the word's anchor, or else the word's own
		// anchor is used and the translation is reloaded.
		if (!activity.hasTranslation() && (item == null || !item.hasAnchor() || activity.forceTranslate)) {
			if (item != null && activity.mode == 0)
				TranslateActivity.instance.showWord(item);
			activity.showTranslation();
		} else {
			if (activity.pendingLink != null) {
				item.setAnchor(activity.pendingLink);
			} else {
				activity.pendingLink = item.getAnchor();
				activity.loadTranslation();
			}
			// scroll the page to the requested anchor
			activity.webView.loadUrl("javascript:location.href=\"#" + escapeJsString(activity.pendingLink) + "\"");
			// Clearing the label stops a later page load from jumping to the same anchor again.
			activity.pendingLink = null;
		}
	}

	@Override
	public final void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		// pageReady stays false from the start of each load until onPageFinished.
		activity.pageReady = false;
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		boolean status = false;

		Uri uri = Uri.parse(url);

		String scheme = uri.getScheme();

		// The keyboard is hidden for every link except table links.
		if (!scheme.equals("table"))
			TranslateActivity.hideKeyboard();

		List<String> segments = uri.getPathSegments();

		int dictionary = 0;
		try {
			dictionary = Integer.parseInt(segments.get(0));
		} catch (Exception e) {
		}

		if (scheme.equals("dict")) {
			String lang = uri.getQueryParameter("lang");
			boolean fromCategory = false;
			// lang must be numeric when present. fromCategory is true only when lang reads exactly
			// "1": "01" parses as 1 but fails the string check, so it gives false.
			if (lang != null && Integer.valueOf(lang) == 1)
				fromCategory = lang.equals(String.valueOf(1));
			search(URLDecoder.decode(uri.getFragment()), fromCategory, dictionary);

			status = true;
		} else if (scheme.equals("sound")) {
			// Sound links are consumed without any action.
			status = true;
		} else if (scheme.equals("link")) {
			setPendingLink(uri.getQueryParameter("label"));
			String text = URLDecoder.decode(uri.getFragment());
			if (text.startsWith("http://"))
				WindowBuy.openUrl(activity, text);
			else
				search(text, false, dictionary);
			status = true;
		} else if (scheme.equals("info")) {
			setPendingLink(uri.getQueryParameter("label"));
			activity.refreshView();
			activity.linkHandler.showInfo(dictionary, uri.getFragment());
			status = true;
		} else if (scheme.equals("image")) {
			Intent intent = new Intent(activity, WebImage.class);
			intent.putExtra("tag", "img");
			intent.putExtra("url", new Uri.Builder().scheme("http").encodedAuthority(uri.getAuthority()).encodedPath(uri.getPath()).build().toString());
			activity.startActivity(intent);
			status = true;
		} else if (scheme.equals("table")) {
			Intent intent = new Intent(activity, WebImage.class);
			intent.putExtra("tag", "table");
			intent.putExtra("url", uri.getPath().substring(1));
			activity.startActivity(intent);
			status = true;
		} else if (scheme.equals("mailto")) {
			// status stays false here, so the WebView is also left to handle a mailto URL.
			activity.startActivity(new Intent(Intent.ACTION_SENDTO, uri));
		} else if (scheme.equals("http")) {
			// The authority "Registration" opens the input dialog. Any other http URL is decoded
			// and opened in a browser.
			if (uri.getAuthority().equals("Registration")) {
				DialogUtils instance = DialogUtils.getInstance();
				instance.setActivity(activity);
				instance.showInputDialog();
			} else
				WindowBuy.openUrl(activity, URLDecoder.decode(url));
			status = true;
		}

		// Only the handled schemes return true. Unknown schemes return false and are loaded by the
		// WebView itself.
		return status;
	}
}
