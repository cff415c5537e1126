package com.torvibex.britannica.gplay.encyclopedia_britannica.britannica_concise_encyclopedia_2013;

import android.os.AsyncTask;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

/**
 * Builds the about page off the UI thread and shows it in a new WebView that replaces everything
 * the container held.
 */
final class AboutLoadTask extends AsyncTask
{
    /**
     * {@link AboutActivity}
     */
    final AboutActivity activity;

    /**
     * A view inside which the WebView will be created/embedded
     */
    private ViewGroup container;

    /**
     * WebView where embeds about page
     */
    private WebView webView;


    /**
     *
     * @param about The activity on which the task will be executed
     * @param parent The view inside which the generated view will be embedded
     */
    public AboutLoadTask(AboutActivity about, ViewGroup parent)
    {
        activity = about;
        container = parent;
    }


    @Override
    protected final Object doInBackground(Object[] params)
    {
        // Runs on a background thread, so buildAboutHtml must not touch views.
        return AboutActivity.buildAboutHtml(activity);
    }

    @Override
    protected final void onPostExecute(Object obj)
    {
        String html = (String) obj;
        AboutActivity.setProgressVisible(activity, false);
        // webView exists here because onPreExecute always runs first and creates it.
        webView.loadDataWithBaseURL("about:///", html, "text/html", "UTF-8", null);
    }

    @Override
    protected final void onPreExecute()
    {
        container.removeAllViews();
        webView = new WebView(activity);
        webView.getSettings().setJavaScriptEnabled(true);
        container.addView(webView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        AboutActivity.setProgressVisible(activity, true);
    }
}
