package com.torvibex.britannica.gplay.encyclopedia_britannica.britannica_concise_encyclopedia_2013;

import android.view.View;

/**
 * Implementation of listener which provides transferring between states
 */
final class StateClickListener implements View.OnClickListener
{
    /*
     * {@link LoadBase}
     */
    final LoadBase base;


    /**
     *
     * @param loadBase The activity that will be connected with listener
     */
    StateClickListener(LoadBase loadBase)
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

        // States other than 2, 3 and 4 are ignored; state 4 leaves base.state unchanged here.
        switch (base.state)
        {
            case 2:
                // finish() only asks the activity to close, so state is still set to 1 afterwards.
                base.finish();
                base.state = 1;
                break;

            case 3:
                LoadBase.clearState(base);
                base.messageView.setText(base.introText);
                base.state = 2;
                break;

            case 4:
                LoadBase.clearState(base);
                base.showStorageOptions();
                break;
        }
    }
}
