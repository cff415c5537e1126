package com.torvibex.britannica.gplay.encyclopedia_britannica.britannica_concise_encyclopedia_2013;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest extends AppTest {
	@Test
	public void explore() throws Exception {
		installBases();
		BritannicaTabActivity tabs = startApp();
		BritannicActivity main = start(BritannicActivity.class, null);
		TextView tv = (TextView) main.findViewById(R.id.suggestion_list);
		Spanned s = (Spanned) tv.getText();
		System.out.println("TEXT: [" + s + "] large=" + Utils.isLargeScreen);
		ClickableSpan[] spans = s.getSpans(0, s.length(), ClickableSpan.class);
		for (ClickableSpan c : spans) System.out.println("SPAN " + s.subSequence(s.getSpanStart(c), s.getSpanEnd(c)) + " " + ((android.text.style.URLSpan) c).getURL());
		for (ClickableSpan c : spans) {
			c.onClick(tv);
			Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			if (i == null) i = shadowOf(main).getNextStartedActivity();
			System.out.println("STARTED " + i + " " + (i == null ? null : i.getExtras()));
		}
		main.newSuggestions();
		System.out.println("NEW: [" + ((TextView) main.findViewById(R.id.suggestion_list)).getText() + "]");
		tabs.onSnake();
		System.out.println("SNAKE (not resumed?): [" + ((TextView) main.findViewById(R.id.suggestion_list)).getText() + "] shown=" + BritannicActivity.shown);
		TextView title = (TextView) main.findViewById(R.id.title);
		System.out.println("TITLE " + title.getText());
		main.findViewById(R.id.backButton).performClick();
		System.out.println("tab after back " + tabs.getTabHost().getCurrentTab());
	}
}
