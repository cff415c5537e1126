package com.torvibex.britannica.gplay.encyclopedia_britannica.britannica_concise_encyclopedia_2013;

final class AddItemRunnable implements Runnable
{
    /** Found item whose {@link NavigationState.FoundItem#title} is added to the adapter */
    final NavigationState.FoundItem item;

    /*
     * {@link ThisDayLoadTask}
     */
    final ThisDayLoadTask task;


    AddItemRunnable(ThisDayLoadTask task, NavigationState.FoundItem item)
    {
        this.task = task;
        this.item = item;
    }


    public void run()
    {
        task.activity.itemAdapter.add(item.title);
        // Sorting after every add keeps the list alphabetical at all times; n items cost n sorts.
        task.activity.itemAdapter.sort(new StringComparator(this));
    }
}
