/*
 * Adapts a History to a ListView. Each row shows an item's word split by NavigationState into a
 * title and, when there is a second part, a subtitle, plus a badge on search queries. Rows reuse
 * inflated views through a NavigationItemHolder stored in each view's tag.
 */
package com.torvibex.britannica.gplay.encyclopedia_britannica.britannica_concise_encyclopedia_2013;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

public class HistoryAdp extends BaseAdapter {

	private History history;
	protected LayoutInflater inflater;
	
	public HistoryAdp(Context context, History history) {
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.history = history;
	}
	
	public int getCount() {
		return history.size();
	}

	public Object getItem(int index) {
		return history.get(index);
	}

	public long getItemId(int index) {
		// The position serves as the id, so ids shift when items are added or removed.
		return index;
	}

	public View getView(int index, View view, ViewGroup group) {
		NavigationItemHolder holder;
		WordItem item = history.get(index);

        if (view == null) {
			view = inflater.inflate(R.layout.navigation_item, null);
			holder = new NavigationItemHolder(view);
			view.setTag(holder);
		} else {
			// A recycled view already carries the holder set at its first inflation.
			holder = (NavigationItemHolder) view.getTag();
		}
		
		String word = item.getWord();
		String label1 = NavigationState.getLabelPart(word, true);
		String label2 = NavigationState.getLabelPart(word, false);

		if (item.isSearchQuery()) {
			holder.badge.setVisibility(View.VISIBLE);
		} else {
			holder.badge.setVisibility(View.GONE);
		}
		
		if (label2 != null) {
			holder.subtitle.setVisibility(View.VISIBLE);
			holder.title.setText(label1);
			holder.subtitle.setText(label2);			
		} else {
			holder.title.setText(label1);
			holder.subtitle.setVisibility(View.GONE);			
		}
		
		return view;
	}

}
