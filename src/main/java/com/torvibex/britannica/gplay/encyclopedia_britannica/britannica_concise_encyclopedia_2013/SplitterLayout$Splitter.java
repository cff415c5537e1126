package com.torvibex.britannica.gplay.encyclopedia_britannica.britannica_concise_encyclopedia_2013;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

public class SplitterLayout$Splitter extends View
{
	final SplitterLayout layout;
	private SplitterLayout target;
	final int handleSize;
	boolean dragging;
	float touchStartX;

	/**
	 * Places a 40px square handle right of and below the view passed as right, pulled left by 18px
	 * (40/2.2, truncated) and up by 100dp.
	 */
	public SplitterLayout$Splitter(SplitterLayout browser, View left, View right)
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
					float delta = xpos - touchStartX;
					if (portal.leftPane != null)
					{
						// Resize the left pane, keeping at least 200dp on each side.
						ViewGroup.LayoutParams params = portal.leftPane.getLayoutParams();
						params.width = (int) delta + params.width;
						// The minimum is checked before the maximum, so when the layout is
						// narrower than 400dp the maximum wins.
						if (params.width < Utils.dpToPx(200))
							params.width = Utils.dpToPx(200);
						if (portal.getWidth() - params.width < Utils.dpToPx(200))
							params.width = portal.getWidth() - Utils.dpToPx(200);
						portal.leftPaneWidth = params.width;
						// Stored as a fraction of the screen width so that onConfigurationChanged
						// can rescale it, e.g. 600/1200 = 0.5.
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
		// Always consumes the event, so the MOVE and UP events that follow keep coming to this
		// view.
		return true;
	}
}
