package com.torvibex.britannica.gplay.encyclopedia_britannica.britannica_concise_encyclopedia_2013;

import android.view.View;

/**
 * This class creates listener for performing of refresh action in case of pressing
 * corresponding button.
 *
 */
final class ThisDayRefreshClickListener implements View.OnClickListener
{
    /*
     * {@link ThisDayActivity}
     */
    final ThisDayActivity activity;


    /**
     * @param thisDayActivity The activity from where refresh button was taken
     */
    ThisDayRefreshClickListener(ThisDayActivity thisDayActivity)
    {
        activity = thisDayActivity;
    }


    /**
     * A method that executed during clicking of the view.
     *
     * @param view The view that was clicked.
     */
    public final void onClick(View view)
    {
        // Back to mode 1, so the refreshed list shows the categories again.
        ThisDayActivity.resetMode(activity);
        activity.refresh();
    }

}
