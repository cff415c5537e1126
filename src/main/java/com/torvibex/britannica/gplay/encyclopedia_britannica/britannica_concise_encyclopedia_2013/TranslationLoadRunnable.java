package com.torvibex.britannica.gplay.encyclopedia_britannica.britannica_concise_encyclopedia_2013;

/** 
 * Runnable which loads the translation page into the activity's WebView
 */
final class TranslationLoadRunnable implements Runnable
{
    /** {@link TranslateActivity} */
    final TranslateActivity activity;

    /** Resulting page for displaying */
    final String html;


    TranslationLoadRunnable(TranslateActivity activity, String html)
    {
        this.activity = activity;
        this.html = html;
    }


    public void run()
    {
        // WebView calls belong on the UI thread, hence the Runnable; relative links in html
        // resolve against the given base URL.
        activity.webView.loadDataWithBaseURL("fake:/translation", html, "text/html", "UTF-8", null);
    }
}
