/*
 * Refreshes the streaming status text and secondary progress from StreamingBase fields. Because it
 * changes views, it has to run on the UI thread.
 */
package com.torvibex.britannica.gplay.encyclopedia_britannica.britannica_concise_encyclopedia_2013;

/**
 * Runnable-implementation that provides additional logic for updating of downloading
 * progress.
 */
final class ProgressUpdateRunnable implements Runnable
{
    final StreamingBase base;

    /*
     * Total amount the progress is measured against
     */
    final float divisor;


    ProgressUpdateRunnable(StreamingBase base, float divisor)
    {
        this.base = base;
        this.divisor = divisor;
    }


    public void run()
    {
        base.statusView.setText((new StringBuilder()).append(base.context.
            getString(R.string.streaming_progress)).
            append(" ").append(base.sizeText).append(" ").append(base.context.
            getString(R.string.streaming_loaded)).
            append(" ").append(base.downloadedText).toString());
        // The fraction done is (doneBytes + sessionBytes) / divisor, scaled to percent: with 30
        // done, 20 this session and a divisor of 200, f is 0.25 and the bar is set to 25.
        float f = (base.doneBytes + base.sessionBytes) / divisor;
        base.progressBar.setSecondaryProgress((int)(f * 100F));
    }
}
