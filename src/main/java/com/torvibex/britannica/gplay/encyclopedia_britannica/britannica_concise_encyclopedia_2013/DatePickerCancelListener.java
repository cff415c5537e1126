package com.torvibex.britannica.gplay.encyclopedia_britannica.britannica_concise_encyclopedia_2013;

import android.content.DialogInterface;

/**
 * Listener for navigating using calendar.
 */
final class DatePickerCancelListener implements DialogInterface.OnClickListener
{
    /** {@link ThisDayActivity} */
    final ThisDayActivity activity;


    /**
     * @param activity on which behalf the listener will be created
     */
    DatePickerCancelListener(ThisDayActivity activity)
    {
        // The activity is kept but never used; cancelling the picker leaves selectedTime and the
        // list as they were.
        this.activity = activity;
    }


    /**
     * Does nothing.
     *
     * @param dialogInterface Parent dialog\DatePicker widget
     * @param which parameter is for common System-Android-wide purpose
     */
    public final void onClick(DialogInterface dialogInterface, int which)
    {
        /*
         *  Nothing to be performed
         */
    }
}
