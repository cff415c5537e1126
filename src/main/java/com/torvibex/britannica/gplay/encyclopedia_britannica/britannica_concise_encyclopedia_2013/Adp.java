/*
 * Abstract list adapter over the navigation state of the dictionary that a subclass supplies. The
 * constructor copies either the found items or the other items into an array once. Later changes
 * to the navigation state are not seen. When morphoState is set, one extra row is placed at its
 * lookupIndex. Each row becomes a WordItem through the dictionary and is drawn as title and
 * subtitle in found-items mode, or as title only otherwise.
 */
package com.torvibex.britannica.gplay.encyclopedia_britannica.britannica_concise_encyclopedia_2013;

import android.content.Context;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

public abstract class Adp extends BaseAdapter {
	private LayoutInflater inflater;
	private NavigationState navigationState;
	private NavigationState.FoundItem[] items;
	private boolean useFoundItems;
	MorphoState morphoState;
	
    public Adp(final Context context) {
    	this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    	this.navigationState = getDictionary().navigationState;
    	this.useFoundItems = this.navigationState != null && this.navigationState.hasFoundItems();
    	
    	if(useFoundItems) {
    		this.items = navigationState.getFoundItems().toArray(new NavigationState.FoundItem[navigationState.getFoundItems().size()]);
    	} else {
    		// With no navigation state the adapter starts empty instead of failing.
    		this.items = navigationState == null ? new NavigationState.FoundItem[0] : navigationState.getOtherItems().toArray(new NavigationState.FoundItem[navigationState.getOtherItems().size()]);
    	}
    }
    
    protected abstract Dictionary getDictionary();

    @Override
    public int getCount() {
            // The morphology row counts as one row on top of the copied items.
            return items.length + (morphoState != null ? 1 : 0);
    }

    @Override
    public Object getItem(int position) {
    	// Example: lookupIndex 2 with five items gives six rows; positions 0 and 1 map to items 0
    	// and 1, position 2 is the morphology form, and position 3 maps back to items[2].
    	if(morphoState != null) {
    		int morphoIndex = morphoState.lookupIndex;
    		if(position == morphoIndex) {
    			return getDictionary().lookupMorphoForm(position, morphoState);
    		} else {
    			if(position > morphoIndex) {
    				position--;
    			}
    		}
    	}
        return getDictionary().lookupWord(null, items[position].wordIndex, false);
    }

    @Override
    public long getItemId(int position) {
            return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	NavigationItemHolder viewHolder;
        // Reuses recycled rows; the holder kept in the view tag avoids looking up child views
        // again.
        if (convertView == null) {
        	convertView = inflater.inflate(R.layout.navigation_item, null);
        	viewHolder = new NavigationItemHolder(convertView);
        	convertView.setTag(viewHolder);
        } else {
        	viewHolder = (NavigationItemHolder) convertView.getTag();
        }

        WordItem wi = (WordItem) getItem(position);

        SpannableString ss = new SpannableString(wi.getTitle());
        // Subtitles are shown only for found items; other rows hide the subtitle view so a
        // recycled row does not keep old text.
        if(useFoundItems) {
        	viewHolder.subtitle.setVisibility(View.VISIBLE);
        	viewHolder.title.setText(wi.getSubtitleTitle());
        	viewHolder.subtitle.setText(wi.getSubtitle());
        } else {
            viewHolder.title.setText(ss);
            viewHolder.subtitle.setVisibility(View.GONE);        	
        }
        return convertView;
    }
}
