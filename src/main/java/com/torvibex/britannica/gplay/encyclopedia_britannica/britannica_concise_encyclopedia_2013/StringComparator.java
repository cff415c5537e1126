/*
 * Orders strings with String.compareTo, which is case-sensitive and compares UTF-16 code units;
 * the parent field takes no part in the comparison.
 */
package com.torvibex.britannica.gplay.encyclopedia_britannica.britannica_concise_encyclopedia_2013;

import java.util.Comparator;

final class StringComparator implements Comparator
{
    /** Runnable that created this comparator */
    final AddItemRunnable parent;

    StringComparator(AddItemRunnable parent)
    {
        this.parent = parent;
    }


    public final int compare(Object one, Object two)
    {
        return ((String)one).compareTo((String)two);
    }
}
