/*
 * Builds the title bar for an activity. On large screens it takes the title views from
 * BritannicaTabActivity.instance and hides the activity's own header view; otherwise it uses the
 * activity's own views. Each instance creates a primary and a secondary MenuPanel, places the
 * action button in the primary one, and adds both hidden to placeholders. Both panels are
 * registered in static maps keyed by the text of the activity's R.id.temp view. On tablets,
 * showPrimaryPanel and showSecondaryPanel hide the panel shown last and show the one registered
 * under the given key, so keys must be unique per screen.
 */
package com.torvibex.britannica.gplay.encyclopedia_britannica.britannica_concise_encyclopedia_2013;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.HashMap;

public class Title {

	/**
	 * Shared by all instances; the shown code only adds entries and never removes them.
	 */
	private static HashMap panelsByText;
	private static HashMap secondaryPanelsByText;
	/**
	 * The panel currently shown by showPrimaryPanel, shared across screens.
	 */
	private static MenuPanel primaryPanel = null;
	private static MenuPanel secondaryPanel = null;
	private Button actionButton;
	private MenuPanel currentSecondaryPanel;
	private MenuPanel currentPanel;
	private ImageView logoView;
	private ImageButton backButton;
	private TextView titleView;
	private TextView screenTitleView;
	private Activity activity;
	
	static
	{
		panelsByText = new HashMap();
		secondaryPanelsByText = new HashMap();
	}
	
	public Title(Activity anActivity)
	{
		currentPanel = null;
		currentSecondaryPanel = null;
		// On large screens the tab activity owns the visible title, so the panels are added to its
		// placeholders.
		if (BritannicaTabActivity.isLargeScreen(anActivity))
		{
			this.activity = BritannicaTabActivity.instance;
			if (anActivity != BritannicaTabActivity.instance)
				anActivity.findViewById(R.id.title_bar).setVisibility(View.GONE);
		}
		else
		{
			activity = anActivity;
		}
		logoView = (ImageView) activity.findViewById(R.id.logo);
		backButton = (ImageButton) activity.findViewById(R.id.backButton);
		titleView = (TextView) activity.findViewById(R.id.title);	
		screenTitleView = (TextView) anActivity.findViewById(R.id.title);
		
		MenuPanel primary = new MenuPanel(anActivity);
		MenuPanel secondary = new MenuPanel(anActivity);
		LayoutInflater inflater = LayoutInflater.from(anActivity);
		// Inflated with no parent and hidden; ThisDayActivity makes it visible in its date mode.
		actionButton = (Button) inflater.inflate(R.layout.date_selector_button, null);
		actionButton.setVisibility(View.GONE);
		primary.addView(actionButton);
		
		// The key is read from R.id.temp, so the activity must set that text before constructing a
		// Title.
		panelsByText.put(((TextView) anActivity.findViewById(R.id.temp)).getText().toString(), primary);
		secondaryPanelsByText.put(((TextView) anActivity.findViewById(R.id.temp)).getText().toString(), secondary);
		((FrameLayout) activity.findViewById(R.id.primaryPanelPlaceholder)).addView(primary);
		primary.setVisibility(View.GONE);
		((FrameLayout) activity.findViewById(R.id.secondaryPanelPlaceholder)).addView(secondary);
		secondary.setVisibility(View.GONE);
		// The first Title built seeds the static panels, so the first show call has a panel to
		// hide.
		if (primaryPanel == null)
			primaryPanel = primary;
		if (secondaryPanel == null)
			secondaryPanel = secondary;
		currentPanel = primary;
		currentSecondaryPanel = secondary;
	}

	/**
	 * On tablets, shows this screen's primary panel in place of the one shown last, so its buttons
	 * appear when the screen is created.
	 */
	public final void setup() {
		if (Utils.isTablet) {
			primaryPanel.setVisibility(View.GONE);
			primaryPanel = currentPanel;
			primaryPanel.setVisibility(View.VISIBLE);
		}
	}

	public final MenuPanel getCurrentPanel() {
		return currentPanel;
	}

	public final void setTitle(int aResource) {	
		
		setTitleText(activity.getString(aResource));
		
	}
	
	public final void showPrimaryPanel(String aFragmentName)
	{
		if (Utils.isTablet)
		{
			primaryPanel.setVisibility(View.GONE);
			primaryPanel = (MenuPanel) panelsByText.get(aFragmentName);
			// An unknown key gets a new empty MenuPanel that is neither registered nor added to a
			// placeholder.
			if (primaryPanel == null)
			{
				primaryPanel = new MenuPanel(activity);
			}
			primaryPanel.setVisibility(View.VISIBLE);
		}
	}

	public final MenuPanel getSecondaryPanel() {
		return currentSecondaryPanel;
	}
	
	public final void showSecondaryPanel(String aFragmentName)
	{
		if (Utils.isTablet)
		{
			secondaryPanel.setVisibility(View.GONE);
			secondaryPanel = (MenuPanel) secondaryPanelsByText.get(aFragmentName);
			if (secondaryPanel == null)
			{
				secondaryPanel = new MenuPanel(activity);
			}
			secondaryPanel.setVisibility(View.VISIBLE);
		}
	}

	public final ImageButton getBackButton() {
		return backButton;
	}

	public final void setTitleText(String aTitleText) {
		titleView.setText(aTitleText);
		// The screen's own title, hidden on large screens, is where TabChangeListener reads it.
		screenTitleView.setText(aTitleText);
	}

	public final void hideBackButton() {
		// The back button is hidden only on phones; tablets keep it.
		if (!Utils.isTablet)
			backButton.setVisibility(View.GONE);
	}

	public final Button getActionButton() {
		return actionButton;
	}
	
	
}
