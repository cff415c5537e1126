package com.torvibex.britannica.gplay.encyclopedia_britannica.britannica_concise_encyclopedia_2013;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;

/** Shared steps of the tests: the sample bases in place, the app started as the host starts it. */
abstract class AppTest {
	static Context context() {
		return RuntimeEnvironment.getApplication();
	}

	/** Copies the sample bases to where StartThread looks for them. */
	static void installBases() throws Exception {
		File dir = new File(StartThread.getStoragePath(context(), ClientState.getStorageBase()));
		dir.mkdirs();
		for (File f : new File("stubs/bases").listFiles())
			if (f.getName().endsWith(".prc"))
				Files.copy(f.toPath(), new File(dir, f.getName()).toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
	}

	/** Runs the main looper until the condition holds (background tasks post their results there). */
	static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 20000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call())
				return;
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out");
			Thread.sleep(20);
		}
	}

	/** Starts the launcher and waits until its licence check and base loading have shown the tabs. */
	static BritannicaTabActivity startApp() throws Exception {
		BritannicaTabActivity.contentReady = false;
		final BritannicaTabActivity tabs = Robolectric.buildActivity(BritannicaTabActivity.class).setup().get();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return BritannicaTabActivity.contentReady;
			}
		});
		return tabs;
	}

	/** The tab host of the launcher's layout, which holds its tabs. */
	static android.widget.TabHost tabs(BritannicaTabActivity a) {
		return (android.widget.TabHost) a.findViewById(android.R.id.tabhost);
	}

	/** Starts a tab's or a screen's activity as the host would. */
	static <T extends Activity> T start(Class<T> screen, Intent intent) {
		if (intent == null)
			intent = new Intent(context(), screen);
		return Robolectric.buildActivity(screen, intent).setup().get();
	}
}
