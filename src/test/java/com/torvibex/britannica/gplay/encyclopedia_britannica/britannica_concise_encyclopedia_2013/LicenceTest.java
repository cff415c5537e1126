/*
 * Robolectric tests of the licence flow: the trial, the registration form's four serial fields,
 * the serial-check screen and the About panel's registration dialog. The trial is ended by
 * backdating the stored first-run time. The serial-check screen talks over HTTP to a local guard
 * server, which startGuard starts on a free port and points the guard.url system property at.
 * After every test stopGuard undoes both.
 */
package com.torvibex.britannica.gplay.encyclopedia_britannica.britannica_concise_encyclopedia_2013;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.torvibex.britannica.gplay.encyclopedia_britannica.britannica_concise_encyclopedia_2013.ui.RegistrationActivity;
import com.torvibex.guard.Helper;
import com.torvibex.guard.server.GuardServer;
import com.torvibex.guard.ui.SerialCheckActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.concurrent.Callable;

/** Trial, registration form, the serial dialog and the guard server check: each ends refused. */
@RunWith(RobolectricTestRunner.class)
public class LicenceTest extends AppTest {
	/**
	 * The serial used throughout; its first group is the prefix the forms fill in themselves, so
	 * tests type only the other three.
	 */
	static final String SN = "ENC13-ABCDE-FGHIJ-KLMNO";
	/**
	 * Holds the server only while it runs; a test that stops it early nulls this field.
	 */
	private HttpServer server;

	static void pastTrial() {
		// Backdates firstRun by eight days (8 × 86,400,000 ms); commit writes at once, so the next
		// activity started reads the new value.
		context().getSharedPreferences("Britannica", 0).edit().putLong("firstRun", System.currentTimeMillis() - 8 * 86400000L).commit();
	}

	void startGuard() throws Exception {
		// Clearing the recorded serial keeps a check from passing on an earlier test's request.
		GuardServer.lastSerial = null;
		// Port 0 lets the system pick a free port, read back from the server's address.
		server = GuardServer.start(0);
		System.setProperty("guard.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/fcgid/sld1_android.fcg");
	}

	@After
	public void stopGuard() {
		// A null server means none was started or a test already stopped it, so it is never
		// stopped twice.
		if (server != null)
			server.stop(0);
		// Clearing the property stops a later test from reaching this test's server.
		System.clearProperty("guard.url");
	}

