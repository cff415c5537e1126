/*
 * Exercises the this-day screen under Robolectric after the app has started with its bases
 * installed. Each test stores a chosen day of 2013 in the "Britannica" preferences, builds
 * ThisDayActivity, then taps rows, menu items, dialog buttons or keys. It checks the list rows,
 * joined with ";", and the title. Because a category or date change loads its entries in the
 * background, every check goes through rows, which waits for that load before reading the adapter.
 */
package com.torvibex.britannica.gplay.encyclopedia_britannica.britannica_concise_encyclopedia_2013;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.util.GregorianCalendar;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ThisDayTest extends AppTest {
	/** Starts the app, then the this-day screen with the given day saved as the chosen date. */
	static ActivityController<ThisDayActivity> open(int month, int day) throws Exception {
		installBases();
		startApp();
		// Calendar months are zero-based, so open(3, 14) stores noon of March 14, 2013 as
		// milliseconds; commit finishes before the activity is built, so the screen starts on that
		// day.
		context().getSharedPreferences("Britannica", 0).edit()
				.putLong("time", new GregorianCalendar(2013, month - 1, day, 12, 0).getTimeInMillis()).commit();
		return Robolectric.buildActivity(ThisDayActivity.class).setup();
	}

	/** Taps list row i (a category or an entry) and returns the rows once the day's entries are in. */
	static String tap(ThisDayActivity a, int i) throws Exception {
		shadowOf(a.getListView()).performItemClick(i);
		return rows(a);
	}

	/** The rows after the load task has run (it posts its result from the AsyncTask serial executor). */
	static String rows(ThisDayActivity a) throws Exception {
		// Idling first lets a pending listener, such as a dialog button's click, queue its load
		// task before the wait begins.
		shadowOf(Looper.getMainLooper()).idle(); // a dialog button's listener runs from the looper
		final CountDownLatch done = new CountDownLatch(1);
		// The serial executor runs one task at a time in order, so this runnable runs only after
		// any load queued ahead of it has finished.
		AsyncTask.SERIAL_EXECUTOR.execute(new Runnable() {
			public void run() {
				done.countDown();
			}
		});
		// Fails the test if no load finishes within 20 seconds, rather than hanging.
		assertTrue(done.await(20, TimeUnit.SECONDS));
		// The second idle delivers the finished task's result to the main thread, where the
		// adapter is updated.
		shadowOf(Looper.getMainLooper()).idle();
		ListView l = a.getListView();
		StringBuilder sb = new StringBuilder();
		// Each item's string form is joined with ";" and no separator before the first, so an
		// empty list gives "".
		for (int i = 0; i < l.getAdapter().getCount(); i++)
			sb.append(i > 0 ? ";" : "").append(l.getAdapter().getItem(i));
		return sb.toString();
	}

	static String title(ThisDayActivity a) {
		return ((TextView) a.findViewById(R.id.title)).getText().toString();
	}

	static DatePickerDialog picker(ThisDayActivity a) {
		// Returns whatever dialog opened last, cast to DatePickerDialog, so the cast fails if menu
		// item 1 opens something else.
		shadowOf(a).clickMenuItem(1);
		return (DatePickerDialog) ShadowDialog.getLatestDialog();
	}

	/** On large screens: the shown panel of the title bar, which the current screen fills. */
	static ViewGroup panel() {
		ViewGroup g = (ViewGroup) BritannicaTabActivity.instance.findViewById(R.id.primaryPanelPlaceholder);
		// Stops at the first visible child; if none is visible, getChildAt past the end returns
		// null and the call throws.
		for (int i = 0; ; i++)
			if (g.getChildAt(i).getVisibility() == View.VISIBLE)
				return (ViewGroup) g.getChildAt(i);
	}

	@Test
	public void birthsOfADateOpenTheirArticles() throws Exception {
		ThisDayActivity a = open(3, 14).get();
		assertEquals("Births;Deaths;Events", rows(a));
		assertEquals("Einstein, Albert|1879, physicist", tap(a, 0));
		assertEquals("March 14 (Births)", title(a));
		// Inside a category, row 0 is Einstein's entry, so this tap starts an activity carrying
		// the word instead of loading rows.
		tap(a, 0);
		Intent intent = shadowOf(a).getNextStartedActivity();
		assertEquals("Einstein, Albert", ((WordItem) intent.getSerializableExtra("item")).getWord());
		assertEquals("Einstein, Albert", ArticleTest.page(start(TranslateActivity.class, intent), null));
	}

	@Test
	@Config(qualifiers = "xlarge-land")
	public void tabletPanelPicksTheDateAndItsDateButtonReturnsToCategories() throws Exception {
		ThisDayActivity a = open(3, 14).get();
		View dateButton = panel().getChildAt(0);
		// The date button is hidden on the category list and shown once a category is open.
		assertEquals(View.GONE, dateButton.getVisibility());
		assertEquals("Einstein, Albert|1879, physicist", tap(a, 0));
		assertEquals(View.VISIBLE, dateButton.getVisibility());
		panel().getChildAt(1).performClick();
		DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// Month 6 is July because DatePicker months are zero-based.
		d.getDatePicker().updateDate(2013, 6, 12);
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals("Julius Caesar|100 BC, Roman statesman", rows(a));
		// On a large screen the title is read from the tab activity, not from this screen.
		assertEquals("July 12 (Births)", ((TextView) BritannicaTabActivity.instance.findViewById(R.id.title)).getText().toString());
		dateButton.performClick();
		assertEquals("Births;Deaths;Events", rows(a));
		assertEquals(View.GONE, dateButton.getVisibility());
	}

	@Test
	public void eachCategoryReadsItsOwnBaseAndBackReturnsToCategories() throws Exception {
		ThisDayActivity a = open(3, 14).get();
		tap(a, 1);
		// March 14 has no deaths, so the category lists nothing, yet the title still names it.
		assertEquals("", rows(a));
		assertEquals("March 14 (Deaths)", title(a));
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("Births;Deaths;Events", rows(a));
		assertEquals("March 14", title(a));
	}

	@Test
	public void cancelKeepsTheDateAnEmptyDayListsNothingAndTheDateOutlivesARestart() throws Exception {
		ActivityController<ThisDayActivity> c = open(8, 24);
		ThisDayActivity a = c.get();
		assertEquals("Vesuvius|AD 79, an eruption buries Pompeii", tap(a, 2));
		DatePickerDialog d = picker(a);
		// 7 is August in DatePicker's zero-based months, matching open(8, 24).
		assertEquals(7, d.getDatePicker().getMonth());
		assertEquals(24, d.getDatePicker().getDayOfMonth());
		d.getDatePicker().updateDate(2013, 1, 2);
		// The negative button discards the picked date, so the rows and title below stay on August
		// 24.
		d.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		assertEquals("Vesuvius|AD 79, an eruption buries Pompeii", rows(a));
		assertEquals("August 24 (Events)", title(a));
		d = picker(a);
		d.getDatePicker().updateDate(2013, 1, 2);
		// February 2 (month 1) has no events, so the confirmed date yields an empty list.
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals("", rows(a));
		c.pause().stop().destroy();
		a = Robolectric.buildActivity(ThisDayActivity.class).setup().get();
		// A fresh activity shows February 2, so the confirmed date was stored and read back on
		// setup.
		assertEquals("February 2", title(a));
	}
}
