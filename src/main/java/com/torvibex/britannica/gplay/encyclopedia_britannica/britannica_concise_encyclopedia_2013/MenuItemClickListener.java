package com.torvibex.britannica.gplay.encyclopedia_britannica.britannica_concise_encyclopedia_2013;

import android.app.Activity;
import android.view.View;

/**
 * This class is a listener which forwards a click on a {@link MenuPanel} entry
 * to the activity as a selected options menu item.
 */
final class MenuItemClickListener implements View.OnClickListener
{
    /**
     * ID of the menu item.
     */
    final int itemId;

    /**
     * {@link android.app.Activity}
     */
    final Activity activity;

    /**
     * {@link MenuPanel}
     */
    final MenuPanel panel;


    /**
     *
     * @param menuPanel The panel the menu item belongs to
     * @param act Activity that receives the selected menu item
     * @param id ID of the menu item
     */
    MenuItemClickListener(MenuPanel menuPanel, Activity act, int id)
    {
        panel = menuPanel;
        activity = act;
        itemId = id;
    }


    /**
     * A method that executed during clicking of the view.
     *
     * @param view The view that was clicked.
     */
    @Override
    public final void onClick(View view)
    {
        // A panel click becomes a FakeMenuItem carrying only itemId, so the activity handles it
        // through the same onOptionsItemSelected path as a menu selection.
        activity.onOptionsItemSelected(panel.new FakeMenuItem(itemId));
    }
}
