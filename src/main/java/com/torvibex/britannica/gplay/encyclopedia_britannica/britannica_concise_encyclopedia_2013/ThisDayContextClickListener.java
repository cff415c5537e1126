package com.torvibex.britannica.gplay.encyclopedia_britannica.britannica_concise_encyclopedia_2013;

import android.content.Context;
import android.view.View;

/**
 * This class creates listener for activation of context menu in case of pressing
 * corresponding button.
 *
 */
final class ThisDayContextClickListener implements View.OnClickListener
{
    /*
     * {@link ThisDayActivity}
     */
    final ThisDayActivity activity;

    /*
     * {@link Context}
     */
    final Context context;


    /**
     * @param thisDayActivity The activity on which behalf the context menu will be created
     */
    ThisDayContextClickListener(ThisDayActivity thisDayActivity, Context context)
    {
        activity = thisDayActivity;
        this.context = context;
    }


    /**
     * A method that executed during clicking of the view.
     *
     * @param view The view that was clicked.
     */
    public final void onClick(View view)
    {
        // The date picker is opened through the static ThisDayActivity.openDatePicker with the context
        // given at construction, not the clicked view.
        ThisDayActivity.openDatePicker(activity, context);
    }
}
