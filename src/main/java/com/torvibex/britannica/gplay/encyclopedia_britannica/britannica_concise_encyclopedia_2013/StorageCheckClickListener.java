package com.torvibex.britannica.gplay.encyclopedia_britannica.britannica_concise_encyclopedia_2013;

import android.os.Environment;
import android.view.View;

import com.torvibex.britannica.gplay.encyclopedia_britannica.britannica_concise_encyclopedia_2013.loadbase.BaseManager;

import java.util.Iterator;

/**
 * Implementation of listener which provides functionality for checking of the storage
 * and displays the corresponding state.
 */
final class StorageCheckClickListener implements View.OnClickListener
{
    /*
     * {@link LoadBase}
     */
    final LoadBase base;


    /**
     *
     * @param loadBase The activity that will be connected with listener
     */
    StorageCheckClickListener(LoadBase loadBase)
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

        // States other than 2, 3 and 4 are ignored.
        switch (base.state)
        {
            case 2:
                LoadBase.clearState(base);
                base.showStorageOptions();
                break;

            case 3:
                LoadBase.clearState(base);
                base.messageView.setText(base.getString(R.string.storage_init));
                base.state = 4;
                break;

            // Storage state checking
            case 4:
                // A read-only mount also fails this test; state stays 4, so a later click checks
                // again.
                if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
                {
                    base.showDialog(3);
                    break;
                }

                // Every base has to report itself as available
                boolean allAvailable = true;
                // The non-short-circuit & still calls isAvailable on every base after one fails;
                // an empty list leaves allAvailable true and counts as ready.
                for (Iterator iterator = BaseManager.getInstance(base).getBases().iterator();
                        iterator.hasNext();
                        allAvailable = ((BaseManager.Base)iterator.next()).isAvailable(base) & allAvailable);
                if (allAvailable)
                {
                    base.onBasesReady();
                }
                else
                {
                    base.showDialog(4);
                }
                break;
        }
    }
}
