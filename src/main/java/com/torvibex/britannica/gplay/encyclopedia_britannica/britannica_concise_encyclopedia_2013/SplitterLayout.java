package com.torvibex.britannica.gplay.encyclopedia_britannica.britannica_concise_encyclopedia_2013;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

public class SplitterLayout extends RelativeLayout
{
	SplitterLayout$Splitter splitter;
	View leftPane, rightPane;
	int screenWidth;
	int leftPaneWidth;
	boolean collapsed;

	public SplitterLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		leftPane = null;
		rightPane = null;
		splitter = null;
		leftPaneWidth = 250;
		collapsed = false;
	}
	
	/**
	 * Does nothing when already collapsed, so the saved width is never overwritten by FILL_PARENT.
	 */
	public final void collapse()
	{
		if (!collapsed)
		{
			ViewGroup.LayoutParams params = leftPane.getLayoutParams();
			// Remembers the current width so expand() can restore it.
			leftPaneWidth = params.width;
			splitter.setVisibility(View.GONE);
			rightPane.setVisibility(View.GONE);
			params.width = LayoutParams.FILL_PARENT;
			leftPane.setLayoutParams(params);
			collapsed = true;
		}
	}
	
	/**
	 * Has no collapsed check; it always restores the width saved by collapse() or by the last
	 * resize.
	 */
	public final void expand()
	{
		splitter.setVisibility(View.VISIBLE);
		rightPane.setVisibility(View.VISIBLE);
		ViewGroup.LayoutParams params = leftPane.getLayoutParams();
		params.width = leftPaneWidth;
		leftPane.setLayoutParams(params);
		collapsed = false;
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		screenWidth = getResources().getDisplayMetrics().widthPixels;
		// Skipped while collapsed, because collapse() hides the splitter.
		if (leftPane != null && splitter.getVisibility() != View.GONE)
		{
			ViewGroup.LayoutParams params = leftPane.getLayoutParams();
			params.width = (int) (screenWidth * ClientState.leftPaneWidth);
			// Keeps 200dp for the right pane first. For example, 1000px at 0.9 gives 900; if 200dp
			// is 300px, the width becomes 700.
			if ((screenWidth - params.width) < Utils.dpToPx(200))
				params.width = screenWidth - Utils.dpToPx(200);
			// The minimum is applied last, so on a screen narrower than 400dp the left pane keeps
			// 200dp and the right side gets less.
			if (params.width < Utils.dpToPx(200))
				params.width = Utils.dpToPx(200);
			leftPaneWidth = params.width;
			leftPane.setLayoutParams(params);
		}
	}
}
