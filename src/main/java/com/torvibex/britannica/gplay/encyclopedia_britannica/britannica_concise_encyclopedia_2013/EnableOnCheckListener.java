package com.torvibex.britannica.gplay.encyclopedia_britannica.britannica_concise_encyclopedia_2013;

import android.widget.CompoundButton;

/**
 * This class creates listener which enables the action button and switches
 * the mode to 1 when the button gets checked.
 */
final class EnableOnCheckListener implements CompoundButton.OnCheckedChangeListener
{
    /*
     * {@link LoadBase}
     */
    final LoadBase base;


    /**
     *
     * @param loadBase The activity which will be used to create the instance of listener
     */
    EnableOnCheckListener(LoadBase loadBase)
    {
        base = loadBase;
    }


    /**
     * Handles changing of selected value in the specified CompoundButton.
     *
     * @param compoundbutton The CompoundButton which state was changed
     * @param isChecked Selecting status of the CompoundButton<br>
     *      True - selected<br>
     *      False - not selected<br>
     */
    public final void onCheckedChanged(CompoundButton compoundbutton, boolean isChecked)
    {
        // Unchecking does nothing, so once any check happens the action button stays enabled and
        // the mode passed stays 1 until other code changes them.
        if (isChecked)
        {
            base.actionButton.setEnabled(true);
            LoadBase.selectStorage(base, 1);
        }
    }
}
