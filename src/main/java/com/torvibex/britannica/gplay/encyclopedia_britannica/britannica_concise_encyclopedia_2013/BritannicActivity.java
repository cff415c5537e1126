/*
 * Main tab screen that shows up to three tappable links. The first is an image name from the image
 * base, if there is one; the other two are random dictionary words. The indices drawn are kept in
 * a static list, so rebuilding the screen shows the same picks until newSuggestions or onDestroy
 * clears the list. onResume sends handler message 1 if the orientation changed since it was
 * recorded; onPause and configuration changes remove that message. While an instance is in front
 * it is stored in shown.
 */
package com.torvibex.britannica.gplay.encyclopedia_britannica.britannica_concise_encyclopedia_2013;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvibex.britannica.gplay.encyclopedia_britannica.britannica_concise_encyclopedia_2013.ui.CommonActivity;
import com.slovoed.engine.sldExceptionInternal;
import com.slovoed.engine.sldExceptionResource;
import com.slovoed.engine.sldStr;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

/**
 * Shows a few randomly chosen dictionary entries as links.
 */

public class BritannicActivity extends CommonActivity {
    GlobalResource resource;
    private TextView suggestionsView;
    private ImageView thumbnailView;
    private TextView captionView;
    
    /**
     * Maps each display string to the index passed to appendLink; the image link is stored with
     * -1.
     */
    HashMap wordIndex = new HashMap(3);

    private History history;

    Handler handler = new RepeatingTickHandler(this);
    private int orientation;

	/**
	 * Slot 0 holds the image index when an image base exists, and slots 1 and 2 hold word indices.
	 * With no image base, the slot 0 value drawn by the fill loop is never shown, because the word
	 * loop starts at 1.
	 */
	private static ArrayList randomIndices = new ArrayList();
	
	private Title titleBar;
	
	private Context context;
	/** The main screen while it is in front, for the shake. */
	static BritannicActivity shown;

	/** Draws new suggestions: the kept indices are dropped and the screen is built again. */
	final void newSuggestions() {
		// Calls onCreate(null) directly, so the content view is inflated again and the emptied
		// list forces new random draws.
		randomIndices.clear();
		wordIndex.clear();
		onCreate(null);
	}

	private void appendLink(final SpannableStringBuilder sb, final String string, final int linkIndex) {
		if(string == null) {
			return;
		}
		// Puts a newline only between links, never before the first one.
		if(sb.length() != 0) {
			sb.append("\n");
		}
		String word = NavigationState.toDisplayString(string, true);
		wordIndex.put(word, linkIndex);
		sb.append(word);
		// The span runs from the length before this word to the new end, so only the word just
		// appended is clickable.
		sb.setSpan(new DictionaryLinkSpan(this, word), sb.length()-word.length(), sb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		this.orientation = newConfig.orientation;
		// The new orientation is recorded here, so onResume will not send message 1 for this
		// change.
		handler.removeMessages(1);
	}

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.main_tab);
        this.suggestionsView = (TextView) findViewById(R.id.suggestion_list);
        this.thumbnailView = (ImageView) findViewById(R.id.suggestion_image);
        this.captionView = (TextView) findViewById(R.id.suggestion_image_text);
        PhoneticRenderer.getInstance().attach(suggestionsView);
        this.orientation = getResources().getConfiguration().orientation;

        this.titleBar = new Title(this);
        titleBar.getBackButton().setOnClickListener(BritannicaTabActivity.instance);
		titleBar.setTitle(R.string.main_title);

        this.resource = ((BritannicaApplication)getApplicationContext()).getResourceFor(this);
        this.history = resource.getHistory();
        final Dictionary dictionary = resource.getDictionary();

        final Random rnd = new Random();

        int wordCount = dictionary.getWordCount();


        final SpannableStringBuilder sb = new SpannableStringBuilder();
        
        int imageIndex = -1, linkIndex = -1;
        ImageBase ib = resource.getImageBase();
        String imageName = null;
        if(ib != null) {
	    	final Random rndImage = new Random();
	    	int count = ib.getCount();
	        int random;
	        // An image index is drawn only when the list is empty; otherwise slot 0 is reused.
	        // nextInt needs count above zero.
	        if(randomIndices.size() == 0) {
	            random = rndImage.nextInt(count);
		        randomIndices.add(random);
	        } else {
	        	random = ((Integer) randomIndices.get(0)).intValue();
	        }
	        imageIndex = random;
	        imageName = ib.getImageName(imageIndex);
	        appendLink(sb, imageName, linkIndex);
        }
        // Fills the list up to three entries. Example: after the image fills slot 0 the size is 1,
        // so two word indices are added in slots 1 and 2.
        if(randomIndices.size() < 3) {
	        for(int i = randomIndices.size(); i < 3; i++) {
		        randomIndices.add(rnd.nextInt(wordCount));
	        }
        }
        for(int i = 1; i < 3; i++) {
	        int random = ((Integer)randomIndices.get(i)).intValue();
	        try {
	            final char[] buff = dictionary.getWord(random);

	            String word = new String(buff, 0, sldStr.strWLen(buff));
	            appendLink(sb, word, random);
	            
	        } catch (sldExceptionResource e) {
	            continue;
	        } catch (sldExceptionInternal e) {
	            continue;
	        }            
        }
        suggestionsView.setText(sb);
        // Without LinkMovementMethod the DictionaryLinkSpan spans would not react to taps.
        suggestionsView.setMovementMethod(LinkMovementMethod.getInstance());
        
        if(Utils.isTablet) {
        	final LinearLayout linearLayout = (LinearLayout)findViewById(R.id.image_text_container);
        	FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        	params.gravity = Gravity.CENTER;
        	linearLayout.setLayoutParams(params);
        }
        this.context = this;
    }
    @Override
    protected void onDestroy() {
    	super.onDestroy();
	    // Clearing the static list lets the next instance draw fresh suggestions.
	    randomIndices.clear();
    }
    @Override
    protected void onPause() {
    	super.onPause();
		handler.removeMessages(1);
		// Clears shown only if it still points to this instance, so a newer screen stays
		// registered.
		if (shown == this)
			shown = null;
    }
    @Override
    protected void onResume() {
    	super.onResume();
    	shown = this;
    	// If the orientation changed while paused, message 1 is queued for the handler.
    	if(getResources().getConfiguration().orientation != orientation) {
    		handler.sendEmptyMessage(1);
    	}
    }
    
	@Override
	public boolean onSearchRequested() {
		BritannicaTabActivity.instance.openSearch();
		return false;
	}
}
