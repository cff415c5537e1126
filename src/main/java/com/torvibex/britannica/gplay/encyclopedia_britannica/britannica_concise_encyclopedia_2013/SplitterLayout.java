/*
 * Lays out a left pane, a right pane and a small draggable splitter handle, and keeps the left
 * pane's width inside limits. collapse hides the handle and right pane and lets the left pane fill
 * the layout, and expand brings back the saved width. On a configuration change the width is
 * rebuilt from the fraction in ClientState.leftPaneWidth. Dragging the handle writes the new
 * fraction back there. collapse and expand dereference leftPane, rightPane and splitter, so all
 * three must be set before either is called.
 */
package com.torvibex.britannica.gplay.encyclopedia_britannica.britannica_concise_encyclopedia_2013;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

public class SplitterLayout extends RelativeLayout
{
	Splitter splitter;
	View leftPane, rightPane;
	int screenWidth;
	/**
	 * Pixel width that expand restores; it is 250 until collapse, a configuration change or a drag
	 * replaces it.
	 */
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
	
	public final void collapse()
	{
		// The guard keeps a second collapse from saving FILL_PARENT over the real width.
		if (!collapsed)
		{
			ViewGroup.LayoutParams params = leftPane.getLayoutParams();
			leftPaneWidth = params.width;
			splitter.setVisibility(View.GONE);
			rightPane.setVisibility(View.GONE);
			params.width = LayoutParams.FILL_PARENT;
			leftPane.setLayoutParams(params);
			collapsed = true;
		}
	}
	
	/**
	 * There is no guard here, so expand without an earlier collapse sets the left pane to
	 * leftPaneWidth, 250 px at first.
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
		// A hidden handle means the layout is collapsed, and the filled width is left alone.
		if (leftPane != null && splitter.getVisibility() != View.GONE)
		{
			ViewGroup.LayoutParams params = leftPane.getLayoutParams();
			params.width = (int) (screenWidth * ClientState.leftPaneWidth);
			// The left-minimum clamp runs last, so it wins on narrow screens. With screenWidth
			// 1000, fraction 0.3 and 200dp = 400px: 300 leaves 700 on the right, then 300 < 400
			// raises it to 400.
			if ((screenWidth - params.width) < Utils.dpToPx(200))
				params.width = screenWidth - Utils.dpToPx(200);
			if (params.width < Utils.dpToPx(200))
				params.width = Utils.dpToPx(200);
			leftPaneWidth = params.width;
			leftPane.setLayoutParams(params);
		}
	}

	public static class Splitter extends View
	{
		final SplitterLayout layout;
		private SplitterLayout target;
		final int handleSize;
		boolean dragging;
		float touchStartX;

		public Splitter(SplitterLayout browser, View left, View right)
		{
			super(left.getContext());
			target = null;
			handleSize = 40;
			dragging = false;		
			layout = browser;

			setBackgroundResource(R.drawable.splitterdrag);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(handleSize, handleSize);
			params.addRule(RelativeLayout.RIGHT_OF, right.getId());
			params.addRule(RelativeLayout.BELOW, right.getId());
			// A negative margin of 40/2.2 = 18 px pulls the handle about halfway back over the
			// edge it sits next to.
			params.leftMargin = -(int)(handleSize/2.2);
			params.topMargin = Utils.dpToPx(-100);
			setLayoutParams(params);
		}

		public final void setTarget(SplitterLayout portal)
		{
			target = portal;
		}

		@Override
		public boolean onTouchEvent(MotionEvent event)
		{
			switch (event.getAction())
			{
			case MotionEvent.ACTION_MOVE:
				if (dragging)
				{
					float xpos = event.getX();
					if (target != null)
					{
						SplitterLayout portal = target;
						// Each move adds the offset from the down position, in the handle's own
						// coordinates, to the current width.
						float delta = xpos - touchStartX;
						if (portal.leftPane != null)
						{
							// Resize the left pane, keeping at least 200dp on each side.
							ViewGroup.LayoutParams params = portal.leftPane.getLayoutParams();
							params.width = (int) delta + params.width;
							if (params.width < Utils.dpToPx(200))
								params.width = Utils.dpToPx(200);
							// Here the right-side clamp runs last, the reverse of
							// onConfigurationChanged, so on a narrow layout the right pane keeps
							// its 200dp.
							if (portal.getWidth() - params.width < Utils.dpToPx(200))
								params.width = portal.getWidth() - Utils.dpToPx(200);
							portal.leftPaneWidth = params.width;
							// Stored as a fraction of screen width so that onConfigurationChanged
							// can scale it to the next width.
							ClientState.leftPaneWidth = 1.0F * portal.leftPaneWidth / portal.screenWidth;
							portal.leftPane.setLayoutParams(params);
						}
					}
				}
				break;
			case MotionEvent.ACTION_DOWN:
				dragging = true;
				touchStartX = event.getX();
				break;
			case MotionEvent.ACTION_UP:
				dragging = false;
			}
			// Consuming every event, including the down, keeps the move and up events coming to
			// this view.
			return true;
		}
	}
}
