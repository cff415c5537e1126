package com.torvibex.britannica.gplay.encyclopedia_britannica.britannica_concise_encyclopedia_2013;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Build;
import android.text.format.Time;
import android.widget.DatePicker;

import java.lang.reflect.Field;

/**
 * Listener for navigating using calendar.
 */
final class DatePickerOkListener implements DialogInterface.OnClickListener
{
    /** {@link ThisDayActivity} */
    final ThisDayActivity activity;


    /**
     * @param activity on which behalf the listener will be created
     */
    DatePickerOkListener(ThisDayActivity activity)
    {
        this.activity = activity;
    }


    /**
     * Reads the date from the dialog's DatePicker widget and
     * reloads the activity for that date.
     *
     * @param dialogInterface Parent dialog\DatePicker widget
     * @param which parameter for common System-Android-wide purpose
     */
    public final void onClick(DialogInterface dialogInterface, int which)
    {
        DatePicker datePicker;
        DatePickerDialog dialog = (DatePickerDialog) dialogInterface;

        // getDatePicker exists from API 11; earlier releases need the reflective read below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
        {
            datePicker = dialog.getDatePicker();
        }
        else
        {
            // Older platforms have no getter, read the private field instead
            try
            {
                Field f = dialog.getClass().getDeclaredField("mDatePicker");
                f.setAccessible(true);
                datePicker = (DatePicker) f.get(dialog);
            }
            catch (Exception e)
            {
                e.printStackTrace();
                // If the field cannot be read, the click is dropped, and selectedTime and the list
                // stay unchanged.
                return;
            }
        }

        Time newDate = new Time();
        // Time.set takes day, month, year in that order; the month stays zero-based, as both
        // DatePicker and Time count it.
        newDate.set(datePicker.getDayOfMonth(), datePicker.getMonth(), datePicker.getYear());

        // toMillis(true) ignores the DST flag and works it out from the date fields.
        activity.selectedTime = newDate.toMillis(true);
        activity.refresh();
    }
}
