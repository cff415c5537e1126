/*
 * Shows the "this day" screen for a chosen date. At first it lists day categories from a string
 * array. Once a category is tapped, or when only one day base is active, it lists that base's
 * entries for the date. refresh() rebuilds the title, the date button and the list from three
 * pieces of shared state: mode, selectedWord and selectedTime. onItemClick and Back switch between
 * mode 1 and mode 2. selectedTime is read from the "Britannica" preferences in onCreate and
 * written back in onPause, so the chosen date survives a restart.
 */
package com.torvibex.britannica.gplay.encyclopedia_britannica.britannica_concise_encyclopedia_2013;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.text.format.Time;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.torvibex.britannica.gplay.encyclopedia_britannica.britannica_concise_encyclopedia_2013.ui.CommonListActivity;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

public class ThisDayActivity extends CommonListActivity implements AdapterView.OnItemClickListener {
	 Object lock = new Object();
	/**
	 * Chosen date as epoch milliseconds; in the "time" preference, -1 means no date was saved.
	 */
	long selectedTime;
	private Button dateButton; 
	String selectedWord;
	/**
	 * 1 shows the category list, 2 shows the entries of the category held in selectedWord.
	 */
	int mode;
	ThisDayEngine engine;
	NavigationState navigation;
	/**
	 * Replaced on every loadEntries call with the rows returned by the day base.
	 */
	String[] dayEntries;
	NavigationItemAdapter itemAdapter;
	private ArrayAdapter listAdapter;
	private GlobalResource globalResource;
	private Title title;
	/**
	 * True when exactly one THISDAY_BASE id is active; the category step is then skipped and
	 * entries load directly.
	 */
	boolean singleBase;
	final void refresh() {
		// In mode 2 the category is appended in parentheses, so a selectedWord of "X" gives the
		// formatted date followed by " (X)"; the same text goes to the tab activity's title.
		title.setTitleText(Utils.formatDate(this, selectedTime) +  (mode == 2 ?" (" + selectedWord + ")" : ""));
		BritannicaTabActivity.instance.setTitles(Utils.formatDate(this, selectedTime) +  (mode == 2 ?" (" + selectedWord + ")" : ""), null);
		// The date button is visible only on tablets while entries are listed.
		dateButton.setVisibility(Utils.isTablet && mode == 2 ? View.VISIBLE : View.GONE);
		// A load task runs only when there are entries to fetch; in mode 1 with several bases, the
		// fixed category adapter is shown and nothing is loaded.
		if (mode == 2 || singleBase)
			new ThisDayLoadTask(this).execute();					
		else
			setListAdapter(listAdapter);
	}

	private void showDatePicker(Context context) {
		Time time = new Time();
		time.set(selectedTime);
		DatePickerDialog datePickerDialog = new DatePickerDialog(context, null, time.year, time.month, time.monthDay);
		DatePicker datePicker;	
		
		// From API 11 the dialog exposes its picker directly; on older versions the private
		// mDatePicker field is read by reflection, and if that fails the dialog is not shown at
		// all.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
			datePicker = datePickerDialog.getDatePicker();
		else
			try {
				Field field = datePickerDialog.getClass().getDeclaredField("mDatePicker");
				field.setAccessible(true);
				datePicker = (DatePicker) field.get(datePickerDialog);
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}		
		
		try {
			// If the dialog class does not declare updateTitle(int,int,int), a fixed title string
			// resource is set instead.
			datePickerDialog.getClass().getDeclaredMethod("updateTitle", int.class, int.class, int.class);
		}  catch (Exception e) {
			datePickerDialog.setTitle(R.string.date_picker_title);			
		}

		// Every NumberPicker directly under the container gets its EditText backgrounds replaced;
		// when no container is found, the dialog is shown unstyled.
		ViewGroup viewGroup = findPickerContainer(datePicker);
		if (viewGroup != null)
		{
		    for (int i = 0; i < viewGroup.getChildCount(); i++)
		    {
		        View child = viewGroup.getChildAt(i);
		        if (child instanceof NumberPicker)
		        	highlightEditTexts((ViewGroup) child);
		    }
		}
		
		// Both buttons replace the dialog's defaults with listeners that hold this activity.
		datePickerDialog.setButton(AlertDialog.BUTTON_POSITIVE, context.getString(R.string.di_ok), new DatePickerOkListener(this));
		datePickerDialog.setButton(AlertDialog.BUTTON_NEGATIVE, context.getString(R.string.di_cancel), new DatePickerCancelListener(this));
		datePickerDialog.show();
	}	
	
	// Follows the first children down to the group that directly holds the NumberPickers.
    private static ViewGroup findPickerContainer(View v){
		View child, result = null;
		child = v;
		// The walk only ever follows child 0; for example, picker→LinearLayout→NumberPicker
		// returns the LinearLayout, while an empty group or a non-group first child ends with
		// null.
		while (child instanceof ViewGroup && ((ViewGroup)child).getChildCount() > 0){
		    result = child;
		    child = ((ViewGroup)child).getChildAt(0);
		    if (child instanceof NumberPicker) return (ViewGroup)result;
		    if (!(child instanceof ViewGroup)) break;
		}
		return null;
    }
    
    
    private static void highlightEditTexts(ViewGroup viewGroup){
		int childCount = viewGroup.getChildCount();
		View child;
		for (int i = 0; i < childCount; i++)
		{
		    child = viewGroup.getChildAt(i);
		    // Only direct EditText children are restyled; nested ones are not reached.
		    if (child instanceof EditText) child.setBackgroundResource(R.drawable.text_field_bg);
		}
    }	

