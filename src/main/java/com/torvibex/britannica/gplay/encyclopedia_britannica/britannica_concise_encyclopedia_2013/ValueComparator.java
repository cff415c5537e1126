package com.torvibex.britannica.gplay.encyclopedia_britannica.britannica_concise_encyclopedia_2013;

import java.util.Comparator;
import java.util.Map;

/**
 * Comparator which orders keys by their values in the map, in descending order.
 * Equal values never compare as equal.
 */
final class ValueComparator implements Comparator
{
    /**
     * Map whose values are compared
     */
    final Map map;


    /**
     * @param map represents data storage
     */
    ValueComparator(Map map)
    {
        this.map = map;
    }


    @Override
    public final int compare(Object one, Object two)
    {
        int i = ((Comparable)map.get(two)).compareTo(map.get(one));

        // This never returns 0, so keys with equal values both stay in a sorted map or set instead
        // of one replacing the other.
        return i != 0 ? i : 1;
    }
}
