package com.torvibex.britannica.gplay.encyclopedia_britannica.britannica_concise_encyclopedia_2013;

import android.view.View;

/**
 * A class that has a logic of cancel action pressing
 */
final class StreamingClickListener implements View.OnClickListener
{
    final StreamingBase base;


    StreamingClickListener(StreamingBase base)
    {
        this.base = base;
    }


    /**
     * Calls base.cancel for any click; the view argument is ignored.
     */
    public void onClick(View view)
    {
        base.cancel();
    }
}