	/** Runs the looper until the latest alert says the string id; returns that alert. */
	static AlertDialog alert(final int id) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
				// The check holds only once the newest alert is showing with exactly the string's
				// message; String.valueOf turns the CharSequence message into a comparable string.
				return d != null && d.isShowing() && context().getString(id).equals(String.valueOf(shadowOf(d).getMessage()));
			}
		});
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	static void press(AlertDialog d, int button) {
		d.getButton(button).performClick();
		// The click's posted work has run by the time press returns.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void type(EditText[] fields, String... texts) {
		for (int i = 0; i < texts.length; i++) {
			fields[i].setText(texts[i]);
			// After each group is filled the next field must already hold focus; the last field
			// has nothing to check.
			assertTrue("focus moves on", i + 1 == fields.length || fields[i + 1].hasFocus());
		}
	}

	@Test
	public void pastTrialSubmittedSerialIsRefused() throws Exception {
		pastTrial();
		RegistrationActivity r = start(RegistrationActivity.class, null);
		assertFalse(r.isFinishing());
		int[] ids = { R.id.serial_field_1, R.id.serial_field_2, R.id.serial_field_3, R.id.serial_field_4 };
		EditText[] f = new EditText[4];
		for (int i = 0; i < 4; i++)
			f[i] = (EditText) r.findViewById(ids[i]);
		// The first field arrives filled with the fixed prefix.
		assertEquals("ENC13", f[0].getText().toString());
		// Focus starts in the second field so the focus checks in type begin from there.
		f[1].requestFocus();
		type(new EditText[] { f[1], f[2], f[3] }, "ABCDE", "FGHIJ", "KLMNO");
		r.findViewById(R.id.submit).performClick();
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		System.out.println("submitted " + SN + ": " + shadowOf(d).getTitle() + " / " + ((TextView) d.findViewById(R.id.message)).getText());
		// The form's refusal is the errorOnRegistration2 message.
		assertEquals(r.getString(R.string.errorOnRegistration2), ((TextView) d.findViewById(R.id.message)).getText().toString());
		press(d, AlertDialog.BUTTON_POSITIVE);
		// After OK the dialog closes but the form stays: no serial is stored, nothing is
		// registered and no screen is started.
		assertFalse(d.isShowing() || r.isFinishing());
		assertNull(Helper.getSerialNumber(r));
		assertFalse(ClientState.isRegistered());
		assertNull(shadowOf(r).getNextStartedActivity());

		r.findViewById(R.id.buy).performClick();
		// The buy button starts the store page for this app's package name.
		assertEquals("market://details?id=" + r.getPackageName(), shadowOf(r).getNextStartedActivity().getDataString());
	}

	@Test
	public void trialAndStoredSerialRules() {
		// Inside the trial the form is skipped; past it a stored but unregistered serial unlocks nothing.
		RegistrationActivity in = start(RegistrationActivity.class, null);
		// Inside the trial the form finishes at once and starts the tab activity instead.
		assertTrue(in.isFinishing());
		assertEquals(BritannicaTabActivity.class.getName(), shadowOf(in).getNextStartedActivity().getComponent().getClassName());
		pastTrial();
		Helper.setSerialNumber(context(), SN);
		// A serial stored without registration still leaves the form showing.
		assertFalse(start(RegistrationActivity.class, null).isFinishing());
	}

	static SerialCheckActivity serialCheck() throws Exception {
		// The check screen gets the serial as the sn extra and type 0; its first alert asks for a
		// connection check, which is accepted.
		SerialCheckActivity sc = start(SerialCheckActivity.class, new Intent(context(), SerialCheckActivity.class).putExtra("sn", SN).putExtra("type", 0));
		press(alert(R.string.global_connection_check), AlertDialog.BUTTON_POSITIVE);
		return sc;
	}

	@Test
	public void serialCheckEndsInInvalidSerialDialog() throws Exception {
		startGuard();
		SerialCheckActivity sc = serialCheck();
		AlertDialog d = alert(R.string.serial_invalid);
		System.out.println("guard stand-in got " + GuardServer.lastSerial + "; dialog: " + shadowOf(d).getMessage());
		// The server recorded the serial it was sent, proving the check reached it.
		assertEquals(SN, GuardServer.lastSerial);
		press(d, AlertDialog.BUTTON_POSITIVE);
		assertTrue(sc.isFinishing());
		// Accepting the invalid-serial alert finishes the screen as cancelled, with ui false in
		// the result.
		assertEquals(Activity.RESULT_CANCELED, shadowOf(sc).getResultCode());
		assertFalse(shadowOf(sc).getResultIntent().getBooleanExtra("ui", true));
	}

	@Test
	public void serialCheckWithoutServerAsksToBeRunAgain() throws Exception {
		// The server's port closed: the check ends with 351 and asks to be run again.
		startGuard();
		server.stop(0);
		// The port is closed before the check, and the null field keeps stopGuard from stopping
		// the server again.
		server = null;
		final SerialCheckActivity down = serialCheck();
		// With no server the screen finishes by itself, so the test waits instead of pressing a
		// button.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return down.isFinishing();
			}
		});
		// A failed connection finishes with result code 351 and ui true in the result.
		assertEquals(351, shadowOf(down).getResultCode());
		assertTrue(shadowOf(down).getResultIntent().getBooleanExtra("ui", false));
	}

	@Test
	@Config(qualifiers = "xlarge-land")
	public void aboutRegisterItemOpensSerialDialogThatRefuses() throws Exception {
		installBases();
		startApp();
		AboutActivity a = start(AboutActivity.class, null);
		ViewGroup panel = ThisDayTest.panel();
		// An unregistered full build offers registration, not the store item of a free build.
		assertEquals(View.GONE, panel.getChildAt(2).getVisibility());
		panel.getChildAt(1).performClick();
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("ENC13", ((TextView) d.findViewById(R.id.code_prefix)).getText().toString());
		EditText[] f = { (EditText) d.findViewById(R.id.code_field_1), (EditText) d.findViewById(R.id.code_field_2),
				(EditText) d.findViewById(R.id.code_field_3) };
		f[0].requestFocus();
		// The first group is typed in lower case; the serial is still refused.
		type(f, "abcde", "FGHIJ", "KLMNO");
		press(d, AlertDialog.BUTTON_POSITIVE);
		AlertDialog e = alert(R.string.errorOnRegistration2);
		// The refusal is a new alert, not the serial dialog itself.
		assertNotSame(d, e);
		assertNull(shadowOf(a).getNextStartedActivity());
	}
}
