/*
 * Full-screen dialog that shows the help page inside a WebView. It uses the shared info_dialog
 * layout, sets its title to the help string and loads help.html through AboutHelper.
 */
package com.torvibex.britannica.gplay.encyclopedia_britannica.britannica_concise_encyclopedia_2013.ui;

import android.app.Dialog;
import android.content.Context;
import android.webkit.WebView;
import android.widget.TextView;

import com.torvibex.britannica.gplay.encyclopedia_britannica.britannica_concise_encyclopedia_2013.R;
import com.torvibex.britannica.gplay.encyclopedia_britannica.britannica_concise_encyclopedia_2013.helper.AboutHelper;

/**
 * Dialog with Help content
 */
public class HelpDialog extends Dialog {
	/**
	 * @param context The context the dialog is to run in
	 */
	public HelpDialog(Context context) {
		// The black no-title theme makes the dialog fill the screen without a system title bar, so
		// the layout's own title view is the only heading.
		super(context, android.R.style.Theme_Black_NoTitleBar);
		setContentView(R.layout.info_dialog);

		TextView title = (TextView)findViewById(R.id.title);
		title.setText(R.string.help);

		final WebView contentView = (WebView)findViewById(R.id.content);
		// JavaScript is switched on before the page is loaded, so scripts in help.html can run.
		contentView.getSettings().setJavaScriptEnabled(true);

		new AboutHelper(getContext()).loadHtml(contentView, "help.html");
	}
}
