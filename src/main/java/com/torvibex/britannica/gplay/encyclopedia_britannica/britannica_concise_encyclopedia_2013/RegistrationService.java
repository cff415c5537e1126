package com.torvibex.britannica.gplay.encyclopedia_britannica.britannica_concise_encyclopedia_2013;

import android.content.SharedPreferences;

import java.util.Calendar;

/**
 * The registration record in the preferences: the serial the engine runs with, the date it was
 * registered (year, month, day; zeros for none) and the registered flag ClientState.load reads.
 */
public final class RegistrationService {
	private static RegistrationService instance;
	private final SharedPreferences prefs;

	private RegistrationService(SharedPreferences prefs) {
		this.prefs = prefs;
	}

	public static RegistrationService create(SharedPreferences prefs) {
		return instance = new RegistrationService(prefs);
	}

	public static RegistrationService getInstance(SharedPreferences prefs) {
		return instance != null && instance.prefs == prefs ? instance : create(prefs);
	}

	/** Records the stored serial, which the engine has just registered, as of today. */
	public final void start() {
		Calendar c = Calendar.getInstance();
		update(prefs.getString("sn", null), new int[] { c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH) }, false);
	}

	/** Stores the record; reset drops the registration (the serial is then the build's own, unregistered). */
	public final void update(String serial, int[] date, boolean reset) {
		prefs.edit().putString("regSerial", serial).putString("regDate", date[0] + "-" + date[1] + "-" + date[2])
				.putBoolean("registered", !reset && serial != null).commit();
	}
}
