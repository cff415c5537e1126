/*
 * Keeps an ordered list of WordItems, newest first, trimmed to capacity when capacity is above
 * zero; the no-argument constructor leaves it unbounded. The list is a synchronized list, and
 * methods with several steps lock it for their whole duration. After load binds a
 * SharedPreferences key, each add, remove and clear saves the whole list there as a Base64-encoded
 * serialized object and then calls the single ChangeListener.
 */
package com.torvibex.britannica.gplay.encyclopedia_britannica.britannica_concise_encyclopedia_2013;

import android.content.SharedPreferences;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class History implements Serializable {

	private List items = Collections.synchronizedList(new ArrayList());
	private transient ChangeListener listener;
	private int capacity;
	/** Where load read the list from; each change is saved back there. */
	private transient SharedPreferences prefs;
	private transient String prefsKey;
	
	public History() {}
	
	public History(int capacity) {
		this.capacity = capacity;
	}
	
	private void notifyChanged() {
		if (prefs != null) {
			try {
				save(prefs, prefsKey);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		if (listener != null) {
			// Calls through a local copy, so the call reaches the listener read here even if
			// another thread takes it meanwhile.
			ChangeListener l = listener;
			getItems();
			l.onChanged();
		}
	}

	/**
	 * Returns the listener and leaves none set; screens call this when they stop listening.
	 */
	public final ChangeListener takeListener() {
		ChangeListener l = listener;
		if (listener != null) listener = null;
		return l;
	}
	
	/**
	 * Removes entries from the front, capped at the current size; it neither saves nor notifies.
	 */
	public final void removeFirst(int itemCount) {
		synchronized (items) {
			itemCount = Math.min(itemCount, items.size());
			for (int i = 0; i < itemCount; ++i)
				items.remove(0);
		}
	}
	
	public final void save(SharedPreferences p, String key) throws IOException {
		synchronized (items) {
			SharedPreferences.Editor e = p.edit();
			e.putString(key, Base64.encodeObject((Serializable) items));
			e.commit();
		}
	}

	public final void setListener(ChangeListener listener) {
		this.listener = listener;
	}

	public final boolean contains(WordItem item) {
		synchronized (items) {
			return items.contains(item);
		}
	}

	public final int size() {
		synchronized (items) {
			return items.size();
		}
	}

	public final WordItem get(int index) {
		synchronized (items) {
			return (WordItem) items.get(index);
		}
	}

	public final void load(SharedPreferences p, String key) throws IOException {
		synchronized (items) {
			prefs = p;
			prefsKey = key;
			// Only an empty list is filled, so a second load does not duplicate entries, but the
			// key is rebound either way.
			if (items.size() <= 0) {
				String pref = p.getString(key, null);
				if (pref != null) {
					try {
						List list = (List) Base64.decodeObject(pref);
						if (list != null)
							items.addAll(list);
					} catch (ClassNotFoundException e) {
						// A stored class that no longer resolves is reported as an IOException.
						throw new IOException(e.getMessage());
					}
				}
			}
		}
	}

	public final void add(WordItem item) {
		synchronized (items) {
			// Removing an equal entry first moves a repeated item to the front instead of
			// duplicating it.
			items.remove(item);
			// The stored entry is a reset copy, so later changes to the caller's item do not reach
			// it.
			WordItem entryToAdd = new WordItem(item);
			
			entryToAdd.reset();
			
			items.add(0, entryToAdd);
			if (capacity > 0 && items.size() > capacity)
				items.subList(capacity, items.size()).clear();
			notifyChanged();
		}
	}

	public final List getItems() {
		synchronized (items) {
			// Returns a read-only view backed by the live list, not a snapshot.
			return Collections.unmodifiableList(items);
		}
	}

	public final void remove(WordItem item) {
		synchronized (items) {
			items.remove(item);
		}
		notifyChanged();
	}

	public final void clear() {
		synchronized (items) {
			items.clear();
		}
		notifyChanged();
	}

	/**
	 * Called after add, remove or clear on the History it is set on.
	 */
	public interface ChangeListener {
	    void onChanged();
	}
}
