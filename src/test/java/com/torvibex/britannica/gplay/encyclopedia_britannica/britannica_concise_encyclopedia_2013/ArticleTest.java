package com.torvibex.britannica.gplay.encyclopedia_britannica.britannica_concise_encyclopedia_2013;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebViewClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class ArticleTest extends AppTest {
	static GlobalResource resource() {
		return ((BritannicaApplication) context()).getResource();
	}

	/** Waits for the next page the activity loads and lets the WebView report it finished. */
	static String page(final TranslateActivity a, final Object before) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				ShadowWebView.LoadDataWithBaseURL l = shadowOf(a.webView).getLastLoadDataWithBaseURL();
				return l != null && l != before;
			}
		});
		ShadowWebView.LoadDataWithBaseURL l = shadowOf(a.webView).getLastLoadDataWithBaseURL();
		shadowOf(a.webView).getWebViewClient().onPageFinished(a.webView, l.baseUrl);
		return l.data;
	}

	@Test
	public void explore() throws Exception {
		installBases();
		BritannicaTabActivity tabs = startApp();
		Dictionary d = resource().getDictionary();
		WordItem item = d.lookupWord(null, d.indexOf("Volcano"), false);
		Utils.showWord(tabs, item);
		Intent i = shadowOf(tabs).getNextStartedActivity();
		System.out.println("intent " + i + " " + i.getExtras());
		TranslateActivity a = start(TranslateActivity.class, i);
		String html = page(a, null);
		System.out.println("page " + html);
		System.out.println("hist " + TranslateActivity.history.getItems() + " idx " + a.wordIndex + " res " + resource().getHistory().getItems());
		Object before = shadowOf(a.webView).getLastLoadDataWithBaseURL();
		WebViewClient c = shadowOf(a.webView).getWebViewClient();
		System.out.println("override " + c.shouldOverrideUrlLoading(a.webView, "dict:/0#Vesuvius"));
		html = page(a, before);
		System.out.println("page2 " + html);
		System.out.println("hist " + TranslateActivity.history.getItems() + " idx " + a.wordIndex + " res " + resource().getHistory().getItems());
		org.robolectric.fakes.RoboMenu m = new org.robolectric.fakes.RoboMenu(a);
		a.getMenuInflater().inflate(R.menu.translation, m);
		System.out.println("prepare " + a.onPrepareOptionsMenu(m) + " next " + m.findItem(R.id.next).isEnabled() + " prev " + m.findItem(R.id.previous).isEnabled()+ " fav " + m.findItem(R.id.favorite).isEnabled());
	}
}
