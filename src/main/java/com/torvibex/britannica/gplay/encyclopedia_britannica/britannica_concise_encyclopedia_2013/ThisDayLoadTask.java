package com.torvibex.britannica.gplay.encyclopedia_britannica.britannica_concise_encyclopedia_2013;

import android.os.AsyncTask;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;

/**
 * Collects found items in the background and fills a fresh NavigationItemAdapter with their
 * titles.
 */
final class ThisDayLoadTask extends AsyncTask
{
    /**
     * {@link ThisDayActivity}
     */
    final ThisDayActivity activity;


    ThisDayLoadTask(ThisDayActivity activity)
    {
        this.activity = activity;
    }


    /**
     * Collects the found items while holding the activity's lock.
     *
     * @return map of found items to <b>doInBackground()</b>
     * parent's call
     */
    private Map getNavigationMap()
    {
        Map navigationMap;
        // loadEntries runs under activity.lock, so it never overlaps other code holding that
        // lock.
        synchronized (activity.lock)
        {
            navigationMap = ThisDayActivity.loadEntries(activity);
        }
        return navigationMap;
    }

    @Override
    protected final Object doInBackground(Object[] params)
    {
        return getNavigationMap();
    }

    @Override
    protected final void onPostExecute(Object obj)
    {
        // The result is also cast to SortedMap, so loadEntries must return one or a
        // ClassCastException is thrown.
        Map result = (Map) obj;
        activity.setProgressBarIndeterminateVisibility(false);
        // SortedMap
        result = (SortedMap) result;
        activity.itemAdapter.clear();

        Iterator iterator = result.keySet().iterator();
        while (iterator.hasNext())
        {
            String key = (String)iterator.next();

            // List<FoundItem>
            Iterator iterator1 = Collections.unmodifiableList((List) result.get(key)).iterator();
            while (iterator1.hasNext())
            {
                NavigationState.FoundItem item = (NavigationState.FoundItem) iterator1.next();
                // Each item is posted separately, and every add re-sorts the adapter.
                activity.runOnUiThread(new AddItemRunnable(this, item));
            }
        }
    }

    @Override
    protected final void onPreExecute()
    {
        activity.setProgressBarIndeterminateVisibility(true);
        // A new adapter replaces the old one, so the list shows empty while the task runs.
        activity.itemAdapter = new NavigationItemAdapter(activity, activity.getApplicationContext());
        activity.setListAdapter(activity.itemAdapter);
    }
}
