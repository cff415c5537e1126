package com.torvibex.britannica.gplay.encyclopedia_britannica.britannica_concise_encyclopedia_2013.helper;

import android.content.Context;
import android.webkit.WebView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/** Loads HTML pages that ship in the app's assets into a WebView. */
public class AboutHelper {
	private final Context context;

	public AboutHelper(Context context) {
		this.context = context;
	}

	/** Shows the asset page, or a short error page when it cannot be read. */
	public void loadHtml(WebView view, String fileName) {
		String html;
		try {
			InputStream in = context.getAssets().open(fileName);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) > 0; )
				out.write(buf, 0, n);
			in.close();
			html = out.toString("UTF-8");
		} catch (IOException e) {
			html = "<html><body><p>" + fileName + ": " + e.getMessage() + "</p></body></html>";
		}
		view.loadDataWithBaseURL("file:///android_asset/", html, "text/html", "UTF-8", null);
	}
}
