package com.torvibex.britannica.gplay.encyclopedia_britannica.britannica_concise_encyclopedia_2013;

import android.view.View;

/**
 * This class creates listener which starts the refresh of {@link LoadBase}.
 */
final class RefreshClickListener implements View.OnClickListener
{
    /*
     * {@link LoadBase}
     */
    final LoadBase base;


    /**
     *
     * @param loadBase The activity which will be used to create the instance of listener
     */
    RefreshClickListener(LoadBase loadBase)
    {
        base = loadBase;
    }


    /**
     * A method that executed during clicking of the view
     *
     * @param v The view that was clicked.
     */
    @Override
    public final void onClick(View v)
    {
        // All refresh work is in the static LoadBase.startRefresh; this listener only passes on
        // the activity it was built with.
        LoadBase.startRefresh(base);
    }
}
