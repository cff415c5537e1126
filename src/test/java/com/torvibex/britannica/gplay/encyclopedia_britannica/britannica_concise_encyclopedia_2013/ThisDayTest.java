package com.torvibex.britannica.gplay.encyclopedia_britannica.britannica_concise_encyclopedia_2013;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.util.Calendar;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ThisDayTest extends AppTest {
	static long day(int month, int d) {
		return new java.util.GregorianCalendar(2013, month - 1, d, 12, 0).getTimeInMillis();
	}

	static String rows(ListView l) {
		StringBuilder sb = new StringBuilder();
		ListAdapter a = l.getAdapter();
		for (int i = 0; i < a.getCount(); i++)
			sb.append(a.getItem(i)).append(';');
		return sb.toString();
	}

	@Test
	public void explore() throws Exception {
		installBases();
		startApp();
		context().getSharedPreferences("Britannica", 0).edit().putLong("time", day(3, 14)).commit();
		final ThisDayActivity a = start(ThisDayActivity.class, null);
		final ListView l = a.getListView();
		System.out.println("single " + a.singleBase + " mode " + a.mode + " rows " + rows(l) + " title " + a.getTitle());
		shadowOf(l).performItemClick(0);
		Thread.sleep(500);
		waitFor(new Callable<Boolean>() { public Boolean call() { return l.getAdapter().getCount() > 0; } });
		System.out.println("births rows " + rows(l));
		shadowOf(l).performItemClick(0);
		Intent open = shadowOf(a).getNextStartedActivity();
		System.out.println("opened " + open + " " + open.getExtras());
		TranslateActivity t = start(TranslateActivity.class, open);
		Thread.sleep(1000);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		System.out.println("article " + shadowOf(t.webView).getLastLoadDataWithBaseURL() + " / " + shadowOf(t.webView).getLastLoadedUrl());
		System.out.println("title " + ((android.widget.TextView) a.findViewById(R.id.title)).getText());
		a.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, new android.view.KeyEvent(0, android.view.KeyEvent.KEYCODE_BACK));
		System.out.println("after back mode " + a.mode + " rows " + rows(l) + " title " + ((android.widget.TextView) a.findViewById(R.id.title)).getText());
		shadowOf(l).performItemClick(2);
		Thread.sleep(300);
		waitFor(new Callable<Boolean>() { public Boolean call() { return l.getAdapter().getCount() > 0; } });
		System.out.println("events rows " + rows(l));
		shadowOf(a).clickMenuItem(1);
		android.app.DatePickerDialog d = (android.app.DatePickerDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
		System.out.println("dialog " + d + " showing " + d.isShowing());
		d.getDatePicker().updateDate(2013, 1, 2);
		d.getButton(android.content.DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		System.out.println("after cancel " + Utils.formatDayKey(a, a.selectedTime) + " rows " + rows(l));
		shadowOf(a).clickMenuItem(1);
		d = (android.app.DatePickerDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
		d.getDatePicker().updateDate(2013, 10, 11);
		d.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		Thread.sleep(300);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		System.out.println("after ok " + Utils.formatDayKey(a, a.selectedTime) + " rows " + rows(l) + " title " + ((android.widget.TextView) a.findViewById(R.id.title)).getText());
		shadowOf(a).clickMenuItem(1);
		d = (android.app.DatePickerDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
		d.getDatePicker().updateDate(2013, 1, 2);
		d.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		Thread.sleep(300);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		System.out.println("empty day " + Utils.formatDayKey(a, a.selectedTime) + " rows " + rows(l) + " count " + l.getAdapter().getCount());
		org.robolectric.Robolectric.buildActivity(ThisDayActivity.class).get();
		ThisDayActivity b = org.robolectric.Robolectric.buildActivity(ThisDayActivity.class).setup().get();
		a.onPause();
		ThisDayActivity c = start(ThisDayActivity.class, null);
		System.out.println("restart " + Utils.formatDayKey(c, c.selectedTime) + " title " + ((android.widget.TextView) c.findViewById(R.id.title)).getText());
	}
}
