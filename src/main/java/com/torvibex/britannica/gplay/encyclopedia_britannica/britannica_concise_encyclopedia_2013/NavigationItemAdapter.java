/*
 * Adapter over the title strings of found items, drawing each row from R.layout.list_item with a
 * title and an optional subtitle. Rows are recycled through a NavigationItemHolder kept in the
 * view's tag, so inflate runs only when no spare view is offered. The title text comes from
 * NavigationState.formatTitle, and the subtitle comes from the adapter's own NavigationState.
 */
package com.torvibex.britannica.gplay.encyclopedia_britannica.britannica_concise_encyclopedia_2013;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

/**
 * List adapter which displays the titles of found items
 * {@link NavigationState.FoundItem#title}
 */
final class NavigationItemAdapter extends ArrayAdapter
{
    /*
     * {@link ThisDayActivity}
     */
    final ThisDayActivity activity;

    /**
     * For inflating layout.
     */
    private LayoutInflater inflater;

    /**
     * {@link NavigationState}
     */
    private NavigationState navigationState = new NavigationState();


    /**
     * Constructor
     *
     * @param thisDayActivity {@link ThisDayActivity}
     * @param context {@link Context}
     */
    public NavigationItemAdapter(ThisDayActivity thisDayActivity, Context context)
    {
        // The simple_list_item_1 layout passed to the superclass is never drawn, because getView
        // always inflates its own rows.
        super(context, android.R.layout.simple_list_item_1);
        activity = thisDayActivity;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }


    @Override
    public final View getView(int position, View convertView, ViewGroup parent)
    {
        View view;
        NavigationItemHolder navigationItemHolder;
        if (convertView == null)
        {
            // The holder is built once per inflated row and stored as its tag, so later binds skip
            // the view lookups.
            view = inflater.inflate(R.layout.list_item, null);
            navigationItemHolder = new NavigationItemHolder(view);
            view.setTag(navigationItemHolder);
        }
        else
        {
            view = convertView;
            navigationItemHolder = (NavigationItemHolder) view.getTag();
        }
        String item = (String) getItem(position);
        String title = NavigationState.formatTitle(item, true);
        String subtitle = navigationState.getSubtitle(item);

        // Colours are set on every bind, and the subtitle's visibility is set in both branches,
        // because a recycled view may still carry the state of another row.
        navigationItemHolder.title.setTextColor(Color.BLACK);
        navigationItemHolder.subtitle.setTextColor(Color.DKGRAY);
        if (subtitle != null)
        {
            navigationItemHolder.subtitle.setVisibility(View.VISIBLE);
            navigationItemHolder.title.setText(title);
            navigationItemHolder.subtitle.setText(subtitle);
        }
        else
        {
            navigationItemHolder.title.setText(title);
            navigationItemHolder.subtitle.setVisibility(View.GONE);
        }

        return view;
    }
}
