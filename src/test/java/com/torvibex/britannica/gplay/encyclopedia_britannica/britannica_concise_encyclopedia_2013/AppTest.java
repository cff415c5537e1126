package com.torvibex.britannica.gplay.encyclopedia_britannica.britannica_concise_encyclopedia_2013;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.Window;
import android.widget.TabHost;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.concurrent.Callable;

/** Shared steps of the tests: the sample bases in place, the app started as the host starts it. */
abstract class AppTest {
	/**
	 * Robolectric's own TabHost and TabSpec shadows keep the tab specs but start no tab screens and
	 * show no page; in their place (robolectric.properties) the platform's TabHost runs.
	 */
	@Implements(TabHost.class)
	public static class PlatformTabHost extends org.robolectric.shadows.ShadowViewGroup {
	}

	@Implements(TabHost.TabSpec.class)
	public static class PlatformTabSpec {
	}

	/**
	 * Robolectric cannot launch the activities of a LocalActivityManager (ActivityThread.startActivityNow
	 * fails under it), so this stands in for the tab activity's activity manager: it makes the activity
	 * as Robolectric does, without a window of its own, keeps it when started again by the same intent
	 * unless asked to clear it, and destroys the one it replaces. It does not pause the screen it
	 * leaves. A device also routes an embedded activity's finish() to its parent's finishFromChild,
	 * which Robolectric does not.
	 */
	@Implements(LocalActivityManager.class)
	public static class ActivityManagerStandIn {
		private final HashMap<String, ActivityController<? extends Activity>> started = new HashMap<>();

		@Implementation
		protected Window startActivity(String id, Intent intent) throws Exception {
			ActivityController<? extends Activity> c = started.get(id);
			if (c != null && c.get().getIntent().filterEquals(intent) && (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) == 0)
				return c.get().getWindow();
			destroyActivity(id, true);
			c = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
			started.put(id, c.create().start().postCreate(null).resume());
			return c.get().getWindow();
		}

		@Implementation
		protected Activity getActivity(String id) {
			return started.containsKey(id) ? started.get(id).get() : null;
		}

		@Implementation
		protected Window destroyActivity(String id, boolean finish) {
			ActivityController<? extends Activity> c = started.remove(id);
			if (c == null)
				return null;
			c.pause().stop().destroy();
			return c.get().getWindow();
		}
	}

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

	/** How many files in the folder this process holds open (Linux lists them in /proc/self/fd). */
	static int openFiles(File dir) throws Exception {
		int n = 0;
		for (File fd : new File("/proc/self/fd").listFiles())
			try {
				if (Files.readSymbolicLink(fd.toPath()).startsWith(dir.getCanonicalPath()))
					n++;
			} catch (java.io.IOException closedMeanwhile) {
			}
		return n;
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
