package com.torvibex.britannica.gplay.encyclopedia_britannica.britannica_concise_encyclopedia_2013;

import android.widget.CompoundButton;

/**
 * This class creates listener for checking the second download option.<br><br>
 *
 * Stores the selection and adds or subtracts the option's size from the total size.
 */
final class SecondOptionCheckListener implements CompoundButton.OnCheckedChangeListener
{
    /*
     * {@link LoadBase}
     */
    final LoadBase base;


    /**
     *
     * @param loadBase The activity which will be used to create the instance of listener
     */
    SecondOptionCheckListener(LoadBase loadBase)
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
        // While ignoreCheckChanges is set, neither the stored selection nor totalSize is touched.
        if (!base.ignoreCheckChanges)
        {
            base.secondOptionChecked = isChecked;
            // Only element 0 of secondOptionSizes counts; e.g. totalSize 500 with size 300 becomes
            // 800 on check and returns to 500 on uncheck.
            base.totalSize = base.totalSize + (isChecked ? 1 : -1) * base.secondOptionSizes[0];
            base.updateSizeInfo();
            LoadBase.selectStorage(base, base.mode);
        }
    }
}
