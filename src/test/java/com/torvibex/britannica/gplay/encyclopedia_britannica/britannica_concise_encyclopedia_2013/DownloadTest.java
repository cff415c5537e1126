/*
 * Robolectric tests of LoadBase, the base download screen, run against a local ContentServer that
 * serves stubs/bases. They cover a first-run download to the card in which a cut transfer is
 * resumed with a range request, and the size and free-space checks on the options. They also cover
 * a cancel that keeps a partial .tmp file, which the next download resumes or replaces, three
 * failed attempts ending in an error dialog, and fetching only the missing and outdated bases when
 * the rest stand in phone memory. The helpers follow the user's path: the tab activity's request,
 * the introduction, the options, Download, and the result handed back.
 */
package com.torvibex.britannica.gplay.encyclopedia_britannica.britannica_concise_encyclopedia_2013;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import contentserver.ContentServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.concurrent.Callable;

/** LoadBase fetching the bases from the content server stand-in (127.0.0.1:8097, as the config's URLs say). */
@RunWith(RobolectricTestRunner.class)
public class DownloadTest extends AppTest {
	/**
	 * The sample bases, which the server serves and assertSame compares downloaded files against.
	 */
	static final File SAMPLES = new File("stubs/bases");
	/**
	 * Only the tests that need it start the server. While it is null nothing listens on the port,
	 * and the server-down test relies on that.
	 */
	ContentServer server;

	// The card folder and the kept storage choice outlive a test in the sandbox's statics: both are cleared.
	@Before
	@After
	public void clean() {
		if (server != null)
			server.stop();
		// Storage type 1 is the folder these tests treat as the card.
		File[] left = new File(StartThread.getStoragePath(context(), 1)).listFiles();
		for (int i = 0; left != null && i < left.length; i++)
			left[i].delete();
		SharedPreferences prefs = context().getSharedPreferences("Britannica", 0);
		prefs.edit().clear().commit();
		// Reloads ClientState from the cleared preferences, so its static storage choice resets as
		// well.
		ClientState.load(prefs);
	}

