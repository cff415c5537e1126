package com.torvibex.britannica.gplay.encyclopedia_britannica.britannica_concise_encyclopedia_2013;

import android.view.View;

/**
 * Listener which returns the view to the start layout
 */
final class ResetViewClickListener implements View.OnClickListener
{
    /*
     * {@link LoadBase}
     */
    final LoadBase base;


    /**
     *
     * @param loadBase The activity that will be connected with listener
     */
    ResetViewClickListener(LoadBase loadBase)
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
        // Back to the introduction, state 2, whose buttons lead out or to the storage options.
        base.detailsLayout.setVisibility(View.GONE);
        base.startLayout.setVisibility(View.VISIBLE);
        base.messageView.setText(base.introText);
        base.state = 2;
    }
}
