package com.torvibex.britannica.gplay.encyclopedia_britannica.britannica_concise_encyclopedia_2013;

/**
 * Called after add, remove or clear2 on the History it is set on.
 */
public interface History$ChangeListener {
    void onChanged();
}
