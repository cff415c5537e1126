/*
 * Robolectric tests of the main tab's suggestions. Each suggestion link starts the article screen
 * with the word and its dictionary index. Three strong accelerometer readings count as a shake
 * that rebuilds the screen with new draws. The shake test registers an accelerometer with the
 * sensor manager before the app starts, so the main screen has a sensor to listen to.
 */
package com.torvibex.britannica.gplay.encyclopedia_britannica.britannica_concise_encyclopedia_2013;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

/** The main tab: the suggested image name and words, their links, and the shake. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest extends AppTest {
	@Test
	public void suggestionLinksOpenTheirArticles() throws Exception {
		BritannicaTabActivity tabs = SearchTest.app();
		BritannicActivity main = start(BritannicActivity.class, null);
		TextView list = (TextView) main.findViewById(R.id.suggestion_list);
		Spanned text = (Spanned) list.getText();
		URLSpan[] links = text.getSpans(0, text.length(), URLSpan.class);
		// The suggestions hold exactly three links.
		assertEquals(3, links.length);
		Intent in = null;
		String word = null;
		for (URLSpan link : links) {
			// A link's word is the text its span covers.
			word = text.subSequence(text.getSpanStart(link), text.getSpanEnd(link)).toString();
			link.onClick(list);
			in = shadowOf(main).getNextStartedActivity();
			assertEquals(word, in.getStringExtra("word"));
			int index = tabs.globalResource.getDictionary().indexOf(word);
			// The word must be in the dictionary, and the intent's wordId must equal its index;
			// the default -2 makes a missing extra fail.
			assertTrue(index >= 0 && index == in.getIntExtra("wordId", -2));
		}
		// The last link's intent, started, loads that word's article.
		assertEquals(word, ArticleTest.page(start(TranslateActivity.class, in), null));
	}

	@Test
	public void shakeDrawsNewSuggestions() throws Exception {
		SensorManager sensors = (SensorManager) context().getSystemService(Context.SENSOR_SERVICE);
		Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		// The sensor is added before the app starts so the main screen can find it.
		shadowOf(sensors).addSensor(accelerometer);
		SearchTest.app();
		BritannicActivity main = start(BritannicActivity.class, null);
		TextView shown = (TextView) main.findViewById(R.id.suggestion_list);
		// Three strong jolts make a shake; the screen is built again with new draws.
		for (int i = 0; i < 3; i++) {
			// The view is checked before each jolt, so two jolts alone leave the screen as it was.
			assertSame(shown, main.findViewById(R.id.suggestion_list));
			// Each reading is far stronger than gravity, and the timestamps rise with i.
			shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer).setValues(new float[] { 30, 5, 9 }).setTimestamp(i).build());
		}
		TextView drawn = (TextView) main.findViewById(R.id.suggestion_list);
		// A different view object shows that the screen was built again.
		assertNotSame(shown, drawn);
		// The new list has three lines, one per suggested word.
		assertEquals(3, drawn.getText().toString().split("\n").length);
	}
}
