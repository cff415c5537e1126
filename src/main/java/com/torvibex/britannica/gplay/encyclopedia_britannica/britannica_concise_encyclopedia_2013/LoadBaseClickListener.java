package com.torvibex.britannica.gplay.encyclopedia_britannica.britannica_concise_encyclopedia_2013;

import android.view.View;

/**
 * Listener class which starts the download of the {@link LoadBase} activity on click.
 */
final class LoadBaseClickListener implements View.OnClickListener
{
    /*
     * {@link LoadBase}
     */
    final LoadBase base;


    /**
     *
     * @param loadBase The activity which will be used to create the instance of listener
     */
    LoadBaseClickListener(LoadBase loadBase)
    {
        base = loadBase;
    }


    /**
     * A method that executed during clicking of the view.
     *
     * @param v The view that was clicked.
     */
    @Override
    public final void onClick(View v)
    {
        // All download work is in the static LoadBase.startDownload; this listener only passes on
        // the activity it was built with.
        LoadBase.startDownload(base);
    }
}