	static String text(LoadBase a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static void assertSame(File dir, String id) throws Exception {
		// A byte-for-byte comparison with the sample, so a resumed file passes only when its parts
		// join with no gap or overlap.
		assertArrayEquals(id, Files.readAllBytes(new File(SAMPLES, id + ".prc").toPath()), Files.readAllBytes(new File(dir, id + ".prc").toPath()));
	}

	/** The request the tab activity made for LoadBase, after its licence check and failed loading. */
	static IntentForResult loadBaseRequest(final BritannicaTabActivity tabs) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(tabs).peekNextStartedActivityForResult() != null;
			}
		});
		IntentForResult r = shadowOf(tabs).getNextStartedActivityForResult();
		assertEquals(LoadBase.class.getName(), r.intent.getComponent().getClassName());
		assertEquals(1, r.requestCode);
		return r;
	}

	/** Opens the download screen and goes from its introduction to the storage options. */
	static LoadBase options(IntentForResult r) {
		LoadBase lb = Robolectric.buildActivity(LoadBase.class, r == null ? null : r.intent).setup().get();
		// load_right leads from the introduction to the options panel.
		lb.findViewById(R.id.load_right).performClick();
		assertEquals(View.VISIBLE, lb.detailsLayout.getVisibility());
		return lb;
	}

	/** Presses Download and waits until LoadBase closes with every base in place. */
	static void download(final LoadBase lb) throws Exception {
		lb.actionButton.performClick();
		// waitFor idles the main looper, so the progress and completion posted there run. The
		// screen finishes itself once every base is in place.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return lb.isFinishing();
			}
		});
		assertEquals(LoadBase.RESULT_OK, shadowOf(lb).getResultCode());
	}

	/** Presses Download, then Cancel once 0E01 has its first 1000 bytes; returns its part once the options show again. */
	static File cancelAtFirstKilobyte(final LoadBase lb) throws Exception {
		lb.actionButton.performClick();
		final File part = new File(context().getFilesDir(), "0E01.tmp");
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return part.length() == 1000;
			}
		});
		lb.findViewById(R.id.load_cancel).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return lb.detailsLayout.getVisibility() == View.VISIBLE;
			}
		});
		return part;
	}

	/** Hands LoadBase's result back to the tab activity, which then loads the bases and starts. */
	static void resume(final BritannicaTabActivity tabs, IntentForResult r) throws Exception {
		// receiveResult matches the answer to the startActivityForResult call through the original
		// request intent.
		shadowOf(tabs).receiveResult(r.intent, LoadBase.RESULT_OK, null);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The main tab becomes current only after the bases have loaded.
				return "main".equals(tabs(tabs).getCurrentTabTag());
			}
		});
		assertTrue(tabs.globalResource.isLoaded());
		assertEquals("main", tabs(tabs).getCurrentTabTag());
		// No second request may follow, because the bases just fetched are enough to start.
		assertNull("LoadBase again", shadowOf(tabs).getNextStartedActivityForResult());
	}

	@Test
	public void firstRunDownloadsToCardResumesCutTransferAndStarts() throws Exception {
		server = ContentServer.start(8097, SAMPLES);
		server.cutAfter = 6200; // only 0E04 (6218 bytes) is cut
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		BritannicaTabActivity tabs = Robolectric.buildActivity(BritannicaTabActivity.class).setup().get();
		IntentForResult r = loadBaseRequest(tabs);
		LoadBase lb = options(r);
		// On a first run with a mounted card the screen opens in mode 1, and the files land in
		// storage type 1, as the checks below show.
		assertEquals(1, lb.mode);
		download(lb);
		resume(tabs, r);
		// The cut left 6200 bytes of 0E04, so the retry asks for the rest starting at byte 6200.
		assertTrue(server.requests.toString(), server.requests.contains("0E04.prc bytes=6200-"));
		File card = new File(StartThread.getStoragePath(context(), 1));
		// Empty ids in the active list stand for no base and are skipped.
		for (String id : new ManagerDictId(context()).getActiveIds())
			if (id.length() > 0)
				assertSame(card, id);
		assertEquals(1, ClientState.getStorageBase());
	}

	@Test
	public void optionsShowSizesAndDownloadNeedsSelectionThatFits() throws Exception {
		ShadowStatFs.registerStats(Environment.getDataDirectory(), 100, 2, 2); // 2 blocks of 4 KB free
		LoadBase lb = options(null);
		// With no card mounted the options open in mode 2.
		assertEquals(2, lb.mode);
		assertTrue(text(lb, R.id.load_first), text(lb, R.id.load_first).endsWith("(24.9 KB)")); // 0E01-04, 0E06
		assertTrue(text(lb, R.id.load_second), text(lb, R.id.load_second).endsWith("(1.6 KB)")); // 0E05
		// 24.9 KB plus 1.6 KB is more than the 8 KB free, so Download stays disabled.
		assertFalse("all does not fit in 8 KB", lb.actionButton.isEnabled());
		((android.widget.CheckBox) lb.findViewById(R.id.load_first)).setChecked(false);
		assertTrue(text(lb, R.id.load_size), text(lb, R.id.load_size).startsWith("Selected: 1.6 KB\nStill to download: 1.6 KB\nFree space: 8.0 KB"));
		assertTrue("the pictures fit", lb.actionButton.isEnabled());
		((android.widget.CheckBox) lb.findViewById(R.id.load_second)).setChecked(false);
		assertFalse("nothing selected", lb.actionButton.isEnabled());
	}

	@Test
	public void cancelKeepsPartialFileAndDownloadResumesIt() throws Exception {
		server = ContentServer.start(8097, SAMPLES);
		// The cut at 1000 bytes and the slow chunks hold the part at 1000 bytes long enough for
		// the test to press Cancel.
		server.cutAfter = 1000;
		server.chunkDelay = 1500;
		LoadBase lb = options(null);
		File part = cancelAtFirstKilobyte(lb);
		assertEquals(1000, part.length());
		// A first request carries no range, which the server logs as "-".
		assertEquals("[0E01.prc -]", server.requests.toString());
		// A cancel is not an error: no dialog appears and the screen stays open on its options.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertFalse(lb.isFinishing());
		// The 1000 kept bytes count as already downloaded, so less remains to fetch.
		assertTrue(text(lb, R.id.load_size), text(lb, R.id.load_size).contains("Still to download: 25.6 KB"));
		// With both set to zero the rest of the file comes through in one piece.
		server.cutAfter = 0;
		server.chunkDelay = 0;
		download(lb);
		// The second request resumes 0E01 from its 1000 kept bytes.
		assertEquals("0E01.prc bytes=1000-", server.requests.get(1));
		assertSame(context().getFilesDir(), "0E01");
	}

	@Test
	public void cancelWithoutALengthKeepsThePartAndAWholeAnswerReplacesIt() throws Exception {
		server = ContentServer.start(8097, SAMPLES);
		// The answer carries no length, so the screen cannot tell a complete file by its size.
		server.lengthUnknown = true;
		server.chunkDelay = 1500;
		LoadBase lb = options(null);
		File part = cancelAtFirstKilobyte(lb);
		// Cut off by the cancel, not by the stream's end: not taken as finished.
		assertFalse(new File(context().getFilesDir(), "0E01.prc").exists());
		long kept = part.length();
		// More than the first 1000 bytes arrived before the cancel landed, but not the whole base.
		assertTrue(kept + " bytes", kept > 1000 && kept < 3770);
		server.chunkDelay = 0;
		// The server answers the range request with the whole file, and that answer must replace
		// the part, not be appended to it.
		server.rangesIgnored = true;
		download(lb);
		// Even so, the range asked for still starts at the kept length.
		assertEquals("0E01.prc bytes=" + kept + "-", server.requests.get(1));
		assertSame(context().getFilesDir(), "0E01");
	}

	@Test
	public void serverDownEndsInErrorDialogAfterThreeAttempts() throws Exception {
		final LoadBase lb = options(null);
		long start = System.currentTimeMillis();
		lb.actionButton.performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowAlertDialog.getLatestAlertDialog() != null;
			}
		});
		// Three attempts with a 3 s pause between each pair take at least 6 s.
		assertTrue("two pauses of 3 s", System.currentTimeMillis() - start >= 6000);
		assertEquals(lb.getString(R.string.connect_fail), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// After the failure the storage options show again.
		assertEquals(View.VISIBLE, lb.detailsLayout.getVisibility());
		assertFalse(lb.isFinishing());
	}

	@Test
	public void missingAndOutdatedBasesAreFetchedBesideTheOthersWithACardMounted() throws Exception {
		installBases();
		File dir = new File(StartThread.getStoragePath(context(), 2));
		new File(dir, "0E01.prc").delete();
		// 0E01 is now missing and 0E02 has grown by 10 bytes, so its length no longer matches the
		// configured size.
		Files.write(new File(dir, "0E02.prc").toPath(), new byte[10], StandardOpenOption.APPEND);
		UpdateBase update = new UpdateBase(context());
		assertTrue(update.hasUpdate());
		// An update is known but not yet downloaded.
		assertFalse(update.isUpdateReady());
		server = ContentServer.start(8097, SAMPLES);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		BritannicaTabActivity tabs = Robolectric.buildActivity(BritannicaTabActivity.class).setup().get();
		IntentForResult r = loadBaseRequest(tabs);
		LoadBase lb = options(r);
		// The bases stand in phone memory: the card is not offered.
		assertEquals(2, lb.mode);
		// With the card option disabled, the new files go beside the others in storage type 2.
		assertFalse(lb.findViewById(R.id.load_card).isEnabled());
		download(lb);
		assertTrue(new File(dir, "0E01.prc").exists());
		// The fetched update is ready before the tab activity resumes and applies it.
		assertTrue(update.isUpdateReady());
		resume(tabs, r);
		// Only the two bases that needed it were requested, and both were fetched from the start.
		assertEquals("[0E01.prc -, 0E02.prc -]", server.requests.toString());
		assertSame(dir, "0E02");
		// Once the update is applied, no 0E02.upd.prc is left and no further update is reported.
		assertFalse(new File(dir, "0E02.upd.prc").exists());
		assertFalse(update.hasUpdate());
	}
}