	/**
	 * Static entry point for callers that hold the activity but not its private showDatePicker.
	 */
	static void openDatePicker(ThisDayActivity activity, Context context) {
		activity.showDatePicker(context);
	}

	// Reads the entries for the selected day and indexes them by position.
	static Map loadEntries(ThisDayActivity activity) {
		int i = 0;
		ThisDayEngine.DayBase base;
		// With a single base the engine's current base is used; otherwise selectedWord picks the
		// base type, so selectedWord must already be set (mode 2) or the toUpperCase call fails.
		if (activity.singleBase)
		{
			base = activity.engine.getCurrentBase();
		}
		else
		{
			ManagerDictId.DayBaseType type = ManagerDictId.DayBaseType.fromLocalizedName(activity,
					activity.selectedWord.toUpperCase(Locale.ENGLISH));
			base = activity.engine.getBase(type);
		}
		activity.dayEntries = base.loadEntries(activity, activity.selectedTime);
		// A fresh NavigationState is built on each call, so entries from a previous date or
		// category never carry over.
		activity.navigation = new NavigationState();
		for (String entry : activity.dayEntries)
		{
			activity.navigation.add(entry, i);
			i++;
		}
		// Callers get a read-only view, so they cannot change the activity's index.
		return Collections.unmodifiableSortedMap(activity.navigation.getEntries());
	}

	/**
	 * Sets list mode and returns the new value so a caller can use it inline.
	 */
	static int resetMode(ThisDayActivity activity) {
		activity.mode = 1;
		return 1;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);		
		
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		
		setContentView(R.layout.today_layout);
		
		((TextView)findViewById(R.id.temp)).setText(UUID.randomUUID().toString());

		title = new Title(this);
		title.setup();
		title.hideBackButton();
		setProgressBarIndeterminate(true);
		globalResource = ((BritannicaApplication) getApplicationContext()).getResourceFor(this);
		engine = globalResource.getThisDayEngine();
		if (engine == null)
		{
			finish();
			return;
		}
		
		getListView().setOnItemClickListener(this);

		// The -1 default marks a missing preference and is replaced by the current time.
		selectedTime = getSharedPreferences("Britannica", MODE_PRIVATE).getLong("time", -1);
		if (selectedTime == -1)
			selectedTime = System.currentTimeMillis();
		
		singleBase = globalResource.getDictManager().getActiveIdsForBase(ManagerDictId.TypeBase.THISDAY_BASE).size() == 1;
		mode = 1;
		
		// Categories shown in mode 1; onItemClick takes the tapped string as selectedWord.
		listAdapter = new ArrayAdapter(this, R.layout.list_item, android.R.id.text1, getResources().getStringArray(R.array.days_entries));
		
		dateButton = title.getActionButton();
		dateButton.setOnClickListener(new ThisDayRefreshClickListener(this));
		
		// Must come after dateButton is assigned, because refresh() changes its visibility.
		refresh();
		
		MenuPanel panel = title.getCurrentPanel();
		if (Utils.isTablet)
		{
			panel.addButton(getResources().getDrawable(R.drawable.date_selector_background), new ThisDayContextClickListener(this, this));
		}
		
	}

	@Override
	public boolean onCreateOptionsMenu(Menu aMenu) {
		if (Utils.isTablet)
		{
			return super.onCreateOptionsMenu(aMenu);
		}
		else
		{
			// Item id 1 is handled in onOptionsItemSelected and opens the date picker; tablets use
			// the panel button instead.
			aMenu.add(Menu.NONE, 1, Menu.NONE, R.string.date_menu).setIcon(android.R.drawable.ic_menu_month);
			return super.onCreateOptionsMenu(aMenu);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> l, View view, int position, long id) {
		Adapter adapter = l.getAdapter();
		// The adapter type tells the list apart: entries open the word, while category strings
		// switch to mode 2 for that category.
		if (adapter instanceof NavigationItemAdapter)
		{
			String word = (String) adapter.getItem(position);
			Utils.openWord(this, globalResource.getDictionary().sendWord(word, -1, false));
		}
		else
		{
			selectedWord = (String) adapter.getItem(position);
			mode = 2;
			refresh();
		}
	}

	@Override
	public boolean onKeyDown(int aKeyCode, KeyEvent aEvent) {
		boolean result = true;
		// Back in mode 2 returns to the category list and consumes the key; only in mode 1 does it
		// reach the superclass.
		if (aKeyCode == KeyEvent.KEYCODE_BACK && mode == 2)
		{
			mode = 1;
			refresh();
		}
		else
		{
			result = super.onKeyDown(aKeyCode, aEvent);
		}
		return result;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem aMenuItem) {
		switch (aMenuItem.getItemId())
		{
		case 1:
			showDatePicker(this);
			break;
		}
		return super.onOptionsItemSelected(aMenuItem);
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		SharedPreferences prefs = getSharedPreferences("Britannica", MODE_PRIVATE);
		SharedPreferences.Editor edit = prefs.edit();
		// Saves the date that onCreate reads back under the same key.
		edit.putLong("time", selectedTime);
		edit.commit();

	}

	@Override
	public boolean onSearchRequested() {
		BritannicaTabActivity.instance.openSearch();
		// Search is delegated to the tab activity; returning false stops the default search UI.
		return false;
	}
}
