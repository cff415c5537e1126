/*
 * Robolectric tests of two pages shown in WebViews. The first starts the app with the sample bases
 * and checks that the about page holds the version, the default licence line and the site link.
 * The second opens the help dialog from the registration screen and checks that its page equals
 * src/main/assets/help.html.
 */
package com.torvibex.britannica.gplay.encyclopedia_britannica.britannica_concise_encyclopedia_2013;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.webkit.WebView;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import com.torvibex.britannica.gplay.encyclopedia_britannica.britannica_concise_encyclopedia_2013.ui.HelpDialog;
import com.torvibex.britannica.gplay.encyclopedia_britannica.britannica_concise_encyclopedia_2013.ui.RegistrationActivity;

@RunWith(RobolectricTestRunner.class)
public class AboutTest extends AppTest {
	@Test
	public void aboutPageHoldsVersionAndLicenceLine() throws Exception {
		installBases();
		startApp();
		AboutActivity a = start(AboutActivity.class, null);
		final ViewGroup box = (ViewGroup) a.findViewById(R.id.about_content_container);
		// The page is not loaded yet when the activity starts, so the test idles the main looper
		// until the first child WebView has received its data.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf((WebView) box.getChildAt(0)).getLastLoadDataWithBaseURL() != null;
			}
		});
		// The container must hold exactly one WebView.
		assertEquals(1, box.getChildCount());
		String page = shadowOf((WebView) box.getChildAt(0)).getLastLoadDataWithBaseURL().data;
		assertTrue(page, page.contains("Version 1.2.0"));
		// a full build with Play licensing: neither the free nor the unregistered line, no licence time
		assertTrue(page, page.contains("<center>" + a.getString(R.string.about_default) + "<BR><BR></center>"));
		// Neither of the other two licence lines may appear next to the default one.
		assertFalse(page, page.contains(a.getString(R.string.about_unregistered)) || page.contains(a.getString(R.string.about_free)));
		assertTrue(page, page.contains("<a href=\"http://www.torvibex.com\">www.torvibex.com</a>"));
	}

	@Test
	public void helpButtonLoadsTheHelpPage() throws Exception {
		// the registration screen shows once the trial has run out
		context().getSharedPreferences("Britannica", 0).edit().putLong("firstRun", 1L).commit();
		RegistrationActivity r = start(RegistrationActivity.class, null);
		r.findViewById(R.id.help).performClick();
		HelpDialog d = (HelpDialog) ShadowDialog.getLatestDialog();
		assertTrue(d.isShowing());
		WebView w = (WebView) d.findViewById(R.id.content);
		// The page has to be loaded against the assets folder, so that relative references in it
		// resolve there.
		assertEquals("file:///android_asset/", shadowOf(w).getLastLoadDataWithBaseURL().baseUrl);
		// Comparing with the file read from disk as UTF-8 shows the whole page arrived unchanged
		// and no error page took its place.
		assertEquals(new String(Files.readAllBytes(Paths.get("src/main/assets/help.html")), "UTF-8"),
				shadowOf(w).getLastLoadDataWithBaseURL().data);
	}
}
