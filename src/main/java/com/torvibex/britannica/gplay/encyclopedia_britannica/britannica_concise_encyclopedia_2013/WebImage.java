package com.torvibex.britannica.gplay.encyclopedia_britannica.britannica_concise_encyclopedia_2013;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;

import java.net.URLConnection;
import java.nio.charset.StandardCharsets;

/**
 * Shows one picture ("tag" img) or table ("tag" table) of the image base, named by the "url" extra
 * that TranslateWebClient passes, in a zoomable WebView.
 */
public class WebImage extends Activity {

	/** The base entry name: the url's last path segment, or its host for "http://name". */
	static String entryName(String url) {
		Uri uri = Uri.parse(url);
		String name = uri.getLastPathSegment();
		if (name == null)
			name = uri.getHost();
		return name != null ? Uri.decode(name) : url;
	}

	static String buildHtml(boolean table, String name, byte[] data) {
		if (table)
			return new String(data, StandardCharsets.UTF_8);
		String mime = URLConnection.guessContentTypeFromName(name);
		return "<html><body style=\"margin:0;text-align:center\"><img style=\"max-width:100%\" src=\"data:"
				+ (mime != null ? mime : "image/png") + ";base64,"
				+ android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP) + "\"></body></html>";
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WebView view = new WebView(this);
		view.getSettings().setBuiltInZoomControls(true);
		setContentView(view);

		boolean table = "table".equals(getIntent().getStringExtra("tag"));
		String url = getIntent().getStringExtra("url");
		String name = TextUtils.isEmpty(url) ? "" : entryName(url);
		setTitle(name);
		ImageBase base = ((BritannicaApplication) getApplicationContext()).getResource().getImageBase();
		byte[] data = base != null && name.length() > 0 ? base.getImageData(name) : null;
		String html = data != null ? buildHtml(table, name, data)
				: "<html><body><p>" + TextUtils.htmlEncode(getString(R.string.webimage_missing)) + "</p></body></html>";
		view.loadDataWithBaseURL("about:///", html, "text/html", "UTF-8", null);
	}
}
